// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGADynamicEntity (JitPack-only
// library, not served). A plain stand-in: it keeps what is set, and nothing draws it.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function2;

/** Replacements for an animation's named image and text slots. */
public class SVGADynamicEntity {
    private final Map<String, String> mDynamicImageUrls = new HashMap<>();
    private final Map<String, Bitmap> mDynamicImages = new HashMap<>();
    private final Map<String, String> mDynamicTexts = new HashMap<>();
    private final Map<String, TextPaint> mDynamicTextPaints = new HashMap<>();
    private final Map<String, Function2<Canvas, Integer, Boolean>> mDynamicDrawers = new HashMap<>();

    /** The image at url fills the slot forKey. */
    public void setDynamicImage(String url, String forKey) {
        mDynamicImageUrls.put(forKey, url);
    }

    /** bitmap fills the slot forKey. */
    public void setDynamicImage(Bitmap bitmap, String forKey) {
        mDynamicImages.put(forKey, bitmap);
    }

    /** text, drawn with textPaint, fills the slot forKey. */
    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        mDynamicTexts.put(forKey, text);
        mDynamicTextPaints.put(forKey, textPaint);
    }

    /** drawer(canvas, frameIndex) draws the slot forKey. */
    public void setDynamicDrawer(Function2<Canvas, Integer, Boolean> drawer, String forKey) {
        mDynamicDrawers.put(forKey, drawer);
    }
}
