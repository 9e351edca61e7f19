/*
 * Turns room events into on-screen dialogs for a voice-room page and keeps that page's room entity
 * up to date. init() registers listeners on RoomBundle for many RoomEventConfig events. Most of
 * these listeners build a DialogFragment, fill its Bundle from getRoomEntity(), and show it on the
 * host activity's fragment manager, so the context must be a FragmentActivity. Most of the public
 * update methods write incoming changes into the MuaJoinRoomEntity that getRoomEntity() reads from
 * MuaRoomMainActivity2, and the dialogs later receive that entity. Coroutines on the
 * lifeCycleOwer() lifecycle scope feed the IM command flow and several shared-state flows to
 * collector objects bound to this instance. The leave, dismiss-all and destroy paths tear down the
 * gift panel and the PK result dialog.
 */
package com.garvolio.room.component

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.audioroomcontroller.model.MuaRoomMicPromptEntity
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.ModeFlags
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.PermissionUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.muacommon.model.MuaRoomType
import com.garvolio.muacommon.modeldo.MuaExitRoomEntity
import com.garvolio.pk.entity.MuaPkEntity
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaAdminToHostDialog
import com.garvolio.room.dialog.MuaAnchorClickMicDialog
import com.garvolio.room.dialog.MuaAnchorOperaUserDialog
import com.garvolio.room.dialog.MuaAnchorOperationAvarDialog
import com.garvolio.room.dialog.MuaClearPwdDialog
import com.garvolio.room.dialog.MuaCloseRoomDialog
import com.garvolio.room.dialog.MuaCompactPublicScreenDialog
import com.garvolio.room.dialog.MuaCrossRoomLinkDialog
import com.garvolio.room.dialog.MuaGameSudDialog
import com.garvolio.room.dialog.MuaInteractiveInvitationDialog
import com.garvolio.room.dialog.MuaOpenTeamFightDialog
import com.garvolio.room.dialog.MuaPkResultDialog
import com.garvolio.room.dialog.MuaRoomListVisibleSettingDialog
import com.garvolio.room.dialog.MuaRoomLogsDialog
import com.garvolio.room.dialog.MuaRoomStageTemplateSettingDialog
import com.garvolio.room.dialog.MuaSetPasswordDialog
import com.garvolio.room.dialog.MuaSpecialEffectsMaskDialog
import com.garvolio.room.dialog.MuaStealHatDurationSettingDialog
import com.garvolio.room.dialog.MuaWelcomeSetDialog
import com.garvolio.roomcommon.dialog.MuaAnchorRoomManagerDialog
import com.garvolio.roomcommon.dialog.MuaEditeAnnouncementDialog
import com.garvolio.roomcommon.dialog.MuaHalfChatRecordDialog
import com.garvolio.roomcommon.dialog.MuaMindAttentionDialog
import com.garvolio.roomcommon.dialog.MuaRoomAdminManagerDialog
import com.garvolio.roomcommon.dialog.MuaRoomGapManagerDialog
import com.garvolio.roomcommon.dialog.MuaRoomKickManagerDialog
import com.garvolio.roomcommon.dialog.MuaRoomOnlineUserDialog
import com.garvolio.roomcommon.dialog.MuaUserinfoCardDialog
import com.garvolio.sharestate.activity.ActivityShareState
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.sharestate.voicelive.entity.MuaCompactPublicScreenEntity
import com.garvolio.sharestate.voicelive.entity.MuaSpecialEffectsMaskEntity
import com.garvolio.usercenter.modelvo.MuaUserHomePage
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaKickOutEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.dialog.MaskTipsDialog
import com.garvolio.views.dialog.MuaRedPacketGroupOpenDialog
import com.garvolio.views.dialog.MuaRedPacketRemindDialog
import com.garvolio.views.dialog.MuaRedPacketSendDialog
import com.garvolio.views.dialog.MuaRedPacketWrapperDialog
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.view.MuaSendGiftView
import app.model3.ManagerOpResult
import app.model3.TimedItem
import app.cylara.api.CylaRaApi
import messaging.MessageListener
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import viewloc.DreamyJourneyViewLoc
import RelationProviders.AdProviderHolder
import ui.Destroyable

/**
 * Built from a context and a parent. mContext, findViewById, addToParent, removeFromParent and
 * lifeCycleOwer() are used here but inherited, not defined in this class.
 */
class MuaRoomDialogComponent(
    context: Context?, parent: ViewGroup?
) : BaseViewHolder(context, parent), Destroyable {

    companion object {
        /**
         * Resource id that getLayoutId() reports. rootFL expects the inflated view to contain an
         * fl_root FrameLayout.
         */
        val LAYOUT_RES = com.garvolio.room.R.layout.mua_room_component_dialog
    }

    /**
     * Log tag used by every AppLogger call in this class.
     */
    val TAG = "MuaRoomDialogComponent"

    /**
     * Looked up once, on first access. It hosts the gift panel added by showGiftView and is sent
     * as parentView in the view-location event. If fl_root is missing it is null, and both of
     * those uses quietly do nothing.
     */
    private val rootFL: FrameLayout? by lazy {
        findViewById(com.garvolio.room.R.id.fl_root) as FrameLayout?
    }

    /**
     * 是否已经提示过声音特效蒙版
     */
    private var mMaskDialogShowed: Boolean =
        SharedPrefsUtil.getInstance().get("key_has_sud_mask_remind", false) as Boolean

    /**
     * Created lazily by the first showGiftView call and reused after that. dismiss() only releases
     * it and destroy() destroys it, but neither clears the field. The sendGiftEvent listener acts
     * on it only once it exists.
     */
    var mSendGiftView: MuaSendGiftView? = null
    /**
     * Set by the success callback in showGiftView to the gift of the most recent successful send.
     */
    private var mSelectGift: MuaGiftEntity? = null

    /**
     * 延迟发送根布局的位置信息
     */
    private fun sendDreamyJourneyViewLoc() {
        // Delayed 250 ms before reporting the root view's location. The flag check stops a post
        // that fires after destroy() from sending it.
        rootFL?.postDelayed({
            if (!hadDestroy) {
                val event = RoomEventConfig.dreamyJourneyViewLocEvent
                // The payload carries only rootFL as parentView. No coordinates are computed here.
                val bean = DreamyJourneyViewLoc()
                bean.parentView = rootFL
                RoomBundle.getInstance().sendMessage(event, bean)
            }
        }, 250L)
    }

    /**
     * 关闭弹窗并从父布局移除
     */
    private fun clean() {
        // dismiss() is wrapped so that an exception from releasing the gift panel or dismissing
        // the PK dialog is printed, and removeFromParent() still runs.
        try {
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        removeFromParent()
    }

    /**
     * Passed as userHomeEntity to each user card opened by the userCardEvent listener. It may
     * still be null when a card opens.
     */
    var mUserHome: MuaUserHomePage? = null
    /**
     * When its giftEffectsMask is true, the sud-game-ready listener skips the mask tip and reports
     * the game as ready at once.
     */
    var mSpecialEffectsMaskEntity: MuaSpecialEffectsMaskEntity? = null

    var mPublicScreenEntity: MuaCompactPublicScreenEntity? = null

    /**
     * Built in init() from the host FragmentActivity. upMikeResponse is its only user in this
     * class. Until init() runs, upMikeResponse requests nothing and sends no reply.
     */
    private var mPermissionUtil: PermissionHelper? = null

    /**
     * Accepts a mic invitation only when the audio permissions are granted. It builds the
     * permission list, records whether the permissions were already held, requests them, and then
     * replies 1 on a full grant or 0 otherwise through authorInvtoMicResponse. A null promptEntity
     * still triggers the request but sends no reply.
     */
    fun upMikeResponse(promptEntity: MuaRoomMicPromptEntity?) {
        // 先判断录音权限
        val needPermissions = mutableListOf<String>().apply {
            add(android.Manifest.permission.RECORD_AUDIO)
            // FOREGROUND_SERVICE_MICROPHONE exists only from API 34 (UPSIDE_DOWN_CAKE), so on API
            // 33 the array holds RECORD_AUDIO alone.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                add(android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE)
            }
        }.toTypedArray()

        // Checked before the request so the callback can tell a fresh grant from one that was
        // already held. The value is not updated afterwards.
        var isGrant = PermissionUtil.checkPermissions(mContext as FragmentActivity, needPermissions)
        // Safe call: while mPermissionUtil is null, nothing is requested and the callback never
        // runs.
        mPermissionUtil?.requestPermissions(
            showRationale = true,
            permissions = needPermissions,
            object : PermissionResultCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedPermissions: List<String>?,
                    deniedPermissions: List<String>?,
                    permanentlyDeniedPermissions: List<String>?
                ) {
                    AppLogger.logInfo(
                        TAG,
                        "Mua_RoomReplyAuthorInvite allGranted=$allGranted, isGrant=$isGrant, ver:${android.os.Build.VERSION.SDK_INT}"
                    )
                    if (allGranted) {
                        // The foreground notification service starts after a fresh grant on any
                        // API level, and after every grant below API 34. Example: on API 33 with
                        // the permissions already held, the service still starts. On API 34 with
                        // them already held, it is skipped.
                        if (!isGrant || (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
                            ServiceStarter.safeStartService(
                                mContext,
                                android.content.Intent(mContext, com.garvolio.ForegroundNotificationService::class.java)
                            )
                        }
                        // 上麦
                        promptEntity?.let {
                            // State 1 accepts the invitation sent by invitePeopleId.
                            authorInvtoMicResponse(1, it.invitePeopleId)
                        }
                    } else {
                        // 拒绝上麦
                        promptEntity?.let {
                            // State 0 refuses. This happens whenever allGranted is false,
                            // including when a permission is permanently denied.
                            authorInvtoMicResponse(0, it.invitePeopleId)
                        }
                    }
                }
            })
    }


    /**
     * The last PK result dialog shown by the pkResultEvent listener. While it is visible, a second
     * result dialog is blocked, and dismiss() closes it through dismiss2().
     */
    private var mPkResultDialog: MuaPkResultDialog? = null

    /**
     * Sent to the gift panel as activityInfo. Its firstCharge and firstShowFirstTopDialog flags
     * decide whether showGiftView also opens the first top-up offer.
     */
    var mActivityEntity: MuaActivityEntity? = null

    /**
     * Cache refreshed by every getRoomEntity() call. It is assigned only when the host is
     * MuaRoomMainActivity2; for any other host it is never assigned here and stays null.
     */
    private var roomEntity: MuaJoinRoomEntity? = null

    /**
     * Set by destroy() and never cleared, so destroy() runs its body at most once.
     */
    private var hadDestroy = false

    /**
     * 回复主播的上麦邀请
     */
    private fun authorInvtoMicResponse(state: Int, toUid: Long) {
        // RoomEventConfig.currentRoomId is passed as the room argument. The result callback
        // ignores all three of its arguments.
        CylaRaApi.instance.replyAuthorInvite(toUid, state, RoomEventConfig.currentRoomId) { _, _, _ -> }
    }

    /**
     * Only the viewer count changes. Unlike onUserEnterRoom, there is no roomId check, so the
     * count goes into whatever room entity is current.
     */
    fun onAudienceLeveal(entity: MuaLeaveRoomEntity) {
        if (getRoomEntity() != null) {
            getRoomEntity()?.watchNumber = entity.getWatchNumber()
        }
    }

    /**
     * Hides without tearing down. The gift panel is released but kept in mSendGiftView for the
     * next showGiftView call, and the PK dialog is dismissed but still referenced. Called by
     * clean() and by the dismissAllDialogEvent listener.
     */
    private fun dismiss() {
        mSendGiftView?.release()
        mPkResultDialog?.dismiss2()
    }

    /**
     * Runs its body once. The gift panel is destroyed but mSendGiftView keeps pointing at it, and
     * the PK dialog is left as it is.
     */
    override fun destroy() {
        if (!hadDestroy) {
            hadDestroy = true
            mSendGiftView?.destroy()
        }
    }

    override fun getLayoutId(): Int  = LAYOUT_RES
    override fun getLayoutView(): View?  = RoomJoinAsyncProject.getComponentView(mContext, this)


    /**
     * 用户进入房间
     */
    fun onUserEnterRoom(entity: MuaJoinRoomEntity) {
        // The roomId guard drops updates meant for another room. On a match, the viewer count and
        // the whole userList are replaced; this is the list the mic, avatar and manager-result
        // listeners search by uid.
        if (getRoomEntity() != null && getRoomEntity()?.roomId == entity.roomId) {
            getRoomEntity()?.watchNumber = entity.watchNumber
            getRoomEntity()?.userList = entity.userList
        }
    }

    /**
     * 用户被踢出房间
     */
    fun onUserKickOutRoom(entity: MuaKickOutEntity) {
        // Same count update as onAudienceLeveal, also without a roomId check.
        if (getRoomEntity() != null) {
            getRoomEntity()?.watchNumber = entity.watchNumber
        }
    }

    /**
     * 房间锁状态发生变化
     */
    fun onRoomLockStatusChange(liveLockStatus: Int) {
        // The back-press listener later passes liveLockStatus to the close-room dialog as its
        // position.
        getRoomEntity()?.liveLockStatus = liveLockStatus
    }

    /**
     * 把房间信息写回房间页
     */
    private fun setRoomEntity(entity: MuaJoinRoomEntity?) {
        // Writes into the host activity's joinRoomEntity, the same field getRoomEntity() reads. A
        // null entity, or a host of another type, changes nothing.
        if (mContext is MuaRoomMainActivity2 && entity != null) {
            (mContext as MuaRoomMainActivity2?)?.joinRoomEntity = entity
        }
    }

    /**
     * Re-reads the host activity's joinRoomEntity on every call instead of relying on the cache,
     * so a replaced entity is seen at once. When the host is not MuaRoomMainActivity2, the cached
     * roomEntity is returned as it is.
     */
    private fun getRoomEntity(): MuaJoinRoomEntity? {
        if (mContext is MuaRoomMainActivity2) {
            roomEntity = (mContext as MuaRoomMainActivity2?)?.joinRoomEntity
        }
        return roomEntity
    }

    /**
     * 房间身份发生变化
     */
    fun onRoomRoleChange(roomRole: Int) {
        // Example: roomRole 2 sets ADMIN, while 0, 4 or any other unlisted value falls back to
        // USER. The game-center listener reads this global role to fill is_owner_manager.
        RoomEventConfig.currentRole = when (roomRole) {
            1 -> RoomEventConfig.RoomRole.USER
            2 -> RoomEventConfig.RoomRole.ADMIN
            3 -> RoomEventConfig.RoomRole.OWNER
            else -> RoomEventConfig.RoomRole.USER
        }
        // Sent after the assignment with a null payload, so receivers have to read the new role
        // from RoomEventConfig.currentRole.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.roomRoleChangeEvent, null)
    }

    /**
     * 房间标题更新
     */
    fun onRoomTitleUpdate(title: String?) {
        getRoomEntity()?.title = title
    }

    /**
     * 更新房间属性
     */
    fun onUpdateRoomType(mExitRoomEntity: MuaExitRoomEntity) {
        // roomName is copied into roomTypeName, which the password dialogs are built with. The
        // updateRoomTypeEvent listener copies the same three fields from a MuaRoomType payload.
        getRoomEntity()?.roomType = mExitRoomEntity.roomType
        getRoomEntity()?.roomTypeVal = mExitRoomEntity.roomTypeVal
        getRoomEntity()?.roomTypeName = mExitRoomEntity.roomName
    }

    /**
     * 房间公告更新
     */
    fun updateNotice(notice: String?) {
        // Only the entity changes here. The announcement dialog picks up the notice through the
        // entity placed in its Bundle the next time it opens.
        getRoomEntity()?.notice = notice
        AppLogger.logInfo(TAG, "updateNotice content:$notice")
    }

    private fun registPushListener() {
        // Every command from IMUtil.commandFlow is handed to a CommandMessageCollector holding
        // this component. Because collect suspends this coroutine, the coroutine lives until
        // lifecycleScope cancels it when the lifecycle of lifeCycleOwer() is destroyed.
        lifeCycleOwer().lifecycleScope.launch {
            IMUtil.commandFlow.collect(CommandMessageCollector(this@MuaRoomDialogComponent))
        }
    }

    /**
     * Opens the gift panel. A non-null params must be an ArrayList of MuaSendGiftPeopleEntity
     * naming the recipients; a null params puts no recipient list in the arguments.
     */
    private fun showGiftView(params: Any?) {
        // Built once, on the first call, and added to rootFL to fill it. Later calls only rebuild
        // the arguments and show the panel again.
        if (mSendGiftView == null) {
            mSendGiftView = MuaSendGiftView(mContext as FragmentActivity, null, 0).apply {
                setSendGiftSuccessCallBack(object : MuaSendGiftView.SendGiftSuccessCallBack {
                    override fun onSendGiftSuccess(
                        nobLiveGift: MuaGiftEntity, count: Int, beans: List<MuaSendGiftPeopleEntity>
                    ) {
                        // Records the gift of each successful send in mSelectGift. The count and
                        // recipient list are not stored.
                        mSelectGift = nobLiveGift
                    }
                })
            }
            // This local shadows the method's params only inside the if block. The Bundle below
            // still sees the original argument.
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            rootFL?.addView(mSendGiftView, params)
        }
        mSendGiftView?.apply {
            // A new Bundle is built on every call, always holding the current activity and room
            // entities. It has a sendUserList key only when params is non-null.
            val bundle = Bundle().apply {
                params?.let { putParcelableArrayList("sendUserList", it as ArrayList<MuaSendGiftPeopleEntity>) }
                putParcelable("activityInfo", mActivityEntity)
                putParcelable("enterRoomEntity", getRoomEntity())
            }
            setArguments(bundle)
        }
        // RoomEventConfig.currentRoomId is used as the room id here, as in the mic reply and PK
        // lookup.
        mSendGiftView?.roomId = RoomEventConfig.currentRoomId
        mSendGiftView?.show()
        // The first top-up offer appears only when firstCharge is false and
        // firstShowFirstTopDialog is true. The flag is cleared and saved through
        // ActivityShareState.saveAndEmit before the provider is asked. Example: firstCharge=false
        // with the flag true opens the offer; the next call sees the flag false and skips it.
        if (mActivityEntity?.firstCharge == false) {
            if (mActivityEntity?.firstShowFirstTopDialog == true) {
                mActivityEntity?.firstShowFirstTopDialog = false
                ActivityShareState.saveAndEmit(mActivityEntity)
                AdProviderHolder.getFirstTopUpProvider()
                    ?.showFirstTopUp(mContext as FragmentActivity?, mActivityEntity)
            }
        }
        // Called on every showGiftView call, whether or not the offer appeared.
        ActivityShareState.register()
    }

    /**
     * Read by the sud-game-ready listener. When true, the mask tip is skipped and the ready
     * message is sent straight away.
     */
    var mSudEffectMask = false

    /**
     * Starts the IM collector, attaches the view with addToParent(), and builds mPermissionUtil
     * before any listener that can reach upMikeResponse is registered. The listeners cast mContext
     * to FragmentActivity or AppCompatActivity to get a fragment manager, so a host of any other
     * type makes them throw.
     */
    override fun init() {
        registPushListener()
        addToParent()
        mPermissionUtil = PermissionHelper(mContext as FragmentActivity)
        // Each room-info event reports rootFL's location again after the 250 ms delay. The logged
        // roomId is null if no room entity is available yet.
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) { event ->
            AppLogger.logInfo(TAG, "RoomInfoEntity roomId=${getRoomEntity()?.roomId}")
            sendDreamyJourneyViewLoc()
        }
        // Leaving the room dismisses the gift panel and the PK dialog and detaches this view. The
        // back-press listener sends this event itself when no room entity exists.
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent) { event ->
            clean()
        }
        // Unlike leaveRoomEvent, the view stays attached, so the gift panel can be shown again
        // later.
        RoomBundle.getInstance().addListener(RoomEventConfig.dismissAllDialogEvent) { event ->
            dismiss()
        }

        // 用户信息卡片
        RoomBundle.getInstance().addListener(RoomEventConfig.userCardEvent) { event: Any? ->
            AppLogger.logInfo(TAG, "Mua_UserCard roomId=${getRoomEntity()?.roomId}")
            // The payload must be a TimedItem. Its time value is used as the target uid, both in
            // the Bundle and in loadUserData.
            val timedItem = event as TimedItem
            val requestId: Long = timedItem.time
            val mUserdialogFragment = MuaUserinfoCardDialog()
            val bundle = Bundle()
            bundle.putLong("targetUid", requestId)
            bundle.putParcelable("enterRoomEntity", getRoomEntity())
            bundle.putParcelable("userHomeEntity", mUserHome)
            mUserdialogFragment.setArguments(bundle)
            mUserdialogFragment.show((mContext as FragmentActivity).supportFragmentManager, "MuaUserinfoCardDialog")
            // loadUserData runs right after show(). DialogFragment.show() only commits a fragment
            // transaction, so this call comes before the dialog's own lifecycle callbacks.
            mUserdialogFragment.loadUserData(requestId)
        }

        //连麦弹窗
        RoomBundle.getInstance().addListener(RoomEventConfig.linkManageEvent) { _ ->
            RoomBundle.getInstance().sendMessage(RoomEventConfig.audienceMicPopupDismissEvent, null)
            // audienceMicPopupDismissEvent is sent before this dialog is shown, asking the
            // audience mic popup to close.
            val mLinkDialogFragment: DialogFragment = MuaAnchorOperaUserDialog()
            mLinkDialogFragment.show((mContext as FragmentActivity).supportFragmentManager, "MuaAnchorOperaUserDialog")
        }


        //设置密码
        RoomBundle.getInstance().addListener(RoomEventConfig.setPasswordEvent) { _ ->
            val mSetPwdDialog = MuaSetPasswordDialog(getRoomEntity()?.roomTypeName)
            // roomTypeName is null when no room entity is available, and the dialog receives it as
            // given. The clear-password dialog below works the same way.
            mSetPwdDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaSetPasswordDialog")
        }
        //清除密码
        RoomBundle.getInstance().addListener(RoomEventConfig.clearPwdEvent) { _ ->
            val mClearPwdDialog = MuaClearPwdDialog(getRoomEntity()?.roomTypeName)
            mClearPwdDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaClearPwdDialog")
        }


        // 房间设置
        RoomBundle.getInstance().addListener(RoomEventConfig.roomSetEvent) { _ ->
            val mMuaAnchorRoomManagerDialog = MuaAnchorRoomManagerDialog()
            val bundle = Bundle()
            // There is no null guard here, unlike the list dialogs below, so the settings dialog
            // can receive a null entity.
            bundle.putParcelable("enterRoomEntity", getRoomEntity())
            mMuaAnchorRoomManagerDialog.setArguments(bundle)
            mMuaAnchorRoomManagerDialog.show(
                (mContext as AppCompatActivity).getSupportFragmentManager(),
                "MuaAnchorRoomManagerDialog"
            )
        }
        //禁言列表
        RoomBundle.getInstance().addListener(RoomEventConfig.forbiddenListEvent) { _ ->
            if (getRoomEntity() != null) {
                val mMuaRoomGapManagerDialog = MuaRoomGapManagerDialog()
                val bundle = Bundle()
                // Guarded by the null check above. Each !! calls getRoomEntity() again, which
                // re-reads the activity's entity.
                bundle.putInt("key_types", getRoomEntity()!!.liveType)
                mMuaRoomGapManagerDialog.setArguments(bundle)
                mMuaRoomGapManagerDialog.show(
                    (mContext as AppCompatActivity).getSupportFragmentManager(),
                    "MuaRoomGapManagerDialog"
                )
            }
        }
        //房管列表
        RoomBundle.getInstance().addListener(RoomEventConfig.adminListEvent) { _ ->
            if (getRoomEntity() != null) {
                val mMuaRoomAdminManagerDialog = MuaRoomAdminManagerDialog()
                val bundle = Bundle()
                // The admin list also receives the anchor's uid as key_userId, on top of the
                // liveType that every list dialog gets.
                bundle.putLong(
                    "key_userId",
                    getRoomEntity()!!.anchorId
                )
                bundle.putInt("key_types", getRoomEntity()!!.liveType)
                mMuaRoomAdminManagerDialog.setArguments(bundle)
                mMuaRoomAdminManagerDialog.show(
                    (mContext as AppCompatActivity).getSupportFragmentManager(),
                    "MuaRoomAdminManagerDialog"
                )
            }
        }
        //踢人列表
        RoomBundle.getInstance().addListener(RoomEventConfig.kickListEvent) { _ ->
            if (getRoomEntity() != null) {
                val mMuaRoomKickManagerDialog = MuaRoomKickManagerDialog()
                val bundle = Bundle()
                bundle.putInt("key_types", getRoomEntity()!!.liveType)
                mMuaRoomKickManagerDialog.setArguments(bundle)
                mMuaRoomKickManagerDialog.show(
                    (mContext as AppCompatActivity).getSupportFragmentManager(),
                    "MuaRoomKickManagerDialog"
                )
            }
        }

        // 展示房间在线用户
        RoomBundle.getInstance().addListener(RoomEventConfig.audienceNumberEvent) { userType: Any? ->
            val dialog = MuaRoomOnlineUserDialog()
            // The payload must be an Int giving the user type. Any other type throws
            // ClassCastException here, outside the try block.
            dialog.setUserType((userType as Int))
            // This dialog receives showid as its room id, not roomId.
            dialog.setRoomId(getRoomEntity()?.showid)
            // Only show() is guarded. If it throws, the exception is printed and the event is
            // dropped.
            try {
                dialog.show((mContext as AppCompatActivity).getSupportFragmentManager(), "MuaRoomGiftRankDialog")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 公告
        RoomBundle.getInstance().addListener(RoomEventConfig.updateRoomNoticeEvent) {
            if (null != mContext) {
                val dialog = MuaEditeAnnouncementDialog()
                if (getRoomEntity() != null) {
                    val bundle = Bundle()
                    bundle.putParcelable("enterRoomEntity", getRoomEntity())
                    dialog.setArguments(bundle)
                } else {
                    // With no room entity, the announcement editor receives a new entity whose
                    // anchorId comes from HttpClient.getUid() and whose liveType is 2.
                    val enterRoomEntity = MuaJoinRoomEntity()
                    enterRoomEntity.anchorId = HttpClient.getUid()
                    enterRoomEntity.liveType = 2
                    val bundle = Bundle()
                    bundle.putParcelable("enterRoomEntity", enterRoomEntity)
                    dialog.setArguments(bundle)
                }
                (mContext as FragmentActivity?)?.supportFragmentManager?.let {
                    dialog.show(it, "MuaEditeAnnouncementDialog")
                }
            }
        }
        RoomBundle.getInstance().addListener(RoomEventConfig.notifyToFollowEvent) {
            // No follow prompt is shown until a room entity is available.
            if (null != getRoomEntity()) {
                val dialog = MuaMindAttentionDialog()
                val bundle = Bundle()
                bundle.putParcelable("enterRoomEntity", getRoomEntity())
                dialog.setArguments(bundle)
                dialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaMindAttentionDialog")
            }
        }


        //聊天记录
        RoomBundle.getInstance().addListener(RoomEventConfig.chatListEvent) { _ ->
            val dialog = MuaHalfChatRecordDialog()
            dialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaHalfChatRecordDialog")
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.giftDetailEvent) {
            // Shows the gift record for the uid from HttpClient.getUid() through the home
            // provider. Nothing appears if no provider is registered.
            AdProviderHolder.getHomeProvider()?.showUserGiftRecordDialog(
                (mContext as FragmentActivity?)?.supportFragmentManager, HttpClient.getUid()
            )
        }

        //紧凑公屏
        RoomBundle.getInstance().addListener(RoomEventConfig.compactPublicScreenEvent) { _ ->
            val infoDialog = MuaCompactPublicScreenDialog()
            infoDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaCompactPublicScreenDialog")
        }

        //特效蒙版
        RoomBundle.getInstance().addListener(RoomEventConfig.specialEffectMaskEvent) { _ ->
            val infoDialog = MuaSpecialEffectsMaskDialog()
            infoDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaSpecialEffectsMaskDialog")
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.showRoomListSettingEvent) { _ ->
            val infoDialog = MuaRoomListVisibleSettingDialog()
            val bundle = Bundle()
            bundle.putParcelable("enterRoomEntity", getRoomEntity())
            infoDialog.setArguments(bundle)
            infoDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaRoomListVisibleSettingDialog")
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.showRoomStageSettingEvent) { _ ->
            val activity = mContext as? FragmentActivity
            // The only listener in this class that checks the activity's state. A missing,
            // finishing or destroyed activity drops the event before any dialog is built.
            if (activity == null || activity.isFinishing || activity.isDestroyed) return@addListener
            val dialog = MuaRoomStageTemplateSettingDialog()
            val bundle = Bundle()
            bundle.putParcelable("enterRoomEntity", getRoomEntity())
            dialog.arguments = bundle
            dialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaRoomStageTemplateSettingDialog")
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.showRoomLogEvent) { _ ->
            val infoDialog = MuaRoomLogsDialog()
            val bundle = Bundle()
            bundle.putParcelable("enterRoomEntity", getRoomEntity())
            infoDialog.setArguments(bundle)
            infoDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaRoomLogsDialog")
        }

        //礼物
        RoomBundle.getInstance().addListener(RoomEventConfig.giftDialogEvent) { userInfo: Any? ->
            showGiftView(userInfo)
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.anchorOperationStageMikeEvent)
        { muaMicUsersEntity ->
            val mMuaAnchorClickMicDialog = MuaAnchorClickMicDialog()
            // The payload must be a MuaMicUsersEntity. The role is found in the room's userList by
            // uid, and falls back to 3 when no entry matches, for example when userList is null or
            // does not contain that user.
            val rse = muaMicUsersEntity as MuaMicUsersEntity
            mMuaAnchorClickMicDialog.setMicUser(rse)
            val userBasicInfo = getRoomEntity()?.userList?.firstOrNull {
                it.uid == rse.uid
            }
            AppLogger.logInfo(TAG, "userList?.size=${getRoomEntity()?.userList?.size}")
            AppLogger.logInfo(TAG, "userBasicInfo=$userBasicInfo")
            mMuaAnchorClickMicDialog.setRole(
                userBasicInfo?.roomRole
                    ?: 3
            )
            mMuaAnchorClickMicDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaAnchorClickMicDialog")
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.anchorOperationAvatarEvent) { muaMicUsersNid ->
            val muaMicUsersNid1 = muaMicUsersNid as Long
            val anchorOperationAvatarDialog = MuaAnchorOperationAvarDialog()

            // Same lookup as the mic dialog: a uid that is missing from userList gives role 3 to
            // setAdminAction.
            val userBasicInfo = getRoomEntity()?.userList?.firstOrNull {
                it.uid == muaMicUsersNid1
            }
            // RoomEventConfig.currentRoomId is passed as the room and the event payload, which
            // must be a Long, as the target.
            anchorOperationAvatarDialog.setRoomAndTarget(RoomEventConfig.currentRoomId, muaMicUsersNid1)
            anchorOperationAvatarDialog.setAdminAction(userBasicInfo?.roomRole ?: 3)
            anchorOperationAvatarDialog.show(
                (mContext as FragmentActivity).supportFragmentManager,
                "MuaAnchorOperationAvarDialog"
            )
        }

        // 设置房管/取消房管 结果回调
        RoomBundle.getInstance().addListener(RoomEventConfig.setCancelManagerResultEvent) {
            // The payload must be a ManagerOpResult. Only the matching userList entry's roomRole
            // changes, so later mic and avatar dialogs pick up the new role. An unknown uid
            // changes nothing.
            val opResult = it as ManagerOpResult
            AppLogger.logInfo(TAG, "Mua_setcancelmanager_result-opResult.uid=${opResult.uid}")
            getRoomEntity()?.userList?.firstOrNull {
                it.uid == opResult.uid
            }?.roomRole = opResult.roomRole
        }
        // 系统返回键
        RoomBundle.getInstance().addListener(RoomEventConfig.backPressEvent) {
            // With a room entity, the close-room dialog asks first, receiving watchNumber as its
            // heart count and liveLockStatus as its position. Without one, the room is left
            // immediately.
            if (getRoomEntity() != null) {
                val mCloseRoomDialog = MuaCloseRoomDialog()
                val bundle = Bundle()
                bundle.putParcelable("enterRoomEntity", getRoomEntity())
                mCloseRoomDialog.setArguments(bundle)
                mCloseRoomDialog.setHeartCount(getRoomEntity()!!.watchNumber)
                mCloseRoomDialog.setPosition(getRoomEntity()!!.liveLockStatus)
                mCloseRoomDialog.show(
                    (mContext as androidx.fragment.app.FragmentActivity).supportFragmentManager,
                    "MuaCloseRoomDialog"
                )
            } else {
                AppLogger.logInfo(TAG, "Mua_BackPress")
                // Sends leaveRoomEvent with true as its payload. The leaveRoomEvent listener
                // registered above answers it with clean().
                RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            }
        }


        RoomBundle.getInstance().addListener(RoomEventConfig.updateRoomTypeEvent,
            object : MessageListener {
                // A null payload is ignored entirely. Any other type skips the field copy and only
                // takes part in the toast check below.
                override fun onMessage(params: Any?) {
                    params?.let {
                        // A MuaRoomType payload copies the same three fields that onUpdateRoomType
                        // copies, with roomName going into roomTypeName.
                        if (it is MuaRoomType) {
                            getRoomEntity()?.roomType = it.roomType
                            getRoomEntity()?.roomTypeVal = it.roomTypeVal
                            getRoomEntity()?.roomTypeName = it.roomName
                        }

                        // The toast is suppressed when RoomEventConfig.anchorId equals the
                        // current uid. It also needs a MuaExitRoomEntity payload and a roomType of
                        // 0; a MuaRoomType payload updates the entity above but never shows the
                        // toast.
                        val isAnchor = RoomEventConfig.anchorId == HttpClient.getUid()
                        if (!isAnchor && getRoomEntity()?.roomType == 0 && it is MuaExitRoomEntity) {
                            ToastUtils.showToast(
                                mContext?.getString(com.garvolio.resource.R.string.room_model_change_hint) +
                                        it.roomName
                            )
                        }
                    }
                }
            })

        //红包发放点
        RoomBundle.getInstance().addListener(RoomEventConfig.redPacketAddEvent) { _ ->
            if (getRoomEntity() != null) {
                val mRedPacketSendDialog = MuaRedPacketSendDialog()
                // setInfo receives anchorId, roomType, roomId and showid, all taken from the same
                // entity read.
                val entity = getRoomEntity()!!
                mRedPacketSendDialog.setInfo(entity.anchorId, entity.roomType, entity.roomId, entity.showid)
                mRedPacketSendDialog.show(
                    (mContext as FragmentActivity).supportFragmentManager,
                    "MuaRedPacketSendDialog"
                )
            }
        }

        //拆红包
        RoomBundle.getInstance().addListener(RoomEventConfig.redPacketOpenEvent) {
            // Needs both a payload and a room entity; otherwise the event is ignored. The payload
            // must be a MuaOneRedPacketEntity. Creating and showing each dialog is wrapped so that
            // a failure is only logged.
            if (it != null && getRoomEntity() != null) {
                AppLogger.logInfo(TAG, "Mua_RedPacketOpen RedPacketEntity =$it")
                val entity = it as MuaOneRedPacketEntity
                // A packet counts as cross-room only when its scene is ModeFlags.modeTwo and its
                // roomId differs from RoomEventConfig.currentRoomId. Every other packet opens the
                // open dialog for this room.
                if (entity.useScene == ModeFlags.modeTwo
                    && entity.roomId != RoomEventConfig.currentRoomId
                ) {
                    //跨房
                    try {
                        // Example: a packet with useScene equal to ModeFlags.modeTwo and roomId
                        // 12, while currentRoomId is 30, opens this remind dialog. The same packet
                        // with roomId 30 opens the wrapper dialog instead.
                        val redPacketRemindDialog =
                            MuaRedPacketRemindDialog()
                        redPacketRemindDialog.setRedPacketData(entity)
                        redPacketRemindDialog.show(
                            (mContext as FragmentActivity).supportFragmentManager,
                            "MuaRedPacketRemindDialog"
                        )
                    } catch (e: Throwable) {
                        AppLogger.logInfo(TAG, "Mua_RedPacketRemind failed: $e")
                    }
                } else {
                    try {
                        //本房间或全局红包弹框
                        val mRedPacketOpenDialog = MuaRedPacketWrapperDialog()
                        mRedPacketOpenDialog.setPacketInfo(
                            entity.redPacketId,
                            entity.sendUserName,
                            entity.sendUserAvatar,
                            entity.useScene,
                            true
                        )
                        mRedPacketOpenDialog.show(
                            (mContext as FragmentActivity).supportFragmentManager,
                            "MuaRedPacketOpenDialog"
                        )
                    } catch (e: Throwable) {
                        AppLogger.logInfo(TAG, "Mua_RedPacketOpen failed: $e")
                    }
                }
            }
        }

        //拆公会红包
        RoomBundle.getInstance().addListener(RoomEventConfig.redPacketGroupOpenEvent) {
            if(null != it) {
                try {
                    // Unchecked cast. A null or empty list returns without a dialog, and any
                    // failure is logged.
                    val entity = it as MutableList<MuaOneRedPacketEntity>?
                    if(entity.isNullOrEmpty()) {
                        return@addListener
                    }
                    // The whole list goes to a single group dialog, not one dialog per packet.
                    val mRedPacketOpenDialog = MuaRedPacketGroupOpenDialog()
                    mRedPacketOpenDialog.setRedPacketData(entity)
                    mRedPacketOpenDialog.show(
                        (mContext as FragmentActivity).supportFragmentManager,
                        "MuaRedPacketGroupOpenDialog"
                    )
                } catch (e: Throwable) {
                    AppLogger.logInfo(TAG, "Mua_RedPacketGroupOpen failed: $e")
                    e.printStackTrace()
                }
            }
        }

        // 收到上麦邀请
        RoomBundle.getInstance().addListener(RoomEventConfig.roomReplyToBePresenterEvent)
        {
            val mMua_AdminToHostDialog = MuaAdminToHostDialog()
            // The payload is cast to a non-null MuaRoomMicPromptEntity and stored under
            // roomMicPromptEntity.
            val bundle = Bundle().apply { putParcelable("roomMicPromptEntity", it as MuaRoomMicPromptEntity) }
            mMua_AdminToHostDialog.setArguments(bundle)
            mMua_AdminToHostDialog.show(
                (mContext as FragmentActivity).supportFragmentManager,
                "MuaAdminToHostDialog"
            )
         }

        // 上麦邀请确认
        RoomBundle.getInstance().addListener(RoomEventConfig.roomReplyAuthorInviteEvent) {
            // The payload may be null. The tip then formats a null user name, and no reply is sent
            // on any path, because every reply needs promptEntity.
            val promptEntity = it as MuaRoomMicPromptEntity?
            val confirmModle =
                SharedPrefsUtil.getInstance().get("not_tip_again_invite_up_mike", false) as Boolean
            // Until the not-tip-again preference is set, the user gets a countdown dialog. Once it
            // is set, every later invitation goes straight to upMikeResponse, which accepts if the
            // permissions are granted. Either button saves the preference when the box is ticked,
            // so ticking it and refusing still makes later invitations be accepted.
            if (confirmModle == false) {
                val upMikeTip = CancelConfirmDialog(mContext)
                val userName = promptEntity?.userName
                val tip = mContext?.getString(com.garvolio.resource.R.string.up_mike_confirm_tip, userName) ?: ""
                upMikeTip.setTitleText(tip)
                upMikeTip.showNotTipAgain()
                upMikeTip.setCountDownTextRes(com.garvolio.resource.R.string.up_mike_count_down)
                upMikeTip.resetCountDown()
                // The box starts unticked every time, so the preference is saved only when the
                // user ticks it.
                upMikeTip.setCheckedAndRefresh(false)
                upMikeTip.setListener(object : CancelConfirmDialog.ConfirmActionListener {
                    override fun onCheckChanged(checked: Boolean) {}

                    // Refusing replies 0 directly, with no permission request.
                    override fun onCancel() { // 拒绝上麦
                        val checkNotTipAgain = upMikeTip.isChecked()
                        if (checkNotTipAgain) {
                            SharedPrefsUtil.getInstance()
                                .commitValue("not_tip_again_invite_up_mike", true)
                        }
                        promptEntity?.let {
                            authorInvtoMicResponse(0, it.invitePeopleId)
                        }
                    }

                    override fun onConfirm() { // 同意上麦
                        val checkNotTipAgain = upMikeTip.isChecked()
                        if (checkNotTipAgain) {
                            SharedPrefsUtil.getInstance()
                                .commitValue("not_tip_again_invite_up_mike", true)
                        }
                        upMikeResponse(promptEntity)
                    }

                    override fun onCountDownFinished() { // 默认同意上麦
                        // When the countdown runs out, the invitation is accepted, but the
                        // preference is never saved, even if the box is ticked.
                        upMikeResponse(promptEntity)
                    }
                })
                upMikeTip.show()
            } else {
                upMikeResponse(promptEntity)
            }
        }

        //PK 对决结果
        RoomBundle.getInstance().addListener(RoomEventConfig.pkResultEvent) {
            if (it is MuaPkEntity) {
                val pkEntity = it
                // getOurPkRoom picks this room's side by RoomEventConfig.currentRoomId. Nothing is
                // shown if that side is missing, if its winState is null, or if a result dialog is
                // already visible.
                val ourPkEntity = pkEntity.getOurPkRoom(RoomEventConfig.currentRoomId)
                if (mPkResultDialog?.isVisible == true || null == ourPkEntity?.winState) {
                    AppLogger.logInfo(TAG, "MuaPkResultDialog is showing")
                } else {
                    AppLogger.logInfo(TAG, "MUA_PK_RESULT pkRoomEntity:$ourPkEntity")
                    ourPkEntity?.let { entity ->
                        val mPkResultDialog = MuaPkResultDialog()
                        val bundle = Bundle()
                        bundle.putParcelable("pkResult", entity)
                        mPkResultDialog.setArguments(bundle)
                        mPkResultDialog.show(
                            (mContext as FragmentActivity).supportFragmentManager,
                            "MuaPkResultDialog"
                        )
                        // The local dialog above shadows the field. Assigning it here lets the
                        // next result see it as visible and lets dismiss() close it.
                        this@MuaRoomDialogComponent.mPkResultDialog = mPkResultDialog
                    }
                }
            }
        }

        //发布电台
        RoomBundle.getInstance().addListener(RoomEventConfig.roomBroadcastEvent) {
            // Both publish listeners call the same radio provider and differ only in the second
            // argument: 0 here and 1 for the topline event. Nothing happens if no provider is
            // registered.
            AdProviderHolder.getRadioProvider()?.showPublishRadioDialog(
                mContext,
                0,
                true
            )
        }

        //发布热聊
        RoomBundle.getInstance().addListener(RoomEventConfig.roomToplineEvent) {
            AdProviderHolder.getRadioProvider()?.showPublishRadioDialog(
                mContext,
                1,
                true
            )
        }

        //游戏中心
        RoomBundle.getInstance().addListener(RoomEventConfig.showGameCenterEvent) {
            val gameDialog = MuaGameSudDialog()
            val bundle = Bundle()
            // True for OWNER or ADMIN as last set by onRoomRoleChange; USER gets false.
            bundle.putBoolean("is_owner_manager",
                RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
                        || RoomEventConfig.currentRole ==RoomEventConfig.RoomRole.ADMIN)
            gameDialog.arguments = bundle
            gameDialog.show(
                (mContext as FragmentActivity).supportFragmentManager,
                "MuaGameCenterDialog"
            )
        }

        RoomBundle.getInstance().addListener(RoomEventConfig.showInviteAndGiveGiftsEvent)
        {
            val mInteractiveInvitationDialog = MuaInteractiveInvitationDialog()
            val bundle = Bundle()
            bundle.putParcelable("enterRoomEntity", getRoomEntity())
            mInteractiveInvitationDialog.setArguments(bundle)
            mInteractiveInvitationDialog.show(
                (mContext as FragmentActivity).supportFragmentManager,
                "mInteractiveInvitationDialog"
            )
        }

        // 设置欢迎消息
        RoomBundle.getInstance().addListener(RoomEventConfig.showSetWelcomeEvent)
        {
            val infoDialog = MuaWelcomeSetDialog()
            infoDialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaWelcomeSetDialog")
        }

        // 开启房间跨房连线
        RoomBundle.getInstance().addListener(RoomEventConfig.openCrossRoomLinkEvent)
        {
            // Only an Int payload, passed on as the open state, shows the dialog. Any other
            // payload is ignored.
            if (it is Int) {
                val dialog = MuaCrossRoomLinkDialog()
                dialog.setCrossRoomOpenState(it)
                dialog.show((mContext as FragmentActivity).supportFragmentManager, "MuaCrossRoomLinkDialog")
            }
        }

        // 开启偷帽子
        RoomBundle.getInstance().addListener(RoomEventConfig.openStealHatEvent) {
            val durationDialog = MuaStealHatDurationSettingDialog()
            val bundle = Bundle()
            // roomId is sent as 0L when there is no room entity.
            bundle.putLong("roomId", getRoomEntity()?.roomId ?: 0L)
            durationDialog.arguments = bundle
            durationDialog.show(
                (mContext as FragmentActivity).supportFragmentManager,
                "MuaStealHatDurationSettingDialog"
            )
        }

        // 关闭乱斗
        RoomBundle.getInstance().addListener(RoomEventConfig.closeTeamFightEvent)
        {
            // Confirming hands off to a SaveSettingListener bound to this component. Cancelling,
            // or the countdown ending, does nothing.
            val teamFightFinishDialog = CancelConfirmDialog(mContext)
            teamFightFinishDialog.setTitle(StringUtils.getStringRes(com.garvolio.resource.R.string.team_fight_finish_title))
            teamFightFinishDialog.setListener(object : CancelConfirmDialog.ConfirmActionListener {
                override fun onCheckChanged(checked: Boolean) {}

                override fun onCancel() {

                }

                override fun onConfirm() {
                    SaveSettingListener(this@MuaRoomDialogComponent).onConfirm()
                }

                override fun onCountDownFinished() {

                }
            })

            teamFightFinishDialog.show()
        }

        // 开启乱斗
        RoomBundle.getInstance().addListener(RoomEventConfig.openTeamFightEvent)
        { // 打开乱斗开关
            val teamFightOpenDialog =
                MuaOpenTeamFightDialog()
            teamFightOpenDialog.show(
                (mContext as FragmentActivity).supportFragmentManager,
                "MuaTeamFightOpen"
            )
        }

        //直接送礼
        RoomBundle.getInstance().addListener(RoomEventConfig.sendGiftEvent)  {
            // Because of the safe call, sendGift(null) runs only when the panel already exists and
            // is hidden. Before the first showGiftView call, nothing happens.
            if (mSendGiftView == null || !mSendGiftView!!.isShowing()) {
                mSendGiftView?.sendGift(null)
            }
        }

        // sud游戏已经准备就绪
        RoomBundle.getInstance().addListener(RoomEventConfig.sudGameToReadyEvent)
       {
           AppLogger.logInfo(TAG,
               "sud game to read giftMask:${mSpecialEffectsMaskEntity?.giftEffectsMask},mSudEffectMask:$mSudEffectMask")
            // Any one of three conditions skips the tip and sends MUA_SUD_GAME_READ_SUCCESS at
            // once: gift effects are masked, mSudEffectMask is set, or the tip was shown before.
            if (mSpecialEffectsMaskEntity?.giftEffectsMask == true || mSudEffectMask || mMaskDialogShowed) {
                RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_READ_SUCCESS", null)
            } else {
                // The tip is marked as shown, in memory here and in preferences after show(),
                // before the user answers. It therefore appears at most once, even for components
                // created later. This branch does not send the ready message itself.
                mMaskDialogShowed = true
                // The checkbox state lives in a Ref.BooleanRef that starts at true, and the same
                // ref is handed to SudGameConfirmListener.
                val maskTipCheckState = Ref.BooleanRef().apply { element = true }
                val tip = MaskTipsDialog(mContext)
                tip.setTitle(StringUtils.getStringRes(com.garvolio.resource.R.string.sud_effect_mask_title))
                tip.showNotTipAgain()
                tip.setCheckedAndRefresh(maskTipCheckState.element)
                tip.setListener(SudGameConfirmListener(maskTipCheckState, this@MuaRoomDialogComponent))
                tip.show()
                SharedPrefsUtil.getInstance().commitValue("key_has_sud_mask_remind", true)
            }
        }

        // The home-page listener is registered before pageFlow is collected below.
        UserShareState.registerHomePageListener()
        // Each flow gets its own launch because collect suspends its coroutine while it collects;
        // a second collect in the same coroutine would wait for the first flow to end. These five
        // collectors are bound to this instance and stop when the lifecycle of lifeCycleOwer() is
        // destroyed.
        lifeCycleOwer().lifecycleScope.launch {
            // 用户主页
            UserShareState.pageFlow.collect(UserHomeCollector(this@MuaRoomDialogComponent))
        }
        lifeCycleOwer().lifecycleScope.launch {
            // 蒙版开关
            VoiceLiveShareState.maskEnabledFlow.collect(SudEffectMaskCollector(this@MuaRoomDialogComponent))
        }
        lifeCycleOwer().lifecycleScope.launch {
            // 公屏
            VoiceLiveShareState.compactPublicScreenFlow.collect(PublicScreenEntityCollector(this@MuaRoomDialogComponent))
        }
        lifeCycleOwer().lifecycleScope.launch {
            // 特效蒙版
            VoiceLiveShareState.specialEffectsMaskFlow.collect(SpecialEffectsMaskCollector(this@MuaRoomDialogComponent))
        }
        lifeCycleOwer().lifecycleScope.launch {
            // 活动
            ActivityShareState.flow.collect(ActivityEntityCollector(this@MuaRoomDialogComponent))
        }
    }
}
