/*
 * Shows a group chat's ordinary members a page at a time, filtered by a search box, and lets the
 * user tick members and submit them as admins. loadMembers asks ChatRoomApi for a page and fills
 * the adapter. Ticks reach onCheck, which updates selectedUserIds. That list sets the finish
 * button's state and is what submitAdmins sends. onCreate sets up the views before the listeners,
 * and initData starts the first refresh. On success the screen closes and posts an event carrying
 * the chat id.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.adapter.GroupChatMemberEditListAdapter
import com.garvolio.im.databinding.MuaActivityGroupChatAddAdminBinding
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.views.view.MuaHolderView

import app.download.NoOpTextWatcher

import app.model2.MessageIdRange

import org.greenrobot.eventbus.EventBus

/**
 * 添加管理员页面
 */
@Route(path = "/im/ImGroupChatAddAdminActivity")
class MuaImGroupChatAddAdminActivity : MuaBasisMVVMActivity<MuaActivityGroupChatAddAdminBinding, MuaChatRoomViewModel>() {

    /**
     * Filled from the launch intent by the injector. If it is null, loadMembers and submitAdmins
     * return without doing anything.
     */
    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long? = 0L

    @Autowired(name = "key_group_chat_role_type")
    @JvmField
    var roleType = 2

    /**
     * The basis module's title-bar text view, used here as the finish action. Every use goes
     * through a safe call, so a missing view is simply skipped.
     */
    private val actionTextView by lazy { findViewById<TextView>(com.garvolio.basis.R.id.tvOther) }
    /**
     * Set to 1 on refresh and raised by one on each load-more, so a refresh followed by two
     * load-mores requests page 3.
     */
    var page = 1
    /**
     * The highest loadId handled so far. Replies with a smaller id are dropped.
     */
    private var latestRequestId = 0L
    private var loadingDialog: Dialog? = null
    private var searchWatcher: TextWatcher? = null
    /**
     * The adapter is given this same list instance, and the toggle in onCheck keeps ids from being
     * duplicated.
     */
    private val selectedUserIds = mutableListOf<Long>()

    private val adminAdapter by lazy {
        GroupChatMemberEditListAdapter(this)
    }

    private fun initListener() {
        binding?.viewRefresh?.setOnRefreshListener {
            loadMembers(true)
        }
        binding?.viewRefresh?.setOnLoadMoreListener {
            loadMembers(false)
        }
        binding?.viewHolder?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadMembers(true)
            }
        })
        // Every text change refreshes from page 1, so fast typing sends several requests.
        // latestRequestId keeps older replies from overwriting newer ones.
        searchWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                super.afterTextChanged(editable)
                loadMembers(true)
            }
        }
        binding?.etSearch?.addTextChangedListener(searchWatcher)
        actionTextView?.setOnClickListener {
            submitAdmins()
        }
        adminAdapter.listener = object : GroupChatMemberEditListAdapter.MemberActionListener {
            override fun onRemove(position: Int, o: Any?) {}
            override fun onCheck(position: Int, o: Any?) {
                if (o == null) {
                    return
                }
                val model = o as MuaGroupChatMemberEntity.Member
                // Tapping the same member twice selects it and then removes it again.
                if (selectedUserIds.contains(model.userId)) {
                    selectedUserIds.remove(model.userId)
                } else {
                    selectedUserIds.add(model.userId)
                }
                adminAdapter.selectedUserIds = selectedUserIds
                // Only the tapped row is redrawn to show its new check state.
                adminAdapter.notifyItemChanged(position)
                updateFinishButton()
            }

            override fun onAvatarClick(position: Int, t: Any?) {}
            override fun onSilence(position: Int, o: Any?) {}
        }
    }

    private fun initWidget() {
        setTitleText(getString(com.garvolio.resource.R.string.add_admin))
        actionTextView?.apply {
            text = getString(com.garvolio.resource.R.string.finish)
            visibility = View.VISIBLE
            textSize = 12f
            setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_20white))
        }
        binding?.rvAdminList?.apply {
            // With no item animator, a row redrawn after a toggle does not animate.
            itemAnimator = null
            layoutManager = LinearLayoutManager2(this@MuaImGroupChatAddAdminActivity)
            adapter = adminAdapter
        }
    }

    private fun updateFinishButton() {
        actionTextView?.apply {
            // The button is enabled only while something is selected. Its colour switches between
            // the faded and the primary colour to match.
            isEnabled = selectedUserIds.isNotEmpty()
            setTextColor(
                ColorResourceHelper.getColor(
                    if (selectedUserIds.isEmpty()) com.garvolio.framework.R.color.color_20white
                    else com.garvolio.framework.R.color.colorPrimary
                )
            )
        }
    }

    private fun submitAdmins() {
        val chatId = groupChatId ?: return
        if (selectedUserIds.isEmpty()) return
        showLoadingDialog()
        // The dialog is dismissed first, whatever the result. Only code 1 counts as success, and
        // any other code shows the server message.
        ChatRoomApi.addAdmins(this, chatId, selectedUserIds) { code, msg, _ ->
            loadingDialog?.dismiss()
            when (code) {
                1 -> {
                    ToastUtils.showToast(getString(com.garvolio.resource.R.string.add_success))
                    finish()
                    // Posted after finish(), which does not end the activity at once. startId
                    // carries the chat id.
                    EventBus.getDefault().post(MessageIdRange().apply { startId = chatId })
                }

                else -> ToastUtils.showToast(msg)
            }
        }
    }

    fun showLoadingDialog() {
        // The dialog is created once and reused on later submits.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this)
        }
        loadingDialog?.show()
    }

    override fun initData() {
        // Fixed adapter settings for this screen's selection mode.
        adminAdapter.myRole = 2
        adminAdapter.editType = 3
        adminAdapter.selectMode = 5
        loadMembers(true)
    }

    fun loadMembers(isRefresh: Boolean) {
        val chatId = groupChatId ?: return
        page = if (isRefresh) 1 else page + 1
        val query = binding?.etSearch?.text.toString().trim()
        // Requests up to 100 members per page.
        ChatRoomApi.getMemberList(this, chatId, query, page, 100) { code, msg, loadId, data ->
            // Runs before the result checks, so the refresh or load-more indicator stops even when
            // the call fails or the response is stale.
            finishRefresh(isRefresh)
            // Ignore responses older than the latest one handled
            if (loadId < latestRequestId) return@getMemberList
            latestRequestId = loadId
            // On failure the list is hidden and an error holder is shown. Its flag is false only
            // when code is -99.
            if (code != 1 || data == null) {
                ToastUtils.showToast(msg)
                binding?.viewRefresh?.visibility = View.GONE
                binding?.viewHolder?.showNetworkError(code != -99)
                return@getMemberList
            }
            val list = data.ordinaryMembers
            // An empty page on load-more leaves the current list as it is. Only a refresh shows
            // the empty state.
            if (list.isNullOrEmpty()) {
                if (isRefresh) {
                    binding?.viewRefresh?.visibility = View.GONE
                    binding?.viewHolder?.showEmpty()
                }
            } else {
                if (isRefresh) {
                    binding?.viewRefresh?.visibility = View.VISIBLE
                    binding?.viewHolder?.hide()
                    // A refresh replaces the adapter's rows, while a load-more appends to them.
                    adminAdapter.setData(list as MutableList<Any>)
                } else {
                    adminAdapter.addData(list as MutableList<Any>)
                }
            }
        }
    }

    fun finishRefresh(isRefresh: Boolean) {
        if (isRefresh) {
            binding?.viewRefresh?.finishRefresh()
        } else {
            binding?.viewRefresh?.finishLoadMore()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun getLayoutId(parameter: Bundle?): Int = com.garvolio.im.R.layout.mua_activity_group_chat_add_admin

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog window from outliving the activity.
        loadingDialog?.dismiss()
    }
}
