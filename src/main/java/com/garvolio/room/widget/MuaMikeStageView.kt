/*
 * Renders one voice-room mic seat: an avatar with an optional static or SVGA frame, a mute
 * overlay, a name, a coin count, a pulsing wave for speech, and a GIF or SVGA sticker. The
 * constructor inflates the seat layout into this view and sets up the wave, and each child view is
 * looked up by id the first time it is used. bindEntity is the main entry point. It picks the
 * closed-seat look or the occupied-seat look from the entity's status, and resets each child it
 * touches so that a reused view does not keep the previous user's state. setSpeaking drives the
 * wave apart from binding.
 */
package com.garvolio.room.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.setClipEnabled
import com.garvolio.room.R
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.view.MuaWaveView
import com.garvolio.views.view.VoiceGifImageView
import com.opensource.svgaplayer.SVGAImageView

class MuaMikeStageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Each child is found by id on first access, so none of these may be read before the layout is
     * inflated in init.
     */
    private val waveView: MuaWaveView by lazy { findWaveView() }
    private val avatarImageView: RoundedImageView by lazy { findAvatarImageView() }
    private val muteMikeCoverView: View by lazy { findMuteMikeCoverView() }
    private val muteMikeImageView: ImageView by lazy { findMuteMikeImageView() }
    private val avatarFrameImageView: ImageView by lazy { findAvatarFrameImageView() }
    private val svgaFrameImageView: SVGAImageView by lazy { findAnchorAvatarView() }
    private val userNameTv: TextView by lazy { findUserNameTv() }
    private val voteTv: TextView by lazy { findVoteTv() }
    private val gifMikeExpressView: VoiceGifImageView by lazy { findGifMikeExpressView() }
    private val svgaExpressView: SVGAImageView by lazy { findSvgaExpressView() }

    init {
        // Inflation has to come before initWaveView, because configuring the wave is the first
        // read of the lazy waveView lookup.
        LayoutInflater.from(context).inflate(R.layout.mua_layout_mike_view, this, true)
        initWaveView()
    }

    private fun configureWaveView() {
        // Both radii come from a 56dp base: the ring starts at 0.35 of it (about 19.6dp) and grows
        // to 0.7 of it (about 39.2dp), drawn as a 1dp stroke in the primary color.
        val maxRadius = DensityUtil.dpToPx(56)
        val strokeWidth = DensityUtil.dpToPx(1f)
        setClipEnabled(false)
        waveView.apply {
            setInitialRadius(maxRadius * 0.35f)
            setMaxRadius(maxRadius * 0.7f)
            setDuration(2400L)
            setStyle(Paint.Style.STROKE)
            setSpeed(600)
            setColor(context.getColor(com.garvolio.framework.R.color.colorPrimary))
            setStrokeWidth(strokeWidth.toFloat())
        }
    }

    private fun initWaveView() {
        configureWaveView()
    }

    fun setAvatarRes(resId: Int) {
        avatarImageView.setImageResource(resId)
    }

    fun setUserNameColor(color: Int) {
        userNameTv.setTextColor(color)
    }

    /**
     * Only toggles the wave; bindEntity may stop it again for a closed seat, a muted user or a
     * volume of 2 or below.
     */
    fun setSpeaking(speaking: Boolean) {
        if (speaking) {
            waveView.start()
        } else {
            waveView.stop()
        }
    }

    fun bindEntity(entity: MuaMicUsersEntity?) {
        // A null entity leaves the whole view as it was.
        entity?:return
        voteTv.text = StringUtils.doubleToString(entity.coin)
        // The name color is reset on every bind, which replaces any color set through
        // setUserNameColor.
        userNameTv.setTextColor(context.getColor(com.garvolio.framework.R.color.mike_name_namal))
        if (entity.status == 0) {
            //如果麦位状态是关闭，只显示麦上已关闭图片
            muteMikeImageView.visibility = GONE
            muteMikeCoverView.visibility = GONE
            waveView.stop()
            svgaExpressView.visibility = INVISIBLE
            gifMikeExpressView.visibility = GONE
            // A closed seat shows assistanName rather than userName.
            userNameTv.text = entity.assistanName
            // retireState picks the placeholder: 0 shows the closed-mic image, and any other value
            // shows the default live image.
            if (entity.retireState == 0) {
                avatarImageView.setImageResource(R.drawable.mua_voice_close_mike)
            } else{ avatarImageView.setImageResource(R.drawable.mua_voice_live_default)   }
            // Resource 0 clears the static frame so that a previous occupant's frame does not
            // remain.
            avatarFrameImageView.setImageResource(0)
            svgaFrameImageView.apply {
                stopAnimation(true)
                visibility = GONE
            }

        }else {
            // The launcher icon is passed for both fallback image arguments while the avatar URL
            // loads.
            GlideImageLoader.displayUrlWithOptions(
                null,
                entity.avatar,
                avatarImageView,
                com.garvolio.framework.R.mipmap.ic_launcher,
                com.garvolio.framework.R.mipmap.ic_launcher
            )
            if (entity.onOffState == 0) {
                //用户麦位静音开麦，显示禁麦图片
                muteMikeImageView.visibility = VISIBLE
                muteMikeCoverView.visibility = VISIBLE
                waveView.stop()
            } else {
                muteMikeImageView.visibility = GONE
                muteMikeCoverView.visibility = GONE
                //通知语音消息状态不播放音量小于2
                if (entity.volumeVal <= 2) {
                    waveView.stop()
                }
            }
            userNameTv.text = entity.userName
            if(!entity.avatarFrame.isNullOrEmpty()){
                // The extension test is case-insensitive, so ".SVGA" also goes to the SVGA player,
                // and the static frame is cleared so that only the animation shows.
                if(StringUtils.toLowerCaseLocale(entity.avatarFrame).endsWith(".svga")) {
                    avatarFrameImageView.setImageResource(0)
                    SVGAUtil.loadUrlFromStart(entity.avatarFrame, svgaFrameImageView)
                    svgaFrameImageView.apply {
                        visibility = VISIBLE
                    }
                } else {
                    svgaFrameImageView.apply {
                        stopAnimation(true)
                        visibility = GONE
                    }
                    // Any frame that is not SVGA loads as a plain image after the SVGA frame is
                    // stopped and hidden.
                    GlideImageLoader.displayUrlPlain(null, entity.avatarFrame, avatarFrameImageView)
                }
            } else{
                svgaFrameImageView.apply {
                    stopAnimation(true)
                    visibility = GONE
                }
                avatarFrameImageView.setImageResource(0)
            }
            //通知表情消息到麦位
            if (!entity.appStrickerVO?.gifUrl.isNullOrEmpty()) {
                // This sticker check is case-sensitive, and any URL that does not end in ".svga"
                // is treated as a GIF.
                if(entity.appStrickerVO?.gifUrl!!.endsWith(".svga")) {
                    svgaExpressView.visibility = VISIBLE
                    gifMikeExpressView.visibility = GONE
                    SVGAUtil.loadUrlFromStart(entity.appStrickerVO?.gifUrl,svgaExpressView)
                } else {
                    // INVISIBLE rather than GONE keeps the SVGA view's space in the layout while
                    // the GIF shows.
                    svgaExpressView.visibility = INVISIBLE
                    gifMikeExpressView.visibility = VISIBLE
                    gifMikeExpressView.loadUrl(entity.appStrickerVO?.gifUrl)
                }
                // The URL is cleared on the entity after the sticker starts, so rebinding the same
                // entity object does not replay it.
                entity.appStrickerVO.gifUrl = ""
            }else {
                svgaExpressView.visibility = INVISIBLE
                gifMikeExpressView.visibility = GONE
            }
        }
    }

    fun setUserName(name: CharSequence?) {
        // A null name keeps the current text.
        name?.let { userNameTv.text = it }
    }

    private fun findAvatarFrameImageView() = findViewById<ImageView>(R.id.iv_avatar_frame)

    private fun findUserNameTv() = findViewById<TextView>(R.id.mic_user_Name)

    private fun findMuteMikeCoverView() = findViewById<View>(R.id.v_mike_false_cover)

    private fun findAvatarImageView() =
        findViewById<RoundedImageView>(R.id.VoiceLive_Audience_Image)

    private fun findMuteMikeImageView() = findViewById<ImageView>(R.id.VoiceLive_Audience_Mike)
    private fun findSvgaExpressView() = findViewById<SVGAImageView>(R.id.room_svga_gift)

    private fun findGifMikeExpressView() =
        findViewById<VoiceGifImageView>(R.id.room_gift)

    private fun findWaveView() = findViewById<MuaWaveView>(R.id.VoiceAspreadView)
    private fun findAnchorAvatarView() =
        findViewById<SVGAImageView>(R.id.siv_anchor_avar)

    private fun findVoteTv() = findViewById<TextView>(R.id.mic_user_Votes)
}
