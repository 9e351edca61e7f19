/*
 * Loads recommended online users page by page, using a cursor of lastId and suffix returned by
 * OnlineUserApi rather than page numbers. loadListData handles both refresh and load-more: each
 * call launches a coroutine, resets the cursor on refresh, and hands the result to updateListView
 * or updateListViewFailed. The region comes from arguments at first and later from NameHolder
 * events on EventBus, which is registered in initListener and released in onDestroyView.
 */
package com.garvolio.userinfo.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.model2.NameHolder
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.userinfo.adapter.OnlineUserAdapter3
import com.garvolio.useronline.OnlineUserApi
import com.garvolio.useronline.entity.MuaOnlineUserRecommendUser
import com.garvolio.views.fragment.MuaBaseListFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：在线用户
 */
class MuaOnlineUserFragment() :
    MuaBaseListFragment<MuaOnlineUserRecommendUser, OnlineUserAdapter3>() {

    private val logTag: String

    init {
        this.logTag = "MuaOnlineUserFragment"
    }

    /**
     * 属性
     */
    private var lastId: Long = 0
    /**
     * Together with lastId, this forms the cursor sent with each request. Both are replaced from
     * the response only after a non-empty page and cleared on refresh.
     */
    private var suffix: String? = null

    /**
     * Read from arguments in initListener, so this is 0 and region is null until then; commonId is
     * sent as tabId.
     */
    private var commonId: Long = 0
    private var region: String? = null

    private var extraTag: String? = null

    override fun initData() {
        // Set before super.initData() so the base call already sees these values.
        firstPage = 0
        pageSize = 25
        super.initData()

    }

    override fun initListener() {
        super.initListener()
        commonId = arguments?.getLong("common_id", 0) ?: 0
        region = arguments?.getString("common_region", null)

        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception, if initListener runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initRefreshView() {
        refreshSRL?.setEnableRefresh(true)
        refreshSRL?.setEnableLoadMore(true)
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)

        lifecycleScope.launch {
            try {
                if (isRefresh) {
                    lastId = 0
                    suffix = null
                    // Re-enabled because an earlier last page may have switched load-more off.
                    refreshSRL?.setEnableLoadMore(true)
                }
                val entity = OnlineUserApi.getRecommendOnline(
                    id = lastId,
                    pageSize = pageSize,
                    region = region,
                    tabId = commonId,
                    suffix = suffix
                )
                // A null response or a hasMore other than true switches load-more off, even when
                // this page still holds users.
                if (entity?.hasMore != true) {
                    refreshSRL?.setEnableLoadMore(false)
                }
                if (entity?.users.isNullOrEmpty()) {
                    AppLogger.logErrorTagged(logTag, "获取在线人列表失败")
                    // An empty page takes the failure path and leaves the cursor unchanged, so the
                    // next load-more repeats the same request.
                    updateListViewFailed(isRefresh, "", true, true)
                } else {
                    lastId = entity?.id ?: 0
                    suffix = entity?.suffix
                    updateListView(isRefresh, entity?.users ?: emptyList())
                }
            } catch (ex: Throwable) {
                // Cancellation is rethrown so the coroutine stops when lifecycleScope is
                // cancelled, instead of being reported as a load failure.
                if (ex is CancellationException) throw ex
                AppLogger.logErrorTagged(logTag, "获取在线人列表失败: ${ex.message}")
                updateListViewFailed(isRefresh, "", true, true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 区域筛选结果监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnReginFilterEvent(event: NameHolder) {
        AppLogger.logInfo(logTag, "onOnReginFilterEvent: ${event.name}")
        // A new region restarts from the first page, since a refresh also clears the cursor.
        region = event.name
        loadListData(true)
    }

    override fun createAdapter(): OnlineUserAdapter3 {
        return OnlineUserAdapter3(context)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager2(this.requireContext())
            it.addItemDecoration(FloatSpacingItemDecoration(0f, 0f, 0f, 4f))
            it.isNestedScrollingEnabled = false
            it.isFocusable = false
        }
    }

}
