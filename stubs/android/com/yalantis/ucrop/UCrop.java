// Stand-in for com.yalantis.ucrop.UCrop (uCrop, not served): builds the Intent of the crop screen.
// The stand-in crop screen (UCropActivity) has no cropping UI; it hands back the source image.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * UCrop.of(source, destination), then the with* settings, then getIntent(context) to start
 * {@link UCropActivity} for a result. The image ends up at the destination Uri.
 */
public class UCrop {

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";

    /** Result code of a crop that failed; the Intent then holds the error under EXTRA_ERROR. */
    public static final int RESULT_ERROR = 96;

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(@NonNull Uri source, @NonNull Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(@NonNull Uri source, @NonNull Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(@NonNull Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public Intent getIntent(@NonNull Context context) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptionsBundle);
        return cropIntent;
    }

    /** Look of the crop screen and quality of the image it writes. */
    public static class Options {

        static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
        static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
        static final String EXTRA_TOOL_BAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
        static final String EXTRA_UCROP_WIDGET_COLOR_TOOLBAR = "com.yalantis.ucrop.UcropToolbarWidgetColor";

        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCompressionQuality(int compressQuality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, color);
        }
    }
}
