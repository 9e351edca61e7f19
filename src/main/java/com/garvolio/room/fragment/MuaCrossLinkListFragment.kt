/*
 * Shows a cross-room link list screen whose close text view, on a debounced click, writes an info
 * log. Both views are looked up lazily from mRootView, so they may only be read once mRootView
 * holds the layout named by getLayoutId.
 */
package com.garvolio.room.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.room.adpater.CrossLinkListAdapter

@Deprecated("Use MuaCrossLinkingRoomFragment instead")
class MuaCrossLinkListFragment: MuaBaseFragment() {
    private val TAG = "MuaCrossLinkListFragment"

    /**
     * Resolved on first access by initView, so a call before the root view exists would fail
     * rather than return null.
     */
    private val mCloseCrossRoomLinkTv: TextView by lazy {
        mRootView.findViewById(R.id.tv_close_cross_room_link)
    }

    private val mLinkListRecyclerView: RecyclerView by lazy {
        mRootView.findViewById(R.id.rv_cross_room_list)
    }

    private var mLinkListAdapter: CrossLinkListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_cross_link_list
    }

    override fun initView() {
        mCloseCrossRoomLinkTv.setDebouncedClickListener {
            AppLogger.logInfo(TAG, "close cross room link")
        }
    }

    override fun initData() {

    }
}
