package com.garvolio.basis.dialog;

import org.jetbrains.annotations.NotNull;

/**
 * Implementers must define onConfirm; onDismiss and onCancel do nothing unless overridden. The
 * nested helpers below have empty bodies.
 */
public interface DialogListener {

	default void onDismiss() {
	}

	default void onCancel() {
	}

	void onConfirm();

	/** Default implementations; both do nothing. */
	final class DialogListenerDefaults {
		public static void onCancel(@NotNull DialogListener listener) {
		}

		public static void onConfirm(@NotNull DialogListener listener) {
		}
	}
}
