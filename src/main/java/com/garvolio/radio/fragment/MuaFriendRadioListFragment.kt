/*
 * Shows the friend radio list and adds new broadcasts to its top one at a time. Results from the
 * view model's messages feed either refreshView or addData, depending on mIsRefresh. On a refresh,
 * refreshView sends a few of the newest items to a queue and shows the rest at once. Items pushed
 * through insertItem also join that queue. A coroutine started at the end of initView takes one
 * item from the queue every two seconds and inserts it at the top. The loop pauses while a long
 * press, a request or the first-time emoji guide is pending, and onDestroyView cancels it.
 */
package com.garvolio.radio.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.radio.R
import com.garvolio.radio.adapter.MuaRadioListAdapter
import com.garvolio.radio.entity.UserBroMessageVo
import com.garvolio.radio.viewmodel.MuaRadioListFragmentViewModel
import com.garvolio.resource.R as ResR
import guide.EmojiGuide
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MuaFriendRadioListFragment : MuaRadioListFragment() {
    private val TAG = "MuaFriendRadioListFragment"
    private var mInsertJob: Job? = null
    /**
     * Holds items waiting to be inserted at the top. poll() returns null when the queue is empty,
     * and realInsertItem ignores null.
     */
    private val radioListQueue: ConcurrentLinkedQueue<UserBroMessageVo?> =
        ConcurrentLinkedQueue<UserBroMessageVo?>()
    /**
     * While true, the insert loop inserts nothing. The guide's dismiss callback sets it back to
     * false.
     */
    private var isFirstShowEmojiGuide = false
    /**
     * Stops showGuide from opening the guide again within two seconds of the last time.
     */
    private var isShowingGuide = false

    //记录最近插入的广播id，用于估算需要插入的新广播条数
    private var lastRadioId = 0L
    private fun addRecyclerItemInsertAnimator() {
        mRecyclerView?.let { recyclerView ->
            val itemAnimator = DefaultItemAnimator()
            // Change animations are turned off, so only the 200 ms add animation plays for top
            // inserts.
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.addDuration = 200L
            recyclerView.itemAnimator = itemAnimator
        }
    }

    private fun startInsertQueue() {
        // item增加动画
        mInsertJob = lifecycleScope.launch {
            // Runs until the job is cancelled. Each delay is a cancellation point, so two inserts
            // are always at least two seconds apart.
            while (true) {
                if (radioListQueue.isEmpty() || mIsManagerLongPress
                    || isRequestBroading || isFirstShowEmojiGuide
                ) {
                    // 不能插入时,延迟2秒后再检查
                    delay(2000L)
                    continue
                }
                // insertItem may add to the queue at any time, so the result is passed on even if
                // it could be null.
                val item = radioListQueue.poll()
                realInsertItem(item)
                // 每次插入后延迟2秒再处理下一个
                delay(2000)
            }
        }
    }

    private fun isInTop(): Boolean {
        val manager = mRecyclerView?.layoutManager as? LinearLayoutManager2
        // A missing manager counts as position 0. If no item is fully visible the position is -1.
        // Both cases count as being at the top.
        val firstVisibleItem = manager?.findFirstCompletelyVisibleItemPosition() ?: 0
        //如果在2个以内算顶部
        if (firstVisibleItem < 2) {
            //属于顶部
            return true
        }
        return false
    }

    private fun realInsertItem(it: UserBroMessageVo?) {
        // Uses the same lock as the messages observer, so a top insert never interleaves with
        // setData or addData.
        synchronized(MuaRadioListAdapter::class.java) {
            it?.let { vo ->
                lastRadioId = vo.msgId
                mAdapter?.insertItemToTop(vo)
                // A scroll state of 0 means idle. The list only moves when the user is not
                // dragging or flinging it.
                if (mRecyclerView?.scrollState == 0 && !mIsManagerLongPress) {
                    scrollToTop()
                }
            }
        }

    }

    /**
     * 刷新列表
     * @param userBroMessageVos MutableList<UserBroMessageVo>
     */
    private fun refreshView(userBroMessageVos: List<UserBroMessageVo>) {
        radioListQueue.clear()
        if (userBroMessageVos.isNotEmpty()) {
            //超过5条时，前面一部分放入队列依次单个插入，其余直接显示
            if (userBroMessageVos.size > 5) {
                // Worked examples: with 8 items, 3 are queued and 5 are shown. With 12 items, 5
                // are queued and 7 are shown. With 5 or fewer, all are shown directly.
                var insertSize = 5
                if (userBroMessageVos.size < 10) {
                    insertSize = userBroMessageVos.size - 5
                }
                //插入条数不超过比上次插入的广播更新的条数
                if (lastRadioId > 0) {
                    AppLogger.logInfo(
                        TAG,
                        "refreshView lastRadioId=$lastRadioId, insertSize=$insertSize, userBroMessageVos.size=" + userBroMessageVos.size
                    )
                    // Counts the items newer than the last insert. For example, if only 2 ids are
                    // above lastRadioId, no more than 2 are queued.
                    val count = userBroMessageVos.count { it.msgId > lastRadioId }
                    insertSize = minOf(insertSize, count)
                    if (insertSize <= 0) {
                        // There is nothing newer, so the toast is shown and the whole list is
                        // displayed directly.
                        ToastUtils.showResId(ResR.string.no_more_radio)
                        insertSize = 0
                    }
                }
                // The first insertSize items are queued in reverse order. For [A,B,C] the loop
                // inserts C, then B, then A at the top, so the list ends up A,B,C above the rest.
                radioListQueue.addAll(userBroMessageVos.take(insertSize).reversed())
                //直接显示剩下的
                mAdapter?.setData(userBroMessageVos.takeLast(userBroMessageVos.size - insertSize))
            } else {
                mAdapter?.setData(userBroMessageVos)
            }
            if (mHolderView?.visibility == View.VISIBLE) {
                mHolderView?.hide()
            }
        } else {
            // With an empty result, the placeholder is hidden if the touTiao view is visible.
            // Otherwise it shows the empty state.
            if (touTiaoView?.visibility == View.VISIBLE) {
                mHolderView?.hide()
            } else {
                mHolderView?.showEmpty()
            }
        }
        // The guide is held back until the fragment is resumed.
        lifecycleScope.launchWhenResumed {
            showGuide()
        }
    }

    private fun scrollToTop() {
        // The list snaps to the top only when it is already near the top, so a user reading
        // further down keeps their place.
        if (isInTop()) {
            mRecyclerView?.scrollToPosition(0)
        }
    }

    private fun showGuide() {
        AppLogger.logInfo(TAG, "refreshView isFirstShowEmojiGuide=" + isFirstShowEmojiGuide)
        if (isFirstShowEmojiGuide && !isShowingGuide) {
            isShowingGuide = true
            // The dismiss callback clears isFirstShowEmojiGuide, which lets the insert loop start.
            EmojiGuide.show(
                this,
                childFragmentManager, mRecyclerView!!,
                3,
                R.layout.mua_radio_emotion_guide
            ) {
                isFirstShowEmojiGuide = false
            }

            // Saved as false, so later initView calls begin with the guide already done.
            SharedPrefsUtil.getInstance().commitValue("key_first_show_radio_emoji", false)
            //2秒后重置显示状态
            lifecycleScope.launch {
                delay(2000)
                isShowingGuide = false
            }
        }
    }

    override fun initView() {
        // Defaults to true when the key has never been written.
        val firstShowFlag = SharedPrefsUtil.getInstance()
            .get("key_first_show_radio_emoji", true)
        isFirstShowEmojiGuide = firstShowFlag as Boolean
        mRadioListViewModel = ViewModelProvider(this)[MuaRadioListFragmentViewModel::class.java]
        super.initView()
        mRecyclerView?.addItemDecoration(
            FloatSpacingItemDecoration(
                0f,
                0f,
                0f,
                16f
            )
        )

        addRecyclerItemInsertAnimator()

        mRadioListViewModel?.messages?.observe(this@MuaFriendRadioListFragment) {
            refreshSRL?.finishRefresh()
            refreshSRL?.finishLoadMore()
            synchronized(MuaRadioListAdapter::class.java) {
                // mIsRefresh is set in loadListData. It decides whether a result replaces the list
                // or is added to the end.
                if (mIsRefresh) {
                    refreshView(it)
                } else {
                    mAdapter?.addData(it)
                }
            }
        }

        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as? LinearLayoutManager
                manager?.let {
                    val lastVisibleItem = it.findLastVisibleItemPosition()
                    val totalItem = it.itemCount
                    AppLogger.logDebug(TAG, "LinearLayoutManager lastVisible:$lastVisibleItem total:$totalItem")
                    // Example: with 20 items, loading more starts once the last visible position
                    // reaches 14. The isRequestBroading check stops repeated scroll events from
                    // sending duplicate requests.
                    if (!isRequestBroading && totalItem > 10 && lastVisibleItem >= totalItem - 5 - 1) {
                        //条数超过10条且接近底部时，加载更多
                        AppLogger.logInfo(
                            TAG, "LinearLayoutManager: loadMoreData() lastVisible:$lastVisibleItem total:" +
                                    "$totalItem isRequestBroading:${isRequestBroading}"
                        )
                        loadListData(false)
                    }
                }
            }
        })
        startInsertQueue()
    }

    override fun getPageSize(): Int {
        //好友的拉取多点
        return 20
    }

    override fun loadListData(isRefresh: Boolean) {
        super.loadListData(isRefresh)
        AppLogger.logInfo(TAG, "loadListData isRefresh=$isRefresh")
        mIsRefresh = isRefresh
        if (!isRefresh) {
            //无更多数据
            if (mAdapter?.data?.isEmpty() == true) {
                refreshSRL?.finishLoadMore()
                return
            }
            // runCatching catches last() throwing if the data becomes empty, and closes the
            // load-more state.
            runCatching {
                AppLogger.logInfo(TAG, "loadListData loadMore lastId=${mAdapter?.data?.last()?.msgId}")
                mAdapter?.data?.last()?.msgId?.let {
                    mRadioListViewModel?.loadBroadcastList(it, getPageSize().toLong(), false)
                }
            }.onFailure {
                refreshSRL?.finishLoadMore()
                AppLogger.logInfo(TAG, "loadListData loadMore error ${it.message}")
            }
        } else {
            // Pending inserts are dropped so that old items are not added on top of the new page.
            radioListQueue.clear()
            mRadioListViewModel?.loadBroadcastList(getLastId(), getPageSize().toLong())
        }
    }

    override fun insertItem(it: UserBroMessageVo?) {
        super.insertItem(it)
        it?.let {
            // The loop inserts this item later, after any items already queued.
            radioListQueue.offer(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope follows the fragment, not its view, so the loop would keep running after
        // the view is destroyed without this cancel.
        mInsertJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.logInfo(TAG, "onResume isFirstShowEmojiGuide:$isFirstShowEmojiGuide")
    }
}
