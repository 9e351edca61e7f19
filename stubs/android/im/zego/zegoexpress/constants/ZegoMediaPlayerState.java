// Stand-in for im.zego.zegoexpress.constants.ZegoMediaPlayerState (ZEGO Express SDK, not served).
package im.zego.zegoexpress.constants;

/**
 * State of a media player, with the number the app stores for it (value()).
 */
public enum ZegoMediaPlayerState {
    NO_PLAY(0),
    PLAYING(1),
    PAUSING(2),
    PLAY_ENDED(3);

    private final int value;

    ZegoMediaPlayerState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
