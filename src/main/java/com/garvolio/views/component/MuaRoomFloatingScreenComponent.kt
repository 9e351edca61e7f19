/*
 * Drives a live-room overlay that shows three independent kinds of effect: gift "flow light"
 * strips in two slots, queued car/mount entrance animations, and queued SVGA banner broadcasts.
 * Gift events enter through onSendGift/onUserGiftSend, are merged into mGiftFlowList, and are
 * handed to whichever slot is free; each slot slides in, counts its number up in a coroutine, then
 * waits on a Handler message before sliding out and pulling the next entry. Entrance events go
 * into mEnterRoomList, and rideEntranceAnimal plays one at a time, choosing SVGA, GIF or EVA/MP4
 * by file extension. Each player's completion path calls rideEntranceAnimal again, so the queue
 * drains in order. Banners follow the same poll-and-chain pattern through bannerBroadcastShow.
 * init() must run before events arrive because it wires the player callbacks, and clean() or
 * clearData() cancel all three pipelines.
 */
package com.garvolio.views.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.sharestate.permission.PermissionShareState
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.R
import com.garvolio.views.entity.MuaBannerBroadcastEntity
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.view.MuaRoomBannerView
import com.garvolio.views.utils.FileCacheUtil
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGACallback
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import pl.droidsonroids.gif.GifDrawable
import animation.AnimationCallback
import app.callback.AbstractConsumer
import app.download.SwipeDismissTouchListener
import messaging.MessageListener
import ui.Destroyable
import pl.droidsonroids.gif.GifImageView
import java.io.File
import java.lang.ref.WeakReference
import java.net.URL
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import kotlin.math.min
import kotlin.random.Random

/**
 * desc ：Live room floating layer, including gift flow light effect and riding effect
 */
class MuaRoomFloatingScreenComponent : BaseViewHolder, Destroyable {
    /**
     * Log tag shared by every AppLogger call in this component.
     */
    val TAG = "MuaRoomFloatingScreenComponent"

    /**
     * Cached EVA player view; reads should go through getEvaPlayerView(), which looks the view up
     * on first use.
     */
    private var evaPlayerView: EvaAnimViewV3? = null
    private fun getEvaPlayerView(): EvaAnimViewV3? {
        if (evaPlayerView == null) evaPlayerView = findViewById(R.id.eva_playerView) as EvaAnimViewV3?
        return evaPlayerView
    }
    /**
     * Like the other view properties below, this getter calls findViewById on first read and
     * caches the result; a null lookup is retried on the next read.
     */
    private var sendBgOneIV: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_send_bg_one) as ImageView?
            return field
        }
    /***************************************** 礼物流光 */
    var mGiftFlowList: MutableList<MuaGiftSenderBean> = ArrayList()

    /**
     * Root view of gift slot one; its translationX is animated for the slide in and slide out, and
     * its visibility is toggled by the counters and by clearData.
     */
    private var layoutFlowLightOne: View? = null
        get() {
            if (field == null) field = findViewById(R.id.layoutFlowLightOne)
            return field
        }
    private var tvSenderUserNameOne: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_sender_userName_one) as TextView?
            return field
        }
    private var tvReceiverUsernameOne: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_receiver_username_one) as TextView?
            return field
        }
    private var mtvEffectNumberOne: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.mtv_effect_number_one) as TextView?
            return field
        }
    private var ivGiftIconOne: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_gift_icon_one) as ImageView?
            return field
        }
    private var ivUserAvatarFrameOne: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.ivUserAvatarFrameOne) as ImageView?
            return field
        }
    private var rivSendAvarOne: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.riv_send_avar_one) as ImageView?
            return field
        }

    private var sendBgTwoIV: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_send_bg_two) as ImageView?
            return field
        }
    private var layoutFlowLightTwo: View? = null
        get() {
            if (field == null) field = findViewById(R.id.layoutFlowLightTwo)
            return field
        }
    private var tvSenderUserNameTwo: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_sender_userName_two) as TextView?
            return field
        }
    private var tvReceiverUsernameTwo: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_receiver_username_two) as TextView?
            return field
        }
    private var mtvEffectNumberTwo: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.mtv_effect_number_two) as TextView?
            return field
        }
    private var ivGiftIconTwo: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_gift_icon_two) as ImageView?
            return field
        }
    private var ivUserAvatarFrameTwo: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.ivUserAvatarFrameTwo) as ImageView?
            return field
        }
    private var rivSendAvarTwo: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.riv_send_avar_two) as ImageView?
            return field
        }

    /**
     * Merge key of the gift currently in each slot, built as userId + anchorId + giftId;
     * showGiftFlowEffect compares incoming gifts against it, and it is blanked when a slot starts
     * its exit.
     */
    private var mGiftFlowID1: String? = null
    private var mGiftFlowID2: String? = null

    /**
     * The Animator pair for slot one: the first slides the strip to translationX 0 and starts
     * counting, the End one slides it off-screen and frees the slot.
     */
    private var mGiftFlowAnimatorEnd1: ObjectAnimator? = null
    private var mGiftFlowAnimator1: ObjectAnimator? = null

    private var mGiftFlowAnimatorEnd2: ObjectAnimator? = null
    private var mGiftFlowAnimator2: ObjectAnimator? = null

    /**
     * Pulse played on the number text for each counted step; it is created once, on the first
     * showGiftFlowAnimator call for its slot.
     */
    private var mGiftFlowScaleAnimation1: ScaleAnimation? = null
    private var mGiftFlowScaleAnimation2: ScaleAnimation? = null

    /**
     * Running gift total for each slot; it is reset to 0 when a new gift takes the slot and raised
     * by updateGiftFlowNumber on each matching gift.
     */
    private var mGiftFlowNumber1 = 0
    private var mGiftFlowNumber2 = 0

    /**
     * When true, the next exit message is postponed by a further 3000 ms instead of starting the
     * exit animation; the handler clears it after one postponement.
     */
    private var mGiftFlowNoStopGive1 = false
    private var mGiftFlowNoStopGive2 = false

    /**
     * True while a slot's counting loop runs; startCountNumber then only cancels the pending exit
     * and leaves the running loop to reach the new total.
     */
    private var isNumber1Count = false
    private var isNumber2Count = false
    /**
     * Last number shown on each slot's counter; the counting loop resumes from loopCount + 1.
     */
    private var loopCount1: Int = 0
    private var loopCount2: Int = 0
    /**
     * Serialise the counting coroutines of each slot, so two loops never write the same counter
     * text at once.
     */
    private val mutexNumber1 = Mutex()
    private val mutexNumber2 = Mutex()

    /**
     * True when a slot is idle and may take the next gift from mGiftFlowList; it starts true so
     * the first gift goes straight to slot one.
     */
    private var mGiftFlowShowEnd1 = true
    private var mGiftFlowShowEnd2 = true

    /***************************************** 坐骑/座驾进入 */
    private var clRideEnterLayout: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_ride_enter_layout)
            return field
        }
    private var MountsGiftUserName: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.MountsGift_userName) as TextView?
            return field
        }
    private var tvRideAnnimalName: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_ride_annimal_name) as TextView?
            return field
        }
    private var rivRideUserAvar: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.riv_ride_user_avar) as ImageView?
            return field
        }
    /**
     * Ride info bar animations: one slides in to translationX 12, and the other, started by
     * MSG_RIDE_ENTRANCE, slides from 0 to −1000 px.
     */
    private var mRideEntranceAnimator: ObjectAnimator? = null
    private var mRideEntranceAnimatorEnd: ObjectAnimator? = null
    // 坐骑/座驾svga进入view的父容器
    private var clRideEnterContainer: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_ride_enter_container)
            return field
        }

    /***************************************** GIF */
    private var gifRoomEntranceShow: GifImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.gifRoomEntranceShow) as GifImageView?
            return field
        }

    private var svgaRoomEntranceBig: SVGAImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.svgaRoomEntranceBig) as SVGAImageView?
            return field
        }

    /***************************************** BigSVGA 車進場 判斷機制 */
    private var isMixSvgaEnterShow: Boolean = false

    /**
     * Hides the GIF entrance playback controller; it is created lazily in startGifAnimal and is
     * never shown to the user because it is set to GONE.
     */
    private var mGifAnimalMediaController: MediaController? = null
    private var mGifAnimalDrawable: GifDrawable? = null
    /**
     * Set by clean(); startGifAnimal then returns at once without scheduling the next entrance.
     */
    private var mStopPlayGif = false
    /**
     * Created on the first SVGA entrance and reused for every later decode.
     */
    private var mBigSVGAEntranceParser: SVGAParser? = null
    // 播放汽車進場svga的佇列
    private val mEnterRoomList: ConcurrentLinkedQueue<MuaJoinRoomEntity> = ConcurrentLinkedQueue<MuaJoinRoomEntity>()
    /**
     * True while an entrance chain is running; onUserEnterRoom starts the chain only when it is
     * false, and rideEntranceAnimal clears it when the queue is empty.
     */
    private var mEntranceAnimalShow = false//標識是否有動畫在播放中

    // ---- VMP ----
    private var mBannerBroadSVGAParser: SVGAParser? = null
    /**
     * Banner broadcasts that wait for playback; bannerBroadcastShow polls one at a time.
     */
    private var mBannerBroadList: ConcurrentLinkedQueue<MuaBannerBroadcastEntity> = ConcurrentLinkedQueue()
    /**
     * True while a banner chain is running; onBannerBroadcastRoom starts a chain only when it is
     * false.
     */
    private var isBannerBroadShow:Boolean = false

    /**
     * Peer uid used by onUserGiftSend when mSceneType is 2 to keep only gifts exchanged between
     * the current user and this uid.
     */
    private var mTargetToUid: Long = 0 // 送禮對象的uid
    var mSceneType: Int = 0 // 當前房間模式

    private var leaveRoomListener : MessageListener? = null
    private var resetDataListener : MessageListener? = null
    /**
     * Number of extra show-limit requests still allowed; each retry takes one, so at most two
     * registerShowLimitCallback calls are made here.
     */
    private var retryCountShowLimitReq = 2
    /**
     * Show-limit config received from PermissionShareState.showLimitFlow; while it is null,
     * banners are shown by default.
     */
    internal var showLimitEntity : MuaShowLimitEntity? = null

    /**
     * Schedules a retry check after a random whole number of seconds: nextInt(1, 20) yields 1 to
     * 19, so the delay is between 1000 and 19000 ms.
     */
    private fun retryShowLimitReq(){ svgaRoomEntranceBig?.postDelayed({ retryShowLimitReqCheck() }, Random.nextInt(1, 20) * 1000L) }

    /**
     * Does nothing after destroy() and stops once the config has arrived or both retries are
     * spent.
     */
    private fun retryShowLimitReqCheck() {
        if(hadDestroy) return
        if(showLimitEntity == null && retryCountShowLimitReq > 0) {
            retryCountShowLimitReq--
            PermissionShareState.registerShowLimitCallback()
        }
    }

    /**
     * Resets all effects in place after a reset-data event. Unlike clean(), it leaves the view
     * attached and the listeners registered, and it does not set mStopPlayGif, so new events can
     * play afterwards.
     */
    private fun clearData(){
        mGiftFlowList.clear()

        mGiftFlowAnimatorEnd1?.cancel()
        mGiftFlowAnimator1?.cancel()
        mGiftFlowAnimatorEnd2?.cancel()
        mGiftFlowAnimator2?.cancel()

        mRideEntranceAnimatorEnd?.cancel()
        mRideEntranceAnimator?.cancel()

        layoutFlowLightOne?.visibility = View.GONE
        layoutFlowLightTwo?.visibility = View.GONE

        // Detaches the GIF controller from its anchor and frees the decoded GIF, so the room's
        // stopped entrance releases its frame buffers.
        mGifAnimalMediaController?.let { controller ->
            controller.hide()
            controller.setAnchorView(null)
        }
        mGifAnimalDrawable?.let { drawable ->
            if (!drawable.isRecycled) {
                drawable.stop()
                drawable.recycle()
            }
        }
        gifRoomEntranceShow?.setImageDrawable(null)

        svgaRoomEntranceBig?.stopAnimation(true)
        svgaBannerBroadcast?.stopAnimation(true)

        mBannerBroadList.clear()
        mEnterRoomList.clear()
        isBannerBroadShow = false
        // Drops pending exit and ride messages; otherwise a queued message would start an exit
        // animator on a slot that has just been cleared.
        mHandler?.removeMessages(MSG_GIFT_FLOW1)
        mHandler?.removeMessages(MSG_GIFT_FLOW2)
        mHandler?.removeMessages(MSG_RIDE_ENTRANCE)
        // An empty key means no incoming gift can merge into a slot, and together with the ShowEnd
        // flags both slots become free for the next gift.
        mGiftFlowID1 = ""
        mGiftFlowID2 = ""
        mGiftFlowShowEnd1 = true
        mGiftFlowShowEnd2 = true
        // Stops a running EVA video without advancing the entrance queue.
        onEvaEnd(false)
    }

    /**
     * Main message loop for timed exits; Handler() binds to the Looper of the thread that
     * constructs this component.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Slot exit: by default the slide-out starts, but a pending NoStopGive flag buys
                // the slot one more 3000 ms wait first.
                MSG_GIFT_FLOW1 ->
                    if(mGiftFlowNoStopGive1){
                        mGiftFlowNoStopGive1 = false
                        sendEmptyMessageDelayed(MSG_GIFT_FLOW1, 3000)
                    }else {
                        mGiftFlowAnimatorEnd1?.start()
                    }

                MSG_GIFT_FLOW2 ->
                    if(mGiftFlowNoStopGive2){
                        mGiftFlowNoStopGive2 = false
                        sendEmptyMessageDelayed(MSG_GIFT_FLOW2, 3000)
                    }else {
                        mGiftFlowAnimatorEnd2?.start()
                    }

                // Ride info bar exit, posted 1000 ms after the bar has slid in.
                MSG_RIDE_ENTRANCE -> mRideEntranceAnimatorEnd?.start()
            }
        }
    }

    private var leaveOrCloseIv: View? = null
        get() {
            if (field == null) field = findViewById(R.id.leaveOrCloseIv)
            return field
        }
    private var bvBannerBroadcast: MuaRoomBannerView? = null
        get() {
            if (field == null) field = findViewById(R.id.bv_banner_broadcast) as MuaRoomBannerView?
            return field
        }
    /**
     * SVGA view for banner broadcasts, shared by bannerBroadcastShow and the swipe-to-dismiss
     * listener set in init.
     */
    internal var svgaBannerBroadcast: SVGAImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.svga_banner_broadcast) as SVGAImageView?
            return field
        }
    /**
     * Set only by destroy(); read by retryShowLimitReqCheck to stop scheduled retries.
     */
    private var hadDestroy = false

    /**
     * Constructor without scene data; mSceneType stays 0, so onUserGiftSend never shows anything.
     */
    constructor(context: Context, group: ViewGroup?) : super(context, group)

    /**
     * Stores the room mode and the peer uid for the filter in onUserGiftSend.
     */
    constructor(context: Context, group: ViewGroup?, sceneType: Int, toUid: Long) : super(context, group) {
        this.mSceneType = sceneType
        this.mTargetToUid = toUid
    }

    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    /**
     * Asks the voice-live provider to build the layout view; if no provider is available, the
     * result is null.
     */
    override fun getLayoutView(): View? {
        return RelationProviders.AdProviderHolder.getVoiceLiveProvider()?.createVoiceRoomView(mContext, this)
    }
    /**
     * Ends a GIF entrance and advances the queue; it holds the component only through a
     * WeakReference, so a delayed message does not keep a discarded component alive.
     */
    class FloatingHandler(liveFloatingComponent: MuaRoomFloatingScreenComponent) : Handler() {
        var componentRef: WeakReference<MuaRoomFloatingScreenComponent> = WeakReference(liveFloatingComponent)

        /**
         * Any message does the same work: hide the controller, clear the image, stop and recycle
         * the drawable unless it is already recycled, then play the next entrance.
         */
        override fun handleMessage(msg: Message) {
            val component = componentRef.get()
            component?.let {
                it.mGifAnimalMediaController?.hide()
                it.gifRoomEntranceShow?.setImageDrawable(null)
                val drawable = it.mGifAnimalDrawable
                if (drawable == null || !drawable.isRecycled) {
                    it.mGifAnimalDrawable?.stop()
                    it.mGifAnimalDrawable?.recycle()
                }
            }
            // GIF 播放结束后继续下一个进场动画
            component?.rideEntranceAnimal()
        }
    }

    /**
     * Wires every player callback and subscription; it must run before any event method, because
     * the entrance chain depends on these callbacks to advance.
     */
    override fun init() {
        // Push commands and reset events are subscribed only when a group name is set and is
        // neither the chat nor the main activity.
        if (!TextUtils.isEmpty(mGroupName)
            && !mGroupName!!.contains("MuaImChatActivity")
            && !mGroupName!!.contains("MuaMainActivity")
        ) {
            registPushListener(mGroupName)
        }

        // Each later view lookup depends on the layout being attached here.
        super.addToParent()

        //防止内存泄漏
        mGiftPlayHandler = FloatingHandler(this)

        // Default EVA scale; playEva switches it per entrance depending on fullScreen.
        getEvaPlayerView()?.setScaleType(ScaleType.FIT_CENTER)
        // Only onVideoComplete affects flow: it stops the player and advances the entrance queue;
        // the other callbacks only log.
        getEvaPlayerView()?.setAnimListener(object : IEvaAnimListener {
            override fun onFailed(errorType: Int, errorMsg: String?) {
                AppLogger.logInfo(TAG, "onFailed errorType:$errorType,errorMsg:$errorMsg")
            }

            // A finished EVA video continues the queue through onEvaEnd(true).
            override fun onVideoComplete(lastFrame: Boolean) {
                AppLogger.logInfo(TAG, "onVideoComplete, lastFrame:$lastFrame")
                onEvaEnd(true)
            }

            override fun onVideoConfigReady(config: EvaAnimConfig): Boolean {
                return super.onVideoConfigReady(config)
            }

            override fun onVideoDestroy() {
                AppLogger.logInfo(TAG, "onVideoDestroy")
            }

            override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {
            }

            override fun onVideoRestart() {
                // do nothing
            }

            override fun onVideoStart(isRestart: Boolean) {
                AppLogger.logInfo(TAG, "onVideoStart-isRestart=$isRestart")
            }
        })
        // A finished SVGA entrance hides its view; a mixed entrance waits for the EVA video to
        // complete, so the queue is not advanced twice.
        svgaRoomEntranceBig?.setCallback(object : AnimationCallback {
            override fun onFinished() {
                svgaRoomEntranceBig?.visibility = View.GONE
                if (isMixSvgaEnterShow) return
                rideEntranceAnimal()
            }
        })
        // Leaving the room runs clean(), which tears down all effects and detaches this view.
        leaveRoomListener = MessageListener { clean() }
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent, leaveRoomListener)

        // vmp start
        svgaBannerBroadcast?.setCallback(object : SVGACallback {
            override fun onPause() {
            }

            override fun onFinished() {
                svgaBannerBroadcast?.visibility = View.GONE
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, p1: Double) {
            }
        })
        // Lets the user swipe the banner away; the dismiss callback is empty.
        svgaBannerBroadcast?.let {
            // 設置接觸事件, 監聽滑動事件
            it.setOnTouchListener(SwipeDismissTouchListener(it) { })
        }
        // vmp end

        leaveOrCloseIv?.setDebouncedClickListener {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.backPressEvent, null)
        }

        // Collects show-limit updates for as long as the owner's lifecycle scope lives;
        // ShowLimitCollector receives this component.
        lifeCycleOwer().lifecycleScope.launch {
            // 監聽顯示限制配置
            PermissionShareState.showLimitFlow.collect(ShowLimitCollector(this@MuaRoomFloatingScreenComponent))
        }
    }

    // region ---- VMP ----
    // 開始顯示下一個項目, 沒有的話留在這等待
    internal fun bannerBroadcastShow() {
        // Takes the next banner; an empty queue ends the chain and lets onBannerBroadcastRoom
        // start a new one.
        val item = mBannerBroadList.poll()
        if (item == null) {
            AppLogger.logInfo(TAG, "bannerBroadcastShow mBannerBroadList.poll() is null")
            isBannerBroadShow = false
            return
        }

        // Any exception while building or decoding moves on to the next banner, so one bad entry
        // does not stall the queue.
        try {
            AppLogger.logInfo(TAG, "bannerBroadcastShow entity:$item")
            // Add dynamic content.
            val element = SVGADynamicEntity()

            // Add text content.
            item.textAttributes?.forEach {
                // Color try catch
                var p = runCatching {
                    // A missing color gives opaque white, a missing size gives 0, and a color that
                    // parseColor rejects makes the whole paint fall back to a default TextPaint.
                    TextPaint().also { p ->
                        if (it.color.isNullOrEmpty()) p.setARGB(255, 255, 255, 255)
                        else p.color = android.graphics.Color.parseColor(it.color)
                        // font size
                        p.textSize = it.fontSize?.toFloat() ?: 0.toFloat()
                    }
                }.getOrElse { TextPaint() }

                // Each text value replaces the SVGA placeholder named by its key.
                element.setDynamicText(it.text ?: "", p, it.key ?: "")
            }

            //Add image content.
            item.imageAttributes?.forEach {
                // Images with a non-HTTP URL or an empty key are skipped.
                if (!AppUrls.isHttpUrl(it.url) || it.key.isNullOrEmpty()) return@forEach
                element.setDynamicImage(it.url ?: "", it.key ?: "")
            }

            // Add common image content
            val imageUrl = item.imageUrl
            // The main image goes to the placeholder keyNameImage, or "touxiang" when no key is
            // given.
            if (AppUrls.isHttpUrl(imageUrl)){
                element.setDynamicImage(imageUrl!!,item.keyNameImage ?: "touxiang")
            }

            // basic text
            item.text?.let {
                if (it.isNotEmpty() && it.isNotEmpty()) {
                    //Check for multilingual settings
                    val language = SharedPrefsUtil.getInstance().get("language", "") as String
                    // A saved language wins; the device locale is used only when none is saved.
                    // For example, with no saved value and an "en" device, text_en is chosen,
                    // while a saved "fr" chooses text even on an "en" device.
                    val localLanguage = if ( language.isEmpty() ) {
                        Locale.getDefault().language
                    } else ""
                    // English display uses text_en and falls back to an empty string if it is
                    // null; all other languages use text.
                    val isEnLanguage = language == "en" || localLanguage == "en"
                    val textContent = if (isEnLanguage) item.text_en else item.text
                    element.setDynamicText(
                        textContent ?: "",
                        TextPaint().also { p ->
                            p.color = Color.WHITE
                            p.textSize = 23f
                        },
                        item.keyNameText ?: "Key"
                    )
                }
            }

            // Decoding runs through the SVGA parser; on failure the next banner is tried at once.
            mBannerBroadSVGAParser?.decodeFromURL(URL(item.svgaUrl!!), object : SVGAParser.ParseCompletion {
                override fun onError() {
                    AppLogger.logInfo(TAG, "onError")
                    bannerBroadcastShow()
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    AppLogger.logInfo(TAG, "onComplete entity:$item")
                    // The click handler captures this item, so each banner opens its own jump
                    // target.
                    svgaBannerBroadcast?.let { svga ->
                        svga.setDebouncedClickListener {
                            bannerClick(item)
                        }

                        // Resets any horizontal offset left by a previous swipe-dismiss before the
                        // banner is shown again.
                        svga.visibility = View.VISIBLE
                        svga.translationX = 0f
                        svga.setVideoItem(videoItem, element)
                        svga.stepToFrame(0,true)
                        // This replaces the callback set in init; finishing hides the view and
                        // plays the next banner.
                        svga.setCallback(object : SVGACallback {
                            override fun onPause() {}

                            override fun onFinished() {
                                AppLogger.logInfo(TAG, "onFinished entity:$item")
                                svga.visibility = View.GONE
                                bannerBroadcastShow()
                            }

                            override fun onRepeat() {}

                            override fun onStep(frame: Int, percentage: Double) {}
                        })
                    }
                }
            })

        } catch (e: Exception) {
            // Skips to the next banner; a failing entry is dropped and not retried.
            bannerBroadcastShow()
            AppLogger.logInfo(TAG, "exception: ${e.message}")
        }
    }

    /**
     * Handles a click on a banner: jumpType 1 opens another room as audience, jumpType 2 posts a
     * web-open event, and any other type only logs.
     */
    private fun bannerClick(item: MuaBannerBroadcastEntity) {
        AppLogger.logInfo(TAG, "svgaBannerBroadcast click jumpType:${item.jumpType}, jumpUrl:${item.jumpUrl}, webOpenType:${item.webOpenType}")
        // Clicks do nothing unless RoomEventConfig.isVibrationEnabled is true.
        if (!RoomEventConfig.isVibrationEnabled) return
        if (item.jumpType == 1) { // jump to room
            try {
                // jumpUrl holds the target room id as text; a non-numeric or non-positive value
                // leaves the click without effect.
                val rivalRoomId = item.jumpUrl?.toLongOrNull()
                AppLogger.logInfo(TAG, "rivalRoomId=${rivalRoomId}")
                if (rivalRoomId != null && rivalRoomId > 0){
                    val jumpRoomId = rivalRoomId ?: 0L
                    mContext?.let {
                        VoiceLiveRouter.startRoomAudience(
                            VoiceLiveRouter.INSTANCE,
                            it,
                            jumpRoomId,
                            ErrorCodes.ErrorType.INSTANCE.defaultError,
                            0L, false, false, false, 0L
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logInfo(TAG, "svgaBannerBroadcast click exception:${e.message}")
            }
        } else if (item.jumpType == 2) { // jump to web
            // The web page is opened elsewhere by an EventBus subscriber of MuaWebViewOpenEntity,
            // using webOpenType as its open mode.
            item.jumpUrl?.let {
                EventBus.getDefault().post(MuaWebViewOpenEntity().apply {
                    this.openUrl = it
                    this.openType = item.webOpenType
                })
            }
        }
    }
    // endregion ---- VMP ----

    // region ---- BANNER ----
    fun onBannerBroadcastRoom(entity: MuaBannerBroadcastEntity) {
        // Entry point for banner events; everything below is skipped when mContext is null.
        mContext?.let {
            // The parser is created before the URL check, so even an empty banner leaves a parser
            // ready for later ones.
            if (mBannerBroadSVGAParser == null) {
                mBannerBroadSVGAParser = SVGAParser(mContext!!)
            }
            if (entity.svgaUrl.isNullOrEmpty()) return@let
            val isVersionOutReview = SharedPrefsUtil.getInstance().isOutReview
            // Without a received config, banners are allowed; once a config arrives, showBroadcast
            // must be true.
            val showBannerBroadcast = if(showLimitEntity != null) showLimitEntity?.showBroadcast == true else true
            // Each banner event schedules a check that re-requests the show-limit config while it
            // is still missing and retries remain.
            retryShowLimitReq()

            AppLogger.logInfo(TAG, "isVersionOutReview=$isVersionOutReview showBannerBroadcast=$showBannerBroadcast-showLimitEntity==null=${showLimitEntity == null}")
            // Both the review flag and the show-limit setting must allow banners; otherwise the
            // entity is dropped and is not queued.
            if (!isVersionOutReview || !showBannerBroadcast) return@let
            // Queue first, then start the chain only if idle; a running chain will poll this
            // entity when its current banner finishes.
            mBannerBroadList.offer(entity)
            if(!isBannerBroadShow){
                isBannerBroadShow = true
                bannerBroadcastShow()
            }
        }
    }

    private fun playBannerView(bannerEntity: MuaBannerBroadcastEntity) {
        lifeCycleOwer().lifecycleScope.launch {
            bvBannerBroadcast?.showBanner(bannerEntity) { }
            delay(5000L)
            bvBannerBroadcast?.hideBanner()
            bannerBroadcastShow()
        }
    }
    // endregion ---- BANNER ----

    // region ---- CAR ----

    /**
     * @param immediate 为 true 时停止后继续播放下一个进场动画
     * */
    private fun onEvaEnd(immediate: Boolean = false) {
        // Stops the EVA player if it is running; with immediate = true the next entrance is then
        // played on the main thread, whatever thread reported the end.
        if (getEvaPlayerView()?.isRunning() == true) getEvaPlayerView()?.stopPlay()
        if(!immediate) return
        lifeCycleOwer().lifecycleScope.launch(Dispatchers.Main) {
            rideEntranceAnimal()
        }
    }

    /**
     * FloatingHandler created in init; it delivers the GIF end that advances the entrance queue.
     */
    private var mGiftPlayHandler: Handler? = null

    /**
     * Gift event of the room: it is ignored unless senderBean.roomId matches the current room, and
     * flying-mic gifts are skipped before the flow-light path.
     */
    fun onSendGift(senderBean: MuaGiftSenderBean) {
        AppLogger.logInfo(TAG,"onSendGift senderBean.roomId=" + senderBean.roomId+"-MuaRoomConstants.mRoomID="+RoomEventConfig.currentRoomId)
        // Only gifts whose roomId equals RoomEventConfig.currentRoomId are shown. Flying-mic gifts
        // are skipped.
        if (senderBean.roomId == RoomEventConfig.currentRoomId) {//只显示当前房间的数据
            if (!senderBean.isFlyMikeGift()){
                showGiftFlowEffect(senderBean)
            }
        }
    }

    /**
     * Gift event used in scene type 2; a gift passes only when sender and receiver are the current
     * user and mTargetToUid, in either direction.
     */
    fun onUserGiftSend(senderBean: MuaGiftSenderBean) {
        AppLogger.logInfo(TAG, "onUserGiftSend senderBean.userId=" + senderBean.userId + "-anchorId=" + senderBean.anchorId + "-mSceneType=" + mSceneType + "-mTargetToUid=" + mTargetToUid)
        // 独立模式下, 只显示自己与目标用户之间的礼物
        if (mSceneType == 2
            && ((senderBean.anchorId == MuaHttpClient.getUid() && senderBean.userId == mTargetToUid) || (senderBean.anchorId == mTargetToUid && senderBean.userId == MuaHttpClient.getUid()))
        ) {
            showGiftFlowEffect(senderBean)
        }
    }

    /**
     * 进入房间动画收到的事件
     *
     * @param entity 坐骑进房间的信息
     */
    fun onUserEnterRoom(entity: MuaJoinRoomEntity) {
        // 防止如果正在播放座驾动画时, 播放其他座驾动画导致错乱
        if (entity.roomId == RoomEventConfig.currentRoomId) //只显示当前房间的数据
        {
            // Entrances are queued even while one plays; the flag makes sure only one chain calls
            // rideEntranceAnimal at a time.
            mEnterRoomList.offer(entity)
            if (mEntranceAnimalShow) return
            mEntranceAnimalShow = true
            rideEntranceAnimal()
        }
    }

    /**
     * Plays an EVA/MP4 entrance file: full-screen entries crop to fill the view, others fit inside
     * it.
     */
    fun playEva(entity: MuaJoinRoomEntity, file: File) {
        if (entity.fullScreen) {
            getEvaPlayerView()?.setScaleType(ScaleType.CENTER_CROP)
        } else {
            getEvaPlayerView()?.setScaleType(ScaleType.FIT_CENTER)
        }
        getEvaPlayerView()?.setVideoMode(3)
        getEvaPlayerView()?.startPlay(file)
    }

    /**
     * 处理坐骑svg和gif动画和文件的准备
     */
    internal fun rideEntranceAnimal() {
        //接力播放动画
        val entity = mEnterRoomList.poll() ?: run {
            AppLogger.logInfo(TAG, "rideEntranceAnimal mEnterRoomList.poll() is null")
            mEntranceAnimalShow = false
            return
        }
        // An entity with carThumb shows the user info bar, and in parallel one animation is chosen
        // from carSwf; both can run for the same entity.
        AppLogger.logInfo(TAG, "rideEntranceAnimal entity:$entity")
        // 使用新的座驾view显示
        if (entity.carThumb != null) {
            rideEntranceShow(entity)
        }
        // 显示新座驾的svga/gif/EVA动画
        if (!TextUtils.isEmpty(entity.carSwf)) {
            // The extension, compared in lower case, chooses the player: .svga plays in the big
            // SVGA view, .gif is downloaded and cached under the md5 of the URL, and mp4 goes to
            // the EVA path.
            if (StringUtils.toLowerCaseLocale(entity.carSwf).endsWith(".svga")) {
                startSVGAAnimal(entity)
            } else if (StringUtils.toLowerCaseLocale(entity.carSwf).endsWith(".gif")) {
                try {
                    FileCacheUtil.downloadGif(
                        StringUtils.md5(entity.carSwf),
                        entity.carSwf,
                        object : AbstractConsumer<File>() {
                            override fun accept(file: File?) {
                                // A failed download skips this entity and plays the next one.
                                if (file == null) {
                                    rideEntranceAnimal()
                                    return
                                }
                                startGifAnimal(file)
                            }
                        })
                } catch (e: Exception) {
                    // If starting the download throws, the entity is skipped so the chain
                    // continues.
                    rideEntranceAnimal()
                    e.printStackTrace()
                }
            } else if (StringUtils.toLowerCaseLocale(entity.carSwf ?: "")
                    .endsWith("mp4") && RoomEventConfig.isSoundEnabled
            ) {
                // MP4 entrances play only when sound is enabled; otherwise the final else skips
                // them. Loading runs on the IO dispatcher under the md5 cache key.
                val cacheKey = StringUtils.md5(entity.carSwf)
                lifeCycleOwer().lifecycleScope.launch(Dispatchers.IO) {
                    loadEntranceSvga(
                        cacheKey,
                        entity
                    )
                }
            } else {
                // Any other extension has no player and is skipped.
                rideEntranceAnimal()
            }
        } else if (!TextUtils.isEmpty(entity.carThumb) && mContext != null) {
            // 漂浮新版的
            mContext?.let {
                // With only a thumbnail, the info bar is the whole effect; the next entrance
                // follows after 2400 ms. This needs mContext to be a LifecycleOwner, or the cast
                // throws.
                it as LifecycleOwner
                it.lifecycleScope.launch {
                    delay(2400L)
                    rideEntranceAnimal()
                }
            }
        } else {
            // An entity with neither carSwf nor carThumb has nothing to show and is skipped.
            rideEntranceAnimal()
        }
    }

    /**
     * 显示座驾进场的用户信息条并播放平移动画
     */
    private fun rideEntranceShow(entity: MuaJoinRoomEntity) {
        // Fills the info bar with avatar, user name and car name; the launcher icon serves as
        // placeholder and error image.
        GlideImageLoader.displayUrlWithOptions(
            mContext,
            entity.userAvatar,
            rivRideUserAvar,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        ) // 用户头像
        MountsGiftUserName?.text = entity.userName // 用户昵称
        tvRideAnnimalName?.text = entity.carName // 座驾名: 车名/坐骑名

        // 动画逻辑
        mRideEntranceAnimator = ObjectAnimator.ofFloat(clRideEnterLayout, "translationX", 12f)
        mRideEntranceAnimator?.duration = 1000
        mRideEntranceAnimator?.interpolator = LinearInterpolator()
        // The exit animator sweeps from 0 to −1000 px; MSG_RIDE_ENTRANCE starts it 1000 ms after
        // the slide-in ends, for a total of about 3 s on screen.
        mRideEntranceAnimatorEnd = ObjectAnimator.ofFloat(clRideEnterLayout, "translationX", 0f, -1000f)
        mRideEntranceAnimatorEnd?.duration = 1000
        mRideEntranceAnimatorEnd?.interpolator = LinearInterpolator()
        // The slide-in does not start the exit itself; it posts a Handler message, so clean() and
        // clearData() can cancel the pending exit.
        mRideEntranceAnimator?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationEnd(p0: Animator) {
                mHandler?.sendEmptyMessageDelayed(MSG_RIDE_ENTRANCE, 1000)
            }
            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationStart(p0: Animator) {}
        })
        mRideEntranceAnimatorEnd?.addListener(object : Animator.AnimatorListener{
            override fun onAnimationEnd(p0: Animator) {

                // Releases both animators once the bar is gone; the next rideEntranceShow creates
                // a fresh pair.
                mRideEntranceAnimator?.let { animator ->
                    animator.removeAllListeners()
                    mRideEntranceAnimator = null
                }

                mRideEntranceAnimatorEnd?.let { animator ->
                    animator.removeAllListeners()
                    mRideEntranceAnimatorEnd = null
                }
            }

            override fun onAnimationCancel(p0: Animator) {}

            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationStart(p0: Animator) {}
        })
        // The slide-in runs from the current translationX to 12 over 1000 ms with a linear curve.
        mRideEntranceAnimator?.start()
    }
    //endregion

    // region ---- GIFT ----
    private fun showGiftFlowAnimator1(senderBean: MuaGiftSenderBean){
        // Takes slot one for this gift: the merge key is set and the count starts from zero before
        // the first amount is added.
        mGiftFlowID1 = "" + senderBean.userId + senderBean.anchorId + senderBean.giftId
        mGiftFlowNumber1 = 0

        GlideImageLoader.displayUrlWithOptions(
            mContext,
            senderBean.userAvatar,
            rivSendAvarOne,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        )
        //背景显示
        val streamer: String? = senderBean.streamer
        // Both branches load the streamer background; the branches differ only in whether the
        // default send background image is shown (no streamer) or hidden.
        if (streamer == null || streamer.isEmpty()) {
            BackgroundLoader.loadBackgroundMedium(senderBean.streamer,0,layoutFlowLightOne, false)
            sendBgOneIV?.let { makeVisible(it) }
        } else {
            BackgroundLoader.loadBackgroundMedium(senderBean.streamer,0,layoutFlowLightOne, false)
            sendBgOneIV?.let { setGone(it) }
        }

        // Without a noble frame, the frame image is cleared with resource 0 so an earlier gift's
        // frame is not left behind.
        if (!TextUtils.isEmpty(senderBean.nobleAvatarFrame)) {
            GlideImageLoader.displayUrlWithFlag(mContext, senderBean.nobleAvatarFrame, ivUserAvatarFrameOne)
        } else {
            ivUserAvatarFrameOne?.setImageResource(0)
        }

        //显示礼物图
        GlideImageLoader.displayUrlWithFlag(mContext, senderBean.gifticon, ivGiftIconOne)

        tvSenderUserNameOne?.text = senderBean.userName
        tvReceiverUsernameOne?.text = senderBean.anchorName

        // Adds the gift's amount to the freshly zeroed total, so a gift of 5 makes the counter run
        // from x1 to x5.
        updateGiftFlowNumber1(senderBean.giftNumber)
        // The slide-in animates translationX from its current value to 0 over 500 ms; for a reused
        // slot that is the −1000 dp left by the previous exit.
        mGiftFlowAnimator1 = ObjectAnimator.ofFloat(layoutFlowLightOne, "translationX", 0f)
        mGiftFlowAnimator1?.duration = 500
        mGiftFlowAnimator1?.interpolator = LinearInterpolator()
        // The exit moves the strip 1000 dp to the left (converted to pixels) in 500 ms.
        mGiftFlowAnimatorEnd1 = ObjectAnimator.ofFloat(layoutFlowLightOne, "translationX", 0f, ScreenUtils.dpToPxFloat(-1000))
        mGiftFlowAnimatorEnd1?.duration = 500
        mGiftFlowAnimatorEnd1?.interpolator = LinearInterpolator()

        // Counting starts only after the strip has arrived; loopCount1 is reset so the counter
        // begins at x1.
        mGiftFlowAnimator1?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                loopCount1 = 0
                startCountNumber1(loopCount1, mGiftFlowNumber1)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        mGiftFlowAnimatorEnd1?.addListener(object : Animator.AnimatorListener {
            // Blanks the key as soon as the exit starts, so a repeated gift during the slide-out
            // becomes a new queue entry and is not merged into a leaving slot.
            override fun onAnimationStart(animator: Animator) {
                mGiftFlowID1 = ""
            }

            override fun onAnimationEnd(animator: Animator) {
                mGiftFlowAnimator1?.let { animator ->
                    animator.removeAllListeners()
                    mGiftFlowAnimator1 = null
                }
                mGiftFlowAnimatorEnd1?.let { animator ->
                    animator.removeAllListeners()
                    mGiftFlowAnimatorEnd1 = null
                }

                // Writes the final displayed total back onto the bean, then frees the slot and
                // immediately reuses it for the oldest queued gift, if there is one.
                senderBean.giftCount = mGiftFlowNumber1
                mGiftFlowShowEnd1 = true
                if (mGiftFlowList.size > 0) {
                    // removeAt 找不到元素会抛异常, 这里忽略
                    runCatching {
                        showGiftFlowAnimator1(mGiftFlowList.removeAt(0))
                    }
                    // The slot is marked busy after the next gift is handed over; if removeAt
                    // failed, the slot still stays busy.
                    mGiftFlowShowEnd1 = false
                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        // The scale pulse is created after the animator starts, but before the slide-in can end,
        // because its listener fires later on the main loop.
        mGiftFlowAnimator1?.start()
        if (mGiftFlowScaleAnimation1 == null) {
            //数值放大变小效果
            mGiftFlowScaleAnimation1 = ScaleAnimation(1.5f, 1.0f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            mGiftFlowScaleAnimation1!!.duration = 200
            mGiftFlowScaleAnimation1!!.interpolator = AccelerateDecelerateInterpolator()
        }
    }

    /**
     * Slot two works like slot one on its own views and fields; it only receives gifts while slot
     * one is busy.
     */
    private fun showGiftFlowAnimator2(senderBean: MuaGiftSenderBean){
        mGiftFlowID2 = "" + senderBean.userId + senderBean.anchorId + senderBean.giftId
        mGiftFlowNumber2 = 0
        //背景显示
        val streamer: String? = senderBean.streamer
        if (streamer == null || streamer.isEmpty()) {
            BackgroundLoader.loadBackgroundMedium(senderBean.streamer,0,layoutFlowLightTwo, false)
            sendBgTwoIV?.let { makeVisible(it) }
        } else {
            BackgroundLoader.loadBackgroundMedium(senderBean.streamer,0,layoutFlowLightTwo, false)
            sendBgTwoIV?.let { setGone(it) }
        }
        GlideImageLoader.displayUrlWithOptions(
            mContext,
            senderBean.userAvatar,
            rivSendAvarTwo,
            com.garvolio.framework.R.mipmap.ic_launcher,
            com.garvolio.framework.R.mipmap.ic_launcher
        )
        if (!TextUtils.isEmpty(senderBean.nobleAvatarFrame)) {
            GlideImageLoader.displayUrlWithFlag(mContext, senderBean.nobleAvatarFrame, ivUserAvatarFrameTwo)
        } else {
            ivUserAvatarFrameTwo?.setImageResource(0)
        }

        //显示礼物图
        GlideImageLoader.displayUrlWithFlag(mContext, senderBean.gifticon, ivGiftIconTwo)

        tvSenderUserNameTwo?.text = senderBean.userName
        tvReceiverUsernameTwo?.text = senderBean.anchorName
        updateGiftFlowNumber2(senderBean.giftNumber)
        mGiftFlowAnimator2 = ObjectAnimator.ofFloat(layoutFlowLightTwo, "translationX", 0f)
        mGiftFlowAnimator2?.duration = 500
        mGiftFlowAnimator2?.interpolator = LinearInterpolator()
        mGiftFlowAnimatorEnd2 = ObjectAnimator.ofFloat(layoutFlowLightTwo, "translationX", 0f, ScreenUtils.dpToPxFloat(-1000))
        mGiftFlowAnimatorEnd2?.duration = 500
        mGiftFlowAnimatorEnd2?.interpolator = LinearInterpolator()

        mGiftFlowAnimator2?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {
                loopCount2 = 0
                startCountNumber2(loopCount2, mGiftFlowNumber2)
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        mGiftFlowAnimatorEnd2?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                mGiftFlowID2 = ""
            }

            override fun onAnimationEnd(animator: Animator) {
                mGiftFlowAnimator2?.let { animator ->
                    animator.removeAllListeners()
                    mGiftFlowAnimator2 = null
                }

                mGiftFlowAnimatorEnd2?.let { animator ->
                    animator.removeAllListeners()
                    mGiftFlowAnimatorEnd2 = null
                }

                senderBean.giftCount = mGiftFlowNumber2
                mGiftFlowShowEnd2 = true
                if (mGiftFlowList.size > 0) {
                    runCatching {
                        showGiftFlowAnimator2(mGiftFlowList.removeAt(0))
                    }
                    mGiftFlowShowEnd2 = false
                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })

        mGiftFlowAnimator2?.start()

        if (mGiftFlowScaleAnimation2 == null) {
            //数值放大变小效果
            mGiftFlowScaleAnimation2 = ScaleAnimation(1.5f, 1.0f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            mGiftFlowScaleAnimation2!!.duration = 200
            mGiftFlowScaleAnimation2!!.interpolator = AccelerateDecelerateInterpolator()
        }
    }
    /**
     * 谁送礼物 -> 送给谁的人
     */
    private fun showGiftFlowEffect(senderBean: MuaGiftSenderBean) {
        //showType=39001400  distinguish the gift data of queflow 1 and 2
        val showType = "" + senderBean.userId + senderBean.anchorId + senderBean.giftId
        AppLogger.logInfo(TAG,"showType=$showType")
        // A gift whose key matches a slot on screen extends that slot. For example, a total of 3
        // plus a new gift of 2 calls startCountNumber1(4, 5), so the counter continues with x4,
        // x5.
        if (showType == mGiftFlowID1) {//判断第一个流光位，0 显示数字
            val number = mGiftFlowNumber1 + 1
            updateGiftFlowNumber1(senderBean.giftNumber)
            startCountNumber1(number, mGiftFlowNumber1)
        } else if (showType == mGiftFlowID2) {//判断第二流光位 及结束事件
            val number = mGiftFlowNumber2 + 1
            updateGiftFlowNumber2(senderBean.giftNumber)
            startCountNumber2(number, mGiftFlowNumber2)
        } else {
            // A new key either merges into a queued entry with the same user, anchor and gift,
            // adding its giftNumber, or is appended to the end of the queue.
            if (mGiftFlowList.size > 0) {
                runCatching {
                    var isContain = false
                    for (i in mGiftFlowList.indices) {
                        val tempSenderBean = mGiftFlowList[i]
                        if (tempSenderBean.anchorId == senderBean.anchorId
                            && tempSenderBean.giftId == senderBean.giftId
                            && tempSenderBean.userId == senderBean.userId
                        ) {
                            //数值叠加
                            tempSenderBean.giftNumber = tempSenderBean.giftNumber + senderBean.giftNumber
                            isContain = true
                            break
                        }
                    }
                    if (!isContain) {
                        mGiftFlowList.add(senderBean)
                    }
                }
            } else {
                mGiftFlowList.add(senderBean)
            }
        }
        // 流光位空闲时取出队列中的下一条
        AppLogger.logInfo(TAG,"mGiftFlowShowEnd1=$mGiftFlowShowEnd1")
        // Slot one is always tried first; slot two takes the next queued gift only when slot one
        // is busy.
        if (mGiftFlowShowEnd1) {
            if (mGiftFlowList.size > 0) {
                runCatching {
                    showGiftFlowAnimator1(mGiftFlowList.removeAt(0))
                }
                mGiftFlowShowEnd1 = false
            }
        } else if (mGiftFlowShowEnd2 && mGiftFlowList.size > 0) {
            runCatching {
                showGiftFlowAnimator2(mGiftFlowList.removeAt(0))
            }
            mGiftFlowShowEnd2 = false
        }
    }

    /**
     * Shows slot one and counts its number from loopCount1 up to mGiftFlowNumber1, then schedules
     * the exit 2000 ms after counting ends.
     */
    private fun startCountNumber1(startNumber: Int, endCount: Int) {
        // Removing MSG_GIFT_FLOW1 cancels the pending exit, so a slot that receives more gifts
        // stays on screen.
        mHandler?.removeMessages(MSG_GIFT_FLOW1)
        layoutFlowLightOne?.visibility = View.VISIBLE
        AppLogger.logInfo(TAG,"startCountNumber1 number:$mGiftFlowNumber1, startCount:$startNumber, endCount:$endCount, isNumber1Count:$isNumber1Count")
        // A start above the end (a gift of 0) means nothing new to count; a loop already running
        // re-reads mGiftFlowNumber1 and will also count the new gifts.
        if (startNumber > endCount || isNumber1Count) return
        lifeCycleOwer().lifecycleScope.launch {
            // The loop runs on the lifecycle scope, so it stops with the owner, and the mutex
            // prevents two loops from running at once.
            mutexNumber1.withLock{
                // If the pulse animation does not exist yet, counting is skipped and only the exit
                // is scheduled.
                if(mGiftFlowScaleAnimation1 != null) {
                    isNumber1Count = true
                    // 计数期间礼物数可能继续增加, 直到追上为止
                    do {
                        // Below a total of 10 the counter steps by 1; at 10 or more it steps by 10
                        // until the remaining span is shorter than one step. For example, a total
                        // of 25 shows x1, x11, x21, then x22, x23, x24, x25, each 200 ms apart.
                        val step = if (mGiftFlowNumber1 < 10) 1 else 10
                        var count = 0
                        for(i in ((loopCount1 + 1)..mGiftFlowNumber1 step step)){
                            count = i
                            // Keeps loopCount1 at or below the total, so the do-while ends exactly
                            // when the last shown number equals it.
                            loopCount1 = min(i, mGiftFlowNumber1)

                            mtvEffectNumberOne?.text = "x$count"
                            mtvEffectNumberOne?.startAnimation(mGiftFlowScaleAnimation1)

                            delay(200)
                        }
                    } while (loopCount1 < mGiftFlowNumber1)
                    // Counting has caught up; the next gift will start a new loop.
                    isNumber1Count = false
                }

                // Exit countdown after the count; a new matching gift removes this message in
                // startCountNumber1 and restarts it later.
                mHandler?.sendEmptyMessageDelayed(MSG_GIFT_FLOW1, 2000)
            }
        }
    }

    /**
     * Slot two counterpart of startCountNumber1, but it always steps by 1, so a total of 25 shows
     * 25 numbers over about 5 s.
     */
    private fun startCountNumber2(startNumber: Int, endCount: Int) {
        mHandler?.removeMessages(MSG_GIFT_FLOW2)
        layoutFlowLightTwo?.visibility = View.VISIBLE
        AppLogger.logInfo(TAG,"startCountNumber2 number:$mGiftFlowNumber2, startCount:$startNumber, endCount:$endCount, isNumber1Count:$isNumber2Count")
        // The same guards as slot one: no new amount, or a loop already counting, means only
        // visibility and the cancelled exit change.
        if (startNumber > endCount || isNumber2Count) return
        lifeCycleOwer().lifecycleScope.launch {
            mutexNumber2.withLock{
                if(mGiftFlowScaleAnimation2 != null) {
                    isNumber2Count = true
                    // 计数期间礼物数可能继续增加, 直到追上为止
                    do {
                        var count = 0
                        for(i in ((loopCount2 + 1)..mGiftFlowNumber2)){
                            count = i
                            loopCount2 = i

                            mtvEffectNumberTwo?.text = "x$count"
                            mtvEffectNumberTwo?.startAnimation(mGiftFlowScaleAnimation2)
                            delay(200)
                        }
                    } while (loopCount2 < mGiftFlowNumber2)
                    isNumber2Count = false
                }

                mHandler?.sendEmptyMessageDelayed(MSG_GIFT_FLOW2, 2000)
            }
        }
    }

    /**
     * Adds an incoming gift's giftNumber to slot one's running total; the counting loop reads this
     * value as its target.
     */
    private fun updateGiftFlowNumber1(giftnumber: Int) {
        mGiftFlowNumber1 += giftnumber
    }

    /**
     * Same for slot two; the total is zeroed only when a new gift takes the slot.
     */
    private fun updateGiftFlowNumber2(giftnumber: Int) {
        mGiftFlowNumber2 += giftnumber
    }
    // endregion

    private fun startGifAnimal(file: File) {
        // After clean() the GIF is not played, and the chain stops here.
        if (mStopPlayGif) return
        try {
            // A GIF that decodes with a non-zero error code is not shown; FloatingHandler runs 400
            // ms later to play the next entrance.
            mGifAnimalDrawable = GifDrawable(file)
            val errorCode = mGifAnimalDrawable!!.error.errorCode
            if (errorCode != 0) {
                mGiftPlayHandler?.sendEmptyMessageDelayed(0, 400)
            } else {
                // The GIF plays once; FloatingHandler then ends it based on a timer, not on a
                // playback callback.
                mGifAnimalDrawable?.loopCount = 1
                gifRoomEntranceShow?.setImageDrawable(mGifAnimalDrawable)
                if (null == mGifAnimalMediaController) {
                    mGifAnimalMediaController = MediaController(mContext)
                    mGifAnimalMediaController!!.visibility = View.GONE
                }
                // The controller is attached to the drawable that the view now holds, which is the
                // mGifAnimalDrawable set just above.
                mGifAnimalMediaController!!.setMediaPlayer(gifRoomEntranceShow?.drawable as GifDrawable)
                mGifAnimalMediaController!!.setAnchorView(gifRoomEntranceShow)
                // The entrance stays on screen for at least 4000 ms: a 2500 ms GIF is held for
                // 4000 ms, and a 6000 ms GIF for its full 6000 ms.
                val duration = mGifAnimalDrawable!!.duration
                mGifAnimalMediaController!!.show(duration)
                //四秒停顿
                mGiftPlayHandler?.sendEmptyMessageDelayed(0, (if (duration < 4000) 4000 else duration).toLong())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mGiftPlayHandler?.sendEmptyMessageDelayed(0, 400)
        }
    }

    /**
     * 进场动画
     * 判断是否需要有播放MP4 的调用, 防止double 调用, 添加新的状态
     */
    internal fun startSVGAAnimal(entity: MuaJoinRoomEntity, isMixSvga: Boolean = false, mp4file: File? = null) {
        // Plays an SVGA entrance. With isMixSvga it uses mixSvgaUrl and, once decoded, also starts
        // the MP4 file, and the EVA end then advances the queue.
        mContext?.let { context ->
            val url = if (isMixSvga) entity.mixSvgaUrl else entity.carSwf
            if (mBigSVGAEntranceParser == null) {
                mBigSVGAEntranceParser = SVGAParser(mContext!!)
            }
            try {
                // Cleared on each call, so a finished non-mixed SVGA advances the queue through
                // the callback set in init.
                isMixSvgaEnterShow = false
                // Add dynamic content.
                val element = SVGADynamicEntity()

                // text Txt params and replase
                if (!entity.textKey.isNullOrEmpty() && !entity.contentText.isNullOrEmpty() ) { // 文本 key 或内容为空时跳过
                    // The main text is used only when both textKey and contentText are present; a
                    // missing color gives white, a missing size gives 23, and a bad color falls
                    // back to a default TextPaint.
                    val carExpand = entity.carExpand
                    // textPaint
                    var p = runCatching {
                        TextPaint().also { p ->
                            if (carExpand?.textColor.isNullOrEmpty()) p.setARGB(255, 255, 255, 255)
                            else p.color = android.graphics.Color.parseColor(carExpand?.textColor)
                            // font size
                            p.textSize = carExpand?.textSize?.toFloat() ?: 23.toFloat()
                        }
                    }.getOrElse { TextPaint() }
                    // contentText fills the placeholder named by textKey.
                    element.setDynamicText(entity?.contentText ?: "", p, entity?.textKey ?: "")
                }

                //Add image content.
                if (!entity.headKey.isNullOrEmpty() && AppUrls.isHttpUrl(entity?.userAvatar)) {
                        element.setDynamicImage(entity?.userAvatar ?: "", entity?.headKey ?: "") // headKey is the key of the image placeholder in the svga file.
                }

                // Decode errors and exceptions both skip to the next entrance, so a broken URL
                // never blocks the queue.
                mBigSVGAEntranceParser!!.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                        override fun onError() {
                            rideEntranceAnimal()
                        }

                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // The per-attribute texts and images are added only after a successful
                            // decode; a missing view skips the entity.
                            if (svgaRoomEntranceBig != null) {
                                // Text content
                                entity.textAttributes?.forEach {
                                    // Color try catch
                                    var p = runCatching {
                                        TextPaint().also { p ->
                                            if (it.color.isNullOrEmpty()) p.setARGB(255, 255, 255, 255)
                                            else p.color = android.graphics.Color.parseColor(it.color)
                                            // font size
                                            p.textSize = it.fontSize?.toFloat() ?: 0.toFloat()
                                        }
                                    }.getOrElse { TextPaint() }

                                    element.setDynamicText(it.text ?: "", p, it.key ?: "")
                                }

                                //Add image content.
                                entity.imageAttributes?.forEach {
                                    if (!AppUrls.isHttpUrl(it.url) || it.key.isNullOrEmpty()) return@forEach
                                    element.setDynamicImage(it.url ?: "", it.key ?: "")
                                }
                            } else {
                                // 视图不存在时直接播放下一个
                                rideEntranceAnimal()
                                return
                            }
                            // 触发混合进场, 并设置状态
                            if (isMixSvga  && mp4file != null) {
                                // Set before playback, so the SVGA finish callback leaves
                                // advancing the queue to the EVA completion.
                                isMixSvgaEnterShow = true
                                lifeCycleOwer().lifecycleScope.launch(Dispatchers.IO) {
                                    playEvaWhenReady(
                                        entity,
                                        mp4file
                                    )
                                }
                            }

                            // stepToFrame(0, true) shows the first frame and starts playback with
                            // the replaced texts and images.
                            svgaRoomEntranceBig?.visibility = View.VISIBLE
                            svgaRoomEntranceBig?.setVideoItem(videoItem, element) // Replacement pictures and text
                            svgaRoomEntranceBig?.stepToFrame(0,true)
                        }
                    })

            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logErrorTagged(TAG, e.message)
                rideEntranceAnimal()
            }
        }
    }

    /**
     * Full teardown when leaving the room: all animations, queues and pending messages are
     * cancelled, the view is detached, and both RoomBundle listeners are removed.
     */
    fun clean() {
        // Blocks any GIF still downloading from starting playback after teardown.
        mStopPlayGif = true
        mGiftFlowAnimatorEnd1?.cancel()
        mGiftFlowAnimatorEnd1 = null
        mGiftFlowAnimator1?.cancel()
        mGiftFlowAnimator1 = null

        if (mGiftFlowAnimatorEnd2 != null) {
            mGiftFlowAnimatorEnd2!!.cancel()
            mGiftFlowAnimatorEnd2 = null
        }

        if (null != mGiftFlowAnimator2) {
            mGiftFlowAnimator2!!.cancel()
            mGiftFlowAnimator2 = null
        }

        // Stops EVA without advancing, because the entrance queue is cleared below.
        onEvaEnd(false)

        if (null != mRideEntranceAnimatorEnd) {
            mRideEntranceAnimatorEnd!!.cancel()
            mRideEntranceAnimatorEnd = null
        }

        if (null != mRideEntranceAnimator) {
            mRideEntranceAnimator!!.cancel()
            mRideEntranceAnimator = null
        }

        mGifAnimalMediaController?.let {
            it.hide()
            it.setAnchorView(null)
        }

        // The field is cleared only when the drawable was not yet recycled; an already recycled
        // one stays referenced.
        if(mGifAnimalDrawable?.isRecycled != true){
            mGifAnimalDrawable?.stop()
            mGifAnimalDrawable?.recycle()
            mGifAnimalDrawable = null
        }

        gifRoomEntranceShow?.setImageDrawable(null)

        svgaRoomEntranceBig?.stopAnimation(true)
        svgaBannerBroadcast?.stopAnimation(true)

        mBannerBroadList.clear()
        mEnterRoomList.clear() // 清空坐骑进场
        isBannerBroadShow = false

        mHandler?.removeMessages(MSG_GIFT_FLOW1)
        mHandler?.removeMessages(MSG_GIFT_FLOW2)
        mHandler?.removeMessages(MSG_RIDE_ENTRANCE)

        // Detaches the overlay; later events can still arrive but have no attached view to draw
        // into.
        removeFromParent()

        // Unregisters the same listener instances that init and registPushListener added.
        RoomBundle.getInstance().removeListener(RoomEventConfig.leaveRoomEvent, leaveRoomListener)
        RoomBundle.getInstance().removeListener(RoomEventConfig.resetDataEvent, resetDataListener)
    }

    /**
     * Marks this component destroyed for scheduled show-limit retries; the effects themselves are
     * torn down by clean().
     */
    override fun destroy() {
        hadDestroy = true
    }

    // region MSG 相关操作
    fun registPushListener(tag: String?) {
        /**
         * VMP & CAR  start
         * */
        (mContext as LifecycleOwner).lifecycleScope.launch {
            // Streams IM commands to CommandMsgCollector for the lifetime of the context's
            // lifecycle scope; this needs mContext to be a LifecycleOwner.
            IMUtil.commandFlow.collect(CommandMsgCollector(this@MuaRoomFloatingScreenComponent))
        }

        /**
         * VMP & CAR  end
         * */
        resetDataListener = object : MessageListener {
            // A reset-data event clears all effects but keeps this overlay attached.
            override fun onMessage(roomId: Any?) {
                clearData()
            }
        }
        // Removed again in clean(), which uses the same listener instance.
        RoomBundle.getInstance().addListener(RoomEventConfig.resetDataEvent, resetDataListener)
    }
    // endregion

    companion object {
        /**
         * Handler 消息类型
         * */
        private const val MSG_GIFT_FLOW1 = 1
        /**
         * Slot two exit message; the codes 1, 2 and 4 must stay distinct because handleMessage
         * dispatches on them and removeMessages cancels by them.
         */
        private const val MSG_GIFT_FLOW2 = 2
        /**
         * Ride info bar exit message.
         */
        private const val MSG_RIDE_ENTRANCE = 4
        /**
         * Layout inflated for this overlay, returned by getLayoutId().
         */
        private val LAYOUT_RES = R.layout.mua_floating_effect

        /**
         * Exposes the overlay layout so callers can use it without an instance.
         */
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }
}
