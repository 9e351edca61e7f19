// Stand-in for YYEVA-Android's com.yy.yyeva.EvaAnimPlayer (JitPack-only library, not served).
package com.yy.yyeva;

import com.yy.yyeva.view.EvaAudioPlayer;

/** The player behind an EvaAnimViewV3 (its private field); it owns the audio player. */
public class EvaAnimPlayer {
    private final EvaAudioPlayer mEvaAudioPlayer = new EvaAudioPlayer();

    public EvaAudioPlayer getEvaAudioPlayer() {
        return mEvaAudioPlayer;
    }
}
