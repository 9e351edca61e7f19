// Stand-in for im.zego.zegoexpress.constants.ZegoAudioChannel (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Channel count of encoded audio.
 */
public enum ZegoAudioChannel {
    STEREO
}
