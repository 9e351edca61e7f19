/*
 * Plays full-screen gift effects for the current voice room one at a time, as SVGA, GIF or MP4.
 * The public entry points drop gifts whose room id is not RoomEventConfig.currentRoomId. MP4 gifts
 * go to GiftDownloadManager first and come back through addMp4ToPlayQueue; other gifts start at
 * once, or wait in mGiftQueue while isDownOrShowGift is set. Each player signals its end by
 * posting a message to GiftPlayHandler, which plays any pending insert URL or polls the next
 * queued gift, and clears the busy flag when nothing is left. Mask state mutes gift audio through
 * reflection, and group-photo gifts sent by the user end with a save dialog whose follow-ups wait
 * for EventBus dismiss events.
 */
package com.garvolio.views.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.muacommon.modelvo.MuaGiftSenderBean
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.sharestate.voicelive.entity.MuaSpecialEffectsMaskEntity
import com.garvolio.views.utils.FileCacheUtil
import com.garvolio.views.utils.GiftDownloadManager
import com.garvolio.views.utils.SudAppConfig
import com.garvolio.views.R
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGACallback
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.EvaAnimPlayer
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.util.ScaleType
import com.yy.yyeva.view.EvaAnimViewV3
import com.yy.yyeva.view.EvaAudioPlayer
import app.callback.AbstractConsumer
import com.opensource.svgaplayer.entities.SVGAAudioEntity
import event.SaveGroupPhotoDialogDismissEvent
import RelationProviders.AdProviderHolder
import ui.Destroyable
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * 房间礼物全屏特效
 */
class MuaRoomGiftComponent(context: Context?, parent: ViewGroup?) :
    BaseViewHolder(context, parent), Destroyable {

    val TAG = "MuaRoomGiftComponent"
    /**
     * Set once by destroy(). It makes later destroy() calls return early, and it stops the delayed
     * lucky-coin animations, the timeout handling and the dismiss event from doing any work after
     * teardown.
     */
    private var hadDestroy: Boolean = false//防止多次destroy

    private var mGifGiftIV: GifImageView? = null
        get() {
            // Lazy lookup: the view is found on first access, and found again whenever clear() has
            // reset the field to null, so access after clear() binds the view again.
            if (field == null) field = findViewById(R.id.giv_type_gif) as GifImageView?
            return field
        }

    private var mSVGAGiftIV: SVGAImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.gif_type_svga) as SVGAImageView?
            return field
        }

    private var mEvaView: EvaAnimViewV3? = null
        get() {
            if (field == null) field = findViewById(R.id.eva_playerView) as EvaAnimViewV3?
            return field
        }
    /**
     * Gifts waiting while another is downloading or showing. Filled by the entry points and
     * addMp4ToPlayQueue, drained one per end message by GiftPlayHandler, and emptied by clear()
     * and clearData().
     */
    private val mGiftQueue = ConcurrentLinkedQueue<MuaGiftSenderBean>()
    private var mGifDrawable: GifDrawable? = null

    private var mMediaController: MediaController? = null
    private var mSVGAParser: SVGAParser? = null
    private var mSVGAVideoEntity: SVGAVideoEntity? = null

    internal var mRootCL: View? = null
        get() {
            if (field == null) field = findViewById(R.id.cl_root)
            return field
        }

    private var mBoxDesTv: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_box_desc) as TextView?
            return field
        }


    /**
     * 下载或者展示是否进行中
     */
    private var isDownOrShowGift: Boolean = false
    /**
     * Created in init(), and every player reports its end through it. isDownOrShowGift above is
     * the single-play guard: the entry point that starts a gift sets it to true, and only
     * GiftPlayHandler sets it to false, when no gift is left. After clear() sets this handler to
     * null, the ?. sends in this class post nothing.
     */
    private var mGiftPlayHandler: GiftPlayHandler? = null


    // 幸运礼物 金币中奖展示
    private var mLuckyGiftWinCoinLL: LinearLayout? = null
        get() {
            if (field == null) field = findViewById(R.id.ll_lucky_coin_layout) as LinearLayout?
            return field
        }

    private var mLuckyGiftWinCoinTV: TextView? = null
        get() {
            if (field == null) field = findViewById(R.id.tv_lucky_gift_win_coin) as TextView?
            return field
        }

    private var mLuckyGiftWinIconIV: ImageView? = null
        get() {
            if (field == null) field = findViewById(R.id.iv_lucky_gift_win_icon) as ImageView?
            return field
        }

    // 保存图片
    private val mSaveGroupPhotoQueue = ConcurrentLinkedQueue<MuaGiftSenderBean>()
    /**
     * Dialog currently shown for saving a group photo. While it is non-null, further delayed
     * requests wait in mSaveGroupPhotoQueue until the dismiss event resets it.
     */
    private var mSaveGroupPhotoDialog: MuaBaseDialogFragment? = null


    /**
     * Latest mask settings: giftEffectsMask drives isMaskEnable, and giftSoundMask mutes gift
     * audio in updateMp4Mask and updateSVGAMask.
     */
    internal var specialEffectsMask: MuaSpecialEffectsMaskEntity? = null// 特效插件

    /**
     * 追加与当前插入播放地址url
     * 说明：
     * url为空或无效：没有追加礼物，播放切换成原来逻辑
     * url有效：当前礼物播放完成后，插入播放
     */
    private var insertPlayUrl: String? = null

    /**
     * [insertPlayUrl] 是否全屏播放
     */
    private var insertPlayFull: Boolean = false


    // 当前播放的svga礼物，播放结束后用于保存合照弹框
    private var mGiftSenderBean: MuaGiftSenderBean? = null
    // sud 融合主播特效
    internal var isSudMask: Boolean = false

    // 开盲盒与送礼物的融合展示
    private var isMixSvgaGiftShow: Boolean = false

    /**
     * 特效屏蔽开关，或自己在sud游戏中时屏蔽
     */
    internal val isMaskEnable: Boolean
        get() {
            // Either switch is enough. The effects mask alone returns true; the sud mask counts
            // only when SudAppConfig.cache lists the current uid, compared as a string, as a
            // player. A null cache gives false.
            if (specialEffectsMask?.giftEffectsMask == true) {
                return true
            }
            return isSudMask && (SudAppConfig.cache?.playerIsIn("" + HttpClient.getUid()) ?: false)
        }

    fun onSimpleGiftMsgRoom(roomMsg: MuaRoomMsg) {
        // Messages for other rooms are dropped without logging a reason. Matching ones are stamped
        // with the local receive time and then handed to the giftPushMsgEvent listeners.
        AppLogger.logInfo(TAG,"onSimpleGiftMsgRoom-roomMsg=$roomMsg")
        if (RoomEventConfig.currentRoomId == roomMsg.roomId) {//同自己房间的
            RoomBundle.getInstance().sendMessage(
                RoomEventConfig.giftPushMsgEvent,
                roomMsg.apply { receiveTime = System.currentTimeMillis() })
        }
    }

    /**
     * 收到送礼物消息
     */
    fun onGiveGift(giftBean: MuaGiftSenderBean) {
        // Fly-mike gifts never enter the full-screen queue: they go to flyMikeGiftEvent only when
        // no mask is on, and are dropped otherwise. The rest follow the routing shared with
        // onGiveBoxGift, onCoinBoxOpen and onGiftMsgAll. A url ending in .mp4, compared in lower
        // case, goes to the download queue; anything else plays now if nothing is busy, or waits
        // in mGiftQueue.
        AppLogger.logInfo(TAG,"onGiveGift-giftBean=$giftBean")
        if (giftBean.roomId == RoomEventConfig.currentRoomId) {//同自己房间的
            if (giftBean.isFlyMikeGift()){
                if(!isMaskEnable) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.flyMikeGiftEvent, giftBean)
                }
                return
            }
            if (StringUtils.toLowerCaseLocale(giftBean.giftswf ?: "").endsWith(".mp4")) {
                AppLogger.logInfo(TAG,"onGiveGift-addToDownLoadQueue")
                GiftDownloadManager.addToDownloadQueue(giftBean)
            } else {
                AppLogger.logInfo(TAG,"onGiveGift-isDownOrShowGift=$isDownOrShowGift-mGiftQueue.size=${mGiftQueue.size}")
                if (!isDownOrShowGift) {//没有正在下载或展示的礼物则直接播放
                    isDownOrShowGift = true
                    startPlayGift(giftBean)
                } else {
                    mGiftQueue.offer(giftBean)
                }
            }
        } else {
            AppLogger.logInfo(TAG,"onGiveGift-giftBean.roomId=${giftBean.roomId}-MuaRoomConstants.mRoomID=${RoomEventConfig.currentRoomId}")
        }
    }

    /**
     * 收到开盲盒消息
     */
    fun onGiveBoxGift(giftBean: MuaGiftSenderBean) {
        // Same routing as onGiveGift, without the fly-mike branch.
        AppLogger.logInfo(TAG,"onGiveBoxGift-giftBean=$giftBean")
        if (giftBean.roomId == RoomEventConfig.currentRoomId) {//同自己房间的
            if (StringUtils.toLowerCaseLocale(giftBean.giftswf ?: "").endsWith(".mp4")) {
                AppLogger.logInfo(TAG,"onGiveBoxGift-addToDownLoadQueue")
                GiftDownloadManager.addToDownloadQueue(giftBean)
            } else {
                AppLogger.logInfo(TAG,"onGiveBoxGift-isDownOrShowGift=$isDownOrShowGift")
                if (!isDownOrShowGift) {//没有正在下载或展示的礼物则直接播放
                    isDownOrShowGift = true
                    startPlayGift(giftBean)
                } else {
                    mGiftQueue.offer(giftBean)
                }
            }
        } else {
            AppLogger.logInfo(TAG,"onGiveBoxGift-giftBean.roomId=${giftBean.roomId}-MuaRoomConstants.mRoomID=${RoomEventConfig.currentRoomId}")
        }
    }

    /**
     * 收到宝箱开启消息
     */
    fun onCoinBoxOpen(giftBean: MuaGiftSenderBean, isReceiverDiamond: Boolean) {
        // The flags are set before the room check. The bean carries them into
        // updateSVGAViewBecauseLuckyGift and startLuckyGiftWinCoinAnimate, where isReceiverDiamond
        // picks the diamond icon instead of the coin icon.
        giftBean.isLuckyGiftWinCoin = true
        giftBean.isLuckyGiftReceiverDiamond = isReceiverDiamond
        AppLogger.logInfo(TAG,"onCoinBoxOpen-giftBean=$giftBean")
        if (giftBean.roomId == RoomEventConfig.currentRoomId) {//同自己房间的
            if (StringUtils.toLowerCaseLocale(giftBean.giftswf ?: "").endsWith(".mp4")) {
                AppLogger.logInfo(TAG,"onCoinBoxOpen-addToDownLoadQueue")
                GiftDownloadManager.addToDownloadQueue(giftBean)
            } else {
                AppLogger.logInfo(TAG,"onCoinBoxOpen-isDownOrShowGift=$isDownOrShowGift")
                if (!isDownOrShowGift) {//没有正在下载或展示的礼物则直接播放
                    isDownOrShowGift = true
                    startPlayGift(giftBean)
                } else {
                    mGiftQueue.offer(giftBean)
                }
            }
        } else {
            AppLogger.logInfo(TAG,"onCoinBoxOpen-giftBean.roomId=${giftBean.roomId}-MuaRoomConstants.mRoomID=${RoomEventConfig.currentRoomId}")
        }
    }

    /**
     * 收到全员消息
     */
    fun onGiftMsgAll(giftBean: MuaGiftSenderBean) {
        // Same routing as onGiveBoxGift.
        AppLogger.logInfo(TAG,"onGiftMsgAll-giftBean=$giftBean")
        if (giftBean.roomId == RoomEventConfig.currentRoomId) {//同自己房间的
            if (StringUtils.toLowerCaseLocale(giftBean.giftswf ?: "").endsWith(".mp4")) {
                AppLogger.logInfo(TAG,"onGiftMsgAll-addToDownLoadQueue")
                GiftDownloadManager.addToDownloadQueue(giftBean)
            } else {
                AppLogger.logInfo(TAG,"onGiftMsgAll-isDownOrShowGift=$isDownOrShowGift")
                if (!isDownOrShowGift) {//没有正在下载或展示的礼物则直接播放
                    isDownOrShowGift = true
                    startPlayGift(giftBean)
                } else {
                    mGiftQueue.offer(giftBean)
                }
            }
        } else {
            AppLogger.logInfo(TAG,"onGiftMsgAll-giftBean.roomId=${giftBean.roomId}-MuaRoomConstants.mRoomID=${RoomEventConfig.currentRoomId}")
        }
    }

    /**
     * 下载完成的mp4礼物加入播放队列
     */
    internal fun addMp4ToPlayQueue(giftSender: MuaGiftSenderBean) {
        AppLogger.logInfo(TAG, "addMp4ToPlayQueue isDownOrShowGift:$isDownOrShowGift, giftSender:$giftSender")
        val roomId = RoomEventConfig.currentRoomId
        // Also requires a positive current room id; when the current id is 0 or negative, the
        // downloaded gift is discarded instead of queued.
        if (giftSender.roomId == roomId && roomId > 0L) {
            AppLogger.logInfo(TAG, "real addMp4ToPlayQueue isDownOrShowGift:$isDownOrShowGift")
            if (!isDownOrShowGift) {
                isDownOrShowGift = true
                startPlayGift(giftSender)
            } else {
                mGiftQueue.offer(giftSender)
            }
        }
    }

    /**
     * 播放mp4资源
     */
    private fun playEvaGift(giftBean: MuaGiftSenderBean) {
        (mContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            // Runs on mContext's lifecycle scope, so the launch is cancelled with that lifecycle.
            // mContext must be a LifecycleOwner, or the cast throws.
            playEvaGiftBlock(giftBean, this@MuaRoomGiftComponent)
        }
    }

    /**
     * 使用eva播放本地mp4文件
     */
    internal fun realPlayEva(giftBean: MuaGiftSenderBean, file: File) {
        AppLogger.logInfo("MuaRoomGiftComponent", "realPlayEva-file=$file-mEvaView=$mEvaView")
        // Full-screen gifts crop to fill the view, and others fit inside it. The end of playback
        // arrives through onVideoComplete, registered in init(), which calls onEvaEnd.
        if (giftBean.fullScreen) {
            mEvaView?.setScaleType(ScaleType.CENTER_CROP)
        } else {
            mEvaView?.setScaleType(ScaleType.FIT_CENTER)
        }
        mEvaView?.setVideoMode(3)
        mEvaView?.startPlay(file)
    }

    /**
     * 播放gif 资源
     */
    private fun playGifGift(file: File) {
        try {
            AppLogger.logErrorTagged(TAG, "playGifGift: file=${file}")
            mGifDrawable = GifDrawable(file)
            // A non-zero decoder error code means the file cannot be played: the file is deleted
            // and the queue moves on at once.
            if (mGifDrawable!!.error.errorCode != 0) {
                file.delete()//文件损坏了
                mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
            } else {
                // The controller is created once, kept hidden and only attached to the drawable;
                // clear() releases it.
                if (mMediaController == null) {
                    mMediaController = MediaController(mContext)
                    mMediaController!!.visibility = View.GONE
                }
                mGifDrawable!!.apply {
                    // One loop only, because the end is timed from a single duration below.
                    loopCount = 1
                }

                // The drawable is set on the view first because the controller below reads it back
                // from the view.
                mGifGiftIV!!.setImageDrawable(mGifDrawable)

                mMediaController!!.setMediaPlayer(mGifGiftIV!!.drawable as GifDrawable)

                // After anchoring, the end is scheduled one second past the drawable's duration. A
                // 2500 ms GIF posts PLAY_END_GIF_MSG after 3500 ms, and that message clears the
                // image and advances the queue.
                mMediaController!!.setAnchorView(mGifGiftIV)

                //不设置播放完成的callback，预估播放完成时间
                mGiftPlayHandler?.sendEmptyMessageDelayed(
                    PLAY_END_GIF_MSG,
                    (mGifDrawable!!.duration + 1000).toLong()
                )
            }
        } catch (e: Exception) {
            // Any failure, including a file GifDrawable cannot open, ends this gift so the queue
            // does not stall.
            mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
            AppLogger.logErrorTagged(TAG, "playGifGift: ${e.message}")
        }
    }

    /**
     * Id of the SVGA currently being parsed; 0 means no timeout is armed.
     * startDelayCheckOutTimeTask sets it, removeDelayCheckOutTimeTask clears it, and the handler
     * compares it with the id in the timeout message.
     */
    private var curParseSVGAHashCode = AtomicInteger(0)
    /**
     * Id of a parse that has already timed out. The handler sets it; the late onComplete, onError
     * or catch for that gift then sees the match, resets it to 0 and returns without sending a
     * second end message.
     */
    private var curTimeoutSVGAHashCode = AtomicInteger(0)

    /**
     * 动态构建自定义文本的StaticLayout
     */
    private fun buildCustomTextGiftStaticLayout(
        text: String,
        paint: TextPaint
    ): StaticLayout {
        // Lays the text out at the sw_177dp width with at most three lines. If the result still
        // reports more than three lines, and the third line's visible end falls before the end of
        // the text, the text is cut there and laid out again recursively.
        val builder = StaticLayout.Builder.obtain(
            text, 0, text.length, paint,
            ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_177dp)
        )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setIncludePad(false)
            .setLineSpacing(0f, 1f)
            .setMaxLines(3)

        // 设置断词策略
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
        }

        // 构建StaticLayout对象
        val layout: StaticLayout = builder.build()

        // 检查行数是否超过最大行数
        return if (layout.lineCount > 3) {
            // 获取最后一行的结束索引
            val lineEnd = layout.getLineVisibleEnd(3 - 1)
            // 如果最后一行没有显示完，截断文本
            if (lineEnd < text.length) {
                // 截断文本
                val truncatedText = text.substring(0, lineEnd)
                // 重新构建StaticLayout以适应截断后的文本
                return buildCustomTextGiftStaticLayout(truncatedText, paint)
            }
            layout
        } else {
            layout
        }
    }

    /**
     * Applies one text attribute to the dynamic entity under attr.key, or under an empty key when
     * that is null. The paint is opaque white unless a colour is given, and its size is fontSize
     * or 0. If building the paint throws, for example when Color.parseColor gets an unknown colour
     * string, a plain TextPaint is used instead, without the colour and size.
     */
    private fun buildTextAttribute(
        attr: MuaTextAttribute,
        giftSender: MuaGiftSenderBean,
        dynamicEntity: SVGADynamicEntity
    ) {
        val textPaint = try {
            TextPaint().apply {
                if (attr.color.isNullOrEmpty()) {
                    setARGB(255, 255, 255, 255)
                } else {
                    setColor(Color.parseColor(attr.color))
                }
                textSize = attr.fontSize?.toFloat() ?: 0f

                if (giftSender.isCustomTextGift()) {
                    textAlign = Paint.Align.LEFT
                }
            }
        } catch (t: Throwable) {
            TextPaint()
        }

        // Custom-text gifts are drawn through a StaticLayout so the text can wrap; other gifts use
        // the library's dynamic text.
        if (giftSender.isCustomTextGift()) {
            val customText: String
            val source = attr.text ?: ""
            val lines = source.split("\\R".toRegex()) // 按换行符拆分

            // Only the first three lines are kept, each followed by the system line separator. For
            // example, a, b, c and d on four lines become a, b and c, each ending in a separator.
            // Text with three or fewer lines passes through unchanged.
            if (lines.size > 3) {
                // 拼接前3行
                var stringBuilder = ""
                repeat(3) {
                    stringBuilder += lines[it] + System.lineSeparator()
                }
                customText = stringBuilder
            } else {
                customText = source
            }

            val staticLayout = buildCustomTextGiftStaticLayout(customText, textPaint)
            // The drawer paints the prepared layout at the origin of the canvas it receives,
            // restores the canvas state afterwards and returns false.
            dynamicEntity.setDynamicDrawer(
                { canvas: Canvas, _: Int ->
                    canvas.save()
                    canvas.translate(0F, 0F)
                    staticLayout.draw(canvas)
                    canvas.restore()
                    false
                },
                attr.key ?: ""
            )
        } else {
            dynamicEntity.setDynamicText(attr.text ?: "", textPaint, attr.key ?: "")
        }
    }

    /**
     * 播放svga url
     */
    internal fun playSVGAGift(
        /**
         * 礼物赠送对象
         */
        giftSender: MuaGiftSenderBean,
        isMixPlay: Boolean = false, file: File? = null
    ) {
        // 开盲盒融合送礼物关键属性
        val url: String? = if (isMixPlay) giftSender.mixSvgaUrl else giftSender.giftswf

        // The parser is created once and reused for later gifts until clear() drops it.
        if (mSVGAParser == null) {
            mSVGAParser = SVGAParser(mContext)
        }
        AppLogger.logInfo(TAG, "playSVGAGift url：${url}" + " - type: ${giftSender.type}")

        // Open-box gifts get a four-part caption: the sender name and anchor name in the highlight
        // colour, the two connecting phrases in white. Span bounds add up lengths, with null names
        // counted as 0. With names of 3 and 4 characters and a 7-character sender phrase, the
        // spans cover 0–3, 3–10, 10–14 and 14 to the end. The caption stays hidden until
        // onComplete.
        if (giftSender.isOpenBoxGift()) {
            val strSender = " " + mContext.getString(com.garvolio.resource.R.string.box_desc_give) + " "
            val strOpen = " " + mContext.getString(com.garvolio.resource.R.string.box_desc_open) + " "
            val builder = SpannableStringBuilder()
                .append(giftSender.userName?:"")
                .append(strSender)
                .append(giftSender.anchorName ?: "")
                .append(strOpen)
                .append(giftSender.realGiftName ?: "")
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FCFF53")),
                0, giftSender.userName?.length ?: 0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                giftSender.userName?.length ?: 0, (giftSender.userName?.length ?: 0) + strSender.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FCFF53")),
                (giftSender.userName?.length ?: 0) + strSender.length, (giftSender.userName?.length ?: 0) + strSender.length + (giftSender.anchorName?.length ?: 0), Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                (giftSender.userName?.length ?: 0) + strSender.length + (giftSender.anchorName?.length ?: 0), builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            mBoxDesTv?.text = builder
        }

        try {
            // Reset first, so a previous mixed playback cannot keep suppressing the end messages
            // in onFinished. The view is then sized for this gift, and the 60 s timeout is armed
            // before decoding starts, so a parse that never returns still releases the queue.
            isMixSvgaGiftShow = false
            AppLogger.logInfo(TAG, "playSVGAGift decodeFromURL" + " (mSVGAParser == null) = " + (mSVGAParser == null))
            updateSVGAViewBecauseLuckyGift(giftSender)
            // 1分钟超时没有播放则播放下一个
            startDelayCheckOutTimeTask(giftSender)

            // A malformed url makes the URL constructor throw; the catch below then ends the gift
            // the same way onError does.
            mSVGAParser?.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
                override fun onError() {
                    AppLogger.logInfo(TAG, "playSVGAGift onError")
                    // A late result for a gift that the timeout already ended: reset the marker
                    // and stop, because the handler has already advanced the queue.
                    if (giftSender.hashCode() == curTimeoutSVGAHashCode.get()) {
                        curTimeoutSVGAHashCode.set(0)
                        AppLogger.logInfo(TAG, "playSVGAGift onError hadOutTime giftSender.hashCode()=" + giftSender.hashCode())
                        return
                    }
                    removeDelayCheckOutTimeTask(giftSender)
                    mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
                }

                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    AppLogger.logInfo(TAG, "playSVGAGift onComplete")
                    if (giftSender.hashCode() == curTimeoutSVGAHashCode.get()) {
                        curTimeoutSVGAHashCode.set(0)
                        AppLogger.logInfo(TAG, "playSVGAGift onComplete hadOutTime giftSender.hashCode()=" + giftSender.hashCode())
                        return
                    }
                    // Parsed in time: disarm the timeout, then start the lucky-coin overlay if
                    // this gift is a win.
                    removeDelayCheckOutTimeTask(giftSender)
                    startLuckyGiftWinCoinAnimate(giftSender)
                    if (mSVGAGiftIV != null) {
                        //如果是开礼物效果svga需要展示礼物描述信息
                        if (giftSender.isOpenBoxGift()) { mBoxDesTv?.visibility = View.VISIBLE }
                        //svga展示完成后播放追加礼物
                        insertPlayUrl = giftSender.realGiftUrl
                        // The realGiftUrl stored above is read by GiftPlayHandler after this gift
                        // ends, ahead of mGiftQueue. A null or empty value means there is nothing
                        // to insert.
                        insertPlayFull = giftSender.realGiftFullScreen

                        val dynamicEntity = SVGADynamicEntity()
                        //这里是动态替换 帧动画中的盲盒占位图片
                        val key: String = giftSender.boxAnimationKey ?: "img_4939"
                        // The real gift image replaces the placeholder under boxAnimationKey, or
                        // under the default key when that is null, but only when the image is an
                        // http url.
                        AppLogger.logInfo(TAG, "giftSender.realGiftImg=${(giftSender.realGiftImg)}")
                        AppLogger.logInfo(TAG, "key=$key")
                        //如果实际礼物图片有效
                        if (AppUrls.isHttpUrl(giftSender.realGiftImg) && key.isNotEmpty()) {
                            dynamicEntity.setDynamicImage(giftSender.realGiftImg!!, key)
                        }

                        // 是否融合展示开盲盒与送礼物
                        AppLogger.logInfo(TAG, "isMixPlay=${(isMixPlay)}")
                        // The gift's text and image attributes are applied next, and image entries
                        // without an http url or key are skipped. All replacements must be set
                        // before setVideoItem below.
                        giftSender.textAttributes?.forEach {
                            buildTextAttribute(it, giftSender, dynamicEntity)
                        }
                        giftSender.imageAttributes?.forEach {
                            if (AppUrls.isHttpUrl(it.url) && !it.key.isNullOrEmpty()) {
                                dynamicEntity.setDynamicImage(it.url ?: "", it.key ?: "")
                            }
                        }

                        // Mixed playback happens only when a file is given. The flag set here
                        // stops onFinished from posting end messages, and playMixGiftTask runs on
                        // the lifecycle scope.
                        if (isMixPlay && file != null) {
                            isMixSvgaGiftShow = true
                            (mContext as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
                                playMixGiftTask(this@MuaRoomGiftComponent, giftSender, file)
                            }
                        }

                        // Kept for the save-photo dialog offered when the animation finishes; the
                        // handler clears it after that dialog call.
                        mGiftSenderBean = giftSender
                        mSVGAVideoEntity = svgaVideoEntity
                        mSVGAGiftIV?.setVideoItem(svgaVideoEntity, dynamicEntity)
                        // Playback starts from frame 0 and plays once. The end is detected in the
                        // onFinished callback.
                        mSVGAGiftIV?.loops = 1
                        mSVGAGiftIV?.stepToFrame(0, true)
                        //不设置播放完成的callback，走onFinish callback回调做完成操作
                        mSVGAGiftIV?.postDelayed({
                            // Audio volumes are applied 100 ms after playback starts, through
                            // reflection in updateSVGAMask; only sounds that hold a play id by
                            // then are adjusted.
                            updateSVGAMask()
                        }, 100L)
                        return
                    }
                    // There is no SVGA view to play on, so the gift ends at once.
                    mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
                }
            })
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, "playSVGAGift: ${e.message}")
            // Same timeout check as in the callbacks: if the timeout has already ended this gift,
            // nothing more is sent.
            if (giftSender.hashCode() == curTimeoutSVGAHashCode.get()) {
                curTimeoutSVGAHashCode.set(0)
                AppLogger.logInfo(TAG, "playSVGAGift Exception hadOutTime giftSender.hashCode()=" + giftSender.hashCode())
                return
            }
            removeDelayCheckOutTimeTask(giftSender)
            mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
        }
    }

    /**
     * 根据礼物进行展示幸运礼物的中奖金币信息 领钻的也可以展示
     */
    private fun startLuckyGiftWinCoinAnimate(giftSender: MuaGiftSenderBean) {
        // Only win gifts show the overlay. It appears with the entry animation 300 ms after
        // parsing completes and starts its exit animation at 1900 ms. Both posts are skipped after
        // destroy, and onFinished hides the overlay.
        if (giftSender.isLuckyGiftWinCoin) {
            mLuckyGiftWinCoinLL?.postDelayed({
                if (!hadDestroy) {
                    try {
                        mLuckyGiftWinCoinLL?.visibility = View.VISIBLE
                        mLuckyGiftWinCoinLL?.startAnimation(
                            AnimationUtils.loadAnimation(
                                mContext,
                                R.anim.anim_lucky_gift_win_coin_in
                            )
                        )
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
            }, 300L)
            mLuckyGiftWinCoinLL?.postDelayed({
                if (!hadDestroy) {
                    try {
                        mLuckyGiftWinCoinLL?.startAnimation(
                            AnimationUtils.loadAnimation(
                                mContext,
                                R.anim.anim_lucky_gift_win_coin_out
                            )
                        )
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(TAG, e.message)
                    }
                }
            }, 1900L)
        }
    }

    /**
     * 播放gif、mp4、svga全局特效
     */
    private fun startPlayGift(giftSender: MuaGiftSenderBean?) {
        // Null beans and empty urls still post PLAY_END_MSG so the handler takes the next gift;
        // returning without it would leave isDownOrShowGift set with nothing to clear it.
        if (giftSender == null || TextUtils.isEmpty(giftSender.giftswf)) {
            mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
            return;
        }
        AppLogger.logInfo(TAG, "mask enable:${specialEffectsMask?.giftEffectsMask}, sudMask:${isSudMask}, startPlayGift:${giftSender}")
        // The layer follows the mask as it stands now: a game that has ended, or that the user left, no longer hides it.
        applyEffectsMask()
        // The player is chosen by the lower-cased url suffix. A .svga url is parsed from the
        // network. A .gif url is downloaded to a cache file keyed by the url's md5 and then
        // played. A .mp4 url plays only when localFile is already set. Anything else ends at once.
        if (StringUtils.toLowerCaseLocale(giftSender.giftswf ?: "").endsWith(".svga")) {
            playSVGAGift(giftSender)
        } else if (StringUtils.toLowerCaseLocale(giftSender.giftswf ?: "").endsWith(".gif")) {
            val key = StringUtils.md5(giftSender.giftswf!!)

            try {
                FileCacheUtil.downloadGif(key, giftSender.giftswf, object :
                    AbstractConsumer<File>() {
                    // A null file means no file came back, so the queue moves on.
                    override fun accept(file: File?) {
                        AppLogger.logInfo(TAG, "loadGiftFile callback:${file}")
                        if (file != null) {
                            playGifGift(file)
                        } else {
                            mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
                        }
                    }
                })
            } catch (e: Exception) {
                mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
                AppLogger.logErrorTagged(TAG, "startPlayGift: ${e.message}")
            }
        } else if (StringUtils.toLowerCaseLocale(giftSender.giftswf ?: "").endsWith(".mp4")
            && !giftSender.localFile.isNullOrEmpty()
        ) {
            playEvaGift(giftSender)

        } else {
            mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
        }
    }

    /**
     * 播放 "播放结束"
     */
    private fun onEvaEnd() {
        // Stops the player if it is still running, then advances the queue; onVideoComplete calls
        // this.
        mEvaView?.apply {
            if (isRunning) {
                stopPlay()
            }
        }
        mGiftPlayHandler?.sendEmptyMessage(PLAY_END_MSG)
    }

    /**
     * Audio player taken out of the EVA view by reflection in updateMp4Mask, and cached after the
     * first successful lookup.
     */
    private var mEvaAudioPlayer: EvaAudioPlayer?= null

    /**
     * 根据屏蔽状态调整mp4礼物音量
     */
    fun updateMp4Mask() {
        // Muted when either mask is on or the gift sound mask is set, otherwise at full volume. It
        // runs on every rendered frame from onVideoRender, so a mask change applies during
        // playback. While the reflected player is still null, the lookup is retried on each call.
        val showDiamondGift = isMaskEnable || specialEffectsMask?.giftSoundMask == true
        val audioVolume = if (showDiamondGift) 0f else 1f
        if (mEvaAudioPlayer == null) {
            try {
                AppLogger.logDebug(TAG, "updateMp4Mask:${showDiamondGift}-${audioVolume}")
                // 反射取出播放器，拿到其音频播放器
                val field = EvaAnimViewV3::class.java.declaredFields.firstOrNull { it.type == EvaAnimPlayer::class.java }
                // The first declared field whose type is EvaAnimPlayer is read from mEvaView. If
                // no such field exists, the audio player stays null and the volume call below does
                // nothing.
                if (field != null) {
                    field.isAccessible = true
                    val mPlayer = field.get(mEvaView) as EvaAnimPlayer?
                    mEvaAudioPlayer = mPlayer?.getEvaAudioPlayer()
                }
            } catch (t: Exception) {
                AppLogger.logErrorTagged(TAG, t.message)
            }
        }
        mEvaAudioPlayer?.audioTrack?.setVolume(audioVolume)
    }

    /**
     * 根据屏蔽状态调整svga礼物音量
     */
    fun updateSVGAMask() {
        // Same volume rule as updateMp4Mask, applied through the SoundPool inside the current SVGA
        // entity; it does nothing until an entity has been loaded.
        val showDiamondGift = isMaskEnable || specialEffectsMask?.giftSoundMask == true
        val audioVolume = if (showDiamondGift) 0f else 1f
        if (mSVGAVideoEntity != null) {
            try {
                AppLogger.logDebug(TAG, "updateSVGAMask:${showDiamondGift}-${audioVolume}")
                var field: Field? = null
                var playingAudios: List<*>? = null
                var soundPool: SoundPool? = null
                // 反射取出SoundPool与音频列表
                SVGAVideoEntity::class.java.declaredFields.forEach {
                    // The SoundPool is matched by field type and the audio list by field name; if
                    // neither is found, nothing changes.
                    if (it.type == SoundPool::class.java) {
                        it.isAccessible = true
                        soundPool = it.get(mSVGAVideoEntity) as SoundPool?
                    } else if (it.name == "audioList") {
                        it.isAccessible = true
                        playingAudios = it.get(mSVGAVideoEntity) as List<*>?
                    }
                }
                if (!playingAudios.isNullOrEmpty()) {
                    // playID is read from each audio entry by reflection. Entries whose id is null
                    // are skipped, and each remaining id gets the same left and right volume.
                    SVGAAudioEntity::class.java.declaredFields.forEach {
                        if (it.name == "playID") {
                            it.isAccessible = true
                            field = it
                        }
                    }
                    playingAudios?.forEach {
                        val playIDResult = field?.get(it) as Int?
                        if (playIDResult != null) {
                            soundPool?.setVolume(playIDResult, audioVolume, audioVolume)
                        }
                    }
                }
            } catch (t: Exception) {
                AppLogger.logErrorTagged(TAG, t.message)
            }
        }
    }

    /**
     * Resizes the SVGA view before decoding. A win gift gets a square two thirds of the screen
     * width: 1080 px gives 720 x 720, and -1 (match parent) is used if the width works out to 0.
     * The coin row then gets a bottom margin of 72 px minus 2 dp. Other gifts fill the parent. In
     * every case the overlay is hidden here and its icon set to diamond or coin.
     */
    private fun updateSVGAViewBecauseLuckyGift(giftSender: MuaGiftSenderBean) {
        //根据不同的礼物类型改变显示的位置
        if (giftSender.isLuckyGiftWinCoin) {
            //中奖的话要展示金币，所以下移一下,
            val giftSVGAViewWidth = ((ScreenUtils.getScreenWidthPixels() * 2) / 3).let { if (it != 0) it else -1 }
            mSVGAGiftIV?.layoutParams?.width = giftSVGAViewWidth
            mSVGAGiftIV?.layoutParams?.height = giftSVGAViewWidth
            mLuckyGiftWinCoinTV?.text =
                "WIN x " + giftSender.winCoin.toInt()

            val llParams =
                mLuckyGiftWinCoinLL?.layoutParams as ViewGroup.MarginLayoutParams?
            if (llParams != null) {
                llParams.bottomMargin = (giftSVGAViewWidth / 10) - ScreenUtils.dpToPx(2f)
            }
            mLuckyGiftWinCoinLL?.requestLayout()
        } else {
            //不是中奖礼物，则直接全屏
            mSVGAGiftIV?.layoutParams?.width = -1
            mSVGAGiftIV?.layoutParams?.height = -1
        }
        mLuckyGiftWinCoinLL?.visibility = View.GONE
        mLuckyGiftWinIconIV?.setImageResource(if (giftSender.isLuckyGiftReceiverDiamond) R.drawable.mua_icon_lucky_gift_svga_diamond else R.drawable.mua_icon_lucky_gift_svga_coin)
        mSVGAGiftIV?.requestLayout()
    }

    /**
     * Disarms the parse timeout by clearing the current id and removing any pending timeout
     * message.
     */
    private fun removeDelayCheckOutTimeTask(giftSender: MuaGiftSenderBean) {
        AppLogger.logInfo(TAG, "removeDelayCheckOutTimeTask=" + giftSender.hashCode())
        curParseSVGAHashCode.set(0)
        mGiftPlayHandler?.removeMessages(PARSE_SVGA_OUT_TIME_MSG)
    }

    /**
     * 开启svga同步解析计时，防止svga解析太久了
     * 开启 1 分钟的解析超时监测
     */
    private fun startDelayCheckOutTimeTask(giftBean: MuaGiftSenderBean) {
        // Any earlier timeout message is removed first, so only one is pending. The gift's
        // hashCode becomes the id carried in the message and compared when the message fires 60 s
        // later.
        AppLogger.logInfo(TAG, "startDelayCheckOutTimeTask id=" + giftBean.hashCode())
        mGiftPlayHandler?.removeMessages(PARSE_SVGA_OUT_TIME_MSG)
        val id = giftBean.hashCode()//给当前实体设置一个唯一标识
        curParseSVGAHashCode.set(id)
        val message = Message()
        message.what = PARSE_SVGA_OUT_TIME_MSG
        message.obj = id
        mGiftPlayHandler?.sendMessageDelayed(message, PARSE_SVGA_OUT_TIME_DURAION)
    }

    /**
     * Drives the play queue on the looper of the thread that runs init(), holding the component
     * weakly so delayed messages do not keep it alive. Every message ends by starting the next
     * gift except three cases: PLAY_END_SVGA_NO_DELAY_MSG, and a timeout that arrives when the
     * component is destroyed or has no SVGA view.
     */
    class GiftPlayHandler(liveGiftComponent: MuaRoomGiftComponent) :
        Handler() {
        var reference: WeakReference<MuaRoomGiftComponent>
        override fun handleMessage(msg: Message) {
            AppLogger.logInfo("MuaRoomGiftComponent", "handleMessage-what=${msg.what}"+ " - obj=${msg.obj}")
            val liveGiftComponent = reference.get()
            AppLogger.logInfo("MuaRoomGiftComponent", "handleMessage-liveGiftComponent != null =" + (liveGiftComponent != null))
            if (liveGiftComponent != null) {
                // Message-specific cleanup comes first: the GIF end clears the image, and the SVGA
                // end stops the animation.
                if (msg.what == PLAY_END_GIF_MSG) {
                    liveGiftComponent.mGifGiftIV?.setImageDrawable(null)
                }
                if (msg.what == PLAY_END_SVGA_MSG) {
                    liveGiftComponent.mSVGAGiftIV?.stopAnimation(true)
                }
                // Sent the moment an SVGA finishes, one second before PLAY_END_SVGA_MSG. It only
                // offers the save-photo dialog and returns, leaving the queue to the later
                // message.
                if (msg.what == PLAY_END_SVGA_NO_DELAY_MSG) {
                    liveGiftComponent.showSaveGroupPhotoDialog(liveGiftComponent.mGiftSenderBean, true)
                    liveGiftComponent.mGiftSenderBean = null
                    return
                }
                // A timeout counts only if its id still matches the parse in progress. Then the id
                // is recorded in curTimeoutSVGAHashCode so the late parse result is ignored, the
                // animation is stopped and the photo dialog is offered. In either case the code
                // falls through to start the next gift.
                if (msg.what == PARSE_SVGA_OUT_TIME_MSG) {
                    if (liveGiftComponent.hadDestroy || liveGiftComponent.mSVGAGiftIV == null) {
                        return
                    }
                    if (msg.obj == liveGiftComponent.curParseSVGAHashCode.get()) {// 判断是不是指定的msg消息
                        if (msg.obj is Int) {
                            liveGiftComponent.curTimeoutSVGAHashCode.set(msg.obj as Int)
                        }
                        AppLogger.logInfo(liveGiftComponent.TAG, "svga禮物解析超時-SenderBean.hashCode=" + msg.obj + " ")
                        liveGiftComponent.mSVGAGiftIV?.stopAnimation(true)
                        liveGiftComponent.showSaveGroupPhotoDialog(liveGiftComponent.mGiftSenderBean, true)
                        liveGiftComponent.mGiftSenderBean = null
                    }
                }

                liveGiftComponent.apply {
                    AppLogger.logInfo(liveGiftComponent.TAG, "insertPlayUrl=${insertPlayUrl}, insertPlayFull=${insertPlayFull}")
                    // An insert url from the last finished gift takes priority over the queue. An
                    // mp4 insert is sent to the download queue with the current room id, and a
                    // queued gift plays in the meantime. Any other insert becomes a bean holding
                    // only the url and the full-screen flag, and plays now. Both branches clear
                    // the insert fields after reading them.
                    val giftSender = if (insertPlayUrl.isNullOrEmpty()) {//如果当前没有追加播放的信息从队伍里面取出礼物进行展示
                        mGiftQueue.poll()
                    } else {//以追加播放的资源进行展示
                        if (StringUtils.toLowerCaseLocale(insertPlayUrl ?: "").endsWith(".mp4")) {
                            GiftDownloadManager.addToDownloadQueue(
                                MuaGiftSenderBean().apply {
                                    giftswf = insertPlayUrl
                                    fullScreen = insertPlayFull
                                    roomId = RoomEventConfig.currentRoomId
                                }.also {
                                    insertPlayUrl = null
                                    insertPlayFull = false
                                }
                            )
                            mGiftQueue.poll()
                        } else {
                            MuaGiftSenderBean().also {
                                it.giftswf = insertPlayUrl
                                it.fullScreen = insertPlayFull
                                insertPlayUrl = null
                                insertPlayFull = false
                            }
                        }
                    }

                    AppLogger.logInfo("MuaRoomGiftComponent", "handleMessage-giftSender=$giftSender")

                    // Nothing left: release the single-play guard so the next entry point starts
                    // playback directly.
                    if (giftSender != null) {
                        startPlayGift(giftSender)
                    } else {
                        isDownOrShowGift = false
                    }
                }
            }
        }

        init {
            reference = WeakReference(liveGiftComponent)
        }
    }


    companion object {
        @LayoutRes
        val LAYOUT_RES: Int = R.layout.mua_big_gif_play

        /**
         * Message codes for GiftPlayHandler. PLAY_END_MSG has no cleanup of its own and only
         * advances the queue.
         */
        val PLAY_END_MSG = 1

        val PLAY_END_SVGA_MSG = 2

        val PLAY_END_GIF_MSG = 3

        val PARSE_SVGA_OUT_TIME_MSG = 4

        val PLAY_END_SVGA_NO_DELAY_MSG = 5

        /**
         * 同步解析svga，超出60s认为播放错误，需要立即取下一个礼物
         */
        val PARSE_SVGA_OUT_TIME_DURAION: Long = 60 * 1000L
    }

    /**
     * Runs on the main thread when a save-photo dialog closes. The dialog reference is dropped and
     * the next queued bean, if any, is shown with delay set to false, so it skips both the mask
     * check and the queueing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveGroupPhotoDialogDismissEvent(event: SaveGroupPhotoDialogDismissEvent?) {
        if (event == null) return
        if (hadDestroy) return
        mSaveGroupPhotoDialog = null
        val bean: MuaGiftSenderBean? = mSaveGroupPhotoQueue.poll()
        if (bean != null) showSaveGroupPhotoDialog(bean, false)
    }

    /**
     * Shows the dialog only for group-photo gifts sent by the current user in the current room.
     * Requests from playback (delay true) are dropped while a mask is on, and queued when a dialog
     * is already showing; a new dialog object is still created and stored before that queue check.
     * The cast requires mContext to be a FragmentActivity.
     */
    private fun showSaveGroupPhotoDialog(giftBean: MuaGiftSenderBean?, delay: Boolean) {
        if (giftBean == null) return
        if (giftBean.roomId != RoomEventConfig.currentRoomId) return
        if (giftBean.userId != HttpClient.getUid()) return
        if (!giftBean.isGroupPhotoGift()) return
        if (isMaskEnable && delay) {
            return
        }
        val hadShow = mSaveGroupPhotoDialog != null
        mSaveGroupPhotoDialog =
            AdProviderHolder.getHomeProvider()
                ?.createSaveGroupPhotoDialog(
                    (mContext as FragmentActivity?)?.supportFragmentManager,
                    giftBean
                )

        if (mSaveGroupPhotoDialog != null) {
            if (hadShow && delay) {//有弹框展示了的话全部加入队列展示
                mSaveGroupPhotoQueue.offer(giftBean)
                return
            }
            (mContext as FragmentActivity?)?.supportFragmentManager?.let {
                mSaveGroupPhotoDialog?.show(
                    it,
                    "MuaSaveGroupPhotoDialog"
                )
            }
        }
    }

    /**
     * Runs only once: pending handler messages are removed before unregistering from EventBus and
     * releasing the players.
     */
    override fun destroy() {
        if (hadDestroy) return
        hadDestroy = true
        mGiftPlayHandler?.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        clear()
    }

    /**
     * Releases players and views and nulls their fields. The lazy getters find the views again on
     * next access, and the parser is recreated on the next SVGA, but mGiftPlayHandler stays null
     * until init() runs again. Called by destroy() and when the user leaves the room.
     */
    fun clear() {
        mMediaController?.hide()
        mMediaController?.setAnchorView(null)
        mMediaController = null

        mGifGiftIV?.setImageDrawable(null)
        mGifGiftIV = null

        mGifDrawable?.apply {
            if (!isRecycled) {
                stop()
                recycle()
                mGifDrawable = null
            }
        }

        mSVGAGiftIV?.stopAnimation(true)
        mSVGAGiftIV = null

        mEvaView?.apply {
            if (isRunning){
                stopPlay()
            }
        }
        mEvaView = null

        mGiftQueue.clear()

        mSVGAParser = null
        mGiftPlayHandler = null
    }

    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    /**
     * Null when getVoiceLiveProvider() returns null.
     */
    override fun getLayoutView(): View? {
        return AdProviderHolder.getVoiceLiveProvider()?.createVoiceRoomView(mContext, this)
    }

    /**
     * Wires things up in this order: the push and download collectors, attachment to the parent,
     * the download manager, EventBus, the EVA listener, the handler, the SVGA finish callback that
     * posts to it, the room listeners and the mask flows.
     */
    override fun init() {
        registerPush()
        addToParent()
        GiftDownloadManager.init(mContext)
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // Playback setup shared by every mp4 gift; realPlayEva changes only the scale type per
        // gift.
        mEvaView?.audioSpeed = 0.9f
        mEvaView?.setVideoMode(3)
        mEvaView?.setScaleType(ScaleType.FIT_CENTER)
        mEvaView?.setLog(EvaLogCallback())
        mEvaView?.setAnimListener(object : IEvaAnimListener {
            override fun onFailed(errorType: Int, errorMsg: String?) {
                AppLogger.logInfo(TAG, "onFailed errorType:$errorType,errorMsg:$errorMsg")
            }

            override fun onVideoComplete(lastFrame: Boolean) {
                AppLogger.logInfo(TAG, "onVideoComplete,lastFrame:$lastFrame")
                onEvaEnd()
            }

            override fun onVideoConfigReady(config: EvaAnimConfig): Boolean {
                AppLogger.logDebug(TAG, "onVideoConfigReady,config:$config")
                return super.onVideoConfigReady(config)
            }

            override fun onVideoDestroy() {
                AppLogger.logInfo(TAG, "onVideoDestroy")
            }

            override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {
                updateMp4Mask()
            }

            override fun onVideoRestart() {
                AppLogger.logInfo(TAG, "onVideoRestart")
            }

            override fun onVideoStart(isRestart: Boolean) {
                AppLogger.logInfo(TAG, "onVideoStart isRestart=$isRestart")
            }
        })


        // Must exist before the SVGA callback below posts to it.
        mGiftPlayHandler = GiftPlayHandler(this)
        //播放svga礼物的回调处理，这里显示全屏动画
        mSVGAGiftIV?.callback = object : SVGACallback {
            override fun onPause() {
                AppLogger.logInfo(TAG, "mSVGAGiftIV onPause")
            }

            override fun onRepeat() {
                AppLogger.logInfo(TAG, "mSVGAGiftIV onRepeat")
            }

            override fun onStep(frame: Int, percentage: Double) {
                if (frame == 0) {
                    AppLogger.logInfo(TAG, "mSVGAGiftIV onStep")
                }
            }

            override fun onFinished() {//我们是再这里判定为播放结束的
                AppLogger.logInfo(TAG, "mSVGAGiftIV onFinished")
                // The coin overlay and the open-box caption are hidden first. Unless mixed
                // playback is on, the finish posts two messages: the immediate one offers the
                // save-photo dialog, and the one a second later stops the animation and plays the
                // next gift. During mixed playback nothing here advances the queue.
                mLuckyGiftWinCoinLL?.visibility = View.GONE
                if (mBoxDesTv?.visibility == View.VISIBLE) {
                    // 隐藏动画文案
                    mBoxDesTv?.visibility = View.GONE
                }
                if (mGiftPlayHandler != null) {
                    if (!isMixSvgaGiftShow) {
                        mGiftPlayHandler?.sendEmptyMessageDelayed(
                            PLAY_END_SVGA_MSG,
                            1* 1000.toLong()
                        )
                        mGiftPlayHandler?.sendEmptyMessage(
                            PLAY_END_SVGA_NO_DELAY_MSG
                        )
                    }
                }
            }
        }

        // Leaving the room releases everything through clear(). A data reset uses clearData(),
        // which stops playback and empties the queue but keeps the views, handler and controller.
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
            clear()
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.resetDataEvent) {
            clearData()
        }

        // 礼物特效
        lifeCycleOwer()
            .lifecycleScope
            .launch {
                // Collected on lifeCycleOwer()'s scope for as long as that scope lives, with this
                // component passed to the collector.
                VoiceLiveShareState.instance.maskEnabledFlow.collect(MaskEnabledCollector(this@MuaRoomGiftComponent))
            }

        (mContext as AppCompatActivity?)
            ?.lifecycleScope
            ?.launch {
                VoiceLiveShareState.instance.specialEffectsMaskFlow.collect(SpecialEffectsCollector(this@MuaRoomGiftComponent))
            }

    }

    /**
     * Unlike clear(), every field keeps its object; only playback is stopped and pending gifts are
     * dropped.
     */
    private fun clearData() {
        mGiftQueue.clear()

        mMediaController?.hide()
        mMediaController?.setAnchorView(null)

        mGifGiftIV?.setImageDrawable(null)

        mGifDrawable?.apply {
            if (!isRecycled) {
                stop()
                recycle()
            }
        }

        mSVGAGiftIV?.stopAnimation(true)

        mEvaView?.apply {
            if (isRunning){
                stopPlay()
            }
        }
    }

    /**
     * Collects IM commands and download results on mContext's lifecycle scope, which requires
     * mContext to be a LifecycleOwner.
     */
    private fun registerPush() {
        (mContext as LifecycleOwner).lifecycleScope.launch {
            IMUtil.commandFlow.collect(CommandCollector(this@MuaRoomGiftComponent))
        }

        (mContext as LifecycleOwner).lifecycleScope.launch {
            GiftDownloadManager.downloadFlow.collect(DownloadCollector(this@MuaRoomGiftComponent))
        }
    }
}
