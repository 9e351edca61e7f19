/*
 * Displays a broadcast room's radio messages with the oldest at the top and the newest at the
 * bottom. Each new message is appended at the bottom and the list follows it down. The view model
 * is set before the base view setup, and its messages LiveData replaces the whole list. Full
 * replacements and single inserts lock on the same adapter class object, so they never interleave.
 * Refresh and load-more gestures are off, and each load asks the view model for 10 items after the
 * last id.
 */
package com.garvolio.radio.fragment

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.radio.adapter.MuaRadioListAdapter
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.radio.viewmodel.MuaRadioListFragmentViewModel

class MuaRoomRadioListFragment: MuaRadioListFragment() {
    override fun initView() {
        // The view model is assigned before super.initView runs.
        mRadioListViewModel = ViewModelProvider(this)[MuaRadioListFragmentViewModel::class.java]
        super.initView()
        topHolderV?.visibility = View.GONE
        mRecyclerView?.apply {
            addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 0f, 10f))
        }
        (mRecyclerView?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            rightMargin = 0
        }
        refreshSRL?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            (layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                leftMargin = 0
            }
            (layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                rightMargin = ScreenUtils.dpToPx(7)
            }
        }
        // The list arrives newest-first and is reversed, so [c, b, a] shows as a, b, c with c at
        // the bottom. An empty list leaves the holder view showing.
        mRadioListViewModel?.messages?.observe(this) {
            synchronized(MuaRadioListAdapter::class.java) {
                 mAdapter?.setData(it.reversed())
                if (it.isNotEmpty()) {
                    mHolderView?.hide()
                }
                scrollToBottom()
            }
        }
    }

    override fun isInRoomPage() = true

    // Only scrolls while the list is idle and no manager long-press is active
    private fun scrollToBottom() {
        // With 20 items, the list jumps to item 19 if item 19 is already the last visible one, and
        // otherwise smooth-scrolls there. For an empty adapter the target is -1, and any exception
        // is swallowed.
        if (mRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE && !mIsManagerLongPress) {
            try {
                val lastVisiblePosition =
                    (mRecyclerView?.layoutManager as LinearLayoutManager2?)?.findLastVisibleItemPosition()
                val count = mAdapter?.getItemCount()
                // Without an adapter there is nothing to scroll to.
                if (count == null) return
                if (lastVisiblePosition == count - 1) {
                    mRecyclerView?.scrollToPosition(count - 1)
                } else {
                    mRecyclerView?.smoothScrollToPosition(count - 1)
                }
            } catch (ignored: Throwable) {
            }
        }
    }
    override fun insertItem(vo: UserBroMessageVo?) {
        synchronized(MuaRadioListAdapter::class.java) {
            // The base handling runs first, then the message is added as the new bottom row.
            super.insertItem(vo)
            mAdapter?.insertItemToBottom(vo)
            scrollToBottom()
        }
    }
    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        // The last id marks where this page starts, and the page size of 10 is passed as a Long.
        mRadioListViewModel?.loadBroadcastList(getLastId(), getPageSize().toLong())
    }
    override fun getPageSize(): Int {
        return 10
    }
}
