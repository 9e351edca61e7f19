/*
 * Shows the members of one group chat in a pull-to-refresh list and lets the user remove, mute or
 * unmute them. Member pages come from ChatRoomApi.getMemberList, filtered by the search box text.
 * The page counter resets on a refresh or a search edit and advances on load-more. Row actions
 * from GroupChatMemberEditListAdapter open a confirmation dialog, and its confirm button runs the
 * matching ChatRoomApi call. While that call runs a shared loading dialog is shown, and on success
 * the row is changed in place rather than reloading the list.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.adapter.GroupChatMemberEditListAdapter
import com.garvolio.im.databinding.MuaActivityGroupChatMemberEditBinding
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.provider.router.UserRouter
import com.garvolio.views.view.MuaHolderView
import app.download.NoOpTextWatcher
import app.model2.MessageIdRange
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.JvmField

@Route(path = "/im/ImGroupChatMemberEditActivity")
class MuaImGroupChatMemberEditActivity:MuaBasisMVVMActivity<MuaActivityGroupChatMemberEditBinding, MuaChatRoomViewModel>() {
    /**
     * Filled from the intent extra of the same name by the injector; every load and member action
     * returns early while it is null.
     */
    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long? = 0L


    /**
     * Created on first access through getAdapter, so initData, initWidget and initListener share
     * one adapter instance whichever of them runs first.
     */
    private val adapterLazy: Lazy<GroupChatMemberEditListAdapter> = lazy { createAdapter() }

    /**
     * 1-based page of the last member request, e.g. 1 after a refresh, then 2 and 3 after two
     * load-more pulls.
     */
    var page: Int = 1

    /**
     * Created once by showLoadingDialog and reused; each member-action callback dismisses it, and
     * so does onDestroy.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Defaults to 2, the value isOwner treats as owner, when the intent has no role extra;
     * initData also hands it to the adapter as myRole.
     */
    @Autowired(name = "key_group_chat_role_type")
    @JvmField
    var roleType: Int = 2

    /**
     * Highest request sequence whose response was applied, so a slow earlier search reply cannot
     * overwrite newer results.
     */
    private var latestRequestSeq: Long = 0L

    private var searchWatcher: TextWatcher? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_group_chat_member_edit
    }

    override fun initData() {
        getAdapter().myRole = roleType
        getAdapter().editType = 1
        loadMembers(true)
    }

    private fun getAdapter(): GroupChatMemberEditListAdapter {
        return adapterLazy.value
    }

    private fun createAdapter(): GroupChatMemberEditListAdapter {
        return GroupChatMemberEditListAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    private fun initWidget() {
        setTitleText(getString(com.garvolio.resource.R.string.group_chat_member))
        binding?.rvMemberList?.apply {
            // With no item animator, notifyItemChanged after a mute toggle redraws the row without
            // a change animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager2(this@MuaImGroupChatMemberEditActivity)
            adapter = this@MuaImGroupChatMemberEditActivity.getAdapter()
        }
    }

    private fun initListener() {
        binding?.viewRefresh?.apply {
            setOnRefreshListener { loadMembers(true) }
            setOnLoadMoreListener { loadMembers(false) }
        }
        binding?.viewHolder?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadMembers(true)
            }
        })
        // Every edit of the search text starts a new first-page request; overlapping replies are
        // sorted out by the sequence check in loadMembers.
        searchWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                loadMembers(true)
            }
        }
        binding?.etSearch?.addTextChangedListener(searchWatcher)
        getAdapter().listener = object : GroupChatMemberEditListAdapter.MemberActionListener {
            override fun onCheck(position: Int, item: Any?) {

            }

            override fun onSilence(position: Int, item: Any?) {
                item ?: return
                // A non-null item is cast without a check, so only Member rows may reach here; the
                // banned state picks both the prompt and action 2 (unmute) or 3 (mute).
                val member = item as MuaGroupChatMemberEntity.Member
                val title = getString(if (member.isBanned()) com.garvolio.resource.R.string.are_you_sure_want_to_lift_the_mute_status_of_user else com.garvolio.resource.R.string.are_you_sure_want_to_mute_user, member.username)
                showConfirmDialog(position, member, title, if (member.isBanned()) 2 else 3)
            }

            override fun onAvatarClick(position: Int, item: Any?) {
                val member = item as? MuaGroupChatMemberEntity.Member
                if (member != null) {
                    UserRouter.INSTANCE.openUserInfo(this@MuaImGroupChatMemberEditActivity, member.userId)
                }
            }

            override fun onRemove(position: Int, item: Any?) {
                item ?: return
                val member = item as MuaGroupChatMemberEntity.Member
                val title = getString(com.garvolio.resource.R.string.are_you_sure_want_to_remove_user_from_chat_room, member.username)
                showConfirmDialog(position, member, title, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    fun loadMembers(refresh: Boolean) {
        groupChatId ?: return
        // Each request asks for up to 100 members, so page 3 covers members 201 to 300 of the
        // filtered list.
        page = if (refresh) 1 else page + 1
        val keyWord = binding?.etSearch?.text.toString().trim()
        ChatRoomApi.getMemberList(this, groupChatId!!, keyWord, page, 100) { code, msg, requestSeq, roomMembers ->
            // responses older than the last handled one do not change the list
            if (requestSeq >= latestRequestSeq) {
                // Example: searches sent with sequences 5 and 6; if 6 returns first,
                // latestRequestSeq becomes 6 and the later reply with 5 is ignored.
                latestRequestSeq = requestSeq
                finishRefreshing(refresh)
                if (code == 1 && roomMembers != null) {
                    val members = roomMembers.getAllMembersWithTitle(refresh)
                    if (!members.isNullOrEmpty()) {
                        if (refresh) {
                            binding?.viewRefresh?.visibility = View.VISIBLE
                            binding?.viewHolder?.hide()
                            getAdapter().setData(members)
                        } else {
                            getAdapter().addData(members)
                        }
                    } else if (refresh) {
                        binding?.viewRefresh?.visibility = View.GONE
                        binding?.viewHolder?.showEmpty()
                    }
                } else {
                    ToastUtils.showToast(msg)
                    binding?.viewRefresh?.visibility = View.GONE
                    // A non-success code or missing body hides the list and shows the error
                    // holder, whose retry calls loadMembers(true); code -99 passes false to
                    // showNetworkError.
                    binding?.viewHolder?.showNetworkError(code != -99)
                }
            } else if (!refresh) {
                // A stale load-more reply still stops the load-more indicator, while a stale
                // refresh reply leaves its indicator to the newer request.
                finishRefreshing(false)
            }
        }
    }

    private fun removeMember(position: Int, member: MuaGroupChatMemberEntity.Member) {
        groupChatId ?: return
        showLoadingDialog()
        ChatRoomApi.remove(this, groupChatId!!, member.userId.toLong()) { code, msg, result ->
            loadingDialog?.dismiss()
            if (code == 1 && result != null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.remove_success)
                // The position captured when the dialog opened is used, so the row is removed by
                // that index from the adapter's data and then notified as removed.
                getAdapter().getData()?.removeAt(position)
                getAdapter().notifyItemRemoved(position)
                // On success a MessageIdRange with the group chat id as start and the removed
                // user's id as end is posted on the default EventBus.
                val range = MessageIdRange()
                range.setStartId(groupChatId!!)
                range.setEndId(member.userId)
                EventBus.getDefault().post(range)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun muteMember(position: Int, member: MuaGroupChatMemberEntity.Member) {
        groupChatId ?: return
        showLoadingDialog()
        ChatRoomApi.addBanUser(this, groupChatId!!, member.userId.toLong()) { code, msg, result ->
            loadingDialog?.dismiss()
            if (code == 1 && result != null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.silence_success)
                // Only the local member object and its row change; the list is not reloaded.
                member.toBanned()
                getAdapter().notifyItemChanged(position)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun unmuteMember(position: Int, member: MuaGroupChatMemberEntity.Member) {
        groupChatId ?: return
        showLoadingDialog()
        ChatRoomApi.removeBanUser(this, groupChatId!!, member.userId.toLong()) { code, msg, result ->
            loadingDialog?.dismiss()
            if (code == 1 && result != null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.cancel_silence_success)
                member.toUnBanned()
                getAdapter().notifyItemChanged(position)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    /**
     * True ends the pull-to-refresh indicator and false ends the load-more indicator; loadMembers
     * passes its refresh flag.
     */
    fun finishRefreshing(reset: Boolean) {
        if (reset) {
            binding?.viewRefresh?.finishRefresh()
        } else {
            binding?.viewRefresh?.finishLoadMore()
        }
    }

    // action: 0 = remove, 2 = lift mute, 3 = mute
    private fun showConfirmDialog(position: Int, member: MuaGroupChatMemberEntity.Member, content: String, action: Int) {
        val dialog = CancelConfirmDialog(this)
        // The username is found in the already formatted prompt; e.g. with "Bob" at index 7, the
        // colour span covers 7 up to 10.
        val start = content.indexOf(member.username)
        val end = start + member.username.length
        val color = ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_80white)
        val span = SpannableStringBuilder(content)
        val colorSpan = ForegroundColorSpan(color)
        span.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        dialog.setTitleSpan(span)
        dialog.setTitleColor(com.garvolio.framework.R.color.color_40white)
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {

            }

            override fun onConfirm() {
                when (action) {
                    0 -> removeMember(position, member)
                    3 -> muteMember(position, member)
                    2 -> unmuteMember(position, member)
                }
            }
        })
        dialog.show()
    }

    fun showLoadingDialog() {
        // A single instance is kept so repeated actions reuse it and onDestroy can dismiss it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this)
        }
        loadingDialog?.show()
    }

    fun isOwner(): Boolean {
        return roleType == 2
    }


}
