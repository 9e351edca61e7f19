/*
 * Static helpers that forward to Canvas.saveLayerAlpha, taking either a RectF or four edge
 * coordinates, and return the save count to pass to restoreToCount.
 */
package app.graphics;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/** Provide save-layer functions for Canvas. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasLayers
{
    /**
     * Private constructor keeps the class static-only.
     */
    private CanvasLayers() {}

    public static int saveLayerRect(@NonNull Canvas canvas, @Nullable RectF bounds, int alpha)
    {
        // Alpha runs from 0, transparent, to 255, opaque.
        return canvas.saveLayerAlpha(bounds, alpha);
    }

    public static int saveLayerBounds(
        @NonNull Canvas canvas,
        float left,
        float top,
        float right,
        float bottom,
        int alpha
                                     )
    {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }
}
