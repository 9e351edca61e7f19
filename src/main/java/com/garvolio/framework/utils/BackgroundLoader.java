/*
 * Sets a View's background, or an ImageView's image, from a URL. An empty URL shows the default
 * resource, and a cached image keyed by the URL's last path segment is reused. Otherwise the
 * default is shown while Glide downloads the file. The file is then decoded from a source density
 * to the screen density, optionally as a nine-patch, cached as a ConstantState in a static map,
 * and applied if the view still exists. The public variants only choose the source density (480,
 * 320 or caller-given) and the nine-patch flag.
 */
package com.garvolio.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * 背景加载
 */
public class BackgroundLoader {
    /**
     * Keyed by file name alone, so URLs ending in the same segment share an entry. A plain static
     * HashMap with no size limit, emptied only by clearCache.
     */
    private static Map<String, Drawable.ConstantState> constantStateCache = new HashMap<>();

    public static void clearCache() {
        constantStateCache.clear();
    }


    /**
     * The Glide callback holds the view only weakly, so a pending download does not keep it alive.
     * Resources come from the application context, read before the request starts.
     */
    private static void loadFromNetwork(final View view, final String url, final int sourceDensity, final int targetDensity, final int defaultResID, final boolean isNinePatch) {
        final WeakReference<View> viewRef = new WeakReference<View>(view);

        final Resources resources = view.getContext().getApplicationContext().getResources();
        Glide.with(view.getContext())
                .download(url)
                .into(new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> glideAnimation) {
                        AppLogger.logInfo("bubblebg", "on ready.");
                        String fileName = getFileName(url);
                        AppLogger.logInfo("bubblebg", "ready url:" + url);
                        onImageReady(viewRef, resources, resource, fileName, sourceDensity, targetDensity, defaultResID, isNinePatch);
                    }
                });
    }


    /**
     * Source density 480: on a 320 dpi screen each side is decoded at 320/480, so a 300 px wide
     * file becomes 200 px.
     */
    public static void loadBackgroundLarge(String url, int defaultResID, View view, boolean isNinePatch) {
        if (!AppUtils.isContextAlive(view.getContext())) {
            return;
        }
        loadBackgroundWithDensity(url, defaultResID, view, 480, isNinePatch);
    }

    /**
     * Makes a new Drawable from the shared state on every call, so several views can show one
     * cached image. ImageViews take it as content and other views as background. Any exception is
     * swallowed and reported as false.
     */
    private static boolean applyConstantState(View view, Drawable.ConstantState state) {
        try {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(state.newDrawable());
            } else {
                view.setBackground(state.newDrawable());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public static void loadBackgroundDefault(String url, int defaultResID, View view) {
        final boolean isNinePatch = true;
        loadBackgroundLarge(url, defaultResID, view, isNinePatch);
    }

    /**
     * Caches before applying, so the entry exists even if the view was collected during the
     * download. A failed decode caches nothing and leaves the default shown.
     */
    private static void decodeAndCache(WeakReference<View> viewRef, Resources resources, File resource, String fileName, int sourceDensity, int targetDensity, int defaultResID, boolean isNinePatch) {

        if (resources == null) {
            return;
        }
        Drawable drawable = decodeFile(resources, resource, sourceDensity, targetDensity, isNinePatch);
        if (drawable == null) {
            return;
        }
        constantStateCache.put(fileName, drawable.getConstantState());
        if (viewRef.get() != null) {
            applyConstantState(viewRef.get(), drawable.getConstantState());
        }
    }

    /**
     * The target is the screen's densityDpi, so the variants differ only in sourceDensity.
     */
    public static void loadBackgroundWithDensity(String url, int defaultResID, View view, int sourceDensity, boolean isNinePatch) {
        Context context = view.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int targetDensity = metrics.densityDpi;
        loadBackground(url, defaultResID, view, sourceDensity, targetDensity, isNinePatch);
    }

    /**
     * In nine-patch mode the bitmap must carry a valid nine-patch chunk, otherwise this throws.
     * decodeFile turns that into null.
     */
    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap, boolean isNinePatch) throws Exception {
        if (!isNinePatch) {
            return new BitmapDrawable(resources, bitmap);
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            Rect ninePatchPadding = readNinePatchPadding(chunk);
            return new NinePatchDrawable(resources, bitmap, chunk, ninePatchPadding, null);
        }
        AppLogger.logInfoMessage("bm is not a nine patch bitmap");
        throw new Exception("bm is not a nine patch bitmap");
    }

    static void onImageReady(WeakReference<View> viewRef, Resources resources, File resource, String fileName, int sourceDensity, int targetDensity, int defaultResID, boolean isNinePatch) {
        decodeAndCache(viewRef, resources, resource, fileName, sourceDensity, targetDensity, defaultResID, isNinePatch);
    }

    /**
     * Returns null on any failure, including an unreadable file, undecodable data, or a nine-patch
     * request without a usable chunk.
     */
    private static Drawable decodeFile(Resources resources, File bubbleFile, int sourceDensity, int targetDensity, boolean isNinePatch) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(bubbleFile);
            Bitmap bm;
            // With equal densities the file decodes at native size. Otherwise BitmapFactory scales
            // by inTargetDensity / inDensity.
            if (sourceDensity==targetDensity) {
                bm = BitmapFactory.decodeStream(in);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDensity = sourceDensity;//原始density,原图密度
                options.inTargetDensity = targetDensity;
                bm = BitmapFactory.decodeStream(in, null, options);
            }
            if (bm == null) {
                return null;
            }
            try {
                return bitmapToDrawable(resources, bm, isNinePatch);
            } catch (Exception e) {
                // not a usable nine-patch: fall through and return null
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A close failure is rethrown from finally and replaces the value about to be
                    // returned.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Reads the chunk header in native order. A zero first byte gives an empty Rect. Otherwise
     * three bytes and two ints are skipped, and padding is read from byte 12 as left, right, top,
     * bottom. A chunk shorter than 28 bytes throws, which decodeFile turns into null.
     */
    private static Rect readNinePatchPadding(byte[] chunk) {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

        if (buffer.get() == 0) return new Rect();  // is not serialized

        buffer.get(); //numXDivs
        buffer.get(); //numYDivs
        buffer.get(); //numColors
        buffer.getInt(); //xDivsOffset
        buffer.getInt(); //yDivsOffset

        Rect rect = new Rect();
        rect.left = buffer.getInt();  //paddingLeft
        rect.right = buffer.getInt(); //paddingRight
        rect.top = buffer.getInt();   //paddingTop
        rect.bottom = buffer.getInt(); //paddingBottom

        return rect;
    }

    /**
     * 如果背景有就直接设置背景.
     */
    private static boolean restoreFromCache(String key, View view) {
        Drawable.ConstantState state = constantStateCache.get(key);
        if (state == null) {
            return false;
        }
        return applyConstantState(view, state);
    }

    /**
     * Returns the text after the last slash: img/bg/a.png gives a.png. With no slash, lastIndexOf
     * returns -1 and the whole string comes back. Query strings stay in the name.
     */
    public static String getFileName(String url) {
        int last = url.lastIndexOf("/");
        return url.substring(last + 1);
    }


    /**
     * 加载9Patch Image
     */
    public static void loadNinePatchBackground(String url, int defaultResID, View view, int sourceDensity) {
        Context context = view.getContext();
        if (!AppUtils.isContextAlive(context)) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        loadBackground(url, defaultResID, view, sourceDensity, metrics.densityDpi, true);
    }


    /**
     * Source density 320: on a 480 dpi screen each side grows by 480/320, so 200 px becomes 300
     * px.
     */
    public static void loadBackgroundMedium(String url, int defaultResID, View view, boolean isNinePatch) {
        if (!AppUtils.isContextAlive(view.getContext())) {
            return;
        }
        loadBackgroundWithDensity(url, defaultResID, view, 320, isNinePatch);
    }


    /**
     * Plain bitmap at source density 480, routed through loadBackgroundLarge.
     */
    public static void loadBackgroundSmall(String url, int defaultResID, View view) {
        final boolean isNinePatch = false;
        loadBackgroundLarge(url, defaultResID, view, isNinePatch);
    }


    /**
     * An empty or null URL sets the default even before the context check, and a cache hit returns
     * before any download starts.
     */
    public static void loadBackground(String url, int defaultResID, View view, int sourceDensity, int targetDensity, boolean isNinePatch) {
        if (TextUtils.isEmpty(url)) {
            view.setBackgroundResource(defaultResID);
            return;
        }
        if (!AppUtils.isContextAlive(view.getContext())) {
            return;
        }
        String fileName = getFileName(url);
        boolean restored = restoreFromCache(fileName, view);
        if (restored) {
            return;
        }
        // Shown while downloading. It stays if the download or decode fails.
        view.setBackgroundResource(defaultResID);
        loadFromNetwork(view, url, sourceDensity, targetDensity, defaultResID, isNinePatch);
    }

}
