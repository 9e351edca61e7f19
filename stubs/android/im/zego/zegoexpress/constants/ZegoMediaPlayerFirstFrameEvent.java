// Stand-in for im.zego.zegoexpress.constants.ZegoMediaPlayerFirstFrameEvent (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * Which first frame a media player has rendered. Only audio is played.
 */
public enum ZegoMediaPlayerFirstFrameEvent {
    AUDIO_RENDERED
}
