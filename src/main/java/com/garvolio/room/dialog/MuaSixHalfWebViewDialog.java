/*
 * Changes only the window of MuaHalfWebviewDialog, making it a full-width sheet that slides up
 * from the bottom. Its height is 1.3 times the screen width, so a 1080px-wide screen gives 1404px.
 */
package com.garvolio.room.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garvolio.framework.R;
import com.garvolio.framework.utils.ScreenUtils;

import org.jetbrains.annotations.Nullable;

public final class MuaSixHalfWebViewDialog
extends MuaHalfWebviewDialog {
    @Override
    protected void setupWindow(@Nullable Window window) {
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The cast truncates any fractional part of the product.
        layoutParams.height = (int)(ScreenUtils.INSTANCE.getScreenWidthPixels() * 1.3);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
