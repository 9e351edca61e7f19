// Stand-in for im.zego.zegoexpress.constants.ZegoAudioCodecID (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Audio codec of a published or mixed stream.
 */
public enum ZegoAudioCodecID {
    LOW3
}
