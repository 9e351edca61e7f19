package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a drawable resource with the given context's theme; the web page's progress bar and the
 * tab indicator's arrow use it.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    @Nullable
    public static Drawable getDrawable(@NotNull Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
