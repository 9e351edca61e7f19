/*
 * Draws the pager indicator as a bitmap instead of a line. setDrawableRes decodes the image and,
 * by reflection, keeps a reference to the parent LinePagerIndicator's private line rectangle.
 * onDraw scales the bitmap to the configured line width and height and paints it at that
 * rectangle's top-left corner. Until a rectangle has been obtained, the parent's line drawing is
 * used.
 */
package com.garvolio.framework.view.magicindicator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.lang.reflect.Field;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MagicImagePageIndicator extends LinePagerIndicator {
    private Bitmap indicatorBitmap;
    private RectF lineRect;

    public MagicImagePageIndicator(Context context) {
        super(context);
    }

    /**
     * Returns the input unchanged when its size already matches; otherwise returns a filtered copy
     * scaled on each axis independently. For example, a 200x20 bitmap scaled to 40x4 uses factors
     * 0.2 and 0.2.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == newWidth && height == newHeight) {
            return bitmap;
        }
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineRect != null) {
            // Storing the scaled result means later draws at the same line size take the early
            // return in scaleBitmap instead of scaling again.
            indicatorBitmap = scaleBitmap(indicatorBitmap, (int) getLineWidth(), (int) getLineHeight());
            canvas.drawBitmap(indicatorBitmap, lineRect.left, lineRect.top, getPaint());
        } else {
            super.onDraw(canvas);
        }
    }

    public void setDrawableRes(int drawableRes) {
        indicatorBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        try {
            Field field = LinePagerIndicator.class.getDeclaredField("mLineRect");
            field.setAccessible(true);
            // This is the parent's own RectF object, so positions the parent writes into it while
            // scrolling are seen by onDraw. If the lookup throws, lineRect stays null.
            lineRect = (RectF) field.get(this);//获得rect对象
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
