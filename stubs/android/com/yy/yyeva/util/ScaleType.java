// Stand-in for YYEVA-Android's com.yy.yyeva.util.ScaleType (JitPack-only library, not served).
package com.yy.yyeva.util;

/** How the video is fitted into its view. */
public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
