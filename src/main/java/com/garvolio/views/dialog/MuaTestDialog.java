/*
 * Full-screen dialog fragment, marked deprecated, that inflates mua_dialog_test and slides in with
 * the BottomToTopAnim window animation. onActivityCreated calls initWidget once the base class has
 * finished its own setup.
 */
package com.garvolio.views.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.views.R;

import org.jetbrains.annotations.Nullable;

@kotlin.Deprecated(message = "僅測試用")
public final class MuaTestDialog extends MuaBaseDialogFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.mua_dialog_test;
	}

	@Override
	protected void setupWindow(@Nullable Window window) {
		if (window != null) {
			window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim);
			WindowManager.LayoutParams lp = window.getAttributes();
			// MATCH_PARENT on both axes makes the window fill the screen, so the CENTER gravity
			// has no visible effect on its placement.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.CENTER; // 居中
			window.setAttributes(lp);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initWidget();
	}

	public final void initWidget() {
	}
}
