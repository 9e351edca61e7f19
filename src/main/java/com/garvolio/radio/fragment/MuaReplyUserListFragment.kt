/*
 * Shows the users who replied to one broadcast with one emoji, both ids taken from the fragment
 * arguments. The whole list arrives in one request from a flow returned by
 * RadioApi.fetchEmojiReplies. Pull-to-refresh is turned off, and load-more is turned off once data
 * arrives, so the list acts as a single page.
 */
package com.garvolio.radio.fragment

import androidx.lifecycle.lifecycleScope
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.radio.RadioApi
import com.garvolio.radio.adapter.ReplyAdapter
import com.garvolio.radio.entity.MuaAppUserReplyVo
import com.garvolio.views.fragment.MuaBaseListFragment
import kotlinx.coroutines.launch

class MuaReplyUserListFragment :
    MuaBaseListFragment<MuaAppUserReplyVo, ReplyAdapter>() {
    private var broadcastId = 0L
    private var emojiId = 0L
    private val logTag = "MuaReplyUserListFragment"
    override fun initData() {
        // If the arguments or either key are missing, the id stays 0; both ids are read before
        // super.initData so they are set when the base setup runs.
        emojiId = arguments?.getLong("common_id", 0)?:0
        broadcastId = arguments?.getLong("BROADCAST_ID", 0) ?:0
        super.initData()
    }

    override fun initRefreshView() {
        refreshSRL?.setEnableRefresh(false)
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        lifecycleScope.launch {
            AppLogger.logInfo(logTag,"loadListData mEmojiId:$emojiId mBroadId:$broadcastId")
            RadioApi.fetchEmojiReplies(broadcastId,emojiId).collect {
                // A null or empty emission goes to the failure path instead of showing an empty
                // list.
                if(it.isNullOrEmpty()) {
                    updateListViewFailed(isRefresh,"",false, true)
                } else {
                    updateListView(isRefresh,it)
                    // The first non-empty result holds every reply, so paging is switched off and
                    // no further pages are requested.
                    refreshSRL?.setEnableLoadMore(false)
                }
            }
        }
    }

    override fun createAdapter(): ReplyAdapter {
        return ReplyAdapter(context)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.apply {
            layoutManager = LinearLayoutManager2(requireContext())
            addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 0f, 14f))
            isFocusable = false
        }
        // Gives the adapter this fragment as its host.
        adapter?.setHost(this)
    }


}
