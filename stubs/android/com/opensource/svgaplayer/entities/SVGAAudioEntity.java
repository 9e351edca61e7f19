// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.entities.SVGAAudioEntity
// (JitPack-only library, not served).
package com.opensource.svgaplayer.entities;

/** One sound of an animation, with the id it plays under once started (null when not playing). */
public class SVGAAudioEntity {
    private Integer mPlayID;

    public Integer getPlayID() {
        return mPlayID;
    }

    public void setPlayID(Integer playID) {
        mPlayID = playID;
    }
}
