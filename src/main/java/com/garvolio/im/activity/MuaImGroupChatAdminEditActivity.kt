/*
 * Shows a paged, searchable list of a group chat's admins and lets the user remove one.
 * Pull-to-refresh, load-more, retry, search edits and matching MessageIdRange events all call
 * loadMembers. loadMembers picks the page, fetches it through ChatRoomApi.getAdmins and either
 * replaces or appends the adapter data. Each fetch is tagged with a sequence number, so only the
 * newest reply changes the screen. Removing an admin calls ChatRoomApi.removeAdmins, drops the row
 * locally and posts a MessageIdRange built from the chat id and user id.
 */
package com.garvolio.im.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.download.NoOpTextWatcher
import app.model2.MessageIdRange
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.adapter.GroupChatMemberEditListAdapter
import com.garvolio.im.databinding.MuaActivityGroupChatAdminEditBinding
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.im.viewmodel.MuaChatRoomViewModel
import com.garvolio.provider.router.ImRouter
import com.garvolio.views.view.MuaHolderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/im/ImGroupChatAdminEditActivity")
class MuaImGroupChatAdminEditActivity :
    MuaBasisMVVMActivity<MuaActivityGroupChatAdminEditBinding, MuaChatRoomViewModel>() {

    private var loadingDialog: Dialog? = null

    /**
     * Last page requested. Refresh resets it to 1 and load-more adds 1, and it is set before the
     * request is sent.
     */
    private var page = 1
    /**
     * Raised on every loadMembers call. A reply whose captured value no longer matches is treated
     * as stale.
     */
    private var memberRequestSeq = 0

    @JvmField
    @Autowired(name = "key_group_chat_id")
    var groupChatId: Long? = 0

    @JvmField
    @Autowired(name = "key_group_chat_role_type")
    var roleType = 2

    /**
     * Lazy, so the list, the listeners and the loaders all share one adapter, created on the first
     * getAdapter call.
     */
    private val adapterLazy = lazy {
        GroupChatMemberEditListAdapter(this)
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_group_chat_admin_edit
    }

    private fun initWidget() {
        setTitleText(getString(com.garvolio.resource.R.string.group_chat_admin))
        binding?.rvMemberList?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager2(this@MuaImGroupChatAdminEditActivity)
            adapter = this@MuaImGroupChatAdminEditActivity.getAdapter()
        }
    }

    private fun getAdapter(): GroupChatMemberEditListAdapter? {
        return adapterLazy.value
    }

    private var searchWatcher: TextWatcher? = null

    private fun initListener() {
        // Unregistered in onStop when the activity is finishing, otherwise in onDestroy. The
        // isRegistered check there stops a second unregister.
        EventBus.getDefault().register(this)
        binding?.apply {
            // refresh
            viewRefresh?.setOnRefreshListener {
                loadMembers(true)
            }
            // load more
            viewRefresh?.setOnLoadMoreListener {
                loadMembers(false)
            }
            viewHolder?.setListener(object : MuaHolderView.OnRetryListener {
                override fun onRetry() {
                    loadMembers(true)
                }
            })
            ViewUtils.setDebouncedClickListener(tvAddManager) {
                ImRouter.openGroupChatAddAdmin(this@MuaImGroupChatAdminEditActivity, groupChatId, roleType)
            }
        }

        // Every text change reloads from page 1 with the trimmed text. Fast typing sends several
        // requests, and memberRequestSeq keeps only the last reply.
        searchWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                loadMembers(true)
            }
        }

        binding?.etSearch?.addTextChangedListener(searchWatcher)

        // Only onRemove acts; the other callbacks do nothing here.
        getAdapter()?.listener = object : GroupChatMemberEditListAdapter.MemberActionListener {
            override fun onCheck(position: Int, item: Any?) {
            }

            override fun onRemove(position: Int, item: Any?) {
                item?.let { removeMember(position, it as MuaGroupChatMemberEntity.Member) }
            }

            override fun onAvatarClick(position: Int, item: Any?) {
            }

            override fun onSilence(position: Int, item: Any?) {
            }
        }
    }

    override fun initData() {
        getAdapter()?.apply {
            // Set before the first load so rows render for the caller's role.
            myRole = roleType
            editType = 3
        }

        loadMembers(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChatMemberEditSuccess(messageIdRange: MessageIdRange) {
        // startId carries the chat id, so events for other chats are ignored. This includes the
        // event removeMember posts, which makes this screen reload page 1.
        if (messageIdRange.startId != groupChatId) return
        loadMembers(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun onStop() {
        super.onStop()
        // When finishing, the subscription and dialog are released here rather than waiting for
        // onDestroy.
        if (isFinishing) {
            EventBus.getDefault().unregister(this)
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    fun getPage(): Int {
        return page
    }

    fun setPage(mPage: Int) {
        page = mPage
    }

    fun finishLoading(isRefresh: Boolean) {
        if (isRefresh) {
            binding?.viewRefresh?.finishRefresh()
        } else {
            binding?.viewRefresh?.finishLoadMore()
        }
    }

    fun showLoadingDialog() {
        // One dialog is created on first use and reused by later calls.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this)
        }
        loadingDialog?.show()
    }

    fun loadMembers(isRefresh: Boolean) {
        if (groupChatId == null) return

        // The local shadows the field. On page 3, load-more requests 4; any refresh requests 1.
        val page = if (isRefresh) 1 else page + 1
        setPage(page)

        val keyword = binding?.etSearch?.text.toString().trim()
        // Example: two quick edits take seq 5 then 6. When the reply for 5 arrives,
        // memberRequestSeq is 6, so that reply is dropped.
        val requestSeq = ++memberRequestSeq

        // Pages of 100. finishLoading runs before the staleness check, so the refresh or load-more
        // spinner stops even for a dropped reply.
        ChatRoomApi.getAdmins(
            this, groupChatId!!, keyword, page, 100
        ) { code, msg, data ->
            finishLoading(isRefresh)
            // A reply for a request that has since been superseded is dropped.
            if (requestSeq != memberRequestSeq) return@getAdmins
            // code 1 with non-null data is the only success path. Anything else shows msg and the
            // error holder.
            if (code == 1 && data != null) {
                val list = ArrayList<Any>()
                list.addAll(data)
                binding?.tvAddManager?.isVisible = true

                // An empty first page shows the empty holder. An empty later page leaves the
                // current rows as they are.
                if (data.isEmpty()) {
                    if (isRefresh) {
                        binding?.viewRefresh?.isVisible = false
                        binding?.viewHolder?.showEmpty()
                    }
                } else {
                    if (isRefresh) {
                        binding?.viewRefresh?.isVisible = true
                        binding?.viewHolder?.hide()

                        // first page starts with the admin section header
                        val sectionTitle = MuaGroupChatMemberEntity.SectionTitle()
                        sectionTitle.title = StringUtils.getStringRes(com.garvolio.resource.R.string.admin)
                        // The header sits at adapter index 0, so every member row's position,
                        // including the one removeMember gets, counts it.
                        list.add(0, sectionTitle)

                        getAdapter()?.setData(list)
                    } else {
                        // Later pages are appended without a header.
                        getAdapter()?.addData(list)
                    }
                }
            } else {
                ToastUtils.showToast(msg)
                binding?.tvAddManager?.isVisible = false
                binding?.viewRefresh?.isVisible = false
                // The flag passed is false only when code is -99.
                binding?.viewHolder?.showNetworkError(code != -99)
            }
        }
    }

    private fun removeMember(position: Int, item: MuaGroupChatMemberEntity.Member) {
        if (groupChatId == null) return
        showLoadingDialog()

        val userIds = ArrayList<Long>()
        userIds.add(item.userId)

        ChatRoomApi.removeAdmins(this, groupChatId!!, userIds) { code, msg, data ->
            loadingDialog?.dismiss()
            if (code == 1 && data != null) {
                ToastUtils.showResId(com.garvolio.resource.R.string.remove_success)
                getAdapter()?.apply {
                    // The row is removed locally at the clicked position without waiting for a
                    // reload.
                    this.data?.removeAt(position)
                    notifyItemRemoved(position)
                }

                val range = MessageIdRange()
                range.startId = groupChatId!!
                range.endId = item.userId
                // startId is the chat id and endId is the removed user's id. This activity also
                // receives the event and reloads page 1.
                EventBus.getDefault().post(range)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }
}
