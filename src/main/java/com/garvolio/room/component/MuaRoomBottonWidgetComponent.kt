/*
 * Runs the bottom toolbar of a voice room screen: it turns button taps into room bus messages,
 * tracks the local user's mic role and mute state, and starts, mutes or stops audio publishing
 * through ZegoEngineManager. Shared state lives in RoomEventConfig statics (currentRoomId,
 * currentUserType, isMicMuted, currentRole), together with this holder's mic-user list, popup and
 * flags. init wires every click handler, RoomBundle listener, EventBus subscription and flow
 * collector, so it must run before any of them can react. Room info and mic events feed
 * initWidget, which redraws the buttons from currentUserType and isMicMuted. removeFromParent and
 * destroy unregister from EventBus, and destroy also stops the first top-up animation loop.
 */
package com.garvolio.room.component

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.cylara.api.CylaRaApi
import app.model2.OpenSendGiftEvent
import com.garvolio.activity.entity.MuaActivityEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.BaseViewHolder
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.crossroom.bean.MuaCrossRoomMicApplyMsg
import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.SVGAUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.resource.R
import com.garvolio.room.activity.MuaRoomMainActivity2
import com.garvolio.room.asyncproject.RoomJoinAsyncProject
import com.garvolio.room.dialog.MuaRadioNoviceGuideDialog
import com.garvolio.room.views.MuaDreamyJourneyRoomShipUnLockTipView
import com.garvolio.room.views.MuaNoTopUpUserGuideView
import com.garvolio.sharestate.activity.ActivityShareState
import com.garvolio.sharestate.game.GameShareState
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaMicUsersEntity
import com.garvolio.views.entity.MuaSendGiftPeopleEntity
import com.garvolio.views.utils.SudAppConfig
import com.opensource.svgaplayer.SVGAImageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.Destroyable

/**
 * A view holder that is also Destroyable. Its views come from the layout returned by getLayoutId
 * or getLayoutView. Its behaviour comes entirely from the listeners that init installs.
 */
class MuaRoomBottonWidgetComponent(context: Context?, parentView:ViewGroup?): BaseViewHolder(context, parentView),Destroyable{

    val TAG = "MuaRoomBottonWidgetComponent"
    /**
     * Each view field below starts null and is filled on first use by its matching getter, which
     * calls findViewById once and keeps the result. A lookup that returns null is simply tried
     * again on the next call.
     */
    private var ivBottonGift: ImageView? = null
    private var ivBottonMicSound: ImageView? = null
    private var ivBottonMore: ImageView? = null
    private var ivBottonGame: ImageView? = null
    private var ivImChat: ImageView? = null
    private var ivToSendTopline: ImageView? = null
    private var ivToSendBroadcast: ImageView? = null
    private var ivBottonExpress: View? = null

    private var tvImNotice: TextView? = null
    private var tvMoreNotice: TextView? = null
    private var tvSendToRoom: TextView? = null
    private var tvNumb: TextView? = null
    private var llRoomInput: LinearLayout? = null
    private var llRoomBroadcast: LinearLayout? = null
    private var noTopUpUserGuideView: MuaNoTopUpUserGuideView? = null
    private var dreamyJourneyUnlockTipView: MuaDreamyJourneyRoomShipUnLockTipView? = null

    /**
     * Set by sliderOpenEvent and cleared by sliderMenuCloseEvent. While it is true,
     * linkNumRemindShow returns at once, and registerPush does not reveal the more-button badge.
     */
    private var hadOpenSliderMenu = false
    /**
     * Replaced as a whole by roomInfoEntityEvent (the room entity's assistanList) and by
     * updateMikeListEvent. micOpera reads it to find the user's seat, and toSendGift reads it to
     * list gift targets.
     */
    private var micUsersEntityList: List<MuaMicUsersEntity>? = null
    /**
     * Set once by destroy. The handler and the delayed gift-icon check both test it, so they do
     * nothing once the holder is gone.
     */
    var hadDestroy = false
    /**
     * Counted together with unReadSystemNum. The IM badge shows while their sum is above zero.
     */
    private var unReadIMNum: Long = 0L
    private var unReadSystemNum: Long =0L
    /**
     * Latest value from ActivityShareState. loopPlayAsserts and the delayed gift-icon check read
     * it when they run, not when it was posted.
     */
    var activityEntity: MuaActivityEntity? = null
    private var sivFirstTopUp: SVGAImageView? = null
    /**
     * Last room entity seen. getRoomEntity refreshes it from the host activity when it can, and
     * returns this cached value otherwise.
     */
    private var roomEntity: MuaJoinRoomEntity? = null
    /**
     * The link-mic reminder popup. A new one is built each time linkNumRemindShow runs while none
     * is showing, and is updated in place while one is showing.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Text from the latest linkNumRemindShow call. The popup's click handler reads it to pick the
     * cross-room route (non-empty) or the local link-mic route (null or empty).
     */
    private var popupText: String? = null
    /**
     * Passed to MuaRadioNoviceGuideDialog as its baseBottomMargin.
     */
    private var paddingBottom: Int = DensityUtil.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_12dp)

    /**
     * Main-looper handler that drives the first top-up animation replay. Any message calls
     * loopPlayAsserts. That method posts the next message only while the first top-up activity is
     * active and the SVGA view is not animating at that moment.
     */
    private val mHandler: Handler? = object: Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // After destroy, pending messages are ignored, so the replay chain ends here even if a
            // message slipped through.
            if (hadDestroy){
                return
            }
            loopPlayAsserts()
        }
    }


    override fun getLayoutId(): Int {
        return LAYOUT_RES
    }

    /**
     * Hands view creation to RoomJoinAsyncProject.getComponentView, passing this holder.
     */
    override fun getLayoutView(): View? {
        return RoomJoinAsyncProject.getComponentView(this.mContext,this)
    }

    /**
     * Adds listeners to the shared RoomBundle and launches collectors each time it runs, so it is
     * meant to run once per holder. The order is: attach to parent, start the IM command
     * collector, register with EventBus, then wire clicks, bus listeners and share-state flows.
     */
    override fun init() {
        addToParent()
        registerPush()
        // Needed for onMuaShowGiftViewEvent. It is paired with the unregister calls in
        // removeFromParent and destroy.
        EventBus.getDefault().register(this)

        // Posts showGameCenterEvent. Whether the button is shown at all is decided by the
        // GameShareState collector at the end of init.
        getIvBottonGame()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                // Clicks are ignored until currentRoomId is positive. The same value is sent with
                // server calls.
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.showGameCenterEvent, null)
            }
        }

        // The button held in ivImChat posts voiceLiveEmojiEvent, and the room's handler for that
        // event decides what opens.
        getIvImChat()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.voiceLiveEmojiEvent, null)
            }
        }

        // The send-to-room text posts roomAtInputEvent and carries no payload.
        getTvSendToRoom()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomAtInputEvent, null)
            }
        }

        // The request's callback only shows a toast on failure. It does not change isMicMuted or
        // the mic icon; in this holder those change only in the closeMikeEvent,
        // anchorCloseMikeEvent and roomInfoEntityEvent listeners.
        getIvBottonMicSound()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                // The first argument is 1 while isMicMuted is true, else 0. Any result code other than
                // 1 shows the server message.
                CylaRaApi.instance.offVolume(
                    if (RoomEventConfig.isMicMuted) 1 else 0,
                    RoomEventConfig.currentRoomId
                ) { code: Int, msg: String?, entity: MuaMicUsersEntity? ->
                    if (code != 1) ToastUtils.showToast(msg)
                }
            }
        }

        // Besides opening the more menu, this hides the more badge, which registerPush may have
        // made visible for cross-room requests.
        getIvBottonMore()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomMoreEvent, null)
                getTvMoreNotice()?.let {
                    setGone(it)
                }
            }
        }

        // The gift button and the first top-up animation below both open the same gift dialog
        // through toSendGift.
        getIvBottonGift()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                toSendGift()
            }
        }

        getSivFirstTopUp()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                toSendGift()
            }
        }

        // The express view is a plain View, not an ImageView, and posts chatListEvent.
        getIvBottonExpress()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.chatListEvent, null)
            }
        }

        // The broadcast and topline buttons sit in the broadcast row that publicScreenChangeEvent
        // shows in place of the input row.
        getIvToSendBroadcast()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomBroadcastEvent, null)
            }
        }

        getIvToSendTopline()?.let {
            ViewUtils.setDebouncedClickListener(it) {
                if (RoomEventConfig.currentRoomId <= 0L) {
                    return@setDebouncedClickListener
                }
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomToplineEvent, null)
            }
        }

        // The payload is ignored, and everything is read from getRoomEntity. If the user is the
        // active presenter assistant and currentUserType is ANCHOR, only the mute flag is set.
        // Otherwise the mic list is searched for an occupied seat with this uid. Example: with uid
        // 7 and seats [uid 5 status 1, uid 7 status 1 onOffState 0], the user becomes BROADCAST
        // with isMicMuted true, and the stream is then published and muted.
        RoomBundle.getInstance().addListener(RoomEventConfig.roomInfoEntityEvent) {data: Any? ->
            micUsersEntityList = getRoomEntity()?.assistanList
            if (getRoomEntity()?.presenterAssistant?.status == 1
                && getRoomEntity()?.presenterAssistant?.presenterUserId == MuaHttpClient.getUid()
                && RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR
            ) {
                // isMicMuted becomes true when onOffState is 0. Further down, a true isMicMuted leads to
                // mutePublishStreamAudio(true), so onOffState 0 ends with a published but muted
                // stream.
                val mutePublishStreamAudio = getRoomEntity()?.presenterAssistant?.onOffState == 0
                RoomEventConfig.isMicMuted = mutePublishStreamAudio

            } else {
                // Only the first matching seat counts; break stops the search there.
                var onMic = false
                if (micUsersEntityList != null) {
                    for (micUsersEntity in micUsersEntityList!!) {
                        if (micUsersEntity.status == 1 && micUsersEntity.uid == MuaHttpClient.getUid()) {
                            RoomEventConfig.currentUserType = RoomEventConfig.UserType.BROADCAST
                            // onOffState 0 sets isMicMuted true here too, the same as in the
                            // anchor branch.
                            val startPublishingStream = micUsersEntity.onOffState == 0
                            RoomEventConfig.isMicMuted = startPublishingStream
                            onMic = true
                            break
                        }
                    }
                }
                // Not on a mic seat: only refresh the widgets, nothing to publish
                if (!onMic) {
                    initWidget()
                    updateRole()
                    updateNoTopUpUserGuideView()
                    return@addListener
                }
            }
            // Runs in the host lifecycle's scope, so it is cancelled when that lifecycle ends. The
            // poll has no limit: it checks every 100 ms for as long as publishStreamId stays null
            // or empty.
            lifeCycleOwer().lifecycleScope.launch {
                // Poll until the publish stream id is available
                var publishStreamId = ZegoEngineManager.instance.publishStreamId
                while (publishStreamId.isNullOrEmpty()) {
                    delay(100)
                    publishStreamId = ZegoEngineManager.instance.publishStreamId
                }
                AppLogger.logInfo(TAG, "RoomInfoEntity stageStatus:${RoomEventConfig.currentUserType}, muteMike:${RoomEventConfig.isMicMuted}")
                ZegoEngineManager.instance.startPublishingStream()
                // The stream is started first and muted second. With isMicMuted true, the stream is
                // published and then immediately muted.
                if (RoomEventConfig.isMicMuted) {
                    ZegoEngineManager.instance.mutePublishStreamAudio(true)
                }
            }

            // These run at once, before the coroutine above publishes. The mic icon therefore
            // reflects isMicMuted straight away, whatever the stream state is.
            initWidget()
            updateRole()
            updateNoTopUpUserGuideView()
        }

        // removeFromParent also unregisters from EventBus and dismisses the link-mic popup.
        RoomBundle.getInstance().addListener(RoomEventConfig.leaveRoomEvent, {
            removeFromParent()
        })

        // Promotes the user to BROADCAST without changing isMicMuted. initWidget then makes the
        // mic button visible.
        RoomBundle.getInstance().addListener(RoomEventConfig.upMikeEvent,{
            AppLogger.logInfo(TAG,"up mic")
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.BROADCAST
            // Publishing starts here without consulting isMicMuted. The mic icon is redrawn from the
            // current isMicMuted value by initWidget.
            ZegoEngineManager.instance.startPublishingStream()
            initWidget()
        })

        // Demotes the user to AUDIENCE. initWidget then hides the mic button, while gift and
        // express stay visible.
        RoomBundle.getInstance().addListener(RoomEventConfig.downMikeEvent, {
            AppLogger.logInfo(TAG,"drop mic")
            RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
            // isMicMuted is passed through as-is. The mute state is not reset when leaving the mic.
            ZegoEngineManager.instance.stopPublishingStream(RoomEventConfig.isMicMuted)
            initWidget()
        })

        RoomBundle.getInstance().addListener(RoomEventConfig.closeMikeEvent, {
            // The payload must be an Int, because a null or any other type throws here. 0 sets
            // isMicMuted true and mutes the stream; any other value unmutes it.
            RoomEventConfig.isMicMuted = (it as Int) == 0
            // The icon is redrawn before the engine is told, so both follow the same new flag
            // value.
            refreshBottomMicSound()
            AppLogger.logInfo(TAG, "Mua_CloseMike MuaRoomConstants.sRoomMuteMike:" + RoomEventConfig.isMicMuted)
            if (!RoomEventConfig.isMicMuted) {
                ZegoEngineManager.instance.mutePublishStreamAudio(false)
            } else {
                ZegoEngineManager.instance.mutePublishStreamAudio(true)
            }
        })

        // Only ANCHOR users react to this event. For anyone else the payload is never cast, so a
        // non-Int value has no effect for them. For the anchor, 0 mutes and any other Int unmutes.
        RoomBundle.getInstance().addListener(RoomEventConfig.anchorCloseMikeEvent, {
            if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR) {
                RoomEventConfig.isMicMuted = (it as Int) == 0
                refreshBottomMicSound()
                AppLogger.logInfo(TAG, "Mua_AnchorCloseMike:" + RoomEventConfig.isMicMuted)
                if (!RoomEventConfig.isMicMuted) {
                    ZegoEngineManager.instance.mutePublishStreamAudio(false)
                } else {
                    ZegoEngineManager.instance.mutePublishStreamAudio(true)
                }
            }
        })

        // The payload must be an Int count. Example: 3 shows or updates the popup with the
        // apply_mic_number text formatted with 3, and 0 or below dismisses a popup that is
        // showing.
        RoomBundle.getInstance().addListener(RoomEventConfig.audienceApplyConnectMicEvent,{
            val applyLinkMicNum = it as Int
            if (applyLinkMicNum > 0) {
                linkNumRemindShow(applyLinkMicNum)
            }else{
                if(popupWindow!=null&&popupWindow!!.isShowing)disLinkNumRemindPop()
            }
        })

        // The unchecked cast accepts null, which clears the list. A non-list payload fails only
        // when the list is iterated later.
        RoomBundle.getInstance().addListener(RoomEventConfig.updateMikeListEvent,{
            AppLogger.logInfo(TAG,"Mua_RoomPresenter micUsersEntityList ${it}")
            micUsersEntityList = it as List<MuaMicUsersEntity>?
        })

        // getRoomEntity returns the host activity's entity object when there is one, so this
        // assignment changes the presenter on that shared object, not on a copy.
        RoomBundle.getInstance().addListener(RoomEventConfig.roomPresenterEvent,{
            AppLogger.logInfo(TAG,"Mua_RoomPresenter stageStatus ${RoomEventConfig.currentUserType}")
            val presenterAssistant: MuaMicUsersEntity? = it as MuaMicUsersEntity?
            getRoomEntity()?.presenterAssistant = presenterAssistant
            initWidget()
        })

        // A null payload counts as 0, while a payload that is not a Long makes the cast throw.
        // Example: IM 2 plus system 0 gives 2, so the badge shows.
        RoomBundle.getInstance().addListener(RoomEventConfig.imMsgIncomeEvent,{
            unReadIMNum = (it as Long?) ?: 0L
            updateUnReadNumView()
        })

        // Shares the badge with the IM count. Both have to drop to 0 for the badge to hide.
        RoomBundle.getInstance().addListener(RoomEventConfig.systemMsgIncomeEvent,{
            unReadSystemNum = (it as Long?) ?: 0L
            updateUnReadNumView()
        })

        // A null payload is treated as false. True swaps the input row for the broadcast row,
        // hides the top-up guide and may show the radio guide dialog. False restores the input row
        // and lets the guide decide its own visibility.
        RoomBundle.getInstance().addListener(RoomEventConfig.publicScreenChangeEvent) {
            if ((it ?: false) as Boolean){
                showRadioNoviceGuideDialog()
                getLlRoomInput()?.setVisibility(View.GONE)
                getNoTopUpUserGuideView()?.hideGuide()
                getLlRoomBroadcast()?.setVisibility(View.VISIBLE)
            }else{
                getLlRoomInput()?.setVisibility(View.VISIBLE)
                getNoTopUpUserGuideView()?.updateGuideVisibility()
                getLlRoomBroadcast()?.setVisibility(View.GONE)
            }
        }

        // If SudAppConfig.cache is set and this user is playing, leaving the mic waits for the
        // confirm dialog: confirm posts MUA_SUD_GAME_AWAY and then micOpera, and cancel does
        // nothing. A user who is in the game but not playing gets the away message and micOpera at
        // once. Without a cache, micOpera runs directly.
        RoomBundle.getInstance().addListener(RoomEventConfig.clickDownMikeEvent,{
            SudAppConfig.cache?.let {
                if (it.playerIsPlaying(MuaHttpClient.getUid().toString()) && mContext!=null){
                    CancelConfirmDialog(mContext!!).apply {
                        setTitle(StringUtils.getStringRes(R.string.mua_game_escape_title))
                        setListener(object : CancelConfirmDialog.ActionListener {
                            override fun onCancel() {}

                            override fun onConfirm() {
                                RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY",null)
                                micOpera()
                            }
                        })
                    }.show()
                    return@addListener
                }
                if (it.playerIsIn(MuaHttpClient.getUid().toString())){
                    RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY",null)
                }
            }
            micOpera()
        })
        // Dismisses the reminder before handing the room entity to the link-management screen.
        RoomBundle.getInstance().addListener(RoomEventConfig.clickMikeRankEvent,{
            if(popupWindow!=null&&true==popupWindow?.isShowing)disLinkNumRemindPop()
            RoomBundle.getInstance().sendMessage(RoomEventConfig.linkManageEvent,getRoomEntity())
        })

        // The popup is also dismissed while the slider is open, and linkNumRemindShow will not
        // reopen it until sliderMenuCloseEvent clears the flag.
        RoomBundle.getInstance().addListener(RoomEventConfig.sliderOpenEvent,{
            hadOpenSliderMenu = true
            if(popupWindow!=null&&true==popupWindow?.isShowing)disLinkNumRemindPop()
        })

        RoomBundle.getInstance().addListener(RoomEventConfig.sliderMenuCloseEvent,{
            hadOpenSliderMenu = false
        })

        // Only showingId is forwarded; the visible flag is dropped.
        getNoTopUpUserGuideView()?.listener = object : MuaNoTopUpUserGuideView.OnGuideVisibilityListener{
            override fun onVisibilityChanged(visible: Boolean, showingId: Int) {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.noTopUpUserGuideViewVisibilityEvent, showingId)
            }
        }

        // Non-String payloads are ignored. The string is passed unchanged to showUnlockTip.
        RoomBundle.getInstance().addListener(RoomEventConfig.dreamyJourneyShipUnlockPopEvent){
            if (it !is String) return@addListener
            getDreamyJourneyUnlockTipView()?.showUnlockTip(it)
        }

        // Acts only when the payload is a Long equal to the current room id, so messages sent from
        // other rooms leave the guide alone. updateNoTopUpUserGuideView sets hadSendMsg back to
        // false on each room info refresh.
        RoomBundle.getInstance().addListener(RoomEventConfig.sendPublishMsgSuccessEvent){
            if (it !is Long) return@addListener
            if (it == getRoomEntity()?.roomId) {
                getNoTopUpUserGuideView()?.hadSendMsg = true
                getNoTopUpUserGuideView()?.hideGuide()
            }
        }


        // Each emitted Boolean shows (true) or removes (false) the game button for as long as the
        // lifecycle scope lives.
        lifeCycleOwer().lifecycleScope.launch {
            GameShareState.instance.flow
                .collect {
                    getIvBottonGame()?.setVisibility(if(it) View.VISIBLE else View.GONE)
                }
        }

        // The first top-up view is shown only when the entity is non-null and firstCharge is
        // exactly false, so a null entity hides it. The gift icon depends on
        // hasFirstTopUpRActivity instead. Example: firstCharge false with hasFirstTopUpRActivity
        // true shows the animation and makes the gift icon INVISIBLE.
        lifeCycleOwer().lifecycleScope.launch {
            ActivityShareState.instance.flow.collect {
                activityEntity = it
                val firstTopUp = it?.firstCharge == false
                getIvBottonGift()?.postDelayed({
                    if (hadDestroy) return@postDelayed
                    val firstCharge = if (activityEntity == null) {
                        false
                    } else {
                        activityEntity?.hasFirstTopUpRActivity() ?: false
                    }
                    // INVISIBLE keeps the gift icon's layout slot, unlike GONE. The check runs 100
                    // ms later against the latest activityEntity and is skipped after destroy.
                    getIvBottonGift()?.setVisibility(if (firstCharge) View.INVISIBLE else View.VISIBLE)
                },100)

                getSivFirstTopUp()?.setVisibility(if (firstTopUp) View.VISIBLE else View.GONE)
                // Starts or restarts the replay chain for the new entity. loopPlayAsserts does
                // nothing when the activity check fails.
                loopPlayAsserts()
            }
        }
    }

    /**
     * Plays the first top-up SVGA only while hasFirstTopUpRActivity is true and nothing is
     * playing, then schedules the handler to call back 10 s later. A null activityEntity counts as
     * false.
     */
    fun loopPlayAsserts(){
        val firstCharge = if (activityEntity == null) {
            false
        } else {
            activityEntity?.hasFirstTopUpRActivity() ?: false
        }
        AppLogger.logDebug(TAG, "firstCharge=${firstCharge}-(sivFirstTopUp?.isAnimating == false)=${(getSivFirstTopUp()?.isAnimating == false)}")

        if (firstCharge) {
            getSivFirstTopUp()?.apply {
                if (!isAnimating) {
                    // Clearing pending messages first leaves at most one replay message queued,
                    // even when this runs from both the flow and the handler.
                    mHandler?.removeCallbacksAndMessages(null)
                    SVGAUtil.loadAsset("mua_fist_top_up_gift.svga", getSivFirstTopUp()!!)
                    // Replay the first top-up animation every 10 seconds
                    mHandler?.sendEmptyMessageDelayed(0, 10000)
                }
            }
        }
    }

    private fun getIvBottonMicSound(): ImageView? {
        if (ivBottonMicSound != null) return ivBottonMicSound
        ivBottonMicSound = findViewById(com.garvolio.room.R.id.iv_botton_mic_sound) as ImageView?
        return ivBottonMicSound
    }

    private fun getSivFirstTopUp(): SVGAImageView? {
        if (sivFirstTopUp != null) return sivFirstTopUp
        sivFirstTopUp = findViewById(com.garvolio.room.R.id.siv_first_top_up) as SVGAImageView?
        return sivFirstTopUp
    }

    private fun getIvBottonGift(): ImageView? {
        if (ivBottonGift != null) return ivBottonGift
        ivBottonGift = findViewById(com.garvolio.room.R.id.iv_botton_gift) as ImageView?
        return ivBottonGift
    }

    private fun getIvBottonMore(): ImageView? {
        if (ivBottonMore != null) return ivBottonMore
        ivBottonMore = findViewById(com.garvolio.room.R.id.iv_botton_more) as ImageView?
        return ivBottonMore
    }

    fun getIvBottonGame(): ImageView? {
        if (ivBottonGame != null) return ivBottonGame
        ivBottonGame = findViewById(com.garvolio.room.R.id.iv_botton_game) as ImageView?
        return ivBottonGame
    }

    private fun getIvImChat(): ImageView? {
        if (ivImChat != null) return ivImChat
        ivImChat = findViewById(com.garvolio.room.R.id.iv_im_chat) as ImageView?
        return ivImChat
    }

    private fun getTvImNotice(): TextView? {
        if (tvImNotice != null) return tvImNotice
        tvImNotice = findViewById(com.garvolio.room.R.id.tv_im_notice) as TextView?
        return tvImNotice
    }

    fun getTvMoreNotice(): TextView? {
        if (tvMoreNotice != null) return tvMoreNotice
        tvMoreNotice = findViewById(com.garvolio.room.R.id.tv_more_notice) as TextView?
        return tvMoreNotice
    }

    private fun getTvSendToRoom(): TextView? {
        if (tvSendToRoom != null) return tvSendToRoom
        tvSendToRoom = findViewById(com.garvolio.room.R.id.tv_send_to_room) as TextView?
        return tvSendToRoom
    }


    /**
     * Returned as a plain View because the express control is looked up by a layout id, not as an
     * ImageView.
     */
    private fun getIvBottonExpress(): View? {
        if (ivBottonExpress != null) return ivBottonExpress
        ivBottonExpress = findViewById(com.garvolio.room.R.id.cl_botton_express)
        return ivBottonExpress
    }

    private fun getIvToSendBroadcast(): ImageView? {
        if (ivToSendBroadcast != null) return ivToSendBroadcast
        ivToSendBroadcast = findViewById(com.garvolio.room.R.id.iv_to_send_broadcast) as ImageView?
        return ivToSendBroadcast
    }

    private fun getIvToSendTopline(): ImageView? {
        if (ivToSendTopline != null) return ivToSendTopline
        ivToSendTopline = findViewById(com.garvolio.room.R.id.iv_to_send_topline) as ImageView?
        return ivToSendTopline
    }

    private fun getLlRoomInput(): LinearLayout? {
        if (llRoomInput != null) return llRoomInput
        llRoomInput = findViewById(com.garvolio.room.R.id.ll_room_input) as LinearLayout?
        return llRoomInput
    }

    private fun getLlRoomBroadcast(): LinearLayout? {
        if (llRoomBroadcast != null) return llRoomBroadcast
        llRoomBroadcast = findViewById(com.garvolio.room.R.id.ll_room_broadcast) as LinearLayout?
        return llRoomBroadcast
    }

    private fun getNoTopUpUserGuideView(): MuaNoTopUpUserGuideView? {
        if (noTopUpUserGuideView != null) {
            return noTopUpUserGuideView
        }
        noTopUpUserGuideView = findViewById(com.garvolio.room.R.id.mntuugv_user_guide) as MuaNoTopUpUserGuideView?
        return noTopUpUserGuideView
    }

    private fun getDreamyJourneyUnlockTipView(): MuaDreamyJourneyRoomShipUnLockTipView? {
        if (dreamyJourneyUnlockTipView != null) {
            return dreamyJourneyUnlockTipView
        }
        dreamyJourneyUnlockTipView = findViewById(com.garvolio.room.R.id.mdjrsultv_unlock_tip) as MuaDreamyJourneyRoomShipUnLockTipView?
        return dreamyJourneyUnlockTipView
    }

    /**
     * Writes to the host activity only when the context is MuaRoomMainActivity2 and the entity is
     * non-null, so passing null never clears the activity's value.
     */
    private fun setRoomEntity(roomEntity: MuaJoinRoomEntity?) {
        if (mContext is MuaRoomMainActivity2 && roomEntity != null) {
            (mContext as MuaRoomMainActivity2).joinRoomEntity = roomEntity
        }
    }

    /**
     * Each call rereads the activity's joinRoomEntity, so changes made by the activity are seen at
     * once. Under any other context it returns the last cached value, which starts as null.
     */
    private fun getRoomEntity(): MuaJoinRoomEntity? {
        if (mContext is MuaRoomMainActivity2) {
            roomEntity = (mContext as MuaRoomMainActivity2).joinRoomEntity
        }
        return roomEntity
    }

    /**
     * Only OWNER and ADMIN keep the link-mic reminder popup; every other role has it dismissed on
     * each room info refresh.
     */
    private fun updateRole() {
        if (RoomEventConfig.currentRole != RoomEventConfig.RoomRole.OWNER && RoomEventConfig.currentRole != RoomEventConfig.RoomRole.ADMIN) {
            disLinkNumRemindPop()
        }
    }

    /**
     * The order matters: the sent-message flag is reset and the new room entity is set before the
     * guide requests its data.
     */
    private fun updateNoTopUpUserGuideView() {
        getNoTopUpUserGuideView()?.hadSendMsg = false
        getNoTopUpUserGuideView()?.roomEntity = getRoomEntity()
        getNoTopUpUserGuideView()?.getUserGuideData()
    }

    private fun updateUnReadNumView() {
        getTvImNotice()?.setVisibility(if (unReadIMNum + unReadSystemNum > 0L) View.VISIBLE else View.GONE)
    }

    /**
     * Runs only when the version name starts with "1.8." and the stored flag is true; a missing
     * key also counts as true. mContext must be a FragmentActivity or null, since any other
     * context makes the cast throw.
     */
    private fun showRadioNoviceGuideDialog() {
        if (AppUtils.getVersionName().startsWith("1.8.")) {
            val firstOpen = SharedPrefsUtil.getInstance().get("key_first_open_radio_tab_of_room", true) as Boolean
            if (firstOpen) {
                val manager: FragmentManager? = (mContext as FragmentActivity?)?.supportFragmentManager
                if (manager != null) {
                    val dialog = MuaRadioNoviceGuideDialog()
                    dialog.baseBottomMargin = paddingBottom
                    dialog.show(manager, "MuaRadioNoviceGuideDialog")
                }
            }
        }
    }

    /**
     * The mic button is visible for ANCHOR and BROADCAST and gone for everyone else, while express
     * and gift are visible for all types. This resets the gift icon to VISIBLE, so an INVISIBLE
     * state set by the activity flow lasts only until the next call here.
     */
    private fun initWidget() {
        if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR) {
            getIvBottonMicSound()?.setVisibility(View.VISIBLE)
            getIvBottonExpress()?.setVisibility(View.VISIBLE)
            getIvBottonGift()?.setVisibility(View.VISIBLE)
        } else if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST) {
            getIvBottonMicSound()?.setVisibility(View.VISIBLE)
            getIvBottonExpress()?.setVisibility(View.VISIBLE)
            getIvBottonGift()?.setVisibility(View.VISIBLE)
        } else {
            getIvBottonMicSound()?.setVisibility(View.GONE)
            getIvBottonExpress()?.setVisibility(View.VISIBLE)
            getIvBottonGift()?.setVisibility(View.VISIBLE)
        }
        // Every widget refresh also asks the room to refresh its music controls.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.refreshMusicEvent, null)
        refreshBottomMicSound()
    }

    /**
     * Only the background drawable changes, chosen from isMicMuted as it stands now.
     */
    private fun refreshBottomMicSound() {
        if (!RoomEventConfig.isMicMuted) {
            getIvBottonMicSound()?.setBackgroundResource(com.garvolio.views.R.drawable.mua_room_botton_mic_state_open)
        } else {
            getIvBottonMicSound()?.setBackgroundResource(com.garvolio.views.R.drawable.mua_room_botton_mic_state_close)
        }
    }

    /**
     * ANCHOR leaves the presenter seat on the server and only gets a toast on failure. BROADCAST
     * looks up its own seat number by uid and asks to leave it. AUDIENCE posts
     * voiceConnectionEvent with -1. A BROADCAST user with no matching seat in micUsersEntityList
     * gets no request at all.
     */
    public fun micOpera(){
        if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.ANCHOR) {
            CylaRaApi.instance.downPresenter(RoomEventConfig.currentRoomId) { code: Int, msg: String?, none: MuaHttpNone? ->
                if (code != 1) ToastUtils.showToast(msg)
            }
        } else if (RoomEventConfig.currentUserType == RoomEventConfig.UserType.BROADCAST) {
            micUsersEntityList?.let {
                for (micUsersEntity in it) {
                    if (micUsersEntity.uid == MuaHttpClient.getUid()) {
                        CylaRaApi.instance.authDownAssistant(micUsersEntity.no, RoomEventConfig.currentRoomId){
                            code: Int, message: String?, entity: MuaMicUsersEntity? ->
                            AppLogger.logInfo(TAG, "authDownAssistant, code:$code")
                            // Codes 1 and 3 both count as success. Only on success does the user
                            // drop to AUDIENCE, stop publishing and redraw the widgets.
                            if (code != 1 && code != 3) {
                                ToastUtils.showToast(message)
                                return@authDownAssistant
                            }
                            RoomEventConfig.currentUserType = RoomEventConfig.UserType.AUDIENCE
                            ZegoEngineManager.instance.stopPublishingStream(RoomEventConfig.isMicMuted)
                            initWidget()
                        }
                        break
                    }
                }
            }
        } else {
            AppLogger.logInfo(TAG, "micOpera, stageStatus:${RoomEventConfig.currentUserType}")
            RoomBundle.getInstance().sendMessage(RoomEventConfig.voiceConnectionEvent, -1)
        }
    }

    /**
     * Has two paths. If no popup is showing, it builds, fills, positions and shows a new one and
     * then returns. If one is showing, it only updates the text. Example: number 3 with text null
     * uses the link-mic background and the apply_mic_number string formatted with 3. A non-null
     * text replaces the count and uses the cross-room background.
     */
    fun linkNumRemindShow(number: Int,text:String?=null) {
        if (hadOpenSliderMenu) return
        popupText = text
        // This covers both a popup that was never built and one that was dismissed earlier.
        if (popupWindow == null || true != popupWindow?.isShowing) {
            val inflate = LayoutInflater.from(mContext).inflate(com.garvolio.room.R.layout.mua_anchor_link_mic_layout, null)
            popupWindow = PopupWindow(
                inflate,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popupWindow?.contentView = inflate
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isFocusable = false
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))

            // UNSPECIFIED measuring gives the content's natural size. Its height is used to lift
            // the popup above the button.
            inflate.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val popupHeight = inflate.measuredHeight
            val popupWidth = inflate.measuredWidth
            // The latest inflated text view is kept so the update path can change it while the
            // popup stays open.
            tvNumb = inflate.findViewById<TextView>(com.garvolio.room.R.id.tv_link_msg)
            if (number > 0) {
                if (text!=null){
                    tvNumb?.setText(text)
                    inflate.setBackgroundResource(com.garvolio.room.R.drawable.mua_bg_cross_notice)
                }else{
                    inflate.setBackgroundResource(com.garvolio.views.R.drawable.mua_bg_link_mic)
                    tvNumb?.let {
                        val formatString = String.format(mContext!!.getString(com.garvolio.resource.R.string.apply_mic_number), number)
                        it.text = formatString
                    }
                }
            } else {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    disLinkNumRemindPop()
                }
            }
            // getLocationOnScreen fills x and y of the more button. Subtracting the popup height
            // puts the popup's bottom edge on the button's top edge. Example: y 1800 and height
            // 120 place the popup at y 1680.
            var location = IntArray(2)
            getIvBottonMore()?.getLocationOnScreen(location)
            // Show the popup just above the "more" button
            if (mContext != null && !(mContext as Activity).isFinishing() && !(mContext as Activity?)!!.isDestroyed()) {
                popupWindow?.showAtLocation(getIvBottonMore(), Gravity.NO_GRAVITY, location[0], location[1]-popupHeight)
            }

            // Does nothing without a room entity. A non-empty popupText opens the cross-room link
            // with crossRoomMicSwitch and hides the badge. Otherwise, liveType 2 posts
            // voiceConnectionEvent -1 and any other type opens link management. Every handled tap
            // dismisses the popup.
            ViewUtils.setDebouncedClickListener(inflate.findViewById<LinearLayout>(com.garvolio.room.R.id.cl_apply_link)){
                if (getRoomEntity()==null) return@setDebouncedClickListener
                if (!popupText.isNullOrEmpty()) {
                    getTvMoreNotice()?.let { setGone(it) }
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.openCrossRoomLinkEvent,RoomEventConfig.crossRoomMicSwitch)
                }else{
                    if(getRoomEntity()?.liveType == 2){
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.voiceConnectionEvent, -1)
                    }else{
                        RoomBundle.getInstance().sendMessage(RoomEventConfig.linkManageEvent,getRoomEntity())
                    }
                }
                disLinkNumRemindPop()
            }
            // Returning here keeps the update path below from running on the call that created the
            // popup.
            return
        }
        // Only the text changes here. The background chosen when the popup was created stays, even
        // if the call switches between count and text.
        if (number > 0) {
            if (text!=null) {
                tvNumb?.text = text
            }else{
                tvNumb?.let {
                    val formatString = String.format(mContext!!.getString(com.garvolio.resource.R.string.apply_mic_number), number)
                    it.text = formatString
                }
            }
        } else {
            if (popupWindow != null && popupWindow!!.isShowing) {
                disLinkNumRemindPop()
            }
        }
    }

    /**
     * Dismissing is the only teardown. The PopupWindow object is kept and replaced on the next
     * show.
     */
    private fun disLinkNumRemindPop() {
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Delivered on the main thread. Unlike the gift button, it opens the gift dialog without the
     * currentRoomId check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuaShowGiftViewEvent(event: OpenSendGiftEvent?) {
        toSendGift()
    }

    /**
     * Builds the gift target list in a fixed order: anchor first, then presenter assistant, then
     * mic seats. The anchor is added unless it is this user or 0. The presenter is added when
     * status is 1 and its uid is neither the anchor nor 0. Seats are added when status is 1 and
     * uid is neither the seat's anchorId nor 0. Example: anchor 10, user 20, presenter 40, seats
     * [30 status 1, 50 status 0] gives [10, 40, 30].
     */
    private fun toSendGift() {
        val sendPeopleList: MutableList<MuaSendGiftPeopleEntity> = ArrayList<MuaSendGiftPeopleEntity>()
        if (getRoomEntity()?.anchorId != MuaHttpClient.getUid() && getRoomEntity()?.anchorId != 0L) {
            getRoomEntity()?.let {
                val giftPeopleEntity = MuaSendGiftPeopleEntity()
                giftPeopleEntity.type = it.liveType
                giftPeopleEntity.shortVideoId = -1L
                giftPeopleEntity.roomId = it.roomId
                giftPeopleEntity.showId = it.showid
                giftPeopleEntity.anchorId = it.anchorId
                giftPeopleEntity.taggerUserId = it.anchorId
                giftPeopleEntity.name = it.anchorName
                giftPeopleEntity.headImage = it.anchorAvatar
                giftPeopleEntity.clickFromRoomBotton = true
                giftPeopleEntity.giftSource = ErrorCodes.ErrorLevel.giftSourceCode()
                sendPeopleList.add(giftPeopleEntity)
            }
        }

        if (getRoomEntity()?.presenterAssistant != null && getRoomEntity()?.presenterAssistant?.status == 1
            && getRoomEntity()?.presenterAssistant?.uid != getRoomEntity()?.anchorId
        ) {
            if (getRoomEntity()?.presenterAssistant?.uid != 0L){

            getRoomEntity()?.let {
                val giftPeopleEntity = MuaSendGiftPeopleEntity()
                giftPeopleEntity.type = it.liveType
                giftPeopleEntity.shortVideoId = -1L
                giftPeopleEntity.roomId = it.presenterAssistant?.roomId?:0L
                giftPeopleEntity.showId = it.showid
                giftPeopleEntity.anchorId = it.presenterAssistant?.anchorId?:0L
                giftPeopleEntity.taggerUserId = it.presenterAssistant?.uid?:0L
                giftPeopleEntity.name = it.presenterAssistant?.userName
                giftPeopleEntity.headImage = it.presenterAssistant?.avatar
                giftPeopleEntity.clickFromRoomBotton = true
                giftPeopleEntity.giftSource = ErrorCodes.ErrorLevel.giftSourceCode()
                sendPeopleList.add(giftPeopleEntity)}
            }
        }

        // Unlike the anchor check, this loop does not compare seats with the current uid. Each
        // seat also carries its seat number, which the other two entries do not set.
        micUsersEntityList?.let {
            AppLogger.logInfo(TAG, "toSendGift micUsersEntityList:$it")
            for (micUsersEntity in it) {
                if (micUsersEntity.status == 1 && micUsersEntity.uid != micUsersEntity.anchorId && micUsersEntity.uid!=0L) {
                    val oneMicLianMaiBean = MuaSendGiftPeopleEntity()
                    oneMicLianMaiBean.no = micUsersEntity.no
                    // Falls back to type 2 when there is no room entity.
                    oneMicLianMaiBean.type = getRoomEntity()?.liveType?:2
                    oneMicLianMaiBean.shortVideoId = -1L
                    oneMicLianMaiBean.roomId = micUsersEntity.roomId
                    oneMicLianMaiBean.showId = getRoomEntity()?.showid
                    oneMicLianMaiBean.anchorId = micUsersEntity.anchorId
                    oneMicLianMaiBean.taggerUserId = micUsersEntity.uid
                    oneMicLianMaiBean.name = micUsersEntity.userName
                    oneMicLianMaiBean.headImage = micUsersEntity.avatar
                    oneMicLianMaiBean.clickFromRoomBotton = true
                    oneMicLianMaiBean.giftSource = ErrorCodes.ErrorLevel.giftSourceCode()
                    sendPeopleList.add(oneMicLianMaiBean)
                }
            }
        }

        AppLogger.logInfo(TAG, "toSendGift sendPeopleList:$sendPeopleList")
        // Posted even when the list is empty, so the gift dialog always opens.
        RoomBundle.getInstance().sendMessage(RoomEventConfig.giftDialogEvent, sendPeopleList)
    }

    /**
     * Collects IM commands for the whole lifecycle scope and skips those without content. Only
     * onCrossRoomMicApplyMsg is handled. runCatching keeps a bad payload from ending the
     * collection; the error is logged instead.
     */
    private fun registerPush() {
        lifeCycleOwer().lifecycleScope.launch {
            IMUtil.commandFlow.collect {
                if (it.content==null) return@collect
                val data = it.content!!
                when (it.type) {
                    "onCrossRoomMicApplyMsg" -> {
                        AppLogger.logInfo(TAG, "onCrossRoomMicApplyMsg content:$data")
                        kotlin.runCatching {
                            val applyMsg = data.getObject("crossRoomMicApplyMsg", MuaCrossRoomMicApplyMsg::class.java)
                            val num = applyMsg.notReadNum
                            val status = applyMsg.status
                            // The badge is hidden when status is 0 with nothing unread, or when
                            // the cross-room link dialog is shown. Otherwise it is shown only after joining
                            // and only for OWNER or ADMIN, with status 1 meaning invite text and
                            // status 2 meaning apply text.
                            if ((status == 0 && num < 1) || RoomEventConfig.isCrossRoomLinkDialogShown) {
                                getTvMoreNotice()?.let {
                                    setGone(it)
                                }
                            } else if(RoomEventConfig.currentRoomId > 0 && (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN)){
                                if((applyMsg.status in 1..2)){
                                    if (!hadOpenSliderMenu) {
                                        getTvMoreNotice()?.let {
                                            makeVisible(it)
                                        }
                                    }
                                    // 100 only needs to be positive. Because a text is always
                                    // passed here, the count itself is never shown.
                                    linkNumRemindShow(100,
                                        if(applyMsg.status == 1) StringUtils.getStringRes(R.string.cross_notice_linking_invite) else StringUtils.getStringRes(R.string.cross_notice_linking_apply)
                                    )
                                }
                            }
                        }.onFailure { AppLogger.logError(TAG,"onCrossRoomMicApplyMsg error: " + it.message) }
                    }
                }
            }
        }
    }

    /**
     * Runs on leaveRoomEvent as well as from outside. It detaches the view first, then stops gift
     * events and closes the reminder popup.
     */
    override fun removeFromParent() {
        super.removeFromParent()
        EventBus.getDefault().unregister(this)
        disLinkNumRemindPop()
    }

    /**
     * The hadDestroy check makes repeated calls harmless. Removing handler messages ends the first
     * top-up replay chain.
     */
    override fun destroy() {
        if (hadDestroy) return
        hadDestroy = true
        mHandler?.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    /**
     * getLayoutRes exposes the same layout id as getLayoutId without needing an instance.
     */
    companion object {
        private val LAYOUT_RES = com.garvolio.room.R.layout.mua_layout_room_botton
        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }

}
