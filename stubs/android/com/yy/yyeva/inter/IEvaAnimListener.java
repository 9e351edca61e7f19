// Stand-in for YYEVA-Android's com.yy.yyeva.inter.IEvaAnimListener (JitPack-only library, not
// served).
package com.yy.yyeva.inter;

import com.yy.yyeva.EvaAnimConfig;

/** Told how an EvaAnimViewV3's video goes. */
public interface IEvaAnimListener {

    /** The configuration is known; returning false cancels the playback. */
    default boolean onVideoConfigReady(EvaAnimConfig config) {
        return true;
    }

    void onVideoStart(boolean isRestart);

    void onVideoRestart();

    /** Frame frameIndex is shown. */
    void onVideoRender(int frameIndex, EvaAnimConfig config);

    void onVideoComplete(boolean lastFrame);

    /** The player let go of the video (after completing, failing or stopping). */
    void onVideoDestroy();

    void onFailed(int errorType, String errorMsg);
}
