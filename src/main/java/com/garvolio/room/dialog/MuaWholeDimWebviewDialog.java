/*
 * Behaves as MuaWholeWebviewDialog but supplies the framework module's WebviewHalfDimStyle theme.
 */
package com.garvolio.room.dialog;

import com.garvolio.framework.R;

public final class MuaWholeDimWebviewDialog
extends MuaWholeWebviewDialog {
    @Override
    public int getThemeResId() {
        return R.style.WebviewHalfDimStyle;
    }
}
