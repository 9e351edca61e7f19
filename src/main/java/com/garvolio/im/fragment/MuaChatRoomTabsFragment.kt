package com.garvolio.im.fragment

import android.view.View
import app.model2.RangeBounds
import app.model2.TickOutFromGroupEvent
import app.model2.UnJoinRoomFromGroupEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import callback.OnItemClickListener
import com.garvolio.appChatRooms.ChatRoomApi
import com.garvolio.appChatRooms.entity.MuaGroupChatListEntity
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.im.R
import com.garvolio.im.adapter.GroupChatListAdapter
import com.garvolio.provider.router.ImRouter
import com.garvolio.views.view.MuaHolderView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The group chats of one tab of the "look for friends" page (tab id in the "common_id"
 * argument), 20 a page: pull to refresh, load more at the end. A group the user is in opens its
 * chat; any other is joined first.
 */
class MuaChatRoomTabsFragment : MuaBaseFragment() {

    private val refreshLayout: SmartRefreshLayout? by lazy { mRootView?.findViewById(R.id.srl_layout) }
    private val recyclerView: RecyclerView? by lazy { mRootView?.findViewById(R.id.rv_chat_room) }
    private val holderView: MuaHolderView? by lazy { mRootView?.findViewById(R.id.viewHolder) }

    private var adapter: GroupChatListAdapter? = null

    private var page = 1

    private val tabId: Long
        get() = arguments?.getLong("common_id") ?: 0L

    override fun getLayoutId(): Int = R.layout.mua_fragment_chat_room_tabs

    override fun initView() {
        // Paired with the unregister in onDestroyView: initView runs once per view.
        EventBus.getDefault().register(this)
        adapter = GroupChatListAdapter(requireContext())
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaGroupChatListEntity> {
            override fun onItemClick(position: Int, item: MuaGroupChatListEntity) {
                openGroupChat(position, item)
            }
        })
        recyclerView?.layoutManager = LinearLayoutManager2(requireContext())
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener { loadListData(true) }
        refreshLayout?.setOnLoadMoreListener { loadListData(false) }
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadListData(true)
            }
        })
    }

    override fun initData() {
        loadListData(true)
    }

    /**
     * refresh loads page 1 again; otherwise the next page is added below.
     */
    fun loadListData(refresh: Boolean) {
        val requestPage = if (refresh) 1 else page + 1
        lifecycleScope.launch {
            val list = ChatRoomApi.getChatRoomsList(tabId, requestPage, PAGE_SIZE)
            if (refresh) refreshLayout?.finishRefresh() else refreshLayout?.finishLoadMore()
            if (list == null) {
                if (refresh && adapter?.itemCount == 0) {
                    refreshLayout?.visibility = View.GONE
                    holderView?.visibility = View.VISIBLE
                    holderView?.showNetworkError(true)
                }
                return@launch
            }
            page = requestPage
            if (refresh) {
                adapter?.setData(list.toMutableList())
                val empty = list.isEmpty()
                refreshLayout?.visibility = if (empty) View.GONE else View.VISIBLE
                holderView?.visibility = if (empty) View.VISIBLE else View.GONE
                if (empty) holderView?.showEmpty() else holderView?.hide()
            } else if (list.isNotEmpty()) {
                adapter?.addData(list.toMutableList())
            }
            // A page shorter than PAGE_SIZE is the last one.
            refreshLayout?.setEnableLoadMore(list.size >= PAGE_SIZE)
        }
    }

    private fun openGroupChat(position: Int, entity: MuaGroupChatListEntity) {
        if (entity.isHasJoin) {
            ImRouter.navigateToGroupChat(context, 0L, entity.roomName, false, 0, 0, entity.id)
            return
        }
        if (entity.isHasFull) {
            ToastUtils.showResId(com.garvolio.resource.R.string.group_status_full)
            return
        }
        lifecycleScope.launch {
            // A failed join has already shown the server's message.
            if (ChatRoomApi.joinChatRooms(entity.id) == true) {
                entity.hasJoin = 1
                adapter?.notifyItemChanged(position)
                ToastUtils.showResId(com.garvolio.resource.R.string.mua_join_group_chat_successfully)
                ImRouter.navigateToGroupChat(context, 0L, entity.roomName, false, 0, 0, entity.id)
            }
        }
    }

    /** The chat found the user out of the group: its row reads not joined, so a tap joins. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnJoinRoomFromGroupEvent(event: UnJoinRoomFromGroupEvent) = markUnjoined(event.groupId)

    /** The user left the group from its settings. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitGroupChatSuccessEvent(event: RangeBounds) = markUnjoined(event.maxValue)

    /** The group's owner removed the user (BroadcastManager posts only the user's own removal). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTickOutFromGroupEvent(event: TickOutFromGroupEvent) = markUnjoined(event.chatRoomId)

    private fun markUnjoined(groupId: Long) {
        val position = adapter?.data?.indexOfFirst { it.id == groupId } ?: -1
        if (position < 0) return
        adapter?.data?.get(position)?.toUnJoin()
        adapter?.notifyItemChanged(position)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
