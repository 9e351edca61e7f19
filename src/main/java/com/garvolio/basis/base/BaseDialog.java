/*
 * Dialog base whose show() and dismiss() catch any exception from the platform call and log its
 * message instead of throwing. Construction, showing and dismissal are each logged under the
 * runtime subclass name.
 */
package com.garvolio.basis.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.garvolio.framework.utils.LogUtil;

public class BaseDialog extends Dialog {

    private static final String TAG = "MuaBaseDialog";

    public BaseDialog(@NonNull Context context) {
        super(context);
        LogUtil.logInfo(getClass().getSimpleName(), "MuaBaseDialog()");
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        LogUtil.logInfo(getClass().getSimpleName(), "MuaBaseDialog(themeResId)");
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }
        catch (Exception e) {
            LogUtil.logErrorTagged(TAG, e.getMessage());
        }

        // This line is logged even when super.dismiss() threw, so it does not prove the dialog
        // actually closed; show() behaves the same way.
        LogUtil.logInfo(getClass().getSimpleName(), "dismiss()");
    }

    @Override
    public void show() {
        try {
            super.show();
        }
        catch (Exception e) {
            LogUtil.logErrorTagged(TAG, e.getMessage());
        }

        LogUtil.logInfo(getClass().getSimpleName(), "show()");
    }
}
