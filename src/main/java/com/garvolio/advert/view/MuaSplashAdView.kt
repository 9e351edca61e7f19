/*
 * Shows a splash advert and counts down the seconds until it may close, reporting each step to an
 * AdPlayListener. The caller sets adEntity, and optionally coverBitmap, then calls
 * updateAdEntity(). That resets the per-ad flags, picks the countdown length and shows the cover,
 * either from the preloaded bitmap or through Glide. It also arms a 3000 ms timeout. startPlay()
 * begins the countdown only once the cover is ready and isActivityResumed is true, and from then
 * mHandler ticks once per second. Skip, click, load failure and timeout end through listener
 * callbacks, and the shared hadSkipAd and isDestroy flags silence any ticks still queued.
 */
package com.garvolio.advert.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.garvolio.advert.R
import com.garvolio.advert.entity.MuaAdvertEntity
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setClickListener
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.views.utils.UrlLauncher
import ui.Destroyable

class MuaSplashAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    companion object {
        /**
         * Length of the countdown in seconds, used when adEntity has no playTime of at least 1.
         */
        const val DEFAULT_COUNT_DOWN = 5

        /**
         * The only message code mHandler acts on; each message stands for one elapsed second.
         */
        const val MSG_COUNT_DOWN = 1
    }

    private val TAG = "MuaSplashAdView"

    var adEntity: MuaAdvertEntity? = null

    /**
     * When set and not recycled, updateCoverView shows this bitmap at once and skips the Glide
     * load and the 3000 ms timeout.
     */
    var coverBitmap: Bitmap? = null

    /**
     * 封面加载超过3000毫秒未完成，则不再显示广告
     */
    private var outTimeLoadCover = false

    /**
     * Must be true before startPlay() will begin, so a caller that sets it later has to call
     * startPlay() again.
     */
    var isActivityResumed = false

    /**
     * Once true, loopCountDownTime and mHandler stop reporting ticks; it is set by skipping or
     * clicking through, and updateAdEntity() leaves it as it is.
     */
    var hadSkipAd = false

    /**
     * Guards startPlay() so repeated calls schedule only one countdown per ad.
     */
    var isPlaying = false

    /**
     * Set on both load success and failure, so the timeout callback sees a finished load and does
     * not fire.
     */
    var isCoverBitmapReady = false

    /**
     * 开始倒计时前的延迟（毫秒）
     */
    var delayPlay = 0L

    var listener: AdPlayListener? = null

    private val coverIV by lazy {
        findViewById<ImageView>(R.id.iv_ad_cover)
    }

    private val skipAdTV by lazy {
        findViewById<TextView>(R.id.tv_ad_skip)
    }

    /**
     * 倒数时间
     */
    var countDownTime: Int

    /**
     * The no-argument Handler binds to the looper of the thread that first reads this property,
     * normally updateAdEntity() or destroy().
     */
    private val mHandler: Handler by lazy {
        object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Messages still queued after destroy() or a skip are dropped here, so a stale
                // tick cannot lower countDownTime or notify the listener.
                if (isDestroy || hadSkipAd) return
                when (msg.what) {
                    MSG_COUNT_DOWN -> {
                        // Example: at 5 this drops to 4, the label ends in "4s)", and the listener
                        // receives 4.
                        countDownTime--
                        updateSkipText()
                        loopCountDownTime(false)
                    }
                }
            }
        }
    }

    var isDestroy = false

    init {
        countDownTime = DEFAULT_COUNT_DOWN
        View.inflate(context, R.layout.mua_view_splash_ad, this)
        initClickListeners()

    }

    private fun updateSkipText() {
        // The label is the splash_skip string, then the count, then "s)", and it is hidden once
        // the count reaches 0.
        skipAdTV?.text = context.getString(com.garvolio.resource.R.string.splash_skip) + countDownTime + "s)"
        skipAdTV?.visibility = if (countDownTime > 0) View.VISIBLE else View.GONE
    }

    private fun skipAd() {
        hadSkipAd = true
        listener?.onSkipAd()
    }

    private fun initCountDownTime() {
        // A null or zero playTime gives 5; a playTime of 3 gives 3.
        if ((adEntity?.playTime ?: 0) < 1) countDownTime = DEFAULT_COUNT_DOWN else countDownTime = adEntity?.playTime ?: DEFAULT_COUNT_DOWN
    }

    private fun updateCoverView() {
        adEntity?.let {
            AppLogger.logInfo(TAG, "updateCoverView coverBitmap=$coverBitmap")
            AppLogger.logInfo(TAG, "updateCoverView coverBitmap.isRecycled=${coverBitmap?.isRecycled}")
            // Preloaded-bitmap path: if showing it throws, the ad is treated as skipped rather
            // than left blank.
            if (coverBitmap != null && !coverBitmap!!.isRecycled) {
                // 主动加载的bitmap，不管多久，可以直接显示到
                try {
                    isCoverBitmapReady = true
                    coverIV?.setImageBitmap(coverBitmap)
                    updateSkipText()
                    startPlay()
                } catch (e: Exception) {
                    e.printStackTrace()
                    skipAd()
                    AppLogger.logErrorTagged(TAG, "updateCoverView error=${e.message}")
                }
                return
            }
            // Results that arrive after the timeout are ignored through outTimeLoadCover, because
            // the listener has already been given onAdTimeout.
            GlideImageLoader.loadBitmapTarget(context, it.thumb, object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    isCoverBitmapReady = true
                    if (outTimeLoadCover) return
                    coverIV?.setImageBitmap(resource)
                    updateSkipText()
                    isCoverBitmapReady = true
                    startPlay()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    isCoverBitmapReady = true
                    if (outTimeLoadCover) return
                    skipAd()
                }
            })

            // 封面在3秒内未加载完成则按超时处理
            coverIV?.postDelayed({
                // Runs only if neither Glide callback has arrived within 3000 ms and the view was
                // not destroyed in the meantime.
                if (!isCoverBitmapReady && !isDestroy) {
                    AppLogger.logInfo(TAG, "updateCoverView onAdTimeout")
                    outTimeLoadCover = true
                    listener?.onAdTimeout()
                }
            }, 3000)
        }
    }

    private fun initClickListeners() {
        coverIV?.setClickListener {
            // A positive roomId takes precedence over url; with neither, a tap does nothing.
            if ((adEntity?.roomId ?: 0L) > 0L) {
                openRoom()
            } else if (!TextUtils.isEmpty(adEntity?.url)) {
                openAdUrl()
            }
        }
        skipAdTV?.setClickListener {
            skipAd()
        }
    }

    private fun openRoom() {
        val activity =
            MuaBaseApplication.getCurrentActivityRef()?.get() ?: return
        adEntity?.roomId?.toLong()?.let {
            VoiceLiveRouter.startRoomAudience(
                VoiceLiveRouter.INSTANCE, activity,
                it,
                ErrorCodes.ErrorType.INSTANCE.getValue14(), 0L, false, false, false, 0L
            )
        }
        // Stops the countdown immediately, and onAdClosed follows after 1000 ms unless destroy()
        // has run.
        hadSkipAd = true
        postDelayed({
            if (isDestroy.not()) {
                listener?.onAdClosed()
            }
        }, 1000)
    }

    private fun openAdUrl() {
        if (adEntity?.isSkipSystemBrowser() == true) {
            UrlLauncher.openUrl(context, adEntity?.url)
        } else {
            H5Router.INSTANCE.openH5(context, adEntity?.url);
        }
        hadSkipAd = true
        postDelayed({
            if (isDestroy.not()) {
                listener?.onAdClosed()
            }
        }, 1000)
    }

    /**
     * second is true only for the first call, posted by startPlay(); later ticks pass false.
     */
    private fun loopCountDownTime(second: Boolean) {
        AppLogger.logInfo(TAG, "loopCountDownTime countDownTime=$countDownTime")
        if (hadSkipAd) return
        // The listener hears every value, including the final 0, which is flagged as finished.
        listener?.onPlayAd(countDownTime, second, countDownTime == 0)
        // Clearing the queue before re-posting keeps at most one tick pending, so overlapping
        // calls cannot speed up the countdown.
        mHandler.removeCallbacksAndMessages(null)
        if (countDownTime == 0) {
            return
        }
        mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000)
    }

    override fun destroy() {
        AppLogger.logInfo(TAG, "onDestroy")
        isDestroy = true
        isActivityResumed = false
        coverBitmap = null
        mHandler.removeCallbacksAndMessages(null)
    }

    fun startPlay() {
        AppLogger.logInfo(TAG, "startPlay isCoverBitmapReady=$isCoverBitmapReady")
        AppLogger.logInfo(TAG, "startPlay isPlaying=$isPlaying")
        AppLogger.logInfo(TAG, "startPlay isActivityResumed=$isActivityResumed")
        AppLogger.logInfo(TAG, "startPlay isOutTimeLoadCover=$outTimeLoadCover")
        AppLogger.logInfo(TAG, "startPlay countDownTime=$countDownTime")
        AppLogger.logInfo(TAG, "startPlay hadSkipAd=$hadSkipAd")
        // All five conditions are needed; a call made before the cover loads or before resume does
        // nothing, and a later call can still start play.
        if (isCoverBitmapReady && !isPlaying && isActivityResumed && !outTimeLoadCover
            && !hadSkipAd
        ) {
            isPlaying = true
            // Waits delayPlay ms before the first report; the countdown value itself is not
            // reduced during this wait.
            coverIV?.postDelayed({ loopCountDownTime(true) }, delayPlay)
        }
    }

    /**
     * Resets per-ad state, including isDestroy, so the view can show another ad after destroy().
     */
    fun updateAdEntity() {
        AppLogger.logInfo(TAG, "update adEntity=" + adEntity)
        isPlaying = false
        outTimeLoadCover = false
        isCoverBitmapReady = false
        // Clearing isDestroy re-enables the handler and the timeout callback for the new ad.
        isDestroy = false
        // Drops any tick left from the previous ad before the count is reset.
        mHandler.removeCallbacksAndMessages(null)
        initCountDownTime()
        updateCoverView()
    }

    interface AdPlayListener {
        fun onPlayAd(countDown: Int?, second: Boolean, finished: Boolean = false)

        fun onSkipAd()

        fun onAdClosed()

        fun onAdTimeout()
    }

}
