/*
 * Supplies images for img tags in Html text. The source guardDefault gets one bundled icon at 19
 * by 15 dp, and any other source gets another icon at 32 by 15 dp. After each lookup the bound
 * TextView is set again with its own text.
 */
package com.garvolio.framework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.garvolio.framework.R;

public class HtmlImageGetter implements Html.ImageGetter {
    private TextView textView;

    public HtmlImageGetter(TextView textView, Context context) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable drawable = new LevelListDrawable();
        // source must be non-null, since equals is called on it.
        if (source.equals("guardDefault")) {
            drawable.addLevel(1, 1, androidx.core.content.ContextCompat.getDrawable(ApplicationUtil.Companion.getInstance(), R.drawable.icon_chat_guard_default));
            drawable.setBounds(0, 0,
                    DensityUtil.dpToPx(19),
                    DensityUtil.dpToPx(15));
        } else {
            drawable.addLevel(1, 1, androidx.core.content.ContextCompat.getDrawable(ApplicationUtil.Companion.getInstance(), R.drawable.icon_level_default));
            drawable.setBounds(0, 0,
                    DensityUtil.dpToPx(32),
                    DensityUtil.dpToPx(15));
        }
        // Selects the single image added at level 1. At the default level 0 nothing would be
        // drawn.
        drawable.setLevel(1);
        textView.invalidate();
        textView.setText(textView.getText());
        return drawable;
    }

}
