/*
 * Shows a top-anchored banner inviting the user into a room, with the host's avatar inside a
 * ripple animation, their name and an "enter now" button that counts down in seconds. The
 * countdown starts in onCreate, before initData reads the parcelable entity and live type in
 * onActivityCreated. That first label update has no view yet, and initData resets popTime before
 * the first tick arrives a second later. On each tick a Handler message decrements popTime and
 * reschedules itself, and when it ends enterRoom(true) is called. A button tap stops the countdown
 * and enters manually, and dismissal or view destruction clears any pending tick.
 */
package com.garvolio.room.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.roomboard.entity.MuaEnterRoomEntity
import com.garvolio.views.view.MuaWaveView

class MuaEnterRoomDialog : MuaBaseDialogFragment() {
    companion object {
        /**
         * Countdown length in seconds, used until initData runs and whenever no entity is
         * supplied.
         */
        private const val DEFAULT_POP_TIME = 2 // 默认弹窗时间为 2 秒
    }

    private val logTag = "MuaEnterRoomDialog"

    private var rootLayout: ViewGroup? = null
    private var closeView: ImageView? = null
    private var waveView: MuaWaveView? = null
    private var avatarView: ImageView? = null
    private var homeownerNameView: TextView? = null
    private var enterRoomView: TextView? = null
    private var enterRoomEntity: MuaEnterRoomEntity? = null
    private var liveType: Int? = null

    private var countDownHandler: Handler? = null
    private var popTime: Int = DEFAULT_POP_TIME // 默认弹窗时间为 2 秒

    private fun initData() {
        enterRoomEntity = arguments?.getParcelable("enterRoomEntity")
        // getInt returns 0 for a missing key, so liveType is null only when there are no arguments
        // at all.
        liveType = arguments?.getInt("enterLiveType")
        popTime = enterRoomEntity?.popTime ?: DEFAULT_POP_TIME // 默认弹窗时间为 2 秒
        AppLogger.logInfo(logTag, "mEnterRoomEntity:$enterRoomEntity")
        AppLogger.logInfo(logTag, "mLiveType:$liveType")
    }

    private fun startCountDown() {
        if (countDownHandler == null) {
            // Created once and reused; the recursive startCountDown call finds it non-null and
            // only reschedules a message.
            countDownHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // Trace with popTime 3: after 1s it becomes 2, after 2s it becomes 1, and
                    // after 3s the value 1 fails the test, so the room opens about popTime seconds
                    // after the start.
                    if (popTime > 1) {
                        popTime--
                        startCountDown()
                    } else {
                        // The value goes back to 5 before entering, but no label update follows on
                        // this path.
                        popTime = 5 // 重置弹窗时间
                        enterRoom(true)
                    }
                }
            }
        }
        updateEnterButton()
        // The message's what value is ignored by handleMessage; only its one-second delay matters.
        countDownHandler?.sendEmptyMessageDelayed(0, 1000)
    }

    private fun stopCountDown() {
        // A null token removes every pending message, and nulling the handler lets a later
        // startCountDown build a fresh one.
        countDownHandler?.removeCallbacksAndMessages(null)
        countDownHandler = null
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return
        window.setWindowAnimations(com.garvolio.framework.R.style.TopToBottomAnim)
        val params = window.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.TOP
        window.attributes = params
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_enter_room
    }

    fun initWidget() {
        // 初始化 View
        rootLayout = requireRootView().findViewById(R.id.cl_root)
        closeView = requireRootView().findViewById(R.id.iv_close)
        waveView = requireRootView().findViewById(R.id.wv_anchor_avatar)
        avatarView = requireRootView().findViewById(R.id.iv_anchor_avatar)
        homeownerNameView = requireRootView().findViewById(R.id.tv_anchor_name)
        enterRoomView = requireRootView().findViewById(R.id.tv_enter_room)

        // 设置 UI 数据
        val imgWidth = ScreenUtils.dpToPx(58) // 波纹动画最大宽度
        // Ripple radii derive from 58dp, e.g. at 3x density 174px gives an initial 78.3px and a
        // maximum 156.6px.
        val paintWidth = ScreenUtils.dpFloatToPx(0.5f)
        // Only sex 1 picks the man background; any other value, or a missing entity, picks the
        // woman background.
        val backgroundResId = if (enterRoomEntity?.sex == 1) {
            R.drawable.mua_bg_enter_room_man
        } else {
            R.drawable.mua_bg_enter_room_woman
        }
        // 设置背景
        rootLayout?.setBackgroundResource(backgroundResId)
        homeownerNameView?.text = enterRoomEntity?.homeownerName // 昵称
        // 设置波纹
        waveView?.apply {
            // 设置波纹初始半径
            setInitialRadius(imgWidth * 0.45f)
            // 直接指定最大半径
            setMaxRadius(imgWidth * 0.9f)
            // 设置持续时间
            setDuration(2400)
            // 波纹显示样式
            setStyle(Paint.Style.STROKE)
            // 设置速度
            setSpeed(600)
            // 设置波纹颜色
            setColor(Color.parseColor("#FFFFFF"))
            // 设置波线宽度
            setStrokeWidth(paintWidth)
            // 开始执行动画
            start()
        }
        GlideImageLoader.displayUrlWithFade(this, enterRoomEntity?.avatar, avatarView, true)
        // Refreshes the label now that enterRoomView exists, since the update made from onCreate
        // found no view.
        updateEnterButton()
    }

    fun initListener() {
        closeView?.setClickListener {
            dismiss2()
        }
        enterRoomView?.setDebouncedClickListener {
            // Stopping first keeps a pending tick from calling enterRoom a second time.
            stopCountDown()
            enterRoom()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    /**
     * The countdown begins here, before the view is created, so the one-second ticks run from
     * fragment creation rather than from display.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startCountDown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopCountDown() // 在 dialog 销毁时停止倒计时
    }

    /**
     * Both this and onDestroyView stop the countdown; the second call finds a null handler and
     * does nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stopCountDown() // 在 dialog 销毁时停止倒计时
    }

    private fun updateEnterButton() {
        val btnStr = activity?.getString(com.garvolio.resource.R.string.enter_room_at_once)
        enterRoomView?.text = "${btnStr}(${popTime}s)"
    }

    private fun enterRoom(isClickAtOnce: Boolean = false) {
        // liveType only gates this block and is not passed on; when it is null, neither navigation
        // nor dismissal happens.
        liveType?.let { liveType ->
            AppLogger.logInfo(logTag, "context:$context")
            // When the app is in the background or the keyguard is locked, the dialog closes
            // without opening the room.
            context?.let { context ->
                // 检查当前应用是否在前台并且没有锁屏,如果没有,就不能进入房间
                if (!ServiceStarter.isAppInForeground(context) || ServiceStarter.isKeyguardLocked2(context)) {
                    AppLogger.logInfo(logTag, "App is not in foreground, cannot enter room.")
                    this.dismiss2()
                    return
                }
                AppLogger.logInfo(logTag, "mLiveType:$liveType")
                AppLogger.logInfo(logTag, "roomId:${enterRoomEntity?.roomId}")
                // A null roomId skips navigation but still reaches the dismissal below;
                // isClickAtOnce is true only on the countdown path.
                enterRoomEntity?.roomId?.toLong()?.let {
                    VoiceLiveRouter.startRoomAudience(
                        VoiceLiveRouter.INSTANCE,
                        context,
                        it,
                        ErrorCodes.ErrorType.INSTANCE.defaultError,
                        0L, false, false, isClickAtOnce, 0L
                    )
                }
            }
            // Also reached when context is null, so the dialog closes even without navigating.
            this.dismiss2()
        }
    }
}
