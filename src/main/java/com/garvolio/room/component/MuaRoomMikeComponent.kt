package com.garvolio.room.component

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.model2.SyncWindow
import app.model2.TimestampPair
import app.model3.TimedItem
import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.room.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaApplyMicWaitDialog
import com.garvolio.room.dialog.MuaDownToMikeDialog
import com.garvolio.room.handler.DreamyJourneyHandler
import com.garvolio.room.handler.StealHatHandler
import com.garvolio.room.template.MuaBaseStageFragment
import com.garvolio.room.template.MuaCpStageFragment
import com.garvolio.room.template.MuaNormalStageFragment
import com.garvolio.room.template.MuaPartyRoomStageFragment
import com.garvolio.room.template.MuaRadioStageFragment
import com.garvolio.room.template.MuaSudStageFragment
import com.garvolio.room.template.MuaSuperPartyStageFragment
import com.garvolio.room.template.MuaTeamFightStageFragment
import com.garvolio.room.viewmodel.MuaCrossLinkingRoomViewModel
import com.garvolio.room.viewmodel.MuaRoomMicViewModel
import com.garvolio.room.viewmodel.MuaTeamFightViewModel
import com.garvolio.room.views.MicUserSelectListener
import com.garvolio.roomboard.modelvo.MuaSwitchRoomModeVo
import com.garvolio.basis.socket.IMUtil
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.entity.MuaVoiceVolumeEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.Destroyable
import viewloc.CountDownViewLoc
import viewloc.DreamyJourneyViewLoc

/**
 * 麦位
 *
 * Shows the mic seats of the room in the stage fragment of the room's template, keeps them in step
 * with the mic commands of the room (up, down, mute, lock, stickers, gifts) through
 * MuaRoomMicViewModel, and handles taps on a seat: one's own seat offers leaving it, an owner or
 * admin gets the seat operations, a listener sees the user's card or asks for the empty seat.
 * It also hosts the steal-hat and dreamy-journey handlers and hands team-fight and cross-room
 * commands to their view models.
 */
class MuaRoomMikeComponent(context: Context?, group: ViewGroup?) : BaseViewHolder(context, group), Destroyable {

    internal val TAG = "MuaRoomMikeComponent"

    /**
     * The template of the stage shown now; -1 until the first room info arrives.
     */
    var roomTemplateType: Int = -1

    private var mRoomEntity: MuaJoinRoomEntity? = null

    /**
     * Re-read from the hosting MuaRoomMainActivity2 on every access; with any other context the
     * last value read stays.
     */
    val roomEntity: MuaJoinRoomEntity?
        get() {
            if (mContext is MuaRoomMainActivity2) {
                mRoomEntity = (mContext as MuaRoomMainActivity2).joinRoomEntity
            }
            return mRoomEntity
        }

    var mDreamyJourneyHandler: DreamyJourneyHandler? = null
    var mStealHatHandler: StealHatHandler? = null
    var teamFightViewModel: MuaTeamFightViewModel? = null
    var crossLinkViewModel: MuaCrossLinkingRoomViewModel? = null

    private var micViewModel: MuaRoomMicViewModel? = null
    private var stageFragment: MuaBaseStageFragment? = null
    private var permissionHelper: PermissionHelper? = null
    private var applyWaitDialog: MuaApplyMicWaitDialog? = null
    private var hadDestroy = false

    private val seatClickListener = MicUserSelectListener { onSeatClick(it) }

    override fun getLayoutId(): Int = LAYOUT_RES

    override fun getLayoutView(): View? = RoomJoinAsyncProject.getComponentView(mContext, this)

    /**
     * Runs inside the base constructor, before this class's own fields are set, so it only
     * attaches the view and registers listeners; the view models and handlers are made when the
     * first room info arrives.
     */
    override fun init() {
        addToParent()
        addListeners()
        (mContext as FragmentActivity?)?.lifecycleScope?.launch {
            IMUtil.commandFlow.collect(CommandMsgCollector(this@MuaRoomMikeComponent))
        }
    }

    private fun addListeners() {
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) {
            if (hadDestroy) return@addListener
            onRoomInfo(it as? MuaJoinRoomEntity ?: roomEntity)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.roomTemplateChangeEvent) {
            if (hadDestroy || it !is MuaSwitchRoomModeVo) return@addListener
            onTemplateChange(it)
        }
        // 主持麦位变化（onAnchorChange）
        RoomBundle.getInstance().addListener(RoomEventConfig.roomPresenterEvent) {
            if (hadDestroy || it !is MuaMicUsersEntity) return@addListener
            updateAnchor(it)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.volumeWaveEvent) {
            if (it is MuaVoiceVolumeEntity) micViewModel?.setVoiceVolume(it)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.crossVolumeWaveEvent) {
            if (it is MuaVoiceVolumeEntity) crossLinkViewModel?.updateVoiceVolume(it)
        }
        // 上麦：麦位号，-1 为任意空麦. Owners and admins send -1 only from the apply reminder: it opens the apply list.
        RoomBundle.getInstance().addListener(RoomEventConfig.voiceConnectionEvent) {
            if (hadDestroy) return@addListener
            if (it == -1 && RoomEventConfig.isOwnerOrAdmin()) RoomBundle.getInstance().sendMessage(RoomEventConfig.linkManageEvent, roomEntity)
            else requestUpMike(it as? Int ?: -1)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.stealHatViewLocEvent) {
            if (hadDestroy || it !is CountDownViewLoc) return@addListener
            mStealHatHandler?.apply {
                countDownLoc = it
                updateCountDownView()
                refreshVisibility()
            }
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.dreamyJourneyViewLocEvent) {
            if (hadDestroy || it !is DreamyJourneyViewLoc) return@addListener
            mDreamyJourneyHandler?.updateViewLoc(it)
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) {
            removeStageFragment()
            roomTemplateType = -1
            removeFromParent()
        }
    }

    /**
     * A new room (or the same room again): builds what the first room needs, shows the stage of
     * the room's template and its seats, and refreshes the steal-hat and dreamy-journey state.
     */
    private fun onRoomInfo(entity: MuaJoinRoomEntity?) {
        AppLogger.logInfo(TAG, "onRoomInfo roomId=${entity?.roomId} roomTemplate=${entity?.roomTemplate}")
        if (entity == null) return
        mRoomEntity = entity
        val activity = mContext as FragmentActivity? ?: return
        if (micViewModel == null) {
            micViewModel = ViewModelProvider(activity)[MuaRoomMicViewModel::class.java]
            teamFightViewModel = ViewModelProvider(activity)[MuaTeamFightViewModel::class.java]
            crossLinkViewModel = ViewModelProvider(activity)[MuaCrossLinkingRoomViewModel::class.java]
            mStealHatHandler = StealHatHandler(mContext, mParentView, this)
            mDreamyJourneyHandler = DreamyJourneyHandler(mContext, mParentView, this)
            // Made before any seat can be tapped: its fragment must be created before it asks.
            permissionHelper = PermissionHelper(activity)
        }
        showStage(entity.roomTemplate)
        updateAnchor(entity.presenterAssistant)
        updateMikeList(entity.assistanList)
        mStealHatHandler?.updateDetail()
        mDreamyJourneyHandler?.requestDetail()
    }

    private fun onTemplateChange(vo: MuaSwitchRoomModeVo) {
        AppLogger.logInfo(TAG, "onTemplateChange roomId=${vo.roomId} roomTemplate=${vo.roomTemplate}")
        if (vo.roomId != RoomEventConfig.currentRoomId) return
        roomEntity?.apply {
            roomTemplate = vo.roomTemplate
            assistanList = vo.assistanList
            presenterAssistant = vo.presenterAssistant
        }
        showStage(vo.roomTemplate)
        updateAnchor(vo.presenterAssistant)
        updateMikeList(vo.assistanList)
        mStealHatHandler?.updateCountDownView()
        mStealHatHandler?.refreshVisibility()
        mDreamyJourneyHandler?.requestDetail()
    }

    /**
     * Puts the stage fragment of [template] into the container, unless it is shown already.
     */
    private fun showStage(template: Int) {
        if (template == roomTemplateType && stageFragment != null) return
        val activity = mContext as FragmentActivity? ?: return
        roomTemplateType = template
        val fragment = createStageFragment(template)
        fragment.setUserClickListener(seatClickListener)
        stageFragment = fragment
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.roomStageFragmentContainer, fragment)
            .commitAllowingStateLoss()
    }

    private fun removeStageFragment() {
        val fragment = stageFragment ?: return
        stageFragment = null
        (mContext as FragmentActivity?)?.supportFragmentManager?.beginTransaction()
            ?.remove(fragment)
            ?.commitAllowingStateLoss()
    }

    /**
     * Template codes: 0 normal, 1 party, 2 cp, 3 radio, 4 super party, 5 Sud game, 6 team fight;
     * any other code shows the normal stage.
     */
    private fun createStageFragment(template: Int): MuaBaseStageFragment = when (template) {
        1 -> MuaPartyRoomStageFragment()
        2 -> MuaCpStageFragment()
        3 -> MuaRadioStageFragment()
        4 -> MuaSuperPartyStageFragment()
        5 -> MuaSudStageFragment()
        6 -> MuaTeamFightStageFragment()
        else -> MuaNormalStageFragment()
    }

    private fun updateAnchor(anchor: MuaMicUsersEntity?) {
        if (anchor == null) return
        roomEntity?.presenterAssistant = anchor
        micViewModel?.updateAnchorStageMike(anchor)
    }

    /**
     * A new seat list: the stage redraws it and the other components get it through
     * updateMikeListEvent. A null or empty list changes nothing.
     */
    private fun updateMikeList(list: List<MuaMicUsersEntity>?) {
        if (list.isNullOrEmpty()) return
        roomEntity?.assistanList = list
        micViewModel?.updateStageUsers(list)
        RoomBundle.getInstance().sendMessage(RoomEventConfig.updateMikeListEvent, list)
    }

    private fun myEntity(list: List<MuaMicUsersEntity>?): MuaMicUsersEntity? =
        list?.firstOrNull { it.status == 1 && it.uid == MuaHttpClient.getUid() }

    /*******************麦位点击******************/
    private fun onSeatClick(entity: MuaMicUsersEntity) {
        AppLogger.logInfo(TAG, "onSeatClick no=${entity.no} uid=${entity.uid} status=${entity.status}")
        // Seats do nothing until the room is joined.
        if (RoomEventConfig.currentRoomId <= 0) return
        val activity = mContext as FragmentActivity? ?: return
        when {
            // 自己的麦位：下麦或查看信息
            entity.status == 1 && entity.uid == MuaHttpClient.getUid() -> {
                val dialog = MuaDownToMikeDialog()
                dialog.arguments = Bundle().apply { putInt("麥位位置", entity.no) }
                dialog.show(activity.supportFragmentManager, "MuaDownToMikeDialog")
            }
            // 房主和管理：麦位操作
            RoomEventConfig.isOwnerOrAdmin() ->
                RoomBundle.getInstance().sendMessage(RoomEventConfig.anchorOperationStageMikeEvent, entity)
            // 有人：查看信息
            entity.status == 1 ->
                RoomBundle.getInstance().sendMessage(RoomEventConfig.userCardEvent, TimedItem(entity.uid, false))
            // 空主持麦：申请主持，房主同意后上麦
            entity.no == 0 -> MuaRoomStageAnchorComponent.applyPresenter(mContext, permissionHelper!!)
            // 锁麦
            entity.retireState != 1 -> ToastUtils.showResId(com.garvolio.resource.R.string.mic_fobiden_hint)
            else -> requestUpMike(entity.no)
        }
    }

    /**
     * Asks for seat [micNo] (-1: any free seat) once the microphone may be used. In a room where
     * listeners must wait for the host, a listener's request puts them in the queue and shows the
     * waiting dialog; otherwise the server seats the user and says so by onUpVoiceAssistan.
     */
    private fun requestUpMike(micNo: Int) {
        val activity = mContext as FragmentActivity? ?: return
        if (permissionHelper == null) permissionHelper = PermissionHelper(activity)
        permissionHelper?.requestPermissions(true, arrayOf(android.Manifest.permission.RECORD_AUDIO), object : PermissionResultCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedList: List<String>?,
                deniedList: List<String>?,
                foreverDeniedList: List<String>?
            ) {
                AppLogger.logInfo(TAG, "requestUpMike micNo=$micNo allGranted=$allGranted")
                if (!allGranted) return
                lifeCycleOwer().lifecycleScope.launch {
                    if (awaitUpAssistant(micNo) != 1) return@launch
                    if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.USER && fetchAutoUpAssistant() == 0) {
                        showApplyWaitDialog()
                    }
                }
            }
        })
    }

    private fun showApplyWaitDialog() {
        val activity = mContext as FragmentActivity? ?: return
        if (applyWaitDialog?.isVisible == true) return
        val dialog = MuaApplyMicWaitDialog()
        applyWaitDialog = dialog
        dialog.show(activity.supportFragmentManager, "MuaApplyMicWaitDialog")
    }

    private fun dismissApplyWaitDialog() {
        applyWaitDialog?.takeIf { it.isAdded }?.dismiss2()
        applyWaitDialog = null
    }

    /*******************麦位消息******************/
    /**
     * 送礼后麦位心动值更新
     */
    fun onUpdateGiftSend(list: List<MuaMicUsersEntity>?) {
        updateMikeList(list)
    }

    /**
     * 主持麦贴纸
     */
    fun onHostPasterShow(anchor: MuaMicUsersEntity?) {
        updateAnchor(anchor)
    }

    /**
     * 麦位贴纸：the list carries the sticker on seat [positionIndex].
     */
    fun onMicUserPasterShow(positionIndex: Int?, list: List<MuaMicUsersEntity>?) {
        AppLogger.logInfo(TAG, "onMicUserPasterShow no=$positionIndex")
        updateMikeList(list)
    }

    /**
     * 排麦人数
     */
    fun onRoomApplyLineNum(roomId: Long?, num: Int?) {
        if (roomId != RoomEventConfig.currentRoomId) return
        RoomBundle.getInstance().sendMessage(RoomEventConfig.audienceApplyConnectMicEvent, num ?: 0)
    }

    /**
     * 有人上麦；是自己时开始推流
     */
    fun onUpToRoomMicPistion(list: List<MuaMicUsersEntity>?, upUid: Long?) {
        updateMikeList(list)
        val uid = upUid ?: return
        mDreamyJourneyHandler?.updateDetailByMikeUpOrDown(uid, true)
        EventBus.getDefault().post(TimestampPair().apply { createdAt = uid })
        if (uid != MuaHttpClient.getUid()) return
        dismissApplyWaitDialog()
        // The host seat makes the user the anchor; the bottom bar only handles a user seat.
        if (myEntity(list) != null && RoomEventConfig.currentUserType != RoomEventConfig.UserType.ANCHOR) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.upMikeEvent, null)
        }
    }

    /**
     * 麦克风开关；是自己的麦时通知底部
     */
    fun closeUserMic(list: List<MuaMicUsersEntity>?, setUid: Long?) {
        updateMikeList(list)
        if (setUid != MuaHttpClient.getUid()) return
        val mine = myEntity(list) ?: return
        RoomBundle.getInstance().sendMessage(RoomEventConfig.closeMikeEvent, mine.onOffState)
    }

    /**
     * 下麦或被抱下麦
     */
    fun dropOutOfMic(assisId: Long?, list: List<MuaMicUsersEntity>?) {
        updateMikeList(list)
        val uid = assisId ?: return
        mDreamyJourneyHandler?.updateDetailByMikeUpOrDown(uid, false)
        EventBus.getDefault().post(SyncWindow().apply { startTime = uid })
        if (uid == MuaHttpClient.getUid() && RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.downMikeEvent, null)
        }
    }

    /**
     * 锁麦 / 解锁
     */
    fun lockStageMic(list: List<MuaMicUsersEntity>?) {
        updateMikeList(list)
    }

    /**
     * 主持麦克风开关
     */
    fun anchorLeaveMic(onOffState: Int?) {
        val state = onOffState ?: return
        micViewModel?.setLiveType(state)
        RoomBundle.getInstance().sendMessage(RoomEventConfig.anchorCloseMikeEvent, state)
    }

    /**
     * 房主邀请上麦
     */
    fun onInviteToMicResponseInvork(roomId: Long?, prompt: MuaRoomMicPromptEntity?) {
        if (roomId != RoomEventConfig.currentRoomId || prompt == null) return
        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomReplyAuthorInviteEvent, prompt)
    }

    /**
     * 观众回复上麦邀请：1 同意（服务端随后让其上麦），其他为拒绝
     */
    fun audienceReplyToMic(roomId: Long?, status: Int?) {
        if (roomId != RoomEventConfig.currentRoomId) return
        if (status != 1) ToastUtils.showResId(com.garvolio.resource.R.string.audience_refuse_mic_hint)
    }

    /**
     * 上麦申请被拒绝
     */
    fun upToMicRefuse() {
        dismissApplyWaitDialog()
        ToastUtils.showResId(com.garvolio.resource.R.string.room_apply_mic_refuse)
    }

    override fun destroy() {
        if (hadDestroy) return
        hadDestroy = true
        mStealHatHandler?.destroy()
        mDreamyJourneyHandler?.destroy()
        AppLogger.logInfo(TAG, "destroy")
    }

    companion object {
        private val LAYOUT_RES = R.layout.mua_layout_room_mike

        /**
         * The layout the async inflater prepares for this component.
         */
        @JvmStatic
        fun createComponent(): Int = LAYOUT_RES
    }
}
