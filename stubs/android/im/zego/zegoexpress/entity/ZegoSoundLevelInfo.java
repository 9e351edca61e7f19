// Stand-in for im.zego.zegoexpress.entity.ZegoSoundLevelInfo (ZEGO Express SDK, not served).
package im.zego.zegoexpress.entity;

/**
 * Sound level of one stream, from 0 (silence) to 100.
 */
public class ZegoSoundLevelInfo {
    public float soundLevel;
}
