/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports the end of
 * playback to a listener. play loads the path and prepares it asynchronously. The prepared
 * callback then starts playback, and the completion callback notifies whichever listener is stored
 * at that moment. stop releases the player, so the next play builds a new one.
 */
package app.audio

import android.app.Application
import android.media.MediaPlayer
import playback.PlaybackListener

class SoundPlayer private constructor(private val app: Application) {

    /**
     * The first Application passed in is kept; later calls return that same player and ignore
     * their argument.
     */
    companion object {
        private var instance: SoundPlayer? = null

        fun getInstance(app: Application): SoundPlayer? {
            if (instance == null) {
                instance = SoundPlayer(app)
            }
            return instance
        }
    }

    /**
     * Null until the first play, and null again after stop.
     */
    private var player: MediaPlayer? = null
    private var listener: PlaybackListener? = null

    fun clearListener() {
        listener = null
    }

    fun play(path: String?, listener: PlaybackListener?) {
        try {
            this.listener = listener
            if (player == null) {
                player = MediaPlayer()
                player!!.setDataSource(path)
            } else {
                // A reused player is stopped if needed and reset to its idle state, because
                // MediaPlayer accepts a new data source only there.
                if (player!!.isPlaying) {
                    player!!.stop()
                }
                player!!.reset()
                player!!.setDataSource(path)
            }
            player!!.isLooping = false
            player!!.prepareAsync()
            // Starting waits for the prepared callback because prepareAsync returns before the
            // source is ready.
            player!!.setOnPreparedListener { startOnPrepared(it) }
            player!!.setOnCompletionListener { notifyCompletion(it) }
        } catch (ex: Exception) {
            // Any failure while loading is reported as the end of playback, so the caller hears
            // back either way.
            listener?.onPlaybackEnd()
        }
    }

    fun stop() {
        try {
            if (player != null) {
                if (player!!.isPlaying) {
                    player!!.stop()
                }
                player!!.release()
                player = null
            }
        } catch (ex: Exception) {
        }
    }

    private fun startOnPrepared(mp: MediaPlayer) {
        mp.start()
    }

    /**
     * Reads the field when playback completes, so it reaches the listener from the latest play, or
     * nobody after clearListener.
     */
    private fun notifyCompletion(mp: MediaPlayer?) {
        listener?.onPlaybackEnd()
    }
}
