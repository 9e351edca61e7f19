// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGACallback (JitPack-only
// library, not served).
package com.opensource.svgaplayer;

/** Told how an SVGAImageView's animation goes. */
public interface SVGACallback {

    void onPause();

    /** The last loop ended. */
    void onFinished();

    /** A loop ended and the next one starts. */
    void onRepeat();

    /** Frame number frame is shown; percentage is how far the loop is, 0 to 1. */
    void onStep(int frame, double percentage);
}
