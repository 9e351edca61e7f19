/*
 * Builds the followed-rooms section and, when that list is short, continues with the history
 * channel. A first load requests roomChannelId at the base pageIndex, puts a follow header at the
 * top, and adds a no-room row if the list is empty. If fewer than 20 rooms come back, it also adds
 * a second header and calls loadListData(false). Later loads then request channel -5 using the
 * separate pageIndex2 counter. An empty or failed first history page shows an inline placeholder
 * row instead of the normal empty or error handling.
 */
package com.garvolio.room.fragment

import com.garvolio.embeddingpoints.util.ErrorCodes
import com.garvolio.muacommon.MuaHomeHallEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.resource.R
import com.garvolio.room.adpater.FollowCylaRaListAdapter
import com.garvolio.room.adpater.RoomListAdapter
import com.garvolio.useropera.HomeApi

/**
 * 关注的房间列表分区
 */
class MuaFollowCylaRaListFragment : MuaCylaRaListFragment() {

    /**
     * Set on a first load when fewer than 20 rows come back; while it is true, later loads go to
     * the history channel.
     */
    private var hasMoreData = false

    /**
     * History page counter, kept apart from the base pageIndex; -1 means no history page yet, so
     * the first increment gives 0.
     */
    private var pageIndex2 = -1

    override fun initListener() {
        super.initListener()
        (adapter as FollowCylaRaListAdapter?)?.onRoomClickListener = object :
            FollowCylaRaListAdapter.OnRoomClickListener {
            override fun onRoomClick(position: Int, item: MuaHomeHallEntity) {
                // Any tapped row opens the room list with channel -2, whatever its position or
                // item.
                VoiceLiveRouter.INSTANCE.openRoomList(requireActivity(), -2L)
            }
        }
    }


    override fun loadRoomData(isFirstLoad: Boolean) {
        // A first load resets the history state, so the request below uses roomChannelId and the
        // base pageIndex.
        if (isFirstLoad) {
            hasMoreData = false
            pageIndex2 = -1
        } else {
            // For example, after a first load of 5 rows hasMoreData is true, so this call moves
            // pageIndex2 from -1 to 0 and requests history page 0.
            if (hasMoreData) {
                pageIndex2++
            }
        }
        // -5 为历史房间频道
        val requestChannelId =
            if (hasMoreData) -5L else roomChannelId
        val pageIndex = if (hasMoreData) this.pageIndex2 else this.pageIndex
        HomeApi.INSTANCE.getRoomList(
            requestChannelId,
            1,
            2,
            pageIndex,
            pageSize,
        ) { code, message, body ->

            recyclerView?.setNestedScrollingEnabled(true)
            // region 请求成功
            if (code == 1 && body != null) {
                if (isFirstLoad) {
                    try {
                        val totalSize = body.size
                        // For example, 5 rows gives true and history loading follows; 20 or more
                        // gives false and no history is requested.
                        hasMoreData = totalSize < 20
                        body.forEach {
                            it?.roomEnterSource =
                                ErrorCodes.ErrorType.followEnterSource
                        }
                        // dataList is the response list itself, so the rows added below go into
                        // body.
                        val dataList = body

                        // region 第一次 添加分组标题

                        val entity = MuaHomeHallEntity()
                        entity.isGroupTitle = true
                        entity.groupTitle = getString(R.string.follow_the_room)
                        entity.groupSubTitle = getString(R.string.enter_room_history)
                        // The follow header always sits at index 0, above every room.
                        dataList.add(0, entity)

                        // 没有关注的房间
                        if (totalSize == 0) {
                            val entity = MuaHomeHallEntity()
                            entity.isNoAnyRoom = true
                            entity.channelId = requestChannelId
                            dataList.add(entity)
                        }

                        // 继续加载历史数据
                        if (hasMoreData) {
                            val entity = MuaHomeHallEntity()
                            entity.isGroupTitle = true
                            entity.groupTitle = getString(R.string.you_might_like)
                            dataList.add(entity)
                        }
                        // endregion

                        updateListView(isFirstLoad, dataList)
                        // 加载历史数据
                        if (hasMoreData) {
                            // Since hasMoreData is now true, the next loadRoomData goes to channel
                            // -5, page 0.
                            loadListData(false)
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    // 如果是历史数据 且为空 则显示 空提示
                    val totalSize = body.size
                    // Only an empty first history page gets a no-room placeholder; empty later
                    // pages are passed on unchanged.
                    if (requestChannelId == -5L
                        && totalSize == 0 && pageIndex2 == 0
                    ) {
                        body.forEach {
                            it?.roomEnterSource =
                                ErrorCodes.ErrorType.historyEnterSource
                        }
                        val entity = MuaHomeHallEntity()
                        entity.isNoAnyRoom = true
                        entity.channelId = requestChannelId
                        body.add(entity)
                        updateListView(isFirstLoad, body)
                    } else {
                        if (requestChannelId == -5L) {
                            body.forEach {
                                it?.roomEnterSource =
                                    ErrorCodes.ErrorType.historyEnterSource
                            }
                        }
                        updateListView(isFirstLoad, body)
                    }
                }
                // Returns here so the failure handling below runs only when code is not 1 or body
                // is null.
                return@getRoomList
            }
            // endregion

            // region 请求失败

            // 如果是历史数据的第一页 则显示 失败提示
            if (requestChannelId == -5L
                && pageIndex2 == 0
            ) {
                val entity = MuaHomeHallEntity()
                entity.isRequestFailed = true
                entity.responseCode = code
                entity.channelId = requestChannelId
                updateListView(
                    isFirstLoad,
                    arrayListOf(entity)
                )
            } else {
                updateListViewFailed(isFirstLoad, message, code == -99)
            }
            // endregion

        }

    }

    override fun createAdapter(): RoomListAdapter {
        return FollowCylaRaListAdapter(context)
    }
}
