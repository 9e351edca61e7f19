/*
 * Runs a voice room screen that takes its room entity and minimize flag from route extras and
 * passes them to other room components as RoomBundle messages. A horizontal swipe on layer1 sends
 * a hide or restore message, and the listeners added in registerListeners slide layer3 and switch
 * layer4 and layer5 on or off in response. onNewIntent reads the new extras again, clears room
 * caches and leaves the current engine room, then sends the new room info. leaveRoom runs in one
 * of two ways: if the room is not minimized it clears the global room state, and if it is
 * minimized it shows the small live dialog. Either way it then removes every bus listener, cancels
 * both animators and unregisters from EventBus.
 */
package com.garvolio.room.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.ForegroundNotificationService
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.utils.RoomMsgCache
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Deprecated("已廢棄")
@Route(path = "/MuaVoiceLive/RoomAudienceActivity")
class MuaRoomMainActivity : MuaRoomBasisActivity() {

    // 通过ARouter注入参数的方法传递数据
    @JvmField
    @Autowired(name = "key_object")
    var joinRoomEntity: MuaJoinRoomEntity? = null

    /**
     * When the extra is missing, the injector keeps this current value, so the default stays
     * false.
     */
    @JvmField
    @Autowired(name = "key_is_to_min")
    var isToMin = false

    // 当前视图状态：2为显示，1为隐藏
    private var swipeState = 2

    private val tag = "MuaRoomMainActivity"
    // 手指第一次按下时的x,y坐标
    private var downX = 0f
    private var downY = 0f
    // 手指松开时的x,y坐标
    private var upX = 0f
    private var upY = 0f
    /**
     * Both animators are kept only so that leaveRoom can cancel one that is still running.
     */
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null

    override fun prepare() {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initRoomWidgets() {
        super.initRoomWidgets()
        // The minimize flag is sent on every setup, even when no room entity was injected.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.toMinEvent, isToMin)
        RoomMikeCache.bindStreamCallback()
        // Room info is sent only for a non-null entity, so listeners never receive a null room.
        if (joinRoomEntity != null) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, joinRoomEntity)
        }
        // If layer1 is null, no swipe handling is installed.
        layer1?.let {
            it.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 记录屏幕按下时的x,y坐标
                        downX = event.x
                        downY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        // 记录屏幕松开时的x,y坐标
                        upX = event.x
                        upY = event.y
                        // The horizontal travel must be more than 50 px. For example, down at 300
                        // and up at 200 gives 100, which counts as a left swipe. A travel of
                        // exactly 50 or less, or a purely vertical move, does nothing.
                        if (downX - upX > 50) {
                            // 向左滑动时，恢复被隐藏的视图
                            if (swipeState == 1) {
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.recoveryViewEvent, null)
                                swipeState = 2
                            }
                        } else if (upX - downX > 50) {
                            // 向右滑动时，隐藏正在显示的视图
                            if (swipeState == 2) {
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.hideViewEvent, null)
                                swipeState = 1
                            }
                        }
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view receive the matching
                // ACTION_UP. This also consumes every touch on layer1.
                return@setOnTouchListener true
            }
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.logInfo(tag, "onNewIntent ")
        // The intent must be replaced before inject, because the injector reads extras from
        // substitute.intent.
        setIntent(intent) // 更新为最新意图
        ARouter.getInstance().inject(MuaRoomMainActivity@ this)//自动注入参数
        RoomBundle.getInstance().sendMessage(RoomEventConfig.resetDataEvent, null)
        RoomMsgCache.getInstance().reset()
        ZegoEngineManager.instance.mutePublishStreamAudio(false)
        ZegoEngineManager.instance.muteAllRemoteAndPublishStreamAudio(false)
        // Leaving the old engine room before the caches are reset means the new room info, sent
        // next, starts from a clean state.
        ZegoEngineManager.instance.exitRoom(null, null)
        RoomMikeCache.reset()
        if (joinRoomEntity != null) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomInfoEntityEvent, joinRoomEntity)
        }
    }

    override fun registerListeners() {
        super.registerListeners()
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
            // The payload is cast to a nullable Boolean, so a null payload leaves the activity
            // open.
            leaveRoom(it as Boolean?)
            stopService(Intent(this, ForegroundNotificationService::class.java))
        }
        // 恢复当前的视图
        RoomBundle.getInstance().addListener(RoomEventConfig.recoveryViewEvent) {
            // Slides layer3 from 1500 px back to its resting position over 500 ms at a constant
            // speed.
            val animator = ObjectAnimator.ofFloat(layer3, "translationX", 1500f, 0f)
            animator.duration = 500
            animator.interpolator = LinearInterpolator()
            animator.start()
            showAnimator = animator
            layer4!!.visibility = View.VISIBLE
            layer5!!.visibility = View.VISIBLE
        }
        // 隐藏当前的视图
        RoomBundle.getInstance().addListener(RoomEventConfig.hideViewEvent) {
            // With only an end value given, the slide starts from layer3's current translationX,
            // so an interrupted restore continues smoothly.
            val animator = ObjectAnimator.ofFloat(layer3, "translationX", 1500f)
            animator.duration = 500
            animator.interpolator = LinearInterpolator()
            animator.start()
            hideAnimator = animator
            layer4!!.visibility = View.GONE
            layer5!!.visibility = View.GONE
        }
        // 切换最小悬浮服务
        RoomBundle.getInstance().addListener(RoomEventConfig.roomToSmallEvent) {
            // Marking the room as minimized makes leaveRoom show the small live dialog instead of
            // logging out of the room.
            RoomEventConfig.isRoomMinimized = true
            // The minimized flag is set first, so leaveRoom shows the dialog and then finishes the
            // activity.
            leaveRoom(true)
        }
    }

    /**
     * Only destroy == true finishes the activity; null or false keeps it. Unless the room is
     * minimized, the room state is cleared and the engine logs out.
     */
    private fun leaveRoom(destroy: Boolean?) {
        if (!RoomEventConfig.isRoomMinimized) {
            // These global values are zeroed only on a real leave; a minimized room keeps them for
            // the dialog.
            RoomEventConfig.currentRoomId = 0
            RoomEventConfig.anchorId = 0
            RoomEventConfig.isRoomAudioMuted = false
            RoomEventConfig.isMicMuted = false
            ZegoEngineManager.instance.exitRoom(null, null)
            RoomMikeCache.reset()
        } else {
            SmallVoiceLiveDialog.getInstance().show(this, joinRoomEntity)
        }
        // This clears every RoomBundle listener, including the ones registered above.
        RoomBundle.getInstance().removeAllListeners()
        if (showAnimator != null) {
            showAnimator!!.cancel()
            showAnimator = null
        }
        if (hideAnimator != null) {
            hideAnimator!!.cancel()
            hideAnimator = null
        }

        EventBus.getDefault().unregister(this)
        // Only an explicit true finishes the activity.
        if (destroy == true) {

            this.finish()
        }
    }
}
