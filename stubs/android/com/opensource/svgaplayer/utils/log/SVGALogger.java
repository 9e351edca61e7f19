// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.utils.log.SVGALogger (JitPack-only
// library, not served): the library's log switch. It keeps the setting; the stand-in players
// have no debug log for it to silence.
package com.opensource.svgaplayer.utils.log;

/** The library's log switch, reached as SVGALogger.INSTANCE; off until setLogEnabled(true). */
public final class SVGALogger {
    public static final SVGALogger INSTANCE = new SVGALogger();

    private boolean logEnabled;

    private SVGALogger() {
    }

    public SVGALogger setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }
}
