package playback

/**
 * Told when a sound that was started has played to its end.
 */
interface PlaybackListener {
    fun onPlaybackEnd()
}
