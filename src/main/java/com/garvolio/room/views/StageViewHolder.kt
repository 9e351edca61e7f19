/*
 * Binds one mic-seat view to a seat entity and keeps the seat's avatar, frame, mute icon, voice
 * wave, gift, flags and name in step with it. The constructor stores the root view and stage type,
 * then `findViews` looks up the child views, sizes the wave and installs a long-press handler.
 * `updateMikeData` is the main entry point: it skips an entity equal to the one already shown,
 * draws either an empty seat or an occupied one, and then stores the entity in `micUser`.
 * `micUser` is the shared state that later helpers, the mute logic and the long-press handler
 * read. `stageType` switches how several methods render the seat.
 */
package com.garvolio.room.views

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setClipEnabled
import com.garvolio.framework.view.setGone
import com.garvolio.games.GameStates
import com.garvolio.games.SwitchStates
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.useropera.model.MuaMicEmojiEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.view.MuaMixWaveView
import com.garvolio.views.view.VoiceGifImageView
import com.opensource.svgaplayer.SVGAImageView
import com.garvolio.resource.R as ResourceR
import com.garvolio.room.R as RoomR

/**
 * `view` may be null; `findViews` then returns early and every view field stays null. All view
 * access below uses safe calls except the fallback in `resolveContext`.
 */
open class StageViewHolder(view: View?, stage: Int = 0) {

    private val logTag = "MuaStageViewHolder"

    var rootView: View? = null
    var mixWaveView: MuaMixWaveView? = null
    var frameView: View? = null
    var audienceLayout: View? = null
    var avatarImage: RoundedImageView? = null
    var avatarFrameImage: ImageView? = null
    var avatarFrameSvga: SVGAImageView? = null
    var hatSvga: SVGAImageView? = null
    var mikeCover: View? = null
    var mikeImage: ImageView? = null
    var userNameView: TextView? = null
    var votesView: TextView? = null
    var votesIcon: ImageView? = null
    var giftGifView: VoiceGifImageView? = null
    var giftSvga: SVGAImageView? = null
    var bottomFlag: TextView? = null
    var leftTopFlag: ImageView? = null

    /**
     * Picks the rendering variant. Type 1 shows the seat number instead of the name and uses party
     * mike icons. Type 5 shows game flags, type 6 uses team-fight placeholders, and types 1, 4, 5
     * and 6 skip VIP styling.
     */
    var stageType = 0
    /**
     * Last entity rendered. `updateMikeData` compares each incoming entity with it to skip
     * redundant work and to decide whether the avatar frame must be reloaded.
     */
    var micUser: MuaMicUsersEntity? = null
    /**
     * Copied from the entity before `setUserName` and `pickVoiceLiveDrawable` run, because both
     * read it.
     */
    var seatNo = 0

    init {
        rootView = view
        stageType = stage
        initViews()
    }

    /**
     * Clears whatever the image loader holds for the view before setting a local resource, so a
     * URL load and a resource do not both target it. Resource 0 leaves the frame without a
     * drawable.
     */
    private fun setAvatarFrameImageResource(avatarFrameRes: Int) {
        GlideImageLoader.clear(avatarFrameImage)
        avatarFrameImage?.setImageResource(avatarFrameRes)
    }

    /**
     * The extension check is case-insensitive, so "a.SVGA" uses the SVGA player; every other URL
     * goes to the GIF view. The SVGA view is made INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    fun loadGift(mGifUrl: String) {
        if (StringUtils.toLowerCaseLocale(mGifUrl).endsWith(".svga")) {
            giftSvga?.isVisible = true
            giftGifView?.isVisible = false
            giftSvga?.let {
                SVGAUtil.loadUrlFromStart(
                    mGifUrl,
                    it
                )
            }
        } else {
            giftSvga?.visibility = View.INVISIBLE
            giftGifView?.isVisible = true
            giftGifView?.loadUrl(mGifUrl)
        }
    }

    /**
     * Throws a NullPointerException if both the root and the avatar view are null.
     */
    fun resolveContext(): Context {
        return rootView?.context ?: avatarImage!!.context
    }

    /**
     * Does nothing when no entity is bound. Otherwise it records the URL on the current entity,
     * creating its sticker object if needed, and plays it at once.
     */
    fun setStickerUrl(str: String) {
        if (micUser != null) {
            if (micUser!!.appStrickerVO == null) {
                micUser!!.appStrickerVO = MuaMicEmojiEntity()
            }
            micUser!!.appStrickerVO.gifUrl = str
            loadGift(str)
        }
    }

    fun updateMikeData(userEntity: MuaMicUsersEntity?, listener: MicUserSelectListener?) {
        LogUtil.logInfo("$logTag", "updateMikeData entity:$userEntity stageUser:$micUser")
        // Equality uses `equals`, so an entity equal to the stored one returns here and no view is
        // touched.
        if (userEntity == null || userEntity == micUser) {
            return
        }
        LogUtil.logInfo("$logTag", "updateMikeData start")
        seatNo = userEntity.no
        setVotes(userEntity.coin.toInt())
        // Status 0 is an empty seat. For stage type 1 the name slot shows the seat number instead
        // of `assistanName`. retireState 0 gives the closed-mike avatar; any other value gives the
        // stage's placeholder.
        if (userEntity.status == 0) {
            mikeImage?.isVisible = false
            mikeCover?.isVisible = false
            mixWaveView?.stopWave()
            giftSvga?.visibility = View.INVISIBLE
            giftGifView?.isVisible = false
            setUserName(userEntity.assistanName)
            if (userEntity.retireState == 0) {
                setAvatarImageResource(RoomR.drawable.mua_voice_close_mike)
            } else {
                setAvatarImageResource(pickVoiceLiveDrawable(stageType, seatNo))
            }
            setAvatarFrameImageResource(0)
            avatarFrameSvga?.let {
                it.stopAnimation(true)
                it.isVisible = false
            }
            setGone(bottomFlag)
            setGone(leftTopFlag)
            hatSvga?.let {
                it.stopAnimation(true)
                it.isVisible = false
            }

        } else {
            GlideImageLoader.displayUrlWithOptions(
                null,
                userEntity.avatar,
                avatarImage,
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher
            )
            // onOffState 0 means muted. When unmuted, a volume of 2 or less stops the wave; at 3
            // or more the wave is left as it was, not started here.
            if (userEntity.onOffState == 0) {
                updateMuteMikeImage(true, true)
                mixWaveView?.stopWave()
            } else {
                // Passing true matters: `micUser` still holds the previous entity at this point,
                // and without it stage type 1 could hide the icon because of the old seat's
                // status.
                updateMuteMikeImage(false, true)
                if (userEntity.volumeVal <= 2) {
                    mixWaveView?.stopWave()
                }
            }
            setUserName(userEntity.userName)

            // The frame is reloaded only when its URL differs from the previous entity's. With no
            // previous entity, any non-null frame counts as a change.
            if (userEntity.avatarFrame != micUser?.avatarFrame) {
                if (!TextUtils.isEmpty(userEntity.avatarFrame)) {
                    if (StringUtils.toLowerCaseLocale(userEntity.avatarFrame).endsWith(".svga")) {
                        setAvatarFrameImageResource(0)
                        avatarFrameSvga?.let {
                            SVGAUtil.loadUrlFromStart(
                                userEntity.avatarFrame,
                                it
                            )
                            it.isVisible = true
                        }
                    } else {
                        avatarFrameSvga?.let {
                            it.stopAnimation(true)
                            it.isVisible = false
                        }
                        GlideImageLoader.displayUrlWithFlag(
                            null,
                            userEntity.avatarFrame,
                            avatarFrameImage
                        )
                    }
                } else {
                    avatarFrameSvga?.let {
                        it.stopAnimation(true)
                        it.isVisible = false
                    }
                    setAvatarFrameImageResource(0)
                }
            }

            // A pending sticker is shown once and then cleared
            if (userEntity.appStrickerVO != null && !TextUtils.isEmpty(userEntity.appStrickerVO.gifUrl)) {
                // Blanking gifUrl changes the caller's entity, so a later pass over the same
                // object does not replay the sticker.
                loadGift(userEntity.appStrickerVO.gifUrl!!)
                userEntity.appStrickerVO.gifUrl = ""
            } else {
                giftSvga?.visibility = View.INVISIBLE
                giftGifView?.isVisible = false
            }
            updateSsFlag(userEntity.captainFlag, userEntity.sudGamePlayState)
            updateHatSvga(userEntity.sellaTroUrl)
        }

        // Assigned only after rendering so that the frame comparison above sees the previous user;
        // the helpers below read the new one.
        micUser = userEntity
        updateVocalPrint()
        updateVipName()

        // The handler captures this call's entity. A null listener leaves whatever click handler
        // was set earlier.
        listener?.let { itListener ->
            frameView?.setDebouncedClickListener {
                itListener.onMicUserSelected(userEntity)
            }
        }
        LogUtil.logInfo("$logTag", "updateMikeData end")
    }

    /**
     * Open so subclasses can bind other layouts. It runs from the constructor through `initViews`.
     */
    open fun findViews() {
        val itemView = rootView
        if (itemView == null) {
            return
        }
        frameView = itemView.findViewById(RoomR.id.frame)
        mixWaveView = itemView.findViewById(RoomR.id.VoiceAspreadView)
        audienceLayout = itemView.findViewById(RoomR.id.VoiceLive_Audience_Re)
        avatarImage = itemView.findViewById(RoomR.id.VoiceLive_Audience_Image)
        mikeCover = itemView.findViewById(RoomR.id.v_mike_false_cover)
        mikeImage = itemView.findViewById(RoomR.id.VoiceLive_Audience_Mike)
        avatarFrameImage = itemView.findViewById(RoomR.id.iv_avatar_frame)
        avatarFrameSvga = itemView.findViewById(RoomR.id.siv_anchor_avar)
        userNameView = itemView.findViewById(RoomR.id.mic_user_Name)
        votesIcon = itemView.findViewById(RoomR.id.iv_user_Votes_icon)
        votesView = itemView.findViewById(RoomR.id.mic_user_Votes)
        giftGifView = itemView.findViewById(RoomR.id.room_gift)
        giftSvga = itemView.findViewById(RoomR.id.room_svga_gift)
        bottomFlag = itemView.findViewById(RoomR.id.iv_bottom_flag)
        leftTopFlag = itemView.findViewById(RoomR.id.iv_left_top_flag)
        hatSvga = itemView.findViewById(RoomR.id.siv_steal_hat)

        // Wave radius follows the avatar width, with a 50dp fallback for tiny or unset widths
        val itemWidth = avatarImage?.layoutParams?.width ?: 0
        // Layout widths of WRAP_CONTENT (-2), MATCH_PARENT (-1) or 0 fall under 10 and take the
        // 50dp fallback.
        val micRadius = itemWidth * 1f
        var spreadRadius: Float
        spreadRadius = if (micRadius < 10) {
            DensityUtil.dpToPx(50).toFloat()
        } else {
            micRadius
        }
        val oriGapWidth = DensityUtil.dpToPx(1f)
        rootView?.let { setClipEnabled(it, false) }

        // The ring grows from 35% to 76% of the spread radius. For example, a 200px avatar gives
        // rings from 70px to 152px.
        mixWaveView?.getOriWaveView()?.apply {
            setInitialRadius(spreadRadius * 0.35f)
            setMaxRadius(spreadRadius * 0.76f)
            setDuration(2400)
            setStyle(Paint.Style.STROKE)
            setSpeed(600)
            setColor(context.getColor(R.color.colorPrimary))
            setStrokeWidth(oriGapWidth.toFloat())
        }

        // Long press on another user's seat mentions that user in the room input
        frameView?.setOnLongClickListener {
            // An empty seat also passes this check and sends uid 0 with a null name; only the
            // current user's own seat is excluded. Returning true consumes the long press.
            if (micUser == null || micUser!!.uid != HttpClient.getUid()) {
                val event = RoomEventConfig.roomAtInputEvent
                val bundle = MuaRoomUserBaseEntity()
                bundle.uid = micUser?.uid ?: 0L
                bundle.setUsername(micUser?.userName)
                RoomBundle.getInstance().sendMessage(event, bundle)
            }
            true
        }
    }

    fun setWaveRunning(isRun: Boolean) {
        if (isRun) {
            mixWaveView?.startWave()
        } else {
            mixWaveView?.stopWave()
        }
    }

    /**
     * Same loader-then-resource order as the frame setter, so a resource is not replaced by a
     * stale URL load.
     */
    fun setAvatarImageResource(avatarRes: Int) {
        GlideImageLoader.clear(avatarImage)
        avatarImage?.setImageResource(avatarRes)
    }

    fun updateHatSvga(url: String?) {
        // Only SVGA URLs show the hat. A non-empty URL with any other extension hides it, just as
        // an empty one does.
        if (!url.isNullOrEmpty() && StringUtils.toLowerCaseLocale(url).endsWith(".svga")) {
            hatSvga?.isVisible = true
            hatSvga?.let { SVGAUtil.loadUrlFromStart(url, it) }
        } else {
            hatSvga?.isVisible = false
        }
    }

    /**
     * For stage types other than 1, a null name keeps the previous text instead of clearing it.
     */
    fun setUserName(name: CharSequence?) {
        // Stage type 1 shows the seat number or the host icon instead of the name
        if (stageType == 1) {
            if (seatNo > 0) {
                userNameView?.let {
                    it.text = seatNo.toString()
                    it.setCompoundDrawables(null, null, null, null)
                }
            } else {
                userNameView?.let {
                    it.text = ""
                    TextViewUtil.setDrawableLeft(it, RoomR.drawable.mua_mike_host_main)
                }
            }
        } else {
            if (name != null) {
                userNameView?.text = name
            }
        }
    }

    /**
     * Only status 1 unmutes. Every other value mutes and stops the wave.
     */
    fun changeStageState(status: Int) {
        if (status == 1) {
            updateMuteMikeImage(false)
        } else {
            updateMuteMikeImage(true)
            setWaveRunning(false)
        }
    }

    fun setUserNameColor(colorRes: Int) {
        userNameView?.setTextColor(colorRes)
    }

    /**
     * For stage type 1, an empty bound seat hides the icon unless `isUpdate` is set. For other
     * types, muting shows the cover without changing the icon's visibility, and unmuting hides
     * both.
     */
    private fun updateMuteMikeImage(mute: Boolean, isUpdate: Boolean = false) {
        if (stageType == 1) {
            if (micUser != null && micUser!!.status == 0 && !isUpdate) {
                mikeImage?.isVisible = false
                return
            }
            mikeImage?.isVisible = true
            if (mute) {
                mikeImage?.setImageResource(RoomR.drawable.mua_mike_party_off)
            } else {
                mikeImage?.setImageResource(RoomR.drawable.mua_mike_party_on)
            }
        } else {
            if (mute) {
                mikeCover?.isVisible = true
            } else {
                mikeImage?.isVisible = false
                mikeCover?.isVisible = false
            }
        }
    }

    // Stage type 6 splits seats into left and right teams, type 5 is the game room
    private fun pickVoiceLiveDrawable(roomType: Int, seatNo: Int): Int {
        // For type 6, seats are taken modulo 4: seats 1, 2, 5 and 6 get the left placeholder,
        // seats 3, 4, 7 and 8 get the right one, and seat 0 or below gets the default.
        return when (roomType) {
            6 -> {
                if (seatNo <= 0) {
                    RoomR.drawable.mua_voice_live_default
                } else if (seatNo % 4 in 1..2) {
                    RoomR.drawable.mua_team_fight_left_default
                } else {
                    RoomR.drawable.mua_team_fight_right_default
                }
            }

            5 -> RoomR.drawable.mua_voice_sud_live_default
            else -> RoomR.drawable.mua_voice_live_default
        }
    }

    /**
     * Runs after `micUser` is set, so it overrides the name colour, text and avatar chosen in
     * `updateMikeData`.
     */
    private fun updateVipName() {
        if (stageType == 1 || stageType == 4 || stageType == 5 || stageType == 6) {
            return
        }
        // Seat 8 is the VIP seat
        if (micUser != null && micUser!!.no == 8) {
            // The VIP colour is applied whether the seat is empty or occupied.
            userNameView?.setTextColor(resolveContext().getColor(R.color.mike_name_vip))
            if (micUser != null && micUser!!.status == 0) {
                userNameView?.text = StringUtils.getStringRes(ResourceR.string.room_mike_vip_sit)
                // An empty VIP seat with retireState 0 keeps the closed-mike avatar; any other
                // retireState swaps in the VIP placeholder.
                if (micUser == null || micUser!!.retireState != 0) {
                    setAvatarImageResource(RoomR.drawable.mua_voice_live_vip_default)
                }
            }
        }
    }

    private fun updateSsFlag(captainFlag: Int, playState: Int) {
        // Play states are compared against the values held by the `GameStates` singleton. A state
        // matching none of the four hides the bottom flag.
        if (stageType == 5) {
            val gmState = GameStates.instance
            if (playState == gmState.stateZero) {
                bottomFlag?.let { setGone(it) }
            } else if (playState == gmState.stateOne) {
                bottomFlag?.let { makeVisible(it) }
                bottomFlag?.text = StringUtils.getStringRes(ResourceR.string.mua_voice_sud_game_noready)
                bottomFlag?.setBackgroundResource(RoomR.drawable.mua_sud_state_wait)
            } else if (playState == gmState.stateTwo) {
                bottomFlag?.isVisible = true
                bottomFlag?.text = StringUtils.getStringRes(ResourceR.string.mua_voice_sud_game_ready)
                bottomFlag?.setBackgroundResource(RoomR.drawable.mua_sud_state_ready)
            } else if (playState == gmState.stateThree) {
                bottomFlag?.isVisible = true
                bottomFlag?.text = ""
                bottomFlag?.setBackgroundResource(RoomR.drawable.mua_sud_state_playing)
            } else {
                bottomFlag?.isVisible = false
            }

            // The left-top flag shows only when the captain value equals the switch's stateOne.
            if (captainFlag == SwitchStates.instance.stateOne) {
                leftTopFlag?.isVisible = true
            } else {
                leftTopFlag?.isVisible = false
            }
        } else {
            // Other stage types never show either flag.
            bottomFlag?.let { setGone(it) }
            leftTopFlag?.let { setGone(it) }
        }
    }

    private fun setVotes(votes: Int) {
        // Stage type 1 shows a formatted count; other types show the raw number.
        if (stageType == 1) {
            votesView?.text = StringUtils.formatCount(votes)
        } else {
            votesView?.text = votes.toString()
        }
    }

    private fun updateVocalPrint() {
        // Set before the check so the wave view always holds the current URL, including null when
        // no user is bound.
        mixWaveView?.svgaUrl = micUser?.vocalPrintSvga
        // Without a vocal-print SVGA, the plain ring wave configured in `findViews` is shown
        // instead.
        if (micUser != null && micUser!!.hasVocalPrintSVGA()) {
            mixWaveView?.svgaUrl = micUser?.vocalPrintSvga
            mixWaveView?.showSvgaWave()
        } else {
            mixWaveView?.showOriWave()
        }
    }

    private fun initViews() {
        findViews()
    }
}
