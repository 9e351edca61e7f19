/*
 * Shows gift messages held in the shared RoomMikeCache.roomMsgs list in a list with
 * pull-to-refresh and load-more turned off. After a 200 ms delay, initData clears the adapter and
 * refills it from the cache through applyJoinRoomEntity, which needs both a join entity and an
 * adapter. Live messages arrive through onReceiveMsg, which appends each one to the adapter and
 * the cache and then scrolls to the newest entry. Tapping any row opens MuaGiftSendRecordDialog
 * with the whole cache.
 */
package com.garvolio.room.fragment

import android.view.View
import android.view.ViewGroup
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.resource.R
import com.garvolio.roomcommon.adapter.GiftFlowAdapter
import com.garvolio.roomcommon.dialog.MuaGiftSendRecordDialog
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.fragment.MuaBaseListFragment
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.view.MuaRecyclerView
import callback.OnItemClickListener

/**
 * Lists gift messages of type 3 or 30 held in RoomMikeCache.roomMsgs.
 */
class MuaGiftFlowFragment : MuaBaseListFragment<MuaRoomMsg, GiftFlowAdapter>() {
    var joinRoomEntity: MuaJoinRoomEntity? = null
    private val logTag = "MuaGiftFlowFragment"

    private fun updateRefreshLayout() {
        // applyJoinRoomEntity returns early on null, so this runs only with a non-null entity.
        // roomTemplate 0 gives a 3dp top margin, and any other template gives 8dp.
        val isLivingRoom = joinRoomEntity?.roomTemplate == 0
        (refreshSRL?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin =
            ScreenUtils.dpToPx(
                if (isLivingRoom) {
                    3
                } else {
                    8
                }
            )
        AppLogger.logInfo(logTag, "updateRefreshLayout-refreshSRL?.visibility=${refreshSRL?.visibility}")
    }

    override fun initData() {
        super.initData()
        // Clearing first means each run rebuilds the list from the cache alone. If joinRoomEntity
        // is still null, the list stays empty and the holder view is left as it is.
        recyclerView?.postDelayed({
            clearAdapter()
            applyJoinRoomEntity(joinRoomEntity)
        }, 200)
    }
    override fun initHolderView() {
        super.initHolderView()
        holderView?.resetEmptyGroupConstraint()
        holderView?.emptyIconIV?.visibility = View.GONE
        // The tip's layoutParams are cast without a null check, so they must be MarginLayoutParams
        // for the 121dp top margin to apply.
        holderView?.emptyTipTV?.run {
            text =
                this@MuaGiftFlowFragment.getString(R.string.there_is_no_present_flow)
            textSize = 12f
            setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.white))
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin = ScreenUtils.dpToPx(121)
        }
    }

    override fun initListener() {
        super.initListener()
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaRoomMsg> {
            override fun onItemClick(position: Int, bean: MuaRoomMsg) {
                // The clicked position and bean are ignored, and the dialog always receives the
                // full cached message list.
                val fragment =
                    MuaGiftSendRecordDialog(
                        RoomMikeCache.roomMsgs
                    )
                fragment.show(requireActivity().supportFragmentManager, "MuaGiftSendRecordDialog")
            }
        })
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)

        // The list is fed only from the cache and from onReceiveMsg, so paging is turned off.
        // finishRefresh ends any refresh the base class may have started.
        refreshSRL?.setEnableRefresh(false)
        refreshSRL?.setEnableLoadMore(false)
        refreshSRL?.finishRefresh()

        refreshSRL?.visibility = View.VISIBLE
        holderView?.hide()
    }

    fun applyJoinRoomEntity(joinRoomEntity: MuaJoinRoomEntity?) {
        this.joinRoomEntity = joinRoomEntity
        // The entity is stored before this check, so a later delayed call from initData can still
        // use it.
        if (joinRoomEntity == null || adapter == null) {
            return
        }

        updateRefreshLayout()
        adapter?.setData(RoomMikeCache.roomMsgs)

        // The empty state depends on the cache's size, not on the adapter's data.
        if (RoomMikeCache.roomMsgs.size == 0) {
            this.holderView?.showEmpty()
        } else {
            this.holderView?.hide()
        }
    }

    fun clearAdapter(){
        adapter?.clearData()
    }

    override fun createAdapter(): GiftFlowAdapter {
        return GiftFlowAdapter(requireContext())
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.run {
            clipChildren =false
            addItemDecoration(
                FloatSpacingItemDecoration(
                    0F,
                    0F,
                    0F,
                    10F
                )
            )
            // This applies a 7dp right margin to the list.
            val rightMargin = ScreenUtils.dpToPx(7)
            (layoutParams as ViewGroup.MarginLayoutParams?)?.rightMargin = rightMargin
        }
        if (recyclerView is MuaRecyclerView) {
            (recyclerView as MuaRecyclerView?)?.autoPauseRequests = false
        }
        adapter?.fragment = this@MuaGiftFlowFragment
    }

    fun onReceiveMsg(roomMsg: MuaRoomMsg?) {
        AppLogger.logInfo(logTag, "onReceiveMsg-roomMsg=${roomMsg}")
        // Null messages and any type other than 3 or 30 are dropped before they touch the adapter
        // or the cache.
        if (roomMsg == null || (roomMsg.type != 3 && roomMsg.type != 30)){
            return
        }
        // The adapter is updated first, and the message then goes into the cache so the next
        // refill from applyJoinRoomEntity includes it.
        appendGiftMsg(roomMsg)
        RoomMikeCache.roomMsgs.add(roomMsg)
        AppLogger.logInfo(logTag, "onReceiveMsg-giftRecordList.size=${RoomMikeCache.roomMsgs.size}")
    }

    private fun appendGiftMsg(roomMsg: MuaRoomMsg) {
        if (roomMsg.type != 3 && roomMsg.type != 30){
            return
        }
        // The empty state is hidden because the list now holds at least this message.
        this.holderView?.hide()
        adapter?.data?.add(roomMsg)
        adapter?.notifyDataChanged()
        recyclerView?.run {
            // The 250 ms delay lets the list lay out the new row before scrolling. With 5 items it
            // scrolls to position 4, and with a null adapter the fallback of 1 gives position 0.
            postDelayed(
                {
                    // 滚动到最新一条
                    AppLogger.logInfo(logTag, "insertMsg-listAdapter?.itemCount=${adapter?.itemCount}")
                    try {
                        recyclerView?.smoothScrollToPosition((adapter?.itemCount ?: 1) - 1)
                    } catch (e: Exception) {
                        AppLogger.logErrorTagged(logTag, e.message)
                    }
                },
                250,
            )
        }
    }
}
