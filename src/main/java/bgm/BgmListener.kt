package bgm

/**
 * Told by ZegoEngineManager when the background music player's state changes; state is a ZegoMediaPlayerState value.
 */
interface BgmListener {

    fun onPlayerStateChanged(state: Int)
}
