/*
 * Embeds a Sud game view in a room screen and keeps it in step with room events delivered through
 * CoroutineLauncher listeners. A room-info or template-change event with template 5 attaches the
 * LiveData observers once and loads the game by id. Any other template, a reset event or destroy
 * clears the game state. The SudGameViewModel's gameView LiveData decides what sits in the game
 * container, and its player-state and captain values are forwarded to the activity-shared
 * MuaRoomMicViewModel. SudAppConfig.cache carries the state cache made on load to the away
 * handler.
 */
package com.garvolio.room.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.CoroutineLauncher
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.game.SudGameViewModel
import com.garvolio.room.viewmodel.MuaRoomMicViewModel
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.utils.SudAppConfig
import tech.renlefen.gip.SudGIPWrapper.decorator.SudFSMMGCache
import tech.renlefen.gip.SudGIPWrapper.model.GameViewInfoModel
import ui.Destroyable

class MuaSudGameComponent(context: Context?, group: ViewGroup?) : BaseViewHolder(context, group), Destroyable {
    private val TAG = "MuaSudGameComponent"

    // Made on first use: init() runs inside the base constructor, before field initializers, and a
    // component built in a resumed room gets its onResume there.
    private var sudGameViewModel: SudGameViewModel? = null
    private val gameViewModel: SudGameViewModel
        get() = sudGameViewModel ?: SudGameViewModel().also { sudGameViewModel = it }
    /**
     * Guards initViewListeners so observers are attached once per component; clearData never
     * resets it, so a later template-5 event reuses the observers already attached.
     */
    private var isInitObserver = false
    /**
     * Id of the game last asked for, with 0 meaning none; loadGame compares against it to skip
     * repeat events for the same game.
     */
    private var gameId = 0L
    private var viewModel: MuaRoomMicViewModel? = null
    private var roomEntity: MuaJoinRoomEntity? = null
    private var mGameContainer: FrameLayout? = null
    private var hadDestroy = false

    /**
     * Setting gameView to null makes the observer empty the container. LiveData.setValue must run
     * on the main thread, so every caller has to reach here on it.
     */
    private fun clearData() {
        AppLogger.logInfo(TAG, "clearData isInitObserver:$isInitObserver")
        RoomEventConfig.isInSudGame = false
        SudAppConfig.cache = null
        // Back to 0 so the next loadGame with any nonzero id goes ahead.
        gameId = 0
        gameViewModel.reset()
        gameViewModel.gameView.setValue(null)
        gameViewModel.playerPlayingState.setValue(null)
        gameViewModel.captainUserId.setValue(null)
        AppLogger.logInfo(TAG, "clearData ")
    }

    /**
     * Looks the view up once and caches it; if the layout has no game_container this stays null
     * and callers skip the view work through safe calls.
     */
    private fun getMGameContainer(): FrameLayout? {
        if (mGameContainer != null) {
            return mGameContainer
        }
        mGameContainer = findViewById(R.id.game_container) as FrameLayout?
        return mGameContainer
    }

    /**
     * Rereads the activity's entity on every call; with any other context it returns the field,
     * which only this method writes, so null.
     */
    private fun getRoomEntity(): MuaJoinRoomEntity? {
        if (mContext is MuaRoomMainActivity2) {
            roomEntity = (mContext as MuaRoomMainActivity2).joinRoomEntity
        }
        return roomEntity
    }

    /**
     * Margins are given in dp and turned into pixels before being stored on the view model.
     */
    private fun initGameConfig() {
        val rect = GameViewInfoModel.GameViewRectModel()
        rect.left = ScreenUtils.dpToPxSystem(8)
        rect.top = ScreenUtils.dpToPxSystem(175)
        rect.right = ScreenUtils.dpToPxSystem(8)
        rect.bottom = ScreenUtils.dpToPxSystem(237)
        gameViewModel.gameRect = rect
        gameViewModel.gameViewInfo().ui.ping.hide = false
        gameViewModel.localeTag = DeviceUtils.getLocaleTag(mContext)
    }

    private fun initViewListeners() {
        if (isInitObserver) {
            return
        }
        isInitObserver = true

        // A null view clears the container; a non-null one is added at -1, -1, which is
        // MATCH_PARENT for width and height, without removing earlier children.
        gameViewModel.gameView.observe(lifeCycleOwer(), Observer {
            AppLogger.logInfo(TAG, "onChanged $it")
            if (it == null) {
                getMGameContainer()?.removeAllViews()
            } else {
                getMGameContainer()?.addView(it, -1, -1)
            }
        })

        gameViewModel.playerPlayingState.observe(lifeCycleOwer(), Observer {
            AppLogger.logInfo(TAG, "playerPlayingStateLiveData $it")
            viewModel?.publishUserById(it)
        })

        gameViewModel.captainUserId.observe(lifeCycleOwer(), Observer {
            AppLogger.logInfo(TAG, "captainUserIdLiveData $it")
            viewModel?.publishUserByIdAsync(it)
        })
    }

    /**
     * Example: gameId 0, event with 1234 stores 1234 and loads; a second 1234 returns at once. An
     * id of -1 is stored but not loaded, so a repeated -1 also does nothing, and 0 while gameId is
     * 0 is ignored.
     */
    private fun loadGame(sgameId: Long) {
        AppLogger.logInfo(
            TAG,
            "loadGame sgameId:$sgameId, gameId:$gameId, roomId:${getRoomEntity()?.roomId}, isInitObserver:$isInitObserver, gameViewModel:$gameViewModel"
        )
        if (gameId == sgameId) {
            return
        }
        gameId = sgameId
        if (sgameId < 0) {
            return
        }
        // Runs before load so the rect, ping setting and locale are already set when the game is
        // loaded.
        initGameConfig()
        // The cast to a nullable activity throws if mContext is some other non-null type. The room
        // id falls back to RoomEventConfig.currentRoomId when no entity is available.
        gameViewModel.load(
            (mContext as MuaRoomMainActivity2?),
            (getRoomEntity()?.roomId ?: RoomEventConfig.currentRoomId).toString(),
            gameId
        )
        gameViewModel.setGameId(gameId)
        // Published globally so the away handler can query player states from it.
        SudAppConfig.cache =
            gameViewModel.createCache()
    }

    private fun onTemplateChange(vo: MuaSwitchRoomModeVo) {
        AppLogger.logInfo(TAG, "isInitObserver:$isInitObserver")
        // room template 5 hosts a Sud game
        if (vo.roomTemplate == 5) {
            if (!isInitObserver) {
                initViewListeners()
            }
            loadGame(vo.gameId)
        } else {
            // Reset even when no observers exist, so switching back to template 5 with the same
            // game id loads it again.
            gameId = 0L
            if (isInitObserver) {
                clearData()
            }
        }
    }

    private fun setRoomEntity(entity: MuaJoinRoomEntity?) {
        if (mContext is MuaRoomMainActivity2 && entity != null) {
            (mContext as MuaRoomMainActivity2).joinRoomEntity = entity
        }
    }

    companion object {
        private val LAYOUT_RES = R.layout.mua_layout_room_sud_game_component

        /**
         * Gives callers the layout without needing an instance.
         */
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }

    override fun destroy() {
        // destroy runs at most once. hadDestroy also makes the event listeners ignore later
        // events.
        if (hadDestroy) {
            return
        }
        hadDestroy = true
        clearData()
        AppLogger.logInfo(TAG, "destroy ")
    }

    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    override fun getLayoutView(): View? {
        return RoomJoinAsyncProject.getComponentView(mContext, this)
    }

    /**
     * Needs mContext to be a FragmentActivity; the mic view model comes from the activity's
     * provider, so it is shared with other components of that activity.
     */
    override fun init() {
        addToParent()
        viewModel = ViewModelProvider(mContext as FragmentActivity).get(MuaRoomMicViewModel::class.java)

        // Only template 5 acts here; unlike a template change, other templates leave any running
        // game untouched.
        CoroutineLauncher.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) {
            if (hadDestroy) {
                return@addListener
            }
            if (it is MuaJoinRoomEntity) {
                val roomTemplate = it.roomTemplate
                AppLogger.logInfo(TAG, "RoomInfoEntity roomTemplate:$roomTemplate, isInitObserver:$isInitObserver")
                if (roomTemplate == 5) {
                    initViewListeners()
                    loadGame(it.gameId)
                }
            }
        }

        CoroutineLauncher.getInstance().addListener(RoomEventConfig.resetDataEvent) {
            if (hadDestroy) {
                return@addListener
            }
            clearData()
        }

        CoroutineLauncher.getInstance().addListener("MUA_SUD_VOICE_CONNECTION_SUCCESS") {
            if (hadDestroy) {
                return@addListener
            }
            gameViewModel.onVoiceConnectionSuccess()
        }

        CoroutineLauncher.getInstance().addListener("MUA_SUD_GAME_READ_SUCCESS") {
            if (hadDestroy) {
                return@addListener
            }
            gameViewModel.onGameReadSuccess()
        }

        CoroutineLauncher.getInstance().addListener("MUA_SUD_GAME_AWAY") {
            if (hadDestroy) {
                return@addListener
            }
            // No cache means no game was loaded, so there is nothing to restore.
            val cache: SudFSMMGCache = SudAppConfig.cache ?: return@addListener
            // The three checks are independent, so a player who is in, ready and playing triggers
            // all three calls, in the order playing, ready, in.
            if (cache.playerIsPlaying(HttpClient.getUid().toString())) {
                gameViewModel.onPlayerPlaying()
            }
            if (cache.playerIsReady(HttpClient.getUid().toString())) {
                gameViewModel.onPlayerReady()
            }
            if (cache.playerIsIn(HttpClient.getUid().toString())) {
                gameViewModel.onPlayerIn()
            }
        }

        CoroutineLauncher.getInstance().addListener("MUA_SUD_BOOM_INPUT") {
            if (hadDestroy) {
                return@addListener
            }
            if (it is String) {
                AppLogger.logDebug(TAG, "MUA_SUD_BOOM_INPUT gameViewModel.isMyTurn:${gameViewModel.isMyTurn} key:$it")
                // Input typed while it is not this player's turn is dropped.
                if (gameViewModel.isMyTurn) {
                    gameViewModel.sendBoomInput(true, it)
                }
            }
        }

        CoroutineLauncher.getInstance().addListener(RoomEventConfig.roomTemplateChangeEvent) {
            if (hadDestroy) {
                return@addListener
            }
            if (it is MuaSwitchRoomModeVo) {
                AppLogger.logInfo(TAG, "MUA_ROOM_TEMPLATE_CHANGE $it")
                onTemplateChange(it)
            }
        }

        // Forwards resume and pause to the game while the component is live; after destroy the
        // observer stays attached but does nothing.
        lifeCycleOwer().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                if (hadDestroy) {
                    return
                }
                gameViewModel.onResume()
                AppLogger.logDebug(TAG, "onResume")
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                if (hadDestroy) {
                    return
                }
                gameViewModel.onPause()
                AppLogger.logDebug(TAG, "onPause")
            }
        })
    }
}
