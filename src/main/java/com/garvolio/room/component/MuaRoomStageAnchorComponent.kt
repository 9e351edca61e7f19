/*
 * Drives the host seat view of a voice room. The view comes from RoomJoinAsyncProject. In init it
 * registers RoomBundle listeners for room info, presenter changes, mic on/off, volume levels and
 * gift effects. Each presenter event stores a MuaMicUsersEntity in mMicUsersEntity and calls
 * updateStageMike, which publishes the stream through RoomMikeCache and redraws the avatar, frame,
 * name, coin value and mute views. Views are found lazily by getters that cache their first
 * lookup. A tap on the avatar either sends userCardEvent or runs applyPresenter, which asks for
 * microphone permission before applying.
 */
package com.garvolio.room.component

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.cylara.api.CylaRaApi
import app.model3.TimedItem
import com.garvolio.ForegroundNotificationService
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.setClipEnabled
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.entity.MuaVoiceVolumeEntity
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.view.MuaWaveView
import com.garvolio.views.view.VoiceGifImageView
import com.opensource.svgaplayer.SVGAImageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 舞台主播
 */
class MuaRoomStageAnchorComponent(context: Context?, parentView: ViewGroup?) :
    BaseViewHolder(context, parentView) {


    private val TAG: String = "MuaRoomStageAnchorComponent"
    /**
     * Cached view references. Each stays null until its getter first calls findViewById, so other
     * code reads them through the getters and not the fields.
     */
    private var rootV: View? = null
    private var sivAnchorAvar: SVGAImageView? = null
    private var ivAnchorHeadGift: VoiceGifImageView? = null
    private var ivAnchorHeader: ImageView? = null
    private var ivMicStatus: ImageView? = null
    private var ivAvatarFrame: ImageView? = null
    private var tvStageAnchorName: TextView? = null
    private var tvHeartValue: TextView? = null
    private var vMikeFalseCover: View? = null
    private var volumeAnim: MuaWaveView? = null
    private var roomSvgaGift: SVGAImageView? = null
    private var mPermissionUtil: PermissionHelper? = null
    /**
     * Current host seat data. It is replaced by the room info, presenter and presenter update
     * events, and read by the volume and click handlers.
     */
    private var mMicUsersEntity: MuaMicUsersEntity? = null
    /**
     * Last entity read from the activity. It lets joinRoomEntity keep returning the previous value
     * when the context is not MuaRoomMainActivity2.
     */
    private var mRoomEntity: MuaJoinRoomEntity? = null;

    private val joinRoomEntity: MuaJoinRoomEntity?
        get() {
            // Re-reads the activity's joinRoomEntity on every access and overwrites mRoomEntity,
            // so the value follows whatever the activity currently holds.
            if (mContext is MuaRoomMainActivity2) {
                mRoomEntity = (mContext as MuaRoomMainActivity2?)?.joinRoomEntity
            }
            return mRoomEntity
        }

    private fun setJoinRoomEntity(joinRoomEntity: MuaJoinRoomEntity?) {
        // Writes back only when hosted by MuaRoomMainActivity2 and the argument is non-null. A
        // null argument leaves the activity's entity unchanged.
        if (mContext is MuaRoomMainActivity2 && joinRoomEntity != null) {
            (mContext as MuaRoomMainActivity2?)?.joinRoomEntity = joinRoomEntity
        }
    }

    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    override fun getLayoutView(): View? {
        // The component passes itself along with the context, and getLayoutId supplies LAYOUT_RES.
        return RoomJoinAsyncProject.getComponentView(mContext, this)
    }

    override fun init() {
        addToParent()
        // The cast throws for a null context or one that is not a FragmentActivity, so this
        // component can only be built inside such an activity.
        val activity = mContext as FragmentActivity
        // Created once here. The avatar click handler passes it to applyPresenter with !!, so it
        // must exist before any tap arrives.
        mPermissionUtil = PermissionHelper(activity)

        //房间信息
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomInfoEntityEvent
        ) { data: Any? ->
            if (data != null) {
                // Room info replaces the seat data with the room's presenterAssistant before
                // redrawing. A null payload is ignored.
                mMicUsersEntity = joinRoomEntity?.presenterAssistant
                updateStageMike()
                setVisibility(getRootV())
            }
        }
        //退出房间
        RoomBundle.getInstance().addListener(
            RoomEventConfig.leaveRoomEvent
        ) {
            removeFromParent()
        }

        // 主播和管擦员麦上是 标记状态
        RoomBundle.getInstance().addListener(
            RoomEventConfig.anchorCloseMikeEvent,
        ) { onOff: Any? ->
            val onOffState = onOff as Int
            // The state is stored in RoomMikeCache before the views change. The payload must be an
            // Int, or the cast throws.
            RoomMikeCache.updateAnchorMicState(onOffState)
            updateMicState(onOffState)
        }
        RoomBundle.getInstance().addListener(
            RoomEventConfig.volumeWaveEvent,
        ) { obj: Any? ->
            if (joinRoomEntity != null && mMicUsersEntity != null) {
                // Volume events for any other uid are dropped, so only the seat's current occupant
                // drives the wave. Nothing happens until both the room entity and the seat data
                // exist.
                val volumeEntity: MuaVoiceVolumeEntity? = obj as MuaVoiceVolumeEntity?
                if (volumeEntity != null && mMicUsersEntity!!.uid == volumeEntity.uid) {
                    voiceWaveDeal(volumeEntity.audioLevel)
                }
            }
        }

        // 麦上主播礼物特效
        RoomBundle.getInstance().addListener(
            RoomEventConfig.anchorDynamicExpressEvent, { obj: Any? ->
                val url = obj as String?
                if (null != url && true == url.endsWith(".svga")) {
                    // Only URLs ending in lowercase ".svga" play in the SVGA view. Any other
                    // value, including null, goes to the VoiceGifImageView while the SVGA view is
                    // hidden.
                    getIvAnchorHeadGift()?.visibility = View.GONE
                    getRoomSvgaGift()?.visibility = View.VISIBLE
                    getRoomSvgaGift()?.let { SVGAUtil.loadUrlFromStart(url, it) }
                } else {
                    getIvAnchorHeadGift()?.visibility = View.VISIBLE
                    getRoomSvgaGift()?.visibility = View.GONE
                    getIvAnchorHeadGift()?.loadUrl(url)
                }
            }
        )

        // 主播上麦状态变化
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomPresenterEvent, { obj: Any? ->
                this.mMicUsersEntity = obj as MuaMicUsersEntity?
                updateStageMike()
            }
        )
        // 主播信息更新
        RoomBundle.getInstance().addListener(
            RoomEventConfig.roomUpdatePresenterEvent, { obj: Any? ->
                this.mMicUsersEntity = obj as MuaMicUsersEntity?
                updateStageMike()
            }
        )
        // Taps only toast until ZegoEngineManager reports the chat room joined. A roomState of 2
        // shows enter_room_fail, and any other value shows enter_room_process.
        getIvAnchorHeader()?.setDebouncedClickListener {
            if (!ZegoEngineManager.instance.isChatRoomJoined) {
                val state = ZegoEngineManager.instance.roomState
                if (state == 2) {
                    ToastUtils.showResId(com.garvolio.resource.R.string.enter_room_fail)
                } else {
                    ToastUtils.showResId(com.garvolio.resource.R.string.enter_room_process)
                }
                AppLogger.logInfo(TAG, "ivAnchorHeader click enter not finish " + state)
                return@setDebouncedClickListener
            }
            // With status 1, the ANCHOR user type opens its own card through
            // MuaHttpClient.getUid(). The USER role opens the occupant's card. Every other role
            // applies for the seat. A null entity or any other status always applies.
            if (null != mMicUsersEntity && mMicUsersEntity?.status == 1) { //主播有人
                // 查看主播信息
                if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR) { //主播本身
                    RoomBundle.getInstance()
                        .sendMessage(
                            RoomEventConfig.userCardEvent,
                            TimedItem(MuaHttpClient.getUid(), false)
                        )
                } else if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.USER) {  //普通用户九可以查看信息
                    RoomBundle.getInstance()
                        .sendMessage(
                            RoomEventConfig.userCardEvent,
                            TimedItem(mMicUsersEntity!!.uid, false)
                        )
                } else { //管理和房主 查看流
                    applyPresenter(mContext, mPermissionUtil!!)
                    return@setDebouncedClickListener
                }
            } else { //主播没人 管理和房主 查看流
                applyPresenter(mContext, mPermissionUtil!!)
            }
        }

        // Wave settings are applied after all listeners are registered.
        initMicAnimateView()
    }

    private fun initMicAnimateView() {
        // Worked example: the wave starts at 35% of 56dp (about 19.6dp) and grows to 70% (about
        // 39.2dp). Both values are in pixels after dpToPx.
        val maxRadius = ScreenUtils.dpToPx(56).toFloat()
        val strokeWidth = ScreenUtils.dpToPx(1f).toFloat()

        // 禁用裁剪
        setClipEnabled(getRootV(), false)

        getVolumeAnim()?.apply {
            setInitialRadius(maxRadius * 0.35f) // 初始半径为最大半径的35%
            this.setMaxRadius(maxRadius * 0.7f)
            setDuration(2400)
            setStyle(Paint.Style.STROKE)
            setSpeed(600)
            setColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.colorPrimary))
            this.setStrokeWidth(strokeWidth)
        }
    }

    /**
     * A value of 1 hides the mute icon and cover. Any other value shows them and stops the wave
     * after 500 ms. The stop runs in the lifecycle owner's scope, so it is cancelled if that
     * lifecycle is destroyed first.
     */
    private fun updateMicState(onOffStatus: Int) {
        if (onOffStatus == 1) {
            getIvMicStatus()?.visibility = View.GONE
            getVMikeFalseCover()?.visibility = View.GONE
        } else {
            getIvMicStatus()?.visibility = View.VISIBLE
            getVMikeFalseCover()?.visibility = View.VISIBLE
            lifeCycleOwer().lifecycleScope.launch {
                delay(500)
                getVolumeAnim()?.stop()
            }
        }
    }

    /**
     * Publishes the seat through RoomMikeCache before drawing. status and coin are read with !!,
     * so mMicUsersEntity must be set before any call. Status 1 draws the occupant, and any other
     * status resets the seat.
     */
    private fun updateStageMike() {
        AppLogger.logInfo(
            TAG, "updateAnchorStageMike mMicUsersEntity" + this.mMicUsersEntity
        )

        RoomMikeCache.publishAnchorStream(this.mMicUsersEntity)
        if (this.mMicUsersEntity!!.status == 1) {
            GlideImageLoader.displayUrlSizedFlag(
                mContext,
                this.mMicUsersEntity!!.avatar,
                getIvAnchorHeader(),
                com.garvolio.framework.R.mipmap.ic_launcher,
                com.garvolio.framework.R.mipmap.ic_launcher,
                false
            )
            // The suffix check runs on a locale-lowercased copy, so "FRAME.SVGA" plays as SVGA and
            // other URLs load through Glide. An empty frame leaves both frame views showing
            // whatever they had before.
            if (!TextUtils.isEmpty(this.mMicUsersEntity!!.avatarFrame)) {
                if (StringUtils.toLowerCaseLocale(this.mMicUsersEntity!!.avatarFrame)
                        .endsWith(".svga")
                ) {
                    getSivAnchorAvar()?.let {
                        SVGAUtil.loadUrlFromStart(
                            this.mMicUsersEntity!!.avatarFrame,
                            it
                        )
                    }
                } else {
                    GlideImageLoader.displayUrlDefaultOptions(
                        mContext,
                        this.mMicUsersEntity!!.avatarFrame,
                        getIvAvatarFrame()
                    )
                }
            }

            // The coin value is formatted by StringUtils.doubleToString, not shown raw.
            getTvStageAnchorName()?.text = this.mMicUsersEntity!!.userName
            getTvHeartValue()?.text = StringUtils.doubleToString(this.mMicUsersEntity!!.coin)

            // The occupant's own onOffState sets the mute views here, independent of the state
            // cached by anchorCloseMikeEvent.
            this.mMicUsersEntity?.let { updateMicState(it.onOffState) }
        } else {
            // Empty seat: the wave stops, the default avatar is shown, the SVGA frame is stopped
            // and cleared, and resource 0 empties the frame image. The name falls back to
            // room_anchor, or null without a context.
            getVolumeAnim()?.stop()
            getIvAnchorHeader()?.setImageResource(R.drawable.mua_voice_live_default)
            getSivAnchorAvar()?.stopAnimation(true)
            getIvAvatarFrame()?.setImageResource(0)

            getTvStageAnchorName()?.text = if (mContext != null) mContext!!.getString(com.garvolio.resource.R.string.room_anchor) else null
            // The coin value still comes from the entity even when the seat is empty.
            getTvHeartValue()?.text = StringUtils.doubleToString(this.mMicUsersEntity!!.coin)

            // Passing 1 hides the mute icon and cover for an empty seat.
            updateMicState(1)
        }
    }

    /**
     * Levels above 2 start the wave, and 2 or below stop it. For example, 3 starts it and 2 stops
     * it.
     */
    private fun voiceWaveDeal(audioLevel: Int) {
        if (audioLevel > 2) {
            // 开始动画
            getVolumeAnim()?.start()
            getVolumeAnim()?.start()
        } else {
            // 停止动画
            getVolumeAnim()?.stop()
        }
    }

    companion object {
        private val LAYOUT_RES = R.layout.mua_layout_room_stage_anchor

        /**
         * Exposes the layout id without needing an instance, for example to prepare the view ahead
         * of time.
         */
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }

        /**
         * 申请主持: the host seat's apply (also MuaRoomMikeComponent's, for a listener's tap on the empty host seat).
         */
        fun applyPresenter(context: Context?, permissionUtil: PermissionHelper) {
            // When RECORD_AUDIO is denied, nothing is sent or started. When granted, the
            // application request is sent and ForegroundNotificationService is started at once,
            // without waiting for the server's reply.
            permissionUtil.requestPermissions(true, arrayOf(Manifest.permission.RECORD_AUDIO),  {
                granted: Boolean,
                deniedPermissions: List<String?>?,
                grantedPermissions: List<String?>?,
                noAskPermissions: List<String?>?
                ->
                if (granted) {
                    // The application carries the current room id, and the server
                    // message is toasted for every result code (code and data are not read).
                    CylaRaApi.instance.applyPresenter(
                        RoomEventConfig.currentRoomId
                    ) { code: Int, msg: String, data: MuaHttpNone? ->
                        ToastUtils.showToast(msg)
                    }

                    ServiceStarter.safeStartService(
                        context,
                        Intent(context, ForegroundNotificationService::class.java)
                    )
                }
            })
        }
    }

    private fun getSivAnchorAvar(): SVGAImageView? {
        // Each getter returns the cached view when set, otherwise looks it up and caches it. A
        // null lookup is not cached, so the next call searches again.
        if (sivAnchorAvar != null) return sivAnchorAvar
        sivAnchorAvar = findViewById(R.id.siv_anchor_avar) as SVGAImageView?
        return sivAnchorAvar
    }

    private fun getIvAnchorHeadGift(): VoiceGifImageView? {
        if (ivAnchorHeadGift != null) return ivAnchorHeadGift
        ivAnchorHeadGift = findViewById(R.id.ivAnchorHeadGift) as VoiceGifImageView?
        return ivAnchorHeadGift
    }

    private fun getIvAnchorHeader(): ImageView? {
        if (ivAnchorHeader != null) return ivAnchorHeader
        ivAnchorHeader = findViewById(R.id.ivAnchorHeader) as ImageView?
        return ivAnchorHeader
    }


    private fun getVMikeFalseCover(): View? {
        if (vMikeFalseCover != null) return vMikeFalseCover
        // Looked up as a plain View, with no cast, since only its visibility is changed.
        vMikeFalseCover = findViewById(R.id.v_mike_false_cover)
        return vMikeFalseCover
    }


    private fun getIvMicStatus(): ImageView? {
        if (ivMicStatus != null) return ivMicStatus
        ivMicStatus = findViewById(R.id.ivMicStatus) as ImageView?
        return ivMicStatus
    }


    private fun getIvAvatarFrame(): ImageView? {
        if (ivAvatarFrame != null) return ivAvatarFrame
        ivAvatarFrame = findViewById(R.id.iv_avatar_frame) as ImageView?
        return ivAvatarFrame
    }


    private fun getTvStageAnchorName(): TextView? {
        if (tvStageAnchorName != null) return tvStageAnchorName
        tvStageAnchorName = findViewById(R.id.tv_stage_anchor_name) as TextView?
        return tvStageAnchorName
    }


    private fun getTvHeartValue(): TextView? {
        if (tvHeartValue != null) return tvHeartValue
        tvHeartValue = findViewById(R.id.tvHeartValue) as TextView?
        return tvHeartValue
    }


    private fun getRootV(): View? {
        if (rootV != null) return rootV
        // The layout's root container. Its visibility is set on room info, and setClipEnabled
        // disables clipping on it in initMicAnimateView.
        rootV = findViewById(R.id.cl_root)
        return rootV
    }

    private fun getVolumeAnim(): MuaWaveView? {
        // Shared by voiceWaveDeal, updateMicState and updateStageMike. All of them start or stop
        // the same wave instance.
        if (null != volumeAnim) return volumeAnim
        volumeAnim = findViewById(R.id.volumeAnim) as MuaWaveView?
        return volumeAnim
    }

    private fun getRoomSvgaGift(): SVGAImageView? {
        // Toggled against ivAnchorHeadGift by the gift effect listener, so only one of the two is
        // visible after each event.
        if (null != roomSvgaGift) return roomSvgaGift
        roomSvgaGift = findViewById(R.id.room_svga_gift) as SVGAImageView?
        return roomSvgaGift
    }

}
