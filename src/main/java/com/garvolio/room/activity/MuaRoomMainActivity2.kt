package com.garvolio.room.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.ForegroundNotificationService
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.room.R
import com.garvolio.room.handler.RoomJoinHandler
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.view.MuaHolderView
import org.greenrobot.eventbus.EventBus

/**
 * 语音直播间（观众端）
 *
 * Opened by VoiceLiveRouter.enterRoom after RoomJoinAsyncProject started loading the room.
 * RoomJoinHandler takes the loaded data, fills the fields below and calls initRoomWidget once the
 * room is known; until then the holder view shows loading. A new intent switches rooms in place.
 */
@Route(path = "/MuaVoiceLive/RoomAudienceActivity2")
class MuaRoomMainActivity2 : MuaRoomBasisActivity() {
    private val mainLogTag = "MuaRoomMainActivity2"

    var joinRoomEntity: MuaJoinRoomEntity? = null
    var roomId: Long? = null
    var followedUserId: Long = 0L
    var roomEnterSource: Int = 0
    var autoEnter: Boolean = false

    /** Loading dialog shown while switching rooms. */
    var mainDialog: Dialog? = null

    /** "Retrying" dialog shown while a failed join is retried. */
    var secondaryDialog: Dialog? = null

    /** Covers the room while its first data loads. */
    var holderView: MuaHolderView? = null

    private var finishInitRoomWidget = false
    private var widgetsInitialized = false
    private var joinHandler: RoomJoinHandler? = null

    override fun prepare() {
        holderView = MuaHolderView(this).also {
            (findViewById<ViewGroup>(android.R.id.content)).addView(
                it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            it.showLoading()
        }
        joinHandler = RoomJoinHandler(this).apply {
            loginAndJoinRoom()
            initJoinRoom(intent, false)
        }
    }

    /**
     * The room's components are built by initRoomWidget once the room data is in, not when the
     * activity is created.
     */
    override fun initRoomWidgets() {
    }

    /** Builds the room's components once; later calls do nothing. */
    fun initRoomWidget() {
        if (widgetsInitialized) return
        widgetsInitialized = true
        super.initRoomWidgets()
        RoomMikeCache.bindStreamCallback()
        holderView?.bringToFront()
        if (joinRoomEntity != null) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, joinRoomEntity)
        }
    }

    fun isFinishInitRoomWidget(): Boolean = finishInitRoomWidget

    fun setIsFinishInitRoomWidget(finish: Boolean) {
        finishInitRoomWidget = finish
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.logInfo(mainLogTag, "onNewIntent")
        joinHandler?.initJoinRoom(intent, true)
    }

    override fun registerListeners() {
        super.registerListeners()
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) { event ->
            joinRoomEntity = event as MuaJoinRoomEntity?
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
            closeRoom(it as Boolean?, true)
        }
        // The slider (room tools, PK, cross-room links, recommended rooms) opens from the bottom bar's "More".
        val slider = findViewById<DrawerLayout>(R.id.dl_right_slider)
        slider.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = RoomBundle.getInstance().sendMessage(RoomEventConfig.sliderOpenEvent, null)
            override fun onDrawerClosed(drawerView: View) = RoomBundle.getInstance().sendMessage(RoomEventConfig.sliderMenuCloseEvent, null)
        })
        RoomBundle.getInstance().addListener(RoomEventConfig.roomMoreEvent) { slider.openDrawer(GravityCompat.END) }
        RoomBundle.getInstance().addListener(RoomEventConfig.closeSliderEvent) { slider.closeDrawer(GravityCompat.END) }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomToSmallEvent) {
            // With the room marked minimized, closeRoom shows the small room instead of leaving.
            RoomEventConfig.isRoomMinimized = true
            closeRoom(true, true)
        }
    }

    /**
     * Leaves the room: unless the room is minimized the room state is cleared and the engine
     * logs out, otherwise the small room is shown. finish == true finishes the activity;
     * stopService stops the foreground notification.
     */
    fun closeRoom(finish: Boolean?, stopService: Boolean) {
        AppLogger.logInfo(mainLogTag, "closeRoom finish=$finish")
        if (!RoomEventConfig.isRoomMinimized) {
            RoomEventConfig.currentRoomId = 0
            RoomEventConfig.anchorId = 0
            RoomEventConfig.isRoomAudioMuted = false
            RoomEventConfig.isMicMuted = false
            ZegoEngineManager.instance.exitRoom(null, null)
            RoomMikeCache.reset()
        } else {
            SmallVoiceLiveDialog.getInstance().show(this, joinRoomEntity)
        }
        RoomBundle.getInstance().removeAllListeners()
        mainDialog?.dismiss()
        secondaryDialog?.dismiss()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (stopService) {
            stopService(Intent(this, ForegroundNotificationService::class.java))
        }
        if (finish == true) {
            finish()
        }
    }

    override fun destroy() {
        super.destroy()
        joinHandler?.destroy()
        joinHandler = null
    }
}
