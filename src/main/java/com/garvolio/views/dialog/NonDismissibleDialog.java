/*
 * Dialog that ignores the back key. onKeyDown consumes KEYCODE_BACK, and every other key goes to
 * BaseDialog. Other ways of dismissing the dialog are not handled in this class.
 */
package com.garvolio.views.dialog;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.garvolio.basis.base.BaseDialog;

public class NonDismissibleDialog extends BaseDialog {

    public NonDismissibleDialog(@NonNull Context context) {
        super(context);
    }

    public NonDismissibleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // 攔截返回鍵事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 消費掉事件，阻止默認行為
        }
        // Non-back keys keep the default handling of the base dialog.
        return super.onKeyDown(keyCode, event);
    }
}
