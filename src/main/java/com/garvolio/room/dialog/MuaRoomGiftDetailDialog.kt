/*
 * Shows a bottom sheet, 347dp tall, that lists gift details in a RecyclerView wrapped in a
 * SmartRefreshLayout. On creation it builds a GiftDetailAdapter, gives it this fragment as its
 * image context, and attaches it to the list with a divider decoration. It then gives the refresh
 * layout a classic header with a transparent background. Both the refresh and the load-more
 * listeners are empty, so pulling the list loads nothing in this class, and no data is given to
 * the adapter here.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.room.R
import com.garvolio.room.adpater.GiftDetailAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 语音房-礼物明细弹框
 */
class MuaRoomGiftDetailDialog : MuaBaseDialogFragment() {
    private var recyclerView: RecyclerView? = null
    private var giftAdapter: GiftDetailAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_room_gift_detail
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter receives this fragment through imageContext right after it is constructed.
        giftAdapter = GiftDetailAdapter(requireContext()).apply {
            imageContext = this@MuaRoomGiftDetailDialog
        }
        recyclerView =
            requireRootView().findViewById<RecyclerView>(R.id.rv_room_gift_detail).apply {
                layoutManager = LinearLayoutManager2(requireContext(), 1, false)
                addItemDecoration(
                    RecyclerDivider(
                        requireContext(),
                        0x14FFFFFF,
                        0f,
                        0.5f
                    )
                )
                // With nested scrolling off, the list does not dispatch nested-scroll events to
                // its parent, and it is kept from taking focus.
                isNestedScrollingEnabled = false
                isFocusable = false
                adapter = giftAdapter
            }

        // The lookup is nullable, so the header and listeners are only set when the refresh layout
        // exists in the inflated view.
        refreshLayout = requireRootView().findViewById<SmartRefreshLayout?>(R.id.srl_gift_detail)?.also {
            // 设置刷新Header
            it.setRefreshHeader(
                ClassicsHeader(it.context)
                    .setSpinnerStyle(SpinnerStyle.Translate)
                    .setPrimaryColorId(com.garvolio.framework.R.color.transparent)
                    .setAccentColorId(android.R.color.white)
            )
            // 两个回调均为空实现
            it.setOnRefreshListener { refreshlayout ->
            }
            // Both callbacks are empty, so a pull to refresh or to load more shows only the header
            // animation and loads no data.
            it.setOnLoadMoreListener { refreshLayout ->
            }
        }
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // A fixed height of 347dp, converted to pixels, unlike the emoji dialogs, which
                // wrap their content.
                height = ScreenUtils.dpToPx(347)
                gravity = Gravity.BOTTOM
            }
        }
    }
}
