/*
 * Changes only the window of MuaHalfWebviewDialog, making it a full-width sheet that slides up
 * from the bottom. Its height is 1.384 times the screen width, so a 1080px-wide screen gives
 * (int)1494.72 = 1494px.
 */
package com.garvolio.room.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garvolio.framework.R;
import com.garvolio.framework.utils.ScreenUtils;

import org.jetbrains.annotations.Nullable;

public final class MuaPkRoomListWebViewDialog
extends MuaHalfWebviewDialog {
    @Override
    protected void setupWindow(@Nullable Window window) {
        if (window == null) {
            return;
        }
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The cast truncates toward zero, so any fraction is dropped.
        layoutParams.height = (int)(ScreenUtils.INSTANCE.getScreenWidthPixels() * 1.384);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
