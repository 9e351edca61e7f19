/*
 * A full-width bottom dialog that lists a room's operation records, 20 per page. At startup it
 * hides the list, shows the holder's loading state and requests page 1. Pull-to-refresh and the
 * holder's retry both reload page 1, while load-more fetches the next page. All three go through
 * requestLogs, which shares the page counter. Each response switches between the list and the
 * holder's empty or network-error state.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.adpater.RoomLogAdapter
import com.garvolio.roomboard.RoomApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ui.WidgetInitializer

/**
 *
 * @Description:     房间日志
 */
class MuaRoomLogsDialog : MuaBaseDialogFragment(), WidgetInitializer {

    private var roomEntity: MuaJoinRoomEntity? = null
    private val refreshLayout by lazy { requireRootView()?.findViewById<SmartRefreshLayout>(R.id.srl_refresh) }
    private val recyclerView by lazy { requireRootView()?.findViewById<RecyclerView>(R.id.rv_logs) }
    private val closeButton by lazy { requireRootView()?.findViewById<ImageView>(R.id.iv_close) }
    private val holderView by lazy { requireRootView()?.findViewById<MuaHolderView>(R.id.mhv_holder) }

    /**
     * The current page number, starting at 1. requestLogs advances it before each load-more
     * request.
     */
    private var page = 1
    private var adapter: RoomLogAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_room_logs
    }

    override fun initListener() {
        closeButton?.setDebouncedClickListener { dismiss2() }

        refreshLayout?.setOnRefreshListener {
            requestLogs(true)
        }

        refreshLayout?.setOnLoadMoreListener {
            requestLogs(false)
        }
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                requestLogs(true)
            }
        })

    }

    override fun initWidget() {
        roomEntity = requireArguments().getParcelable("enterRoomEntity")
        // The adapter is given this dialog as its payload.
        adapter = RoomLogAdapter(context).apply { payload = this@MuaRoomLogsDialog }
        recyclerView?.apply {
            // Removing the item animator means setData and addData apply without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager2(this@MuaRoomLogsDialog.context)
            adapter = this@MuaRoomLogsDialog.adapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
        // The list stays hidden behind the loading state until the first page answers.
        refreshLayout?.visibility = View.GONE
        holderView?.showLoading()
        requestLogs(true)
    }

    /**
     * @param needReset true 重新加载第一页，false 加载下一页
     */
    private fun requestLogs(needReset: Boolean) {
        // For example, after two load-mores the page is 3; a refresh or retry sets it back to 1.
        page = if (needReset) 1 else page + 1
        // Without a room entity, the request is sent for room id 0.
        val roomIdDefaultZero = roomEntity?.roomId ?: 0L
        RoomApi.pageRoomOpRecords(this, roomIdDefaultZero, page, 20) { resultCode, msg, result ->
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (resultCode == 1 && result != null) {
                if (needReset) {
                    val list = result.list
                    // When the first page is null or empty, the list is hidden and the empty state
                    // is shown instead.
                    if (list == null || list.isEmpty()) {
                        refreshLayout?.visibility = View.GONE
                        holderView?.showEmpty()
                    } else {
                        refreshLayout?.visibility = View.VISIBLE
                        adapter?.setData(list)
                        holderView?.hide()
                    }
                } else {
                    // Load-more results are appended to the existing data without an emptiness
                    // check.
                    adapter?.addData(result.list)
                }
            } else {
                refreshLayout?.visibility = View.GONE
                // showNetworkError receives false only for resultCode -99 and true for every other
                // failure.
                holderView?.showNetworkError(!(resultCode == -99))
            }
        }
    }

    /**
     * The window is full-width and sits at the bottom. Its height comes from sw_452dp, or
     * wrap-content when that dimension resolves to 0.
     */
    override fun setupWindow(window: Window?) {
        window ?: return
        val maxWindowHeight = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_452dp)
        val attr = window.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = if (maxWindowHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else maxWindowHeight
        attr.gravity = Gravity.BOTTOM
        window.attributes = attr
    }


}
