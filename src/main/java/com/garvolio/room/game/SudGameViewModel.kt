package com.garvolio.room.game

import android.app.Activity
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.garvolio.framework.utils.AppLogger
import tech.renlefen.gip.SudGIPWrapper.decorator.SudFSMMGCache
import tech.renlefen.gip.SudGIPWrapper.model.GameViewInfoModel

/**
 * The Sud game of a template-5 room: which game is loaded in which room, the view the game draws
 * into, and the player states the game reports (who is playing, who is captain, whose turn it is).
 * The game SDK is a plain stand-in that loads no game, so no game view and no state arrive; the
 * app's requests to the game (ready, away, number input) are only recorded in the log.
 */
class SudGameViewModel {

    /** The game's view; null while no game is shown. */
    val gameView = MutableLiveData<View?>()

    /** The user id whose playing state changed last. */
    val playerPlayingState = MutableLiveData<String?>()

    /** The user id of the game's captain. */
    val captainUserId = MutableLiveData<String?>()

    /** Where the game sits on the room screen. */
    var gameRect: GameViewInfoModel.GameViewRectModel? = null

    /** The language the game is shown in, e.g. "en-GB". */
    var localeTag: String? = null

    /** Whether the number-bomb game waits for this user's number. */
    var isMyTurn = false
        private set

    private val viewInfo = GameViewInfoModel()
    private var cache: SudFSMMGCache? = null
    private var roomId: String? = null
    private var gameId = 0L
    private var paused = false

    /** How the game view is laid out; the caller fills it before load. */
    fun gameViewInfo(): GameViewInfoModel = viewInfo

    /**
     * Loads game [gameId] into room [roomId] for [activity]. A null activity or a game id of 0 or
     * below loads nothing.
     */
    fun load(activity: Activity?, roomId: String, gameId: Long) {
        AppLogger.logInfo(TAG, "load roomId:$roomId, gameId:$gameId, locale:$localeTag, rect:$gameRect")
        if (activity == null || gameId <= 0) return
        this.roomId = roomId
        this.gameId = gameId
        isMyTurn = false
    }

    fun setGameId(gameId: Long) {
        this.gameId = gameId
    }

    /** A fresh cache of the game's player states, for this game. */
    fun createCache(): SudFSMMGCache {
        val newCache = SudFSMMGCache()
        cache = newCache
        return newCache
    }

    /** Forgets the loaded game. */
    fun reset() {
        AppLogger.logInfo(TAG, "reset roomId:$roomId, gameId:$gameId")
        roomId = null
        gameId = 0
        cache = null
        isMyTurn = false
    }

    /** The room's voice is connected, so the game may use it. */
    fun onVoiceConnectionSuccess() {
        AppLogger.logInfo(TAG, "onVoiceConnectionSuccess gameId:$gameId")
    }

    /** The user confirmed the effect-mask tip: the game may start. */
    fun onGameReadSuccess() {
        AppLogger.logInfo(TAG, "onGameReadSuccess gameId:$gameId")
    }

    /** The user leaves while playing: the game is told the user stops playing. */
    fun onPlayerPlaying() {
        AppLogger.logInfo(TAG, "onPlayerPlaying gameId:$gameId")
    }

    /** The user leaves while ready: the game is told the user is no longer ready. */
    fun onPlayerReady() {
        AppLogger.logInfo(TAG, "onPlayerReady gameId:$gameId")
    }

    /** The user leaves while in the game: the game is told the user leaves it. */
    fun onPlayerIn() {
        AppLogger.logInfo(TAG, "onPlayerIn gameId:$gameId")
    }

    /** Sends the user's number in the number-bomb game. */
    fun sendBoomInput(isSend: Boolean, keyWord: String) {
        AppLogger.logInfo(TAG, "sendBoomInput isSend:$isSend, keyWord:$keyWord")
    }

    fun onResume() {
        paused = false
    }

    fun onPause() {
        paused = true
    }

    companion object {
        private const val TAG = "MuaSudGameViewModel"
    }
}
