// Stand-in for YYEVA-Android's com.yy.yyeva.view.EvaAudioPlayer (JitPack-only library, not
// served). A plain stand-in: the videos' sound is not played, so there is no AudioTrack.
package com.yy.yyeva.view;

import android.media.AudioTrack;

public class EvaAudioPlayer {

    /** The track the sound plays on: null, as the stand-in plays none. */
    public AudioTrack getAudioTrack() {
        return null;
    }
}
