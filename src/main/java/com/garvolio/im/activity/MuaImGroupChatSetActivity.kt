/*
 * The screen draws everything from one MuaGroupChatEntity fetched by getInfo, plus a member
 * preview fetched in parallel; both requests start at the end of initData, after the listeners are
 * set. groupChatEntity is the shared state: canEdit, refreshViews and toggleDisturb read it, and
 * the EventBus handlers patch its name or description and redraw, while a member edit triggers a
 * new member fetch. Until getInfo succeeds the entity is null, so edit clicks do nothing and the
 * edit screens receive role 0. The EventBus registration in initData is paired with unregistering
 * in onDestroy.
 */
package com.garvolio.im.activity

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import app.model2.ClearGroupChatAllMsgSuccessEvent
import app.model2.DescUpdateEvent
import app.model2.MessageBody
import app.model2.MessageIdRange
import app.model2.RangeBounds
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.adapter.GroupChatSetMemberAdapter
import com.garvolio.im.databinding.MuaActivityGroupChatSetBinding
import com.garvolio.im.model.MuaGroupChatEntity
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.provider.router.ImRouter
import com.garvolio.sharestate.im.MuaImMessageShareState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A group chat's settings (route /im/ImGroupChatSetActivity, the group's id in key_group_chat_id):
 * cover, name and description (the owner and admins edit them), the first members, the admin and
 * mute lists for the owner and admins, do-not-disturb, clearing the chat history on this device
 * and leaving the group. The chat screen hears of a cleared history and of leaving through
 * ClearGroupChatAllMsgSuccessEvent and RangeBounds.
 */
@Route(path = "/im/ImGroupChatSetActivity")
class MuaImGroupChatSetActivity : MuaBasisMVVMActivity<MuaActivityGroupChatSetBinding, MuaChatRoomViewModel>() {

    /**
     * Stays 0 when the launch has no key_group_chat_id extra; every request and event filter then
     * uses 0.
     */
    @JvmField
    @Autowired(name = "key_group_chat_id")
    var groupChatId: Long = 0

    private var groupChatEntity: MuaGroupChatEntity? = null

    /**
     * Created on first read, which is the adapter assignment in initData.
     */
    private val memberAdapter by lazy { GroupChatSetMemberAdapter(this) }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_group_chat_set
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        setTitleText(getString(com.garvolio.resource.R.string.group_chat_setting))
        binding?.tvGroupChatMemberTitle?.setText(com.garvolio.resource.R.string.group_chat_member)
        binding?.tvGroupChatAdminTitle?.setText(com.garvolio.resource.R.string.group_chat_admin)
        binding?.tvGroupChatSilenceTitle?.setText(com.garvolio.resource.R.string.silence)
        binding?.rvGroupChatMemberList?.apply {
            // MEMBER_COUNT columns, so the previewed members, at most five, fill a single row.
            layoutManager = GridLayoutManager(this@MuaImGroupChatSetActivity, MEMBER_COUNT)
            adapter = memberAdapter
        }
        initListener()
        loadGroupChatInfo()
        loadMembers()
    }

    private fun initListener() {
        binding?.llGroupChatCover?.setDebouncedClickListener {
            // For ordinary members, or before the info has loaded, the click does nothing. This
            // matches the arrows that refreshViews hides.
            if (canEdit()) ImRouter.openGroupChatNameEdit(this, groupChatEntity)
        }
        binding?.vGroupChatDesc?.setDebouncedClickListener {
            if (canEdit()) ImRouter.openGroupChatDescEdit(this, groupChatEntity)
        }
        binding?.clGroupChatMember?.setDebouncedClickListener {
            // These three clicks have no role check here; the role goes to the opened screen and
            // is 0 before the info has loaded.
            ImRouter.openGroupChatMemberEdit(this, groupChatId, groupChatEntity?.role ?: 0)
        }
        binding?.vGroupChatAdmin?.setDebouncedClickListener {
            ImRouter.openGroupChatAdminEdit(this, groupChatId, groupChatEntity?.role ?: 0)
        }
        binding?.vGroupChatSilence?.setDebouncedClickListener {
            ImRouter.openGroupChatSilenceEdit(this, groupChatId, groupChatEntity?.role ?: 0)
        }
        binding?.ivNoDisturb?.setDebouncedClickListener { toggleDisturb() }
        binding?.llGroupChatClearMsg?.setDebouncedClickListener {
            showConfirmDialog(getString(com.garvolio.resource.R.string.clear_chat_history)) { clearMessages() }
        }
        binding?.tvGroupChatExit?.setDebouncedClickListener {
            showConfirmDialog(getString(com.garvolio.resource.R.string.confirm_exit_group_room)) { leaveGroupChat() }
        }
    }

    /**
     * The owner and the admins change the name, cover and description.
     */
    private fun canEdit(): Boolean {
        val entity = groupChatEntity ?: return false
        return entity.isGroupOwner() || entity.isAdmin()
    }

    private fun loadGroupChatInfo() {
        // Success is code 1 with data. Otherwise the server message is shown, and the previous
        // entity and views stay as they were.
        ChatRoomApi.getInfo(this, groupChatId) { code, msg, data ->
            if (code != 1 || data == null) {
                ToastUtils.showToast(msg)
                return@getInfo
            }
            groupChatEntity = data
            refreshViews()
        }
    }

    /**
     * The first row of members, owner and admins first.
     */
    private fun loadMembers() {
        ChatRoomApi.getMemberList(this, groupChatId, "", 1, MEMBER_COUNT) { code, _, _, data ->
            if (code != 1 || data == null) return@getMemberList
            // take caps the preview even when more entries come back; for example, 7 entries in
            // means 5 shown. A failed request returns early and leaves the previous row.
            memberAdapter.setData(data.getAllMembers().take(MEMBER_COUNT).toMutableList())
        }
    }

    private fun refreshViews() {
        val entity = groupChatEntity ?: return
        // Uses the thumbnail when it is present, and the full cover otherwise.
        GlideImageLoader.displayUrlPlain(this, entity.coverThumbnail ?: entity.coverImage, binding?.ivGroupChatCover)
        binding?.tvGroupChatName?.text = entity.roomName
        binding?.tvGroupChatDesc?.text = entity.description
        binding?.ivGroupChatNameArrow?.isVisible = canEdit()
        binding?.ivGroupChatDescArrow?.isVisible = canEdit()
        binding?.clAdminAndSilence?.isVisible = canEdit()
        // Only the owner appoints admins.
        binding?.vGroupChatAdmin?.isVisible = entity.isGroupOwner()
        binding?.ivNoDisturb?.setImageResource(
            if (entity.isDisturbed()) R.drawable.mua_bg_switch_track_on else R.drawable.mua_bg_switch_track_off
        )
        // The owner cannot leave the group.
        binding?.tvGroupChatExit?.visibility = if (entity.isGroupOwner()) View.GONE else View.VISIBLE
    }

    private fun toggleDisturb() {
        val entity = groupChatEntity ?: return
        // The request carries no target state. On success the local flag is flipped instead of
        // re-read: for example, disturbed true becomes false, and the switch shows the off track.
        ChatRoomApi.setDisturb(this, groupChatId) { code, msg, data ->
            if (code == 1 && data != null) {
                entity.updateDisturbFlag(!entity.isDisturbed())
                refreshViews()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun clearMessages() {
        // The result of the clear is not checked; the event and the toast follow it directly.
        MuaImMessageShareState.cleanHistoryMessages2(groupChatId.toString(), true)
        EventBus.getDefault().post(ClearGroupChatAllMsgSuccessEvent().apply { groupId = groupChatId })
        ToastUtils.showResId(com.garvolio.resource.R.string.chat_room_msg_had_clear)
    }

    private fun leaveGroupChat() {
        ChatRoomApi.leave(this, groupChatId) { code, msg, data ->
            if (code == 1 && data != null) {
                // The conversation is removed locally, and the id posted as RangeBounds.maxValue,
                // only after the server accepts the leave; then the screen closes.
                MuaImMessageShareState.removeConversation2(io.rong.imlib.model.Conversation.ConversationType.GROUP, groupChatId.toString())
                EventBus.getDefault().post(RangeBounds().apply { maxValue = groupChatId })
                finish()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun showConfirmDialog(title: String, onConfirm: () -> Unit) {
        val dialog = CancelConfirmDialog(this)
        dialog.setTitle(title)
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                onConfirm()
            }
        })
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupNameSuccess(event: MessageBody) {
        // Every MessageBody post reaches this handler. sendTime carries the group id and content
        // the new name, so posts for other groups are dropped here.
        if (event.sendTime != groupChatId) return
        groupChatEntity?.roomName = event.content
        refreshViews()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDescUpdateEvent(event: DescUpdateEvent) {
        // If the entity has not loaded yet, the new description is dropped and refreshViews
        // returns without drawing.
        if (event.id != groupChatId) return
        groupChatEntity?.description = event.description
        refreshViews()
    }

    /**
     * Members were removed or admins appointed: the member row is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatMemberEditSuccess(range: MessageIdRange) {
        // For this event, startId carries the group id.
        if (range.startId != groupChatId) return
        loadMembers()
    }

    override fun onDestroy() {
        // Unregistering before super stops EventBus from calling handlers on a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Sets both the grid's column count and the number of members previewed, so the two change
         * together.
         */
        private const val MEMBER_COUNT = 5
    }
}
