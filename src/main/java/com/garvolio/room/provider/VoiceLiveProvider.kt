/*
 * Turns app-wide EventBus events into dialogs and room actions. The provider subscribes itself to
 * the default EventBus in init or registerEventHandlers and unsubscribes in destroy. Its
 * main-thread handlers turn posted payloads into dialog fragments on
 * MuaBaseApplication.getLastActivity(): enter-room JSON, web-view open requests, red packets,
 * small-window drag events, hotline auth holders and download URLs. Some flows loop back through
 * the bus: startHotline posts an OpenRoomAuthHolder that onMuaStartHotline shows, and
 * createImprintView posts a MuaWebViewOpenEntity that onWebViewOpen opens. joinRoom and
 * joinVoiceRoomById fill a RoomDataTask for RoomJoinAsyncProject, and RoomEventConfig holds the
 * shared room state that most handlers read.
 */
package com.garvolio.room.provider

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.ui.callback.OnCompleteListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.aimainpage.activity.MuaMainActivity
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.config.ModeFlags
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.permission.common.PermissionResultCallback
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.muacommon.entity.MuaWholeWebViewDialogEntity
import com.garvolio.provider.interfaces.IMuaVoiceLiveProvider
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.resource.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaEnterRoomDialog
import com.garvolio.room.dialog.MuaGlobalExitRoomDialog
import com.garvolio.room.dialog.MuaHalfWebviewDialog
import com.garvolio.room.dialog.MuaSevenWebviewDialog
import com.garvolio.room.dialog.MuaSixHalfWebViewDialog
import com.garvolio.room.dialog.MuaStartHotlineDialog
import com.garvolio.room.dialog.MuaWholeDimWebviewDialog
import com.garvolio.room.dialog.MuaWholeWebviewDialog
import com.garvolio.room.views.MuaDreamyJourneyImprintView
import com.garvolio.roomboard.entity.MuaEnterRoomEntity
import com.garvolio.sharestate.permission.PermissionShareState
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.usercenter.OpenRoomAuthApi
import com.garvolio.usercenter.modelvo.MuaOpenRoomAuthEntity
import com.garvolio.usercenter.modelvo.OpenRoomAuthHolder
import com.garvolio.views.dialog.MuaEmptyDialog
import com.garvolio.views.dialog.MuaRedPacketRemindDialog
import com.garvolio.views.dialog.MuaRedPacketWrapperDialog
import com.garvolio.views.dialog.SmallVoiceLiveDialog
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.utils.SudAppConfig
import app.model2.JsonSlot
import event.MuaEnterRoomEvent
import event.RoomMoveEvent
import event.RoomTouchEvent
import app.model2.TitleHolder
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import radio.RadioTabState
import redpacket.RedPacketEvent
import roomjoin.RoomDataTask
import tech.renlefen.gip.SudGIPWrapper.decorator.SudFSMMGCache

@Route(path = "/MuaVoiceLive/MuaVoiceLiveProvider")
class VoiceLiveProvider: IMuaVoiceLiveProvider {
    /**
     * Log tag passed to every AppLogger call in this provider.
     */
    private val TAG = "MuaVoiceLiveProvider"
    override fun init(context: Context) {
        // ARouter makes the provider once: its event handlers (start hotline, enter room) listen from then on
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

/**
 * Only authType 5 does anything; any other value returns at once, without a permission request or
 * a callback. The flow is: RECORD_AUDIO permission first, then the open-room auth request, then
 * the callback only when the account has no live room.
 */
private  fun requestRecordAudioPermission(permissionHelper: PermissionHelper?,activity: Activity?,authType:Int,callback: MuaMainActivity.AuthCallback){
    //获取语音
    if(authType==5) {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        //获取语音权限
        permissionHelper?.requestPermissions(true, permissions, object : PermissionResultCallback {
            override fun onResult(
                allGranted: Boolean,
                grantedPermissions: List<String>?,
                deniedPermissions: List<String>?,
                foreverDeniedPermissions: List<String>?
            ) {
                //未同意授权
                if (!allGranted) {
                    // A denial ends the flow silently, so callback is never invoked and
                    // startHotline posts nothing.
                    return
                }
                //获取权限成功
                OpenRoomAuthApi.INSTANCE.requestOpenRoomAuth(
                    authType
                ) { authType: Int, describe: String?, entity: MuaOpenRoomAuthEntity? ->
                    if (authType == 1) {  //获取用户房间信息成功
                        // A non-null, nonzero roomId means the account already has a live room, so
                        // a tip dialog is shown instead of the callback. Example: roomId 0L or a
                        // null entity falls through to the else branch.
                        if (entity?.roomId != null && entity.roomId != 0L) {
                            // activity may be null here, in which case the safe-call getString
                            // lookups yield null texts for the dialog.
                            DialogTipUtils.showTipDialog(activity, activity?.getString(
                                R.string.nomal_title_dialog_tip),
                                activity?.getString(R.string.state_living_hint),
                                null,
                                activity?.getString(R.string.dialog_back_to_room),
                                object : DialogListener {
                                    override fun onCancel() {
                                    }

                                    override fun onConfirm() {
                                        // Confirming re-enters the account's existing room by its
                                        // roomId through VoiceLiveRouter. All other arguments are
                                        // fixed values.
                                        VoiceLiveRouter.INSTANCE.enterRoom(activity, entity.roomId, ErrorCodes.ErrorType.code, 0L, false, false, false, 0L)
                                    }

                                    override fun onDismiss() {
                                    }
                                })
                        } else {
                            // entity can still be null on this path (a null entity fails the test
                            // above). The callbacks in startHotline ignore a null entity.
                            callback.onAuthResult(entity)
                        }
                    } else { //失败
                        // Any result code other than 1 counts as failure, and the server's
                        // describe text is shown as a toast.
                        ToastUtils.showToast(describe)
                    }
                }
            }
        })
    }


}

    override fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Enter-room requests arrive as JSON payloads and are turned into a MuaEnterRoomDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaEnterRoomEvent(event: MuaEnterRoomEvent?) {
        // While the radio tab is selected, the event is ignored before its payload is even parsed.
        if(RadioTabState.isTabSelected()){
           return
        }
        AppLogger.logInfo(TAG,"onMuaEnterRoomEvent:" +event?.payload)
        var enterRoomEntity: MuaEnterRoomEntity? = null
        try {
            // A null event or null payload leaves enterRoomEntity null, so the handler returns
            // below.
            val jsonObject = event?.payload
            if (jsonObject != null) {
                enterRoomEntity = jsonObject.toJavaObject(MuaEnterRoomEntity::class.java)
            }
        } catch (e: Exception) {
            // A payload that fails conversion is logged and treated like a missing one, and no
            // dialog is shown.
            e.printStackTrace()
            enterRoomEntity = null
            AppLogger.logInfo(TAG, "ReturnGifVh" + e.message)
        }

        AppLogger.logInfo(TAG, "enterRoomEntity:" + enterRoomEntity)
        if (enterRoomEntity == null) return



        // The enter-room dialog appears only while currentRoomId is zero or negative. joinRoom
        // uses the same test for firstJoin.
        if (RoomEventConfig.currentRoomId <= 0) {
            val enterRoomDialog = MuaEnterRoomDialog()
            val bundle = Bundle()
            bundle.putParcelable("enterRoomEntity",enterRoomEntity)
            // enterLiveType is fixed at 2 for dialogs opened from this event.
            bundle.putInt("enterLiveType",2)
            enterRoomDialog.setArguments(bundle)
            // The dialog goes on the most recent activity's fragment manager under a fixed tag.
            enterRoomDialog.show(MuaBaseApplication.getLastActivity()?.supportFragmentManager!!,"MuaEnterRoomWebViewDialog")
            AppLogger.logInfo(TAG,"MuaEnterRoomDialog:" +enterRoomDialog)
        }
    }
    /**
     * Shows a full-screen web dialog described by a JSON payload, subject to the room-screen flags
     * of the entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaShowWholeWebViewDialogEvent(event: JsonSlot?) {
        AppLogger.logInfo(TAG,"onMuaShowWholeWebViewDialogEvent:" +event?.payload)
        var dialogEntity: MuaWholeWebViewDialogEntity? = null
        try {
            val jsonObject = event?.payload
            if (jsonObject != null) {
                // Conversion errors are caught below and end the handler with no dialog, the same
                // as a null payload.
                dialogEntity = jsonObject.toJavaObject(MuaWholeWebViewDialogEntity::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dialogEntity = null
            AppLogger.logInfo(TAG, "ReturnGifVh" + e.message)
        }

        AppLogger.logInfo(TAG, "dialogEntity:" + dialogEntity)
        if (dialogEntity == null) return

        // Being "in a room" is judged only by whether the last activity is MuaRoomMainActivity2.
        val isRoomActivity =
            MuaBaseApplication.getLastActivity() is MuaRoomMainActivity2
        // Both flags suppress the dialog. Example: on the room screen with isNotRoom true,
        // canNotShow is true; off the room screen with isOnlyRoom true, canOnlyRoom is true; with
        // both flags false the dialog is shown on any screen.
        val canNotShow = isRoomActivity && dialogEntity.isNotRoom
        val canOnlyRoom = !isRoomActivity && dialogEntity.isOnlyRoom

        val h5Url = dialogEntity.h5Url
        AppLogger.logInfo(TAG, "isRoomActivity:$isRoomActivity")
        AppLogger.logInfo(TAG, "canNotShow1:$canNotShow")
        AppLogger.logInfo(TAG, "dialogEntity.h5Url:$h5Url")

        if (!canNotShow && !canOnlyRoom) {
            // An empty or null h5Url shows nothing, even when the flags allow it.
            if (!TextUtils.isEmpty(h5Url)) {
                val dialog = MuaWholeWebviewDialog()
                val entity = MuaWebViewOpenEntity()
                // openType 1 is the same full-screen type that onWebViewOpen maps to
                // MuaWholeWebviewDialog.
                entity.openType = 1;
                entity.openUrl = h5Url
                val bundle = Bundle()
                bundle.putParcelable("webviewEntity", entity)
                dialog.setArguments(bundle)
                // The tag carries a timestamp to the minute, so dialogs opened within the same
                // minute share a tag.
                dialog.show(
                    MuaBaseApplication.getLastActivity()?.supportFragmentManager!!,
                    "whole_" + SimpleDateFormat("yyyy_MM_dd_HH_mm").format(Date())
                )
            }
        }
    }

    /**
     * When a drag of the small voice window starts outside the room screen, the exit-target dialog
     * is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaSmallVoiceDragEvent(dragEvent: RoomMoveEvent?) {
        AppLogger.logInfo(TAG,"onMuaSmallVoiceDragEvent:" +dragEvent?.roomId)
        if(MuaBaseApplication.getLastActivity() is MuaRoomMainActivity2){
            return
        }
        // The tag "MuaGlobalExitRoomDialog" must match the findFragmentByTag lookup in
        // onMuaSmallVoiceDragFinishEvent, or the dialog is never dismissed.
        val exitRoomDialog = MuaGlobalExitRoomDialog()
       exitRoomDialog.show(MuaBaseApplication.getLastActivity()?.supportFragmentManager!!,"MuaGlobalExitRoomDialog")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaSmallVoiceDragFinishEvent(finishEvent: RoomTouchEvent?) {
        AppLogger.logInfo(TAG,"onMuaSmallVoiceDragFinishEvent:" +finishEvent?.roomId)
        //见面房不关闭
        if(MuaBaseApplication.getLastActivity() is MuaRoomMainActivity2){
            return
        }
        // A null motionEvent skips both the close check and the dismiss, so the exit dialog stays
        // up.
        val finishX = finishEvent?.motionEvent
        if (finishX != null) {
            // Screen height minus rawY is the release point's distance from the bottom edge.
            // Example: on a 2000-pixel screen, a release at rawY 1900 is 100 pixels up, and the
            // room closes if exitHeight is greater than 100.
            if (ScreenUtils.getScreenHeightPixels() - finishX.rawY < MuaGlobalExitRoomDialog.exitHeight) {
                SmallVoiceLiveDialog.getInstance().closeRoom()
            }
            // The exit dialog is dismissed whether or not the room was closed.
            val dialog = MuaBaseApplication.getLastActivity()?.supportFragmentManager?.findFragmentByTag("MuaGlobalExitRoomDialog") as DialogFragment?
            if (dialog != null) {
                dialog.dismiss()
            }
        }
    }
    /**
     * Receives the OpenRoomAuthHolder posted by startHotline's callbacks and opens
     * MuaStartHotlineDialog with that auth entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaStartHotline(holder: OpenRoomAuthHolder?) {
        AppLogger.logInfo(TAG,"onMuaStartHotline:" +holder)
        if(holder==null){
          return
        }
        val dialog = MuaStartHotlineDialog()
        val bundle = Bundle()
        // The dialog reads the auth entity from the "AuthEntity" argument key.
        bundle.putParcelable("AuthEntity",holder.getOpenRoomAuth())
        dialog.setArguments(bundle)
        dialog.show(MuaBaseApplication.getLastActivity()?.supportFragmentManager!!,"StartHotline")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketReceive(event: RedPacketEvent?){
        AppLogger.logInfo(TAG,"onRedPacketReceive: " + event)
        // While a third-party web page or web game is open, red packet events are dropped here.
        if (RoomEventConfig.isThirdPartyWebOpen) {
            AppLogger.logInfo(TAG, "onReceiveSysRedPacket isOpenThirdHalfWeb: true");
            return;
        }
        val topActivity = MuaBaseApplication.getLastActivity()
        // Nothing is shown when there is no usable top activity or the event is null. A null red
        // packet also returns on the next line.
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed() || event == null)return
        val redPacketEntity = event.getRedPacket() ?: return
        AppLogger.logInfo(TAG, "Mua_RedPacketOpen RedPacketEntity =" + redPacketEntity);
        // For a modeTwo packet whose roomId differs from RoomEventConfig.currentRoomId, only a
        // reminder is shown. Every other packet opens the wrapper dialog directly.
        if (ModeFlags.modeTwo == redPacketEntity.useScene && redPacketEntity.roomId != RoomEventConfig.currentRoomId) {
            // Any Throwable while building or showing the remind dialog is caught and dropped, so
            // the event simply produces no dialog.
            try {
                val redPacketRemindDialog =
                    MuaRedPacketRemindDialog()
                redPacketRemindDialog.setRedPacketData(redPacketEntity)
                redPacketRemindDialog.show(topActivity.getSupportFragmentManager(), "MuaRedPacketRemindDialog")
            } catch (x: Throwable) {
            }
        } else {
            try {
                val dialog =
                MuaRedPacketWrapperDialog()
                // The wrapper dialog gets the packet id, the sender name and avatar, the use scene
                // and a fixed true flag.
                dialog.setPacketInfo(
                    redPacketEntity.redPacketId,
                    redPacketEntity.sendUserName,
                    redPacketEntity.sendUserAvatar,
                    redPacketEntity.useScene,
                    true
                )
                // As in the remind branch, any failure to show is caught and ignored.
                dialog.show(topActivity.getSupportFragmentManager(), "MuaRedPacketOpenDialog")
            } catch (x: Throwable) {
            }
        }
    }
    /**
     * The holder's title is used as a download URL for MuaEmptyDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSavePicFileEvent(holder: TitleHolder?){
        AppLogger.logInfo(TAG,"MuaSavePicFileEvent picUrl="+holder?.getTitle())
        // A null or empty title returns before the top activity is even looked up.
        if (holder?.getTitle() == null || holder?.getTitle()!!.length == 0) return
        val topActivity = MuaBaseApplication.getLastActivity()
        AppLogger.logInfo(TAG,"MuaSavePicFileEvent topActivity=" + topActivity)
        if (topActivity == null) {
            return
        }
        val dialog =MuaEmptyDialog()
        val bundle = Bundle()
        // MuaEmptyDialog receives the URL under the "downLoadSourceUrl" key.
        bundle.putString("downLoadSourceUrl",holder?.getTitle())
        dialog.setArguments(bundle)
        dialog.show(topActivity.getSupportFragmentManager(), "MuaEmptyDialog")
    }

    /**
     * Opens web content in a form chosen by openType: 5 is a half dialog, 1 a full-screen dialog,
     * 6 and 7 their own dialogs, and any other value goes to H5Router.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
        fun onWebViewOpen(e: MuaWebViewOpenEntity) {
        // A null or empty openUrl is logged and dropped before any dialog or routing.
        if (e.openUrl == null || e.openUrl!!.length == 0) {
            AppLogger.logInfo(TAG, "onWebViewOpen openurl is null");
            return;
        }
        AppLogger.logInfo(
            TAG, "MUA_OPEN_WEBVIEW entity url:" + e.openUrl + ", type:" + e.openType + ", needparam:" + e.needAppend
        );
        var isHotGamePage = false;
        // The page is flagged when AppUrls.isHttpUrl accepts it and it does not begin with
        // MuaHttpClient's baseUrl. Example: an http address outside that prefix is flagged; an
        // address under the base URL, or a non-http string, is not.
        if (AppUrls.isHttpUrl(e.openUrl) && (e.openUrl == null || !e.openUrl!!.startsWith(MuaHttpClient.getInstance().baseUrl))) {
            isHotGamePage = true;
        }

        val topActivity = MuaBaseApplication.getLastActivity();
        AppLogger.logInfo(TAG, "onWebViewOpen getTopActivity is $topActivity");
        // For the fallback H5Router call, the negation of needAppend is passed together with the
        // hot-game flag.
        when (e.openType) {
            5 -> {
                val dialog = MuaHalfWebviewDialog()
                val bundle = Bundle()
                bundle.putParcelable("webviewEntity", e)
                dialog.setArguments(bundle)
                // Types 5, 6 and 7 hand the flag over through isVisibleToUser, while type 1 uses
                // setHotGamePage.
                dialog.isVisibleToUser = isHotGamePage
                dialog.show(topActivity?.getSupportFragmentManager()!!, "halfDialog_" + SimpleDateFormat("yyyy_MM_dd_HH_mm").format(Date()))
            }
            1 -> {
                // dimBg chooses MuaWholeDimWebviewDialog, which is handled here as a
                // MuaWholeWebviewDialog.
                val dialog: MuaWholeWebviewDialog = if (e.dimBg){
                        MuaWholeDimWebviewDialog()
                    } else {
                        MuaWholeWebviewDialog()
                    }
                val bundle = Bundle()
                bundle.putParcelable("webviewEntity", e)
                dialog.setArguments(bundle)
                dialog.setHotGamePage(isHotGamePage)
                dialog.show(topActivity?.getSupportFragmentManager()!!,
                    "whole_" + SimpleDateFormat("yyyy_MM_dd_HH_mm").format(Date()))
            }
            6 -> {
                val dialog = MuaSixHalfWebViewDialog()
                val bundle = Bundle()
                bundle.putParcelable("webviewEntity", e)
                dialog.setArguments(bundle)
                dialog.isVisibleToUser = isHotGamePage
                dialog.show(topActivity?.getSupportFragmentManager()!!,
                        "sixDialog_" + SimpleDateFormat("yyyy_MM_dd_HH_mm").format(Date()))
            }
            7 -> {
                val dialog = MuaSevenWebviewDialog()
                val bundle = Bundle()
                bundle.putParcelable("webviewEntity", e)
                dialog.setArguments(bundle)
                dialog.isVisibleToUser = isHotGamePage
                dialog.show(topActivity?.getSupportFragmentManager()!!,
                    "sevenDialog_" + SimpleDateFormat("yyyy_MM_dd_HH_mm").format(Date()))
            }
            else -> H5Router.INSTANCE.openH5WithParams(MuaBaseApplication.getLastActivity(), e.openUrl,
                !e.needAppend, isHotGamePage)
        }
    }

    /**
     * This returns true only when the room is minimized and the small window holds this roomId. In
     * that case it also navigates back to the room as a side effect.
     */
    override fun returnToMinimizedRoom(roomId: Long): Boolean {
        if(RoomEventConfig.isRoomMinimized){
            // The room is matched only while minimized, so a room with the same id that is not
            // minimized returns false.
            if ( SmallVoiceLiveDialog.getInstance().isSameRoom(roomId)) {
                SmallVoiceLiveDialog.getInstance().goBackRoom()
                return true
            }
        }
        return false
    }

    /**
     * A null activity returns without calling listener. Cancelling the dialog also leaves listener
     * uncalled.
     */
    override fun confirmLeaveRoom(activity: Activity?, title: String,listener: OnCompleteListener) {
        if(activity==null){
            return
        }
        val cancelDialog = CancelConfirmDialog(activity)
        cancelDialog.setTitle(title)
        cancelDialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {

            }

            // The order matters: the minimized window is closed first, then the leave-room event
            // is sent through RoomBundle, and only then does listener.onComplete run.
            override fun onConfirm() {
                //小窗打开情况
                if(RoomEventConfig.isRoomMinimized){
                    //结束通话
                    SmallVoiceLiveDialog.getInstance().closeRoom()
                }
                //通知房间组件结束通话
                RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
                //通知开启组件
                listener.onComplete()
            }
        })
        cancelDialog.show()
    }

    /**
     * The returned view needs no listener from the caller. A click posts a full-screen web request
     * that this provider's onWebViewOpen handles while it is registered.
     */
    override fun createImprintView(context: Context, imprintUrl: String): View? {
        val view = MuaDreamyJourneyImprintView(context)
        view.listener = (
            object : MuaDreamyJourneyImprintView.ImprintListener {
                override fun onClick() {
                    val entity = MuaWebViewOpenEntity()
                    entity.openType = 1
                    entity.openUrl = imprintUrl
                    // needAppend true makes onWebViewOpen's log report the parameter request. Type
                    // 1 opens a MuaWholeWebviewDialog that receives the whole entity.
                    entity.needAppend = true
                    EventBus.getDefault().post(entity)
                }
            }
        )
        return view
    }

    override fun startHotline(permissionHelper: PermissionHelper?) {
        // Without a PermissionHelper the hotline flow does not start at all.
        if(permissionHelper==null){
            return
        }
        val activity = MuaBaseApplication.getLastActivity()
        //声音
        if(!RoomEventConfig.isRoomMinimized) {
            // With no minimized room, permission is requested at once. A granted, non-room
            // result is posted as OpenRoomAuthHolder, which onMuaStartHotline then shows.
            requestRecordAudioPermission(permissionHelper, activity,5, object : MuaMainActivity.AuthCallback {
                override fun onAuthResult(entity: MuaOpenRoomAuthEntity?) {
                    if (entity != null) {
                        EventBus.getDefault()
                            .post(OpenRoomAuthHolder(entity))
                    }
                }
            })
        }else{
            //判断是否是自己
            if(RoomEventConfig.anchorId==MuaHttpClient.getUid()){
                // If the minimized room's anchor is the current user, the room is left open and
                // the flow stops with the same "living" hint.
                ToastUtils.showResId(R.string.state_living_hint)
                return
            }
            //关闭房间
            SmallVoiceLiveDialog.getInstance().closeRoom()
            // The minimized room is closed first, then a 500 ms wait runs in the activity's
            // lifecycleScope before permission is asked. With a null activity nothing after
            // closeRoom runs, and the wait is cancelled if that lifecycle is destroyed.
            activity?.lifecycleScope?.launch {
                delay(500L)
                //去获取权限
                requestRecordAudioPermission(permissionHelper, activity,5, object : MuaMainActivity.AuthCallback {
                    override fun onAuthResult(entity: MuaOpenRoomAuthEntity?) {
                        if (entity != null) {
                            EventBus.getDefault()
                                .post(OpenRoomAuthHolder(entity))
                        }
                    }
                })
            }
        }

    }

    /**
     * Joins by bare room id: joinRoomEntity is left null and a null userId becomes 0L.
     */
    override fun joinVoiceRoomById(
        context: Context?,
        roomId: Long,
        sourceType: Int,
        userId: Long?,
        autoJoin: Boolean,
        isFriend:Boolean,
        redPacketId: Long
    ) {
        val asyncTask = RoomJoinAsyncProject
        val data = RoomDataTask()
        data.roomId=roomId
        data.roomEnterSource=sourceType
        data.followedUserId= userId?:0L
        data.joinRoomEntity=null
        data.autoEnter=autoJoin
        data.followRedPacketId=redPacketId
        // firstJoin is true only while no current room id is set.
        data.isPreJoin= RoomEventConfig.currentRoomId<=0
        asyncTask.start(context,20000,data)
        // The room permission-limit callback is registered after every join request, not only the
        // first.
        PermissionShareState.registerShowLimitCallback()
    }

    /**
     * Joins from a MuaJoinRoomEntity. roomId is taken from it and is null when entity is null.
     */
    override fun joinRoom(
        context: Context?,
        entity: MuaJoinRoomEntity?,
        sourceType: Int,
        userId: Long?,
        autoJoin: Boolean,
        isFriend:Boolean,
        redPacketId: Long
    ) {
        val asyncTask = RoomJoinAsyncProject
        val data = RoomDataTask()
        data.roomId=entity?.roomId
        data.joinRoomEntity=entity
        data.roomEnterSource=sourceType
        data.autoEnter=autoJoin
        data.followedUserId= userId?:0L
        data.followRedPacketId=redPacketId
        // Same pre-join rule as joinVoiceRoomById: true only while no current room id is set.
        data.isPreJoin= RoomEventConfig.currentRoomId<=0
        //开始执行异步任务
        asyncTask.start(context,20000,data)
        //注册房间内权限变化回调
        PermissionShareState.registerShowLimitCallback()
    }

    override fun createVoiceRoomView(context: Context?,viewHolder: BaseViewHolder): View? {
        // Building the room view is left to RoomJoinAsyncProject with the given view holder.
        return RoomJoinAsyncProject.getComponentView(context,viewHolder)
    }
    /**
     * This uses the same isRegistered guard as init, so calling both does not register the
     * provider twice, which EventBus would reject.
     */
    override fun registerEventHandlers() {
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    /**
     * True only when SudAppConfig.cache exists and lists the current uid, as a string, as in the
     * game. A null cache gives false.
     */
    override fun isInGame(): Boolean {
        val cache: SudFSMMGCache? = SudAppConfig.cache
        return if (cache != null && cache.playerIsIn(MuaHttpClient.getUid().toString())) true else false
    }

    override fun isPlayingGame(): Boolean {
        // A null cache gives false here as well.
        val cache: SudFSMMGCache? = SudAppConfig.cache
        // Unlike isInGame, this checks the playing state rather than mere presence.
        return if (cache != null && cache.playerIsPlaying(MuaHttpClient.getUid().toString())) true else false
    }
}
