/*
 * Draws its own bitmap first, then the public bitmap field over it at the canvas origin with the
 * same Paint. A null field draws only the base.
 */
package com.garvolio.framework.utils;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class OverlayBitmapDrawable extends BitmapDrawable {

    public android.graphics.Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, 0f, 0f,getPaint());
        }
    }
}
