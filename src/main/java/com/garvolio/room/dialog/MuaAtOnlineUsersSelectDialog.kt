/*
 * Bottom-sheet dialog that lets the user pick up to nine online room users, with a searchable,
 * paged list above a horizontal strip of current picks. Taps in either list go through one set of
 * selection collections, which both adapters and the confirm button read. onActivityCreated runs
 * initData (first load), then initWidget (adapters, button state), then initListener. Confirming
 * broadcasts the picks through RoomBundle, and every close made through dismiss2 also broadcasts a
 * dismiss event.
 */
package com.garvolio.room.dialog

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.room.R
import com.garvolio.room.adpater.AtOnlineUsersSelectAdapter
import com.garvolio.room.adpater.AtUsersSelectResultAdapter
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import event.AtOnlineUsersSelectResult
import api.OnlineUserRequestApi
import ui.DataInitializer

/**
 * @在线用户选择弹窗
 */
class MuaAtOnlineUsersSelectDialog : MuaBaseDialogFragment(),DataInitializer {

    private val logTag = "MuaAtOnlineUsersSelectDialog"

    private val rootLayout: View? by lazy { requireRootView()?.findViewById(R.id.llRoot) }
    private val closeView: ImageView? by lazy { requireRootView()?.findViewById(R.id.ivClose) }
    private val searchEdit: EditText? by lazy { requireRootView()?.findViewById(R.id.etSearch) }
    private val refreshLayout: SmartRefreshLayout? by lazy { requireRootView()?.findViewById(R.id.viewRefresh) }
    private val onlineUserList: RecyclerView? by lazy { requireRootView()?.findViewById(R.id.rvOnlineUserList) }
    private val selectedUserList: RecyclerView? by lazy { requireRootView()?.findViewById(R.id.rvSelectOnlineUserList) }
    private val holderView: MuaHolderView? by lazy { requireRootView()?.findViewById(R.id.viewHolder) }
    private val confirmView: TextView? by lazy { requireRootView()?.findViewById(R.id.tvConfirm) }

    /**
     * Read from the "roomId" argument; it is null only when the dialog has no arguments, and then
     * loadUsers does nothing.
     */
    var roomId: Long? = 0

    private val onlineAdapter by lazy {
        AtOnlineUsersSelectAdapter(context)
    }

    private val selectedAdapter by lazy {
        AtUsersSelectResultAdapter(context)
    }
    private var page = 1
    /**
     * The same list object is handed to onlineAdapter.selectedUids, so adding or removing ids here
     * is what the online rows see; it must stay in step with selectedUsers and
     * selectedAdapter.data.
     */
    private val selectedUserIds = mutableListOf<Long>()
    private val selectedUsers = mutableListOf<MuaRoomUserBaseEntity>()
    /**
     * Highest request number handled so far; responses numbered below it are dropped in
     * onUsersLoaded.
     */
    private var latestRequestSeq = 0L

    /**
     * Enabled only when at least one user is picked, and dimmed to 0.3 alpha otherwise; the label
     * shows the pick count, e.g. 3 picks formats confirm_select with 3.
     */
    private fun updateConfirmButton() {
        confirmView?.let{
            val isEnable = selectedUsers.isNotEmpty()
            it.isEnabled = isEnable
            it.alpha = if(isEnable) 1f else 0.3f
            val context = it.context
            it.text = context.getString(com.garvolio.resource.R.string.confirm_select, selectedUsers.size)
        }
    }


    private fun initOnlineAdapter() {
        // Shares the id list by reference rather than copying it, so later selection changes need
        // only a notify call.
        onlineAdapter.selectedUids = selectedUserIds
        onlineUserList?.let {
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager2(context)
            it.adapter = onlineAdapter
        }
        onlineAdapter.listener = (object : AtOnlineUsersSelectAdapter.OnAtUserClickListener {
            override fun onUserAction(position: Int, data: Any?) {
                val model = data?:return
                toggleUserSelection(position,model as MuaRoomUserBaseEntity)
            }
        })
    }
    /**
     * Toggles one user across all three selection collections; only the tapped online row is
     * refreshed, since its position is known.
     */
    private fun toggleUserSelection(position: Int,model:MuaRoomUserBaseEntity){
        if(selectedUserIds.contains(model.uid)){
            selectedUserIds.remove(model.uid)
            selectedUsers.removeIf { it.uid == model.uid }
            selectedAdapter.data.removeIf { it.uid == model.uid }
        }else{
            // With nine ids already held, a tenth pick is refused with a toast and nothing
            // changes, so the limit is nine.
            if(selectedUserIds.size>=9){
                ToastUtils.showToast(context?.getString(com.garvolio.resource.R.string.up_to_users_can_be_selected))
                return
            }
            selectedUserIds.add(model.uid)
            selectedUsers.add(model)
            selectedAdapter.data.add(model)
        }
        selectedAdapter.notifyDataSetChanged()
        onlineAdapter.notifyItemChanged(position)
        updateConfirmButton()
    }

    private fun initSelectedAdapter() {
        selectedUserList?.let {
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager2(context, LinearLayoutManager.HORIZONTAL,false)
            it.addItemDecoration(IntSpacingItemDecoration(0,0,com.garvolio.framework.R.dimen.sw_6dp,0))
            it.adapter = selectedAdapter
        }
        selectedAdapter.setListener(object : AtUsersSelectResultAdapter.AtUserSelectListener {
            override fun onUserSelected(position: Int, userInfo: MuaRoomUserBaseEntity?) {
               removeUser(position,userInfo)

            }
        })
    }
    /**
     * Removal from the strip does not know the user's row in the online list, so the whole online
     * list is redrawn to clear that row's selected state.
     */
    private fun removeUser(position: Int,userInfo: MuaRoomUserBaseEntity?){
        val info = userInfo?:return
        selectedUserIds.remove(info.uid)
        selectedUsers.removeIf { it.uid == info.uid }
        selectedAdapter.data.removeIf { it.uid == info.uid }
        selectedAdapter.notifyDataSetChanged()
        onlineAdapter.notifyDataSetChanged()
        updateConfirmButton()
    }

    override fun getLayoutId() = R.layout.mua_dialog_at_online_users_select

    override fun initData() {
        // getLong falls back to 0 when the key is missing.
        roomId = arguments?.getLong("roomId", 0)
        loadUsers(true)
    }

    override fun initListener() {
        // A no-op listener makes the root clickable, so taps on empty areas of the sheet are taken
        // by it.
        rootLayout?.setDebouncedClickListener { }
        // 下拉刷新
        refreshLayout?.setOnRefreshListener {
            loadUsers(true)
        }

        // 上拉加载更多
        refreshLayout?.setOnLoadMoreListener {
            loadUsers(false)
        }
        closeView?.setDebouncedClickListener {
            dismiss2()
        }
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadUsers(true)
            }
        })
        // Both branches start a fresh first-page search and consume the event; other actions fall
        // through to the default handling.
        searchEdit?.setOnEditorActionListener { _, actionId, _ ->
            // 判断是否是搜索动作
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadUsers(true)
                return@setOnEditorActionListener true
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && (actionId == 0)) {
                //低版本系统 actionId 为 0 时同样触发搜索
                loadUsers(true)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        confirmView?.setDebouncedClickListener {
            // The button is disabled when nothing is picked, and this check also guards the click
            // itself.
            if (selectedUserIds.isNotEmpty()) {
                RoomBundle.getInstance().sendMessage(
                    RoomEventConfig.selectAtOnlineUsersResultEvent,
                    AtOnlineUsersSelectResult().apply {
                        setRoomId(this@MuaAtOnlineUsersSelectDialog.roomId)
                        setUserList(selectedUsers)
                    }
                )
                dismiss2()
            }
        }
    }

    override fun initWidget() {
        initOnlineAdapter()
        initSelectedAdapter()
        updateConfirmButton()
    }

    /**
     * Order matters: initData starts loading, initWidget then sets up the lists and button, and
     * initListener wires input last.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    fun finishLoading(isRefresh: Boolean) {
        if (isRefresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }
    /**
     * Runs for every response, including stale ones, so the refresh or load-more spinner always
     * stops before the sequence check.
     */
    private fun onUsersLoaded(
        isRefresh: Boolean,
        code: Int,
        msg: String,
        reqNo: Long,
        data: List<MuaRoomUserBaseEntity>?,
        requestPage: Int
    ) {
        finishLoading(isRefresh)
        // 忽略比已处理请求更早的返回
        if (reqNo < latestRequestSeq) return
        latestRequestSeq = reqNo
        // On failure page stays unchanged, so the next load-more asks for the same page again.
        if (code != 1 || data == null) {
            ToastUtils.showToast(msg)
            return
        }
        // The page advances even when the page comes back empty, e.g. page 3 with an empty
        // load-more result becomes 4.
        page = requestPage
        if (data.isNotEmpty()) {
            if (isRefresh) {
                refreshLayout?.setVisibility(View.VISIBLE)
                holderView?.hide()
                onlineAdapter.setData(data)
            } else {
                onlineAdapter.addData(data)
            }
        } else {
            // An empty first page hides the list and shows the empty holder; an empty load-more
            // page leaves the list as it is.
            if (isRefresh) {
                refreshLayout?.setVisibility(View.GONE)
                holderView?.showEmpty()
            }

        }
    }

    /**
     * Page 1 on refresh, otherwise one past the last page that loaded, 20 users per page, filtered
     * by the trimmed search text.
     */
    fun loadUsers(isRefresh: Boolean) {
        if (roomId == null) return
        val requestPage = if (isRefresh) 1 else page + 1
        val query = searchEdit?.text.toString().trim()
        OnlineUserRequestApi.requestOnlineUsers(
            life = this,
            roomId = RoomEventConfig.currentRoomId,
            query = query,
            page = requestPage,
            pageSize = 20
        ) { code, msg, reqNo, data ->
            onUsersLoaded(isRefresh, code, msg, reqNo, data, requestPage)
        }
    }


    /**
     * Full-width sheet pinned to the bottom with a fixed sw_566dp height; the keyboard starts
     * hidden and pans the window when it opens.
     */
    override fun setupWindow(window: Window?) {
        if (window != null) {
            val attrib = window.attributes
            attrib.width = WindowManager.LayoutParams.MATCH_PARENT
            attrib.height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_566dp)
            attrib.gravity = Gravity.BOTTOM
            window.attributes = attrib
        }
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
    /**
     * Close and confirm both leave through here, so the dismiss event is sent after the base
     * dismiss, including after a confirm.
     */
    override fun dismiss2() {
        super.dismiss2()
        RoomBundle.getInstance()
            .sendMessage(RoomEventConfig.selectAtOnlineUsersDialogDismissEvent, null)
    }
}
