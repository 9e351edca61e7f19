// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.drawer.SVGACanvasDrawer
// (JitPack-only library, not served). A plain stand-in: it draws nothing.
package com.opensource.svgaplayer.drawer;

import android.graphics.Canvas;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGACanvasDrawer {
    public SVGACanvasDrawer(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
    }

    /** Would draw frame frameIndex of the animation; the stand-in leaves the canvas as it is. */
    public void drawFrame(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
    }
}
