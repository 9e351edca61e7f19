// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGASoundManager (JitPack-only
// library, not served). A plain stand-in: the animations play no sound, so no sound is ever
// started; stop, pause and resume have nothing to act on.
package com.opensource.svgaplayer;

/** The shared sound player of all animations, reached as SVGASoundManager.INSTANCE. */
public final class SVGASoundManager {
    public static final SVGASoundManager INSTANCE = new SVGASoundManager();

    private boolean mInit;

    private SVGASoundManager() {
    }

    public void init() {
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public void stop(int soundId) {
    }

    public void pause(int soundId) {
    }

    public void resume(int soundId) {
    }
}
