/*
 * Full-screen dialog shown when the user exits a voice room, offering follow, minimize, leave and
 * close actions, plus a recommended-room list for non-owners. onActivityCreated reads the room
 * entity from the arguments, shapes the widgets by the current role, and wires click handlers and
 * an EventBus subscription that onDestroy removes. Each exit path checks the current user's game
 * state in the SudAppConfig cache, then calls the matching room API. On success it broadcasts
 * leaveRoomEvent through RoomBundle and, for closes, RoomCloseEvent through EventBus. Room id,
 * anchor id, role and minimized flag are read from or written to the shared RoomEventConfig.
 */
package com.garvolio.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.cylara.api.CylaRaApi
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.CodeTable
import com.garvolio.embeddingpoints.util.reportFollow
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.fragment.MuaCylaRaListFragment
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaAttentionEntity
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.useropera.model.MuaLeaveRoomEntity
import com.garvolio.views.utils.RoomMsgCache
import com.garvolio.views.utils.SudAppConfig
import tracking.EpEventTracker
import api.OnlineUserRequestApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import overlay.OverlayPermission
import app.model2.BoxedLongHolder
import event.EnterRoomEvent
import app.model2.FollowChangedEvent
import app.model2.RoomCloseEvent
import app.model2.UnreadSummary

class MuaCloseRoomDialog : MuaBaseDialogFragment() {

    /**
     * Tag for the AppLogger lines written by the close callbacks and the event subscribers.
     */
    private val logTag = "MuaCloseRoomDialog"

    /**
     * Filled from the "enterRoomEntity" argument in initData. When it is null, the follow button
     * shows the unfollowed state, sendAttention returns early and the recommended list gets roomId
     * 0.
     */
    private var roomEntity: MuaJoinRoomEntity? = null
    private var loadingDialog: Dialog? = null
    /**
     * Supplied by the caller through setHeartCount and read only when the anchor confirms a close;
     * stays 0 if never set.
     */
    private var heartCount: Int = 0
    private var position: Int = 0

    /**
     * Each lookup runs on first access and its result, null included, is kept. These views are
     * first read from initWidget and initListeners, both called in onActivityCreated.
     */
    private val voiceCloseLayout by lazy { rootView?.findViewById<View>(R.id.layoutVoiceClose) }
    private val followRoomText by lazy { rootView?.findViewById<TextView>(R.id.tvFollowRoom) }
    private val leaveRoomText by lazy { rootView?.findViewById<View>(R.id.tvLeaveRoom) }
    private val minRoomText by lazy { rootView?.findViewById<View>(R.id.tvMinRoom) }
    private val closeRoomText by lazy { rootView?.findViewById<View>(R.id.tvCloseRoom) }
    private val holder0 by lazy { rootView?.findViewById<View>(R.id.vHolder0) }
    private val holder1 by lazy { rootView?.findViewById<View>(R.id.vHolder1) }
    private val horizontalLine by lazy { rootView?.findViewById<View>(R.id.vHorizontalLine) }
    private val recommendTipText by lazy { rootView?.findViewById<TextView>(R.id.tvRecommendRoomTip) }
    private val recommendPager by lazy { rootView?.findViewById<ViewPager>(R.id.vpRecommendRoomList) }

    override fun getLayoutId(): Int = R.layout.mua_dialog_room_close

    override fun getThemeResId(): Int = com.garvolio.framework.R.style.DialogTranslucentFullScreen

    /**
     * A null window is left untouched. Otherwise the dialog fills the screen from the top with the
     * top-to-bottom animation, and the edited attributes are assigned back so the window applies
     * them.
     */
    override fun setupWindow(window: Window?) {
        if (window == null) return
        window.setWindowAnimations(com.garvolio.framework.R.style.TopToBottomAnim)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.TOP
        window.attributes = attributes
    }

    /**
     * initData must run before initWidget, because updateFollowButton and the pager arguments read
     * roomEntity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListeners()
    }

    private fun initData() {
        roomEntity = arguments?.getParcelable("enterRoomEntity")
    }

    private fun initListeners() {
        // The guard keeps a second onActivityCreated from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        voiceCloseLayout?.setDebouncedClickListener {
            dismiss2()
        }

        followRoomText?.setDebouncedClickListener {
            toggleFollow()
        }
        minRoomText?.setDebouncedClickListener {
            // Minimizing is refused with a hint while the current user is ready or playing in a
            // game. Without overlay permission, only the request is made and the dialog stays
            // open, so the user has to tap again after granting it.
            if (SudAppConfig.cache?.playerIsReady(MuaHttpClient.getUid().toString()) == true ||
                SudAppConfig.cache?.playerIsPlaying(MuaHttpClient.getUid().toString()) == true
            ) {
                ToastUtils.showResId(com.garvolio.resource.R.string.mua_game_min_room_hint)
                return@setDebouncedClickListener
            }
            if (!OverlayPermission.getInstance()!!.hasOverlayPermission(context)) {
                OverlayPermission.getInstance()!!.requestOverlayPermission(context!!)
            } else {
                RoomBundle.getInstance().sendMessage(RoomEventConfig.roomToSmallEvent, null)
                dismiss2()
            }
        }
        leaveRoomText?.setDebouncedClickListener {
            // A user who is playing must confirm before leaving, and confirming sends
            // "MUA_SUD_GAME_AWAY" first. A user who is in the game but not playing gets that
            // message with no prompt. Anyone else just leaves.
            if (SudAppConfig.cache?.playerIsPlaying(MuaHttpClient.getUid().toString()) == true &&
                context != null
            ) {
                val dialog = CancelConfirmDialog(context!!)
                dialog.setTitle(StringUtils.getStringRes(com.garvolio.resource.R.string.mua_game_escape_title))
                dialog.setListener(object : CancelConfirmDialog.ActionListener {
                    override fun onConfirm() {
                        RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY", null)
                        leaveRoom()
                    }

                    override fun onCancel() {}
                })
                dialog.show()
            } else {
                if (SudAppConfig.cache?.playerIsIn(MuaHttpClient.getUid().toString()) == true) {
                    RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY", null)
                }
                leaveRoom()
            }
        }
        // Same game checks and prompt as the leave button, but ending in closeRoom.
        closeRoomText?.setDebouncedClickListener {
            if (SudAppConfig.cache?.playerIsPlaying(MuaHttpClient.getUid().toString()) == true &&
                context != null
            ) {
                val dialog = CancelConfirmDialog(context!!)
                dialog.setTitle(StringUtils.getStringRes(com.garvolio.resource.R.string.mua_game_escape_title))
                dialog.setListener(object : CancelConfirmDialog.ActionListener {
                    override fun onConfirm() {
                        RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY", null)
                        closeRoom()
                    }

                    override fun onCancel() {}
                })
                dialog.show()
            } else {
                if (SudAppConfig.cache?.playerIsIn(MuaHttpClient.getUid().toString()) == true) {
                    RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY", null)
                }
                closeRoom()
            }
        }
    }

    private fun initWidget() {
        // Owners get the leave button and no follow button. Everyone else gets the follow button
        // with its current state, and holder1 is hidden.
        if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER) {
            followRoomText?.visibility = View.GONE
            holder0?.visibility = View.GONE
            leaveRoomText?.visibility = View.VISIBLE
        } else {
            followRoomText?.visibility = View.VISIBLE
            holder0?.visibility = View.VISIBLE
            holder1?.visibility = View.GONE
            updateFollowButton()
        }
        if (RoomEventConfig.currentRole != RoomEventConfig.RoomRole.OWNER) {
            // A single-page adapter that holds one recommended-room list fragment. It is given the
            // current roomId, or 0 when the entity is null, and the subscribers below match
            // incoming event ids against that same roomId.
            recommendPager?.setAdapter(object : MuaBaseFragmentAdapter2(childFragmentManager) {
                override fun getCount(): Int = 1
                override fun getItem(position: Int): Fragment {
                    return MuaCylaRaListFragment().apply {
                        arguments = Bundle().apply {
                            putLong("roomChannelId", -9593L)
                            putInt("roomListLayoutType", 1)
                            putLong("roomId", this@MuaCloseRoomDialog.roomEntity?.roomId ?: 0L)
                            putBoolean("onlyShowFirstPage", true)
                            putBoolean("listenerClickSpace", true)
                        }
                    }
                }
            })
        } else {
            // Owners never see the recommendation section.
            setRecommendVisibility(View.GONE)
        }
    }

    /**
     * The loading dialog is built once and reused by both close paths. Its callbacks show and
     * dismiss it through this field.
     */
    private fun closeRoom() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createMessageDialog(
                context, StringUtils.getStringRes(com.garvolio.resource.R.string.exit_room_loading)
            )
        }
        val uid = MuaHttpClient.getUid()
        // When anchorId differs from the uid, the room is left at once through
        // leaveVoiceRoom with no confirmation; closeVoiceLive is reached only after the user
        // confirms the hint below.
        if (RoomEventConfig.anchorId != uid) {
            loadingDialog?.show()
            CylaRaApi.instance.leaveVoiceRoom(RoomEventConfig.currentRoomId) { code, msg, entity ->
                onCloseRoomResult(code, msg, entity)
            }
        } else {
            // The current user is the anchor: confirm before closing the live room.
            val hint = getString(com.garvolio.resource.R.string.close_room_hint)
            // The hint is formatted with heartCount, so the count appears in the text that the
            // span search below scans.
            val format = String.format(hint, heartCount)
            // The span covers the first occurrence of the count's digits, e.g. heartCount 12
            // formatted to "Close? 12 hearts" gives start 7 and end 9. setSpan needs start >= 0,
            // so the span is skipped when the count's digits are not found.
            val start = format.indexOf(heartCount.toString())
            val message = SpannableStringBuilder(format)
            val colorSpan = context?.resources?.getColor(com.garvolio.roomcommon.R.color.textswitch_gift_name)
                ?.let { ForegroundColorSpan(it) }
            if (start >= 0) {
                message.setSpan(colorSpan, start, start + heartCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            DialogTipUtils.showTipDialog(context, getString(com.garvolio.resource.R.string.nomal_notice), message,
                getString(com.garvolio.resource.R.string.cancel_clear_heart), getString(com.garvolio.resource.R.string.dialog_confirm),
                object : DialogListener {
                    override fun onCancel() {}
                    override fun onConfirm() {
                        loadingDialog?.show()
                        CylaRaApi.instance.closeVoiceLive(RoomEventConfig.currentRoomId) { code, msg, _ ->
                            onCloseRoomCallback(code, msg)
                        }
                    }

                    override fun onDismiss() {}
                })
        }
        // This runs straight after the request is sent or the tip dialog is shown. Results
        // therefore arrive through the callbacks after this dialog is gone, and only the separate
        // loading dialog reports progress.
        dismiss2()
    }

    /**
     * Code 1 counts as success. It clears the minimized flag, resets the room message cache, sends
     * leaveRoomEvent with true and posts RoomCloseEvent. Any other code shows the server message.
     * The loading dialog is dismissed in both cases.
     */
    private fun onCloseRoomResult(code: Int, msg: String?, entity: MuaLeaveRoomEntity?) {
        AppLogger.logInfo(logTag, "closeRoom code:$code")
        if (code == 1) {
            RoomEventConfig.isRoomMinimized = false
            RoomMsgCache.getInstance().reset()
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            EventBus.getDefault().post(RoomCloseEvent())
        } else {
            ToastUtils.showToast(msg)
        }
        loadingDialog?.dismiss()
    }

    /**
     * Handles the anchor's closeVoiceLive result exactly like onCloseRoomResult; only the log text
     * differs.
     */
    private fun onCloseRoomCallback(code: Int, msg: String?) {
        AppLogger.logInfo(logTag, "anchor closeRoom code:$code")
        if (code == 1) {
            RoomEventConfig.isRoomMinimized = false
            RoomMsgCache.getInstance().reset()
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            EventBus.getDefault().post(RoomCloseEvent())
        } else {
            ToastUtils.showToast(msg)
        }
        loadingDialog?.dismiss()
    }

    /**
     * Both the label and the top drawable follow hadFollow, so a null entity shows the unfollowed
     * look.
     */
    private fun updateFollowButton() {
        followRoomText?.text = context?.getString(
            if (roomEntity?.hadFollow() == true) com.garvolio.resource.R.string.had_follow_room
            else com.garvolio.resource.R.string.follow_the_room
        )
        followRoomText?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (roomEntity?.hadFollow() == true) R.drawable.mua_icon_close_room_dialog_had_follow
            else R.drawable.mua_icon_close_room_dialog_un_follow,
            0,
            0
        )
    }

    /**
     * Reports online state 2 for the current room. No loading dialog is shown on this path.
     */
    private fun leaveRoom() {
        OnlineUserRequestApi.updateOnlineState(2, RoomEventConfig.currentRoomId) { code, msg, _ ->
            onLeaveRoomResult(code, msg)
        }
    }

    /**
     * On success the dialog is dismissed after leaveRoomEvent is sent. On failure it stays open
     * with a toast, so the user can try again.
     */
    private fun onLeaveRoomResult(code: Int, msg: String?) {
        if (code == 1) {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            dismiss2()
        } else {
            ToastUtils.showToast(msg)
        }
    }

    /**
     * Unfollowing asks first, with a title built from the room title (empty when missing).
     * Following is sent at once. A null context skips the prompt entirely.
     */
    private fun toggleFollow() {
        if (roomEntity?.hadFollow() == true) {
            context?.let {
                val dialog = CancelConfirmDialog(it)
                dialog.setTitle(getString(com.garvolio.resource.R.string.confirm_un_follow_room, roomEntity?.title ?: ""))
                dialog.setListener(object : CancelConfirmDialog.ActionListener {
                    override fun onConfirm() {
                        sendAttention(true)
                    }

                    override fun onCancel() {}
                })
                dialog.show()
            }
        } else {
            sendAttention(false)
        }
    }

    private fun sendAttention(isCancel: Boolean) {
        // With no anchorId, no request is made. followType 0 means cancel and 1 means follow, and
        // the callback gets both values back.
        roomEntity?.anchorId ?: return
        val targetUid = roomEntity?.anchorId ?: -1L
        val followType = if (isCancel) 0 else 1
        UserCenterApi.setAttention(this, followType, targetUid) { code, msg, entity ->
            onFollowResult(targetUid, isCancel, followType, code, msg, entity)
        }
    }

    private fun onFollowResult(
        targetUid: Long,
        isCancel: Boolean,
        followType: Int,
        code: Int,
        msg: String?,
        entity: MuaAttentionEntity?
    ) {
        // The result is dropped if the entity no longer has that anchor, e.g. a request sent for
        // 42 while anchorId is now 57, so a stale reply cannot flip the current button.
        if (roomEntity?.anchorId !is Long || targetUid != roomEntity?.anchorId) return
        if (code == 1) {
            // The local follow flag changes only after the server returns code 1, so the button
            // always shows the confirmed state.
            if (isCancel) roomEntity?.toUnFollow() else roomEntity?.toFollow()
            updateFollowButton()
            ToastUtils.showResId(
                if (isCancel) com.garvolio.resource.R.string.has_cancel_attention_the_user
                else com.garvolio.resource.R.string.has_attention_the_user
            )
            // Other screens learn of the change from the app-wide event, and the room from
            // attentionOwnerEvent, which carries the entity's updated isFollow.
            EventBus.getDefault().post(FollowChangedEvent(followType, targetUid))
            RoomBundle.getInstance().sendMessage(RoomEventConfig.attentionOwnerEvent, roomEntity?.isFollow)

            // The tracking codes depend on follow versus unfollow and on whether the target is
            // already a fan. The attention count falls back to 0 when the response has no entity.
            EpEventTracker.reportFollow(
                if (isCancel) CodeTable.CodeSet.INSTANCE.getValue2() else CodeTable.CodeSet.INSTANCE.getValue1(),
                targetUid,
                if (entity?.isMyFansFlag == true) CodeTable.FansPointIds.INSTANCE.getValue1() else CodeTable.FansPointIds.INSTANCE.getValue0(),
                CodeTable.CodeGroup.INSTANCE.getValue1(),
                entity?.myAttentionNum ?: 0L
            )
        } else {
            ToastUtils.showToast(msg)
        }
    }

    /**
     * Must be called before the close button is used; the value is only read in closeRoom's anchor
     * branch.
     */
    fun setHeartCount(count: Int) {
        heartCount = count
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /**
     * Only summaries whose lastMessageId equals this roomId count. The recommendation section is
     * shown when unreadCount is above 0 and hidden at 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCylaRaListDataInfoEvent(event: UnreadSummary?) {
        if (event?.lastMessageId == roomEntity?.roomId) {
            AppLogger.logInfo(logTag, "no room list")
            event?.let {
                setRecommendVisibility(if (it.unreadCount > 0) View.VISIBLE else View.GONE)
            }
        }
    }

    /**
     * A click-space event from the list whose count equals this roomId closes the dialog. Events
     * for other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCylaRaListenerClickSpaceEvent(event: BoxedLongHolder?) {
        if (event?.count != roomEntity?.roomId) return
        AppLogger.logInfo(logTag, "click space")
        dismiss2()
    }

    /**
     * Entering any room closes this dialog; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: EnterRoomEvent?) {
        event ?: return
        dismiss2()
    }

    /**
     * The tip, pager and divider always change visibility together. Showing also restores the
     * pager to full opacity.
     */
    private fun setRecommendVisibility(visibility: Int) {
        recommendTipText?.visibility = visibility
        recommendPager?.visibility = visibility
        horizontalLine?.visibility = visibility
        if (visibility == View.VISIBLE) {
            recommendPager?.alpha = 1f
        }
    }

    /**
     * Pairs with the registration in initListeners, so no subscriber methods run after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }
}
