// Stand-in for im.zego.zegoexpress.ZegoAudioEffectPlayer (ZEGO Express SDK, not served): plays short effects into the stream.
package im.zego.zegoexpress;

import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

/**
 * Effects would be mixed into the published audio; the stand-in has no audio path, and the app
 * sets no event handler on this player, so starting an effect has nothing to produce.
 */
public final class ZegoAudioEffectPlayer {

    ZegoAudioEffectPlayer() {
    }

    public void start(int audioEffectID, String path, ZegoAudioEffectPlayConfig config) {
    }
}
