/*
 * Asks the user to confirm an unfollow. When musicToneEnable is true it skips the question and
 * reports confirm at once. Otherwise it builds a CancelConfirmDialog titled from a string resource
 * and passes its cancel and confirm actions on to the caller's DialogListener. This helper does
 * not call onDismiss.
 */
package com.garvolio.views.utils;

import android.content.Context;

import com.garvolio.basis.dialog.CancelConfirmDialog;
import com.garvolio.basis.dialog.DialogListener;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.resource.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 取消关注前的确认弹窗。
 *
 */
public final class UnfollowDialogHelper {

    @NotNull
    public static final UnfollowDialogHelper INSTANCE = new UnfollowDialogHelper();

    private UnfollowDialogHelper() {
    }

    public final void unfollow(
            @Nullable Context context,
            boolean musicToneEnable,
            @Nullable DialogListener dialogListener
    ) {
        // 为 true 时直接回调确认，不弹窗
        if (musicToneEnable) {
            if (dialogListener != null) {
                dialogListener.onConfirm();
            }
            return;
        }

        // 否则弹出确认对话框
        String string = StringUtils.getStringRes(R.string.is_no_attention_ta);
        CancelConfirmDialog cancelConfirmDialog = null;
        // Without a context no dialog is built, so nothing is shown and the listener receives no
        // callback.
        if (context != null) {
            cancelConfirmDialog = new CancelConfirmDialog(context);
        }
        if (cancelConfirmDialog != null) {
            cancelConfirmDialog.setTitle(string);
        }
        if (cancelConfirmDialog != null) {
            cancelConfirmDialog.setListener(new CancelConfirmDialog.ActionListener() {
                @Override
                public void onCancel() {
                    if (dialogListener != null) {
                        dialogListener.onCancel();
                    }
                }

                @Override
                public void onConfirm() {
                    if (dialogListener != null) {
                        dialogListener.onConfirm();
                    }
                }
            });
        }
        if (cancelConfirmDialog != null) {
            cancelConfirmDialog.show();
        }
    }
}
