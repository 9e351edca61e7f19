/*
 * Shows a group chat's muted members, filtered by the search box, and lets the user lift a mute.
 * Pages of 50 come from ChatRoomApi.getBans: refresh, retry and each text change reload page 1,
 * and load-more asks for the next page. The page and memberRequestSeq fields are shared by these
 * calls, so only the newest request's reply changes the list or the placeholder. Tapping a row's
 * silence action opens a confirm dialog with the username highlighted in its title. Confirming
 * calls removeBanUser behind a loading dialog and removes that row when the call succeeds.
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
import com.garvolio.views.view.MuaHolderView
import app.download.NoOpTextWatcher
import kotlin.jvm.JvmField
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 作用：禁言成員編輯頁
 */
@Route(path = "/im/ImGroupChatSilenceEditActivity")
class MuaImGroupChatSilenceEditActivity :
    MuaBasisMVVMActivity<MuaActivityGroupChatMemberEditBinding, MuaChatRoomViewModel>() {

    /**
     * Set from the intent extra of the same key by the Autowired injector class; loads and unbans
     * are skipped only when it is null, not when it is 0.
     */
    @Autowired(name = "key_group_chat_id")
    @JvmField
    var groupChatId: Long? = 0

    /**
     * Passed to adapter.myRole in initData; stays 2 when the extra is absent.
     */
    @Autowired(name = "key_group_chat_role_type")
    @JvmField
    var roleType: Int = 2

    /**
     * One-based page of the latest request, updated before the request is sent; for example, page
     * 3 becomes 4 on load-more and 1 on refresh.
     */
    var page = 1
    private var loadingDialog: Dialog? = null
    private var searchWatcher: TextWatcher? = null
    /**
     * Raised by each loadMembers call, so a reply whose captured value no longer matches belongs
     * to an older request.
     */
    private var memberRequestSeq = 0

    /**
     * Lazy, so whichever of initWidget or initData runs first creates the single instance both
     * use.
     */
    private val adapter: GroupChatMemberEditListAdapter by lazy {
        GroupChatMemberEditListAdapter(this)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return com.garvolio.im.R.layout.mua_activity_group_chat_member_edit
    }

    override fun initData() {
        adapter.myRole = roleType
        adapter.editType = 2
        loadMembers(true)
    }

    private fun initWidget() {
        setTitleText(getString(com.garvolio.resource.R.string.silence_list))
        binding?.rvMemberList?.apply {
            // With no item animator, replacing the data and removing a row redraw without
            // animation.
            setItemAnimator(null)
            setLayoutManager(LinearLayoutManager2(this@MuaImGroupChatSilenceEditActivity))
            setAdapter(this@MuaImGroupChatSilenceEditActivity.adapter)
        }
    }

    private fun initListener() {
        binding?.viewRefresh?.setOnRefreshListener { onRefresh(it) }
        binding?.viewRefresh?.setOnLoadMoreListener { onLoadMore(it) }
        binding?.viewHolder?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadMembers(true)
            }
        })

        // Only afterTextChanged is overridden, so every edit (deleting text too) reloads from page
        // 1 with no delay; replies from earlier keystrokes are then dropped by the sequence check.
        searchWatcher = object : NoOpTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                loadMembers(true)
            }
        }
        binding?.etSearch?.addTextChangedListener(searchWatcher)

        adapter.listener = object : GroupChatMemberEditListAdapter.MemberActionListener {
            // Only onSilence does anything on this screen; the other actions are empty.
            override fun onCheck(position: Int, tag: Any?) = Unit

            override fun onRemove(position: Int, tag: Any?) = Unit

            override fun onSilence(position: Int, tag: Any?) {
                // A null tag ignores the tap; any other tag is cast to a Member.
                val member = tag ?: return
                onUnmuteClicked(position, member as MuaGroupChatMemberEntity.Member)
            }

            override fun onAvatarClick(position: Int, tag: Any?) = Unit
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadMembers(true)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMembers(false)
    }

    /**
     * isRefresh 為 true 時從第一頁重新載入，否則載入下一頁
     */
    fun loadMembers(isRefresh: Boolean) {
        if (groupChatId == null) return
        page = if (isRefresh) 1 else page + 1
        // Trimmed, so a query of only spaces is sent as an empty keyword.
        val keyword = binding?.etSearch?.text.toString().trim()
        val requestSeq = ++memberRequestSeq
        ChatRoomApi.getBans(
            this,
            groupChatId!!,
            keyword,
            page,
            50
        ) { resultCode, resultMsg, list ->
            setRefreshing(isRefresh)
            // Loading is stopped for both refresh and load-more before the result is checked.
            // A reply for a request that has since been superseded is dropped.
            if (requestSeq != memberRequestSeq) return@getBans
            // An empty list on refresh hides the list and shows the empty placeholder; on
            // load-more it leaves the current rows untouched.
            if (resultCode == 1 && list != null) {
                if (list.isNullOrEmpty()) {
                    if (isRefresh) {
                        binding?.viewRefresh?.visibility = View.GONE
                        binding?.viewHolder?.showEmpty()
                    }
                } else {
                    // Each non-null entry goes through toBanned before the list reaches the
                    // adapter.
                    list.forEach { it?.toBanned() }
                    if (isRefresh) {
                        binding?.viewRefresh?.visibility = View.VISIBLE
                        binding?.viewHolder?.hide()
                        // setData replaces the rows for page 1, while addData appends later pages.
                        adapter.setData(list as MutableList<Any>)
                    } else {
                        adapter.addData(list as MutableList<Any>)
                    }
                }
            } else {
                ToastUtils.showToast(resultMsg)
                binding?.viewRefresh?.visibility = View.GONE
                // The flag is false only for result code -99.
                binding?.viewHolder?.showNetworkError(resultCode != -99)
            }
        }
    }

    /**
     * The finish call must match the gesture that started loading, or the refresh header or
     * load-more footer keeps spinning.
     */
    fun setRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            binding?.viewRefresh?.finishRefresh()
        } else {
            binding?.viewRefresh?.finishLoadMore()
        }
    }

    private fun onUnmuteClicked(position: Int, member: MuaGroupChatMemberEntity.Member) {
        val dialog = CancelConfirmDialog(this)
        val fullText = getString(
            com.garvolio.resource.R.string.are_you_sure_want_to_lift_the_mute_status_of_user,
            member.username
        )
        // Locates the first occurrence of the name in the formatted text; for the name "amy" at
        // index 10, the colored span covers 10 to 13.
        val start = fullText.indexOf(member.username)
        val end = start + member.username.length
        val hintColor = ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_80white)
        val spannableStr: SpannableStringBuilder = SpannableStringBuilder(fullText)
        val colorSpan =
            ForegroundColorSpan(hintColor)
        spannableStr.setSpan(
            colorSpan,
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        dialog.setTitleSpan(spannableStr)
        dialog.setTitleColor(com.garvolio.framework.R.color.color_40white)
        dialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {

            }

            override fun onConfirm() {
                // Confirming is the only path to an unban, since cancel does nothing.
                requestUnban(position, member)
            }
        })
        dialog.show()
    }

    private fun requestUnban(position: Int, member: MuaGroupChatMemberEntity.Member) {
        if (groupChatId == null) return

        // The loading dialog is dismissed in the callback whether the call succeeded or failed.
        showLoading()
        ChatRoomApi.removeBanUser(
            this,
            groupChatId!!,
            member.userId.toLong()
        ) { resultCode, resultMsg, result ->
            loadingDialog?.dismiss()
            if (resultCode == 1 && result != null) {
                // Uses the position captured when the dialog was opened to drop that row and
                // animate its removal.
                adapter.getData()?.removeAt(position)
                adapter.notifyItemRemoved(position)
            } else {
                ToastUtils.showToast(resultMsg)
            }
        }
    }

    fun showLoading() {
        // Created on first use, then reused for later unbans.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createDialog(this)
        }
        loadingDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a dialog that is still showing so it does not outlive the activity's window.
        loadingDialog?.dismiss()
    }
}
