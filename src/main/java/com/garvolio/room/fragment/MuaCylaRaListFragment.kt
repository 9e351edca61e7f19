/*
 * Shows a paged room list whose channel, room, layout and paging options come from fragment
 * arguments, laid out as a single column or a two-column grid. Each load asks RoomApi for
 * recommended rooms when the channel is -9593, or HomeApi for the channel's room list otherwise.
 * The result goes to the base class's updateListView or updateListViewFailed. For channel -2 the
 * fragment listens on EventBus and reloads on every EnterRoomEvent, unregistering in onDestroy.
 * Tapping a row that is not a group title enters that room through VoiceLiveRouter.
 */
package com.garvolio.room.fragment

import android.view.MotionEvent
import android.view.View
import callback.OnItemClickListener
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.adpater.RoomListAdapter
import com.garvolio.roomboard.RoomApi
import com.garvolio.useropera.HomeApi
import com.garvolio.views.fragment.MuaBaseListFragment
import app.model2.BoxedLongHolder
import event.EnterRoomEvent
import app.model2.UnreadSummary
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MuaCylaRaListFragment : MuaBaseListFragment<MuaHomeHallEntity, RoomListAdapter>() {
    protected var roomChannelId: Long = 0
    /**
     * Nullable by type, but initListener always stores a number here, with 0 when there are no
     * arguments.
     */
    protected var roomId: Long? = 0
    protected var listLayoutType: Int = 0
    protected var roomListPosition: Int = 0


    /** 列表視圖是否支持下拉刷新  */
    protected var supportPullDownRefresh: Boolean = false
    protected var onlyShowFirstPage: Boolean = false

    /**
     * 列表空白區域是否支持點擊
     */
    protected var listenClickSpace: Boolean = false

    override fun initData() {
        // Set before super.initData so the base class already sees them when it runs its own
        // setup, giving pages of 25 counted from 0.
        firstPage = 0
        pageSize = 25
        super.initData()
    }

    private val TAG: String = "MuaCylaRaListFragment"

    override fun initListener() {
        super.initListener()
        roomChannelId = arguments?.getLong("roomChannelId", 0) ?: 0
        roomId = arguments?.getLong("roomId", 0) ?: 0
        roomListPosition = arguments?.getInt("roomListPosition", 0) ?: 0
        // Channel -2 reloads its list whenever a room is entered
        if (roomChannelId == -2L
            && !EventBus.getDefault().isRegistered(this)
        ) {
            EventBus.getDefault().register(this)
        }

        // Group title rows are ignored; any other row opens its room.
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaHomeHallEntity> {
            override fun onItemClick(position: Int, data: MuaHomeHallEntity) {
                if (data.isGroupTitle) return

                VoiceLiveRouter.INSTANCE.enterRoom(
                    requireActivity(),
                    data.roomId,
                    if (data.roomEnterSource > 0) data.roomEnterSource else VoiceLiveRouter.INSTANCE.getErrorStringRes(
                        roomListPosition,
                        roomChannelId
                    ), 0L, false, false, false, 0L
                )
            }
        })
        AppLogger.logDebug(TAG, "listLayoutType=$listLayoutType")

        // listenClickSpace is only filled from arguments in initRefreshView, so this listener is
        // added only if the base class runs initRefreshView before initListener.
        if (listenClickSpace) {
            recyclerView?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        EventBus.getDefault().post(BoxedLongHolder().apply {
                            this.count = roomId
                        })
                    }

                    // Returning false leaves the touch unconsumed, so scrolling and row clicks
                    // still work after the ACTION_DOWN post.
                    return false
                }
            })
        }
    }

    override fun initRefreshView() {
        supportPullDownRefresh =
            arguments?.getBoolean("supportPullDownRefresh", false) ?: false
        onlyShowFirstPage = arguments?.getBoolean("onlyShowFirstPage", false) ?: false
        // The argument key is listenerClickSpace, not the field's name.
        listenClickSpace = arguments?.getBoolean("listenerClickSpace", false) ?: false

        refreshSRL?.setEnableRefresh(supportPullDownRefresh)
        // Load-more is off from the start in first-page-only mode.
        refreshSRL?.setEnableLoadMore(!onlyShowFirstPage)
        
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)

        loadRoomData(isRefresh)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because only channel -2 registers in initListener.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomEvent(event: EnterRoomEvent?) {
        if (event == null) return
        if (roomChannelId == -2L) {
            loadListData(true)
        }
    }

    override fun updateListView(
        isRefresh: Boolean,
        list: List<MuaHomeHallEntity>?
    ) {
        super.updateListView(isRefresh, list)

        // In first-page-only mode, any pending load-more is finished after each update and
        // load-more is kept disabled.
        if (onlyShowFirstPage) {
            refreshSRL?.finishLoadMore()
            refreshSRL?.setEnableLoadMore(!onlyShowFirstPage)
        }
    }

    open fun loadRoomData(isRefresh: Boolean) {
        when (roomChannelId) {
            -9593L -> {
                // Only refreshes pass in first-page-only mode; a load-more request stops here
                // without a network call.
                if (onlyShowFirstPage && !isRefresh) {
                    AppLogger.logInfo(TAG, "只顯示第一頁數據")
                    return
                }
                RoomApi.getRecommendRooms(
                    this,
                    isRefresh,
                    roomId,
                    1,
                ) { code: Int,
                    msg: String?, list: List<MuaHomeHallEntity>? ->
                    recyclerView?.setNestedScrollingEnabled(true)
                    // Posted before the result code is checked, so a failed or empty response
                    // reports 0; a response with 12 rooms reports 12.
                    if (onlyShowFirstPage) {
                        EventBus.getDefault()
                            .post(UnreadSummary().apply {
                                this.lastMessageId = roomId
                                this.unreadCount = list?.size ?: 0
                            })
                    }
                    // 1 = success, -99 is passed on as the failure flag
                    if (code == 1 && list != null) {
                        AppLogger.logDebug(TAG, "retModel.size=${list?.size}")
                        updateListView(isRefresh, list)
                    } else {
                        updateListViewFailed(
                            isRefresh,
                            msg,
                            code == -99
                        )
                    }
                }
            }

            else -> {
                // Paging comes from the base class's pageIndex and this fragment's pageSize of 25.
                HomeApi.INSTANCE.getRoomList(
                    roomChannelId,
                    1,
                    2,
                    pageIndex,
                    pageSize
                ) { code: Int,
                    msg: String?,
                    list: List<MuaHomeHallEntity>? ->
                    recyclerView?.setNestedScrollingEnabled(true)
                    // Filtering happens after paging, so a page of 25 rooms with 20 of live type 2
                    // shows only 20; null entries are dropped as well.
                    if (code == 1
                        && list != null
                    ) {
                        // Only rooms with live type 2 are shown
                        updateListView(isRefresh, list.filter { it?.liveType == 2 })
                    } else {
                        updateListViewFailed(
                            isRefresh,
                            msg,
                            code == -99
                        )
                    }
                }
            }
        }

    }

    override fun createAdapter(): RoomListAdapter {
        return RoomListAdapter(requireContext())
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        listLayoutType = arguments?.getInt("roomListLayoutType", 0) ?: 0
        // Layout type 1 gives a two-column grid; any other value, including the default 0, gives a
        // single column.
        recyclerView?.layoutManager =
            (if (listLayoutType == 1) GridLayoutManager2(
                requireContext(),
                2
            ) else LinearLayoutManager2(requireContext()))
        // Grid cells get 7.5 and 10 spacing on their sides; list rows get only 4 on the last side.
        recyclerView?.addItemDecoration(
            (if (listLayoutType == 1) FloatSpacingItemDecoration(7.5f, 10f, 7.5f, 10f) else FloatSpacingItemDecoration(
                0f,
                0f,
                0f, 4f
            ))
        )
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setFocusable(false)
        // The adapter gets the same layout type so its rows match the chosen layout manager.
        adapter?.viewType = listLayoutType
        adapter?.tag = this
    }
}
