/*
 * Shows a bottom dialog for picking group chat members to mention, loading them from ChatRoomApi
 * page by page and filtered by the search text. In single mode, tapping a row selects it and
 * submits at once. In multi mode, taps toggle a selection of up to nine, kept in three parallel
 * places: the ID list, the member list and the bottom strip's adapter data. Confirm then submits.
 * Submitting posts an ItemPage event and then dismisses, which also posts a dismiss event.
 * onActivityCreated runs initData, initWidget and initListener in that order.
 */
package com.garvolio.im.dialog

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.im.ChatRoomApi
import com.garvolio.im.R
import com.garvolio.im.adapter.AtUserSelectAdapter
import com.garvolio.im.adapter.MuaAtUsersSelectAdapter
import com.garvolio.im.model.MuaGroupChatMemberEntity.Member
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.model2.AtUsersSelectDialogDismissEvent
import app.model2.ItemPage
import org.greenrobot.eventbus.EventBus
import ui.DataInitializer

/**
 * 群聊 "选择@用户" 弹窗
 *
 * 说明：
 * - 本类负责群成员列表加载、搜索、多选、底部已选区域管理。
 * - 通过 property delegate 获取 view，避免重复 findViewById。
 */
class MuaAtUsersSelectDialog : MuaBaseDialogFragment(), DataInitializer {

    private val logTag = MuaAtUsersSelectDialog::class.java.simpleName

    private val rootLayout: View? by lazy {
        getRootView()?.findViewById(R.id.llRoot)
    }

    private val closeButton: ImageView? by lazy {
        getRootView()?.findViewById(R.id.ivClose)
    }

    private val cancelMultipleSelectView: TextView? by lazy {
        getRootView()?.findViewById(R.id.tvCancelMultipleSelect)
    }

    private val multipleSelectView: TextView? by lazy {
        getRootView()?.findViewById(R.id.tvMultipleSelect)
    }

    private val searchInput: EditText? by lazy {
        getRootView()?.findViewById(R.id.etSearch)
    }

    private val refreshLayout: SmartRefreshLayout? by lazy {
        getRootView()?.findViewById(R.id.viewRefresh)
    }

    private val memberList: RecyclerView? by lazy {
        getRootView()?.findViewById(R.id.rvMemberList)
    }

    private val selectedMemberList: RecyclerView? by lazy {
        getRootView()?.findViewById(R.id.rvSelectMemberList)
    }

    private val holderView: MuaHolderView? by lazy {
        getRootView()?.findViewById(R.id.viewHolder)
    }

    private val bottomConfirmLayout: View? by lazy {
        getRootView()?.findViewById(R.id.clBottomConfirm)
    }

    private val confirmView: TextView? by lazy {
        getRootView()?.findViewById(R.id.tvConfirm)
    }

    /**
     * Stays null when the dialog has no arguments bundle, and loadMembers then returns without
     * requesting anything.
     */
    var chatRoomId: Long? = 0
    private val memberAdapter: MuaAtUsersSelectAdapter by lazy {
        MuaAtUsersSelectAdapter(context)
    }
    private val selectedAdapter: AtUserSelectAdapter by lazy {
        AtUserSelectAdapter(context)
    }

    /**
     * Holds the largest requestTime accepted so far. Responses with a smaller value are ignored,
     * and an equal value is still accepted.
     */
    private var latestRequestId: Long = 0
    /**
     * The last page loaded successfully. Load-more asks for page + 1, and the value only advances
     * after a successful response.
     */
    private var page = 1
    /**
     * memberAdapter holds this same list object (see initWidget), so it must be changed in place
     * and never reassigned, or the row checkmarks stop tracking the selection.
     */
    private val selectedUserIds = mutableListOf<Long>()
    private val selectedMembers = mutableListOf<Member>()
    private var multiSelectMode = false

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_at_users_select
    }

    override fun initData() {
        // getLong returns 0 when the key is missing, so only a missing bundle leaves chatRoomId
        // null.
        chatRoomId = arguments?.getLong("chatRoomId", 0)
        loadMembers(true)
    }

    override fun initListener() {
        rootLayout?.setDebouncedClickListener {
            // 拦截点击，避免穿透
        }
        // 下拉刷新
        refreshLayout?.setOnRefreshListener {
            loadMembers(true)
        }
        // 上拉加载更多
        refreshLayout?.setOnLoadMoreListener {
            loadMembers(false)
        }
        closeButton?.setDebouncedClickListener {
            dismiss2()
        }
        cancelMultipleSelectView?.setDebouncedClickListener {
            exitMultiSelectMode()
        }
        multipleSelectView?.setDebouncedClickListener {
            enterMultiSelectMode()
        }
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadMembers(true)
            }
        })
        searchInput?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadMembers(true)
                return@OnEditorActionListener true
            }
            // On API 25 and below, the IME_NULL action also starts a search. Returning true
            // consumes the event, and any other action falls through to the default handling.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && actionId == EditorInfo.IME_NULL) {
                loadMembers(true)
                return@OnEditorActionListener true
            }
            false
        })
        confirmView?.setDebouncedClickListener {
            submitSelection()
        }
        // Items arrive as Any and are cast to Member in toggleSelect.
        memberAdapter.userClickListener = object : MuaAtUsersSelectAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: Any?) {
                if (item != null) {
                    toggleSelect(position, item)
                    // 单选模式下点击即提交
                    if (!multiSelectMode) {
                        submitSelection()
                    }
                }
            }
        }
        // Tapping a chip in the bottom strip removes that member from the selection.
        selectedAdapter.itemClickListener = object : AtUserSelectAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: Member?) {
                deselectMember(position, item)
            }
        }
    }

    override fun initWidget() {
        // Shares the list reference so the adapter reads selection state directly when it binds
        // rows.
        memberAdapter.selectedUserIds = selectedUserIds
        memberList?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager2(this@MuaAtUsersSelectDialog.context)
            adapter = memberAdapter
        }
        selectedMemberList?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager2(this@MuaAtUsersSelectDialog.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(IntSpacingItemDecoration(0, 0, com.garvolio.framework.R.dimen.sw_6dp, 0))
            adapter = selectedAdapter
        }
        // Puts the dialog into single mode, which shows the close and multi-select buttons and
        // hides the confirm bar. updateConfirmButton then shows the empty, disabled state.
        exitMultiSelectMode()
        updateConfirmButton()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    /**
     * 加载群成员列表（根据 isRefresh 决定追加或刷新）
     */
    fun loadMembers(isRefresh: Boolean) {
        val roomId = chatRoomId ?: return
        // A refresh always asks for page 1. Otherwise, for example, once page 2 is loaded,
        // load-more asks for page 3, with 100 members per page.
        val requestPage = if (isRefresh) 1 else page + 1
        val keyword = searchInput?.text.toString().trim()
        ChatRoomApi.getMembers(
            this,
            roomId,
            keyword,
            requestPage,
            100
        ) { successCode, msg, requestTime, data ->
            // Runs before the success check so the refresh or load-more indicator stops even when
            // the request fails or its response is stale.
            finishLoading(isRefresh)

            // 丢弃旧请求的响应
            if (requestTime < latestRequestId) return@getMembers
            // Accepting a response raises the threshold before the success check, so even a failed
            // newer response makes older in-flight ones stale.
            latestRequestId = requestTime

            if (successCode != 1 || data == null) {
                ToastUtils.showToast(msg)
                return@getMembers
            }
            // page only moves forward once the response is known to be successful, so a failed
            // load-more can be retried for the same page.
            page = requestPage

            // Under the conditions in insertAllUserOption, the returned list gets the placeholder
            // inserted in place before it reaches the adapter.
            val members = data.getAllMembersWithTitle(isRefresh)
            // 插入 "@所有人" 选项（最前面）
            insertAllUserOption(isRefresh, keyword, members)

            // An empty refresh swaps the list for the empty holder. An empty load-more leaves the
            // current rows untouched.
            if (members == null || members.isEmpty()) {
                // 空数据处理
                if (isRefresh) {
                    refreshLayout?.visibility = View.GONE
                    holderView?.showEmpty()
                }
            } else {
                if (isRefresh) {
                    refreshLayout?.visibility = View.VISIBLE
                    holderView?.hide()
                    memberAdapter.setData(members)
                } else {
                    memberAdapter.addData(members)
                }
            }
        }
    }

    /**
     * 结束刷新或加载更多的状态
     */
    fun finishLoading(isRefresh: Boolean) {
        // Stops whichever indicator matches the request type: load-more for an append, refresh for
        // page 1.
        if (!isRefresh) {
            refreshLayout?.finishLoadMore()
            return
        }
        refreshLayout?.finishRefresh()
    }

    /**
     * 弹窗基础配置
     */
    override fun setupWindow(window: Window?) {
        if (window != null) {
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Full width, a fixed height from the sw_482dp dimension, anchored to the bottom of
            // the screen.
            params.height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_482dp)
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
        // The keyboard starts hidden and pans the window instead of resizing it when it opens.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    /**
     * 切换选择 / 取消选择成员
     */
    private fun toggleSelect(position: Int, item: Any?) {
        // The "@all" placeholder is also a Member (userId -1), so in single mode tapping it
        // submits that placeholder like any member.
        val member = item as Member
        if (!selectedUserIds.contains(member.userId)) {
            // Once nine members are selected, adding a tenth is refused with a toast. Deselecting
            // is never blocked.
            if (selectedUserIds.size >= 9) {
                ToastUtils.showToast(context?.getString(com.garvolio.resource.R.string.up_to_users_can_be_selected))
                return
            }
            selectedUserIds.add(member.userId)
            selectedMembers.add(member)
            // The bottom strip's data is edited directly, then redrawn by notifyDataSetChanged
            // below.
            selectedAdapter.getData().add(member)
        } else {
            selectedUserIds.remove(member.userId)
            // 从已选中的两个列表中移除
            selectedMembers.removeIf { selected -> selected.userId == member.userId }
            selectedAdapter.getData().removeIf { item -> item.userId == member.userId }
        }
        selectedAdapter.notifyDataSetChanged()
        // Only the tapped row is redrawn, because its checked state comes from selectedUserIds.
        memberAdapter.notifyItemChanged(position)
        updateConfirmButton()
    }

    /**
     * 进入多选模式（隐藏单选相关视图）
     */
    private fun enterMultiSelectMode() {
        multiSelectMode = true
        clearSelection()
        memberAdapter.editMode = true
        // The "@all" row is offered only in single mode, so it is taken out of the loaded rows
        // here. clearSelection runs first, so nothing selected can point at the removed row.
        memberAdapter.getData().removeIf { isAtAllUserItem(it) }
        memberAdapter.notifyDataSetChanged()
        cancelMultipleSelectView?.visibility = View.VISIBLE
        bottomConfirmLayout?.visibility = View.VISIBLE
        closeButton?.visibility = View.GONE
        multipleSelectView?.visibility = View.GONE
    }

    /**
     * 退出多选模式（恢复单选 UI）
     */
    private fun exitMultiSelectMode() {
        multiSelectMode = false
        clearSelection()
        memberAdapter.editMode = false
        // multiSelectMode is already false, so the mode guard in insertAllUserOption passes. The
        // placeholder comes back only if the search text is empty and the list has rows.
        insertAllUserOption(true, searchInput?.text?.toString(), memberAdapter.getData() as MutableList<Any>?)
        memberAdapter.notifyDataSetChanged()
        cancelMultipleSelectView?.visibility = View.GONE
        bottomConfirmLayout?.visibility = View.GONE
        closeButton?.visibility = View.VISIBLE
        multipleSelectView?.visibility = View.VISIBLE
    }

    /**
     * 提交选择结果，发送 ItemPage 事件并关闭弹窗
     */
    private fun submitSelection() {
        // With nothing selected, there is no event and the dialog stays open.
        if (selectedUserIds.isEmpty()) {
            return
        }
        EventBus.getDefault().post(ItemPage().apply {
            // ItemPage carries the chat room ID in total and the selected members in items.
            total = chatRoomId
            items = selectedMembers
        })
        dismiss2()
    }

    /**
     * 更新底部确认按钮状态（文案与可用性）
     */
    private fun updateConfirmButton() {
        val button = confirmView ?: return
        // With no selection the button is disabled and drawn at 30% alpha. The label is filled
        // with the count, for example confirm_select with 3 when three members are picked.
        button.isEnabled = selectedMembers.isNotEmpty()
        button.alpha = if (selectedMembers.isEmpty()) 0.3f else 1f
        button.text = button.context.getString(com.garvolio.resource.R.string.confirm_select, selectedMembers.size)
    }

    /**
     * 清空所有已选数据
     */
    private fun clearSelection() {
        selectedUserIds.clear()
        selectedMembers.clear()
        selectedAdapter.getData().clear()
        selectedAdapter.notifyDataSetChanged()
    }

    private fun isAtAllUserItem(value: Any?): Boolean {
        return value is Member && value.isAtAllUser
    }

    /**
     * Removes the member by userId from all three selection holders. The strip position is only
     * logged, so the whole member list is redrawn to clear the matching checkmark.
     */
    private fun deselectMember(position: Int, member: Member?) {
        if (member == null) {
            return
        }
        AppLogger.logDebug(logTag, "position=$position")
        // 从所有已选中列表移除（按 userId 对比）
        selectedUserIds.remove(member.userId)
        selectedMembers.removeIf { selected -> selected.userId == member.userId }
        selectedAdapter.getData().removeIf { item -> item.userId == member.userId }
        // 通知UI刷新并更新确认按钮
        selectedAdapter.notifyDataSetChanged()
        memberAdapter.notifyDataSetChanged()
        updateConfirmButton()
    }

    private fun insertAllUserOption(isRefresh: Boolean, keyword: String?, members: MutableList<Any>?) {
        // 仅在搜索词为空、非多选模式、刷新、且列表非空时，插入 “@所有人” 选项
        if (TextUtils.isEmpty(keyword) && !multiSelectMode) {
            if (isRefresh && members != null && members.isNotEmpty()) {
                // The placeholder uses userId -1 and the all_user string as its name, and goes at
                // index 0.
                val allUser = Member()
                allUser.userId = -1
                allUser.isAtAllUser = true
                allUser.username = context?.getString(com.garvolio.resource.R.string.all_user)
                members.add(0, allUser)
            }
        }
    }

    /**
     * 页面关闭时发送 AtUsersSelectDialogDismissEvent
     */
    override fun dismiss2() {
        super.dismiss2()
        // Posted after every dismissal. After a submit, listeners receive ItemPage first and then
        // AtUsersSelectDialogDismissEvent.
        EventBus.getDefault().post(AtUsersSelectDialogDismissEvent())
    }
}
