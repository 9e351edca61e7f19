// Stand-in for im.zego.zegoexpress.constants.ZegoPlayerState (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * State of a played stream: requested until the stream is present in the room, then playing.
 */
public enum ZegoPlayerState {
    NO_PLAY,
    PLAY_REQUESTING,
    PLAYING
}
