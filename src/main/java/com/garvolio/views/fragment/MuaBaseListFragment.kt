/*
 * Base fragment for paged lists. initView builds the adapter and wires refresh, scroll and retry
 * listeners. initData clears the adapter, shows loading and requests the first page. Subclasses
 * override loadListData, calling super first so pageIndex names the page to fetch. They then
 * report back through updateListView or updateListViewFailed, which clear isLoadingList, update
 * the adapter and switch between the list and holderView.
 */
package com.garvolio.views.fragment

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.base.MuaBaseFragment2
import com.garvolio.framework.utils.AppLogger
import com.garvolio.views.R
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 列表Fragment基類
 */
abstract class MuaBaseListFragment<T, A : MuaBaseAdapter<T>> : MuaBaseFragment2() {
	private val TAG = "MuaBaseListFragment"

	var dialog: Dialog? = null
	/**
	 * Assigned from createAdapter in initView, before initRecyclerView attaches it to the
	 * RecyclerView.
	 */
	var adapter: A? = null
		set(value) {
			field = value
		}

	interface ListCallback {
		fun onListChanged(position: Int, flag: Boolean)
	}
	var listCallback: ListCallback? = null

	val rootLayout: FrameLayout? by lazy { rootView?.findViewById<FrameLayout>(R.id.fl_root) }
	val refreshContentLayout: FrameLayout? by lazy { rootView?.findViewById<FrameLayout>(R.id.fl_refresh_content) }
	val refreshSRL: SmartRefreshLayout? by lazy { rootView?.findViewById<SmartRefreshLayout>(R.id.srl_refresh) }
	val recyclerView: RecyclerView? by lazy { rootView?.findViewById<RecyclerView>(R.id.rv_list) }
	val holderView: MuaHolderView? by lazy { rootView?.findViewById<MuaHolderView>(R.id.mhv_holder) }
	/**
	 * Removed from recyclerView in onDestroy when it is set.
	 */
	var onScrollListener: RecyclerView.OnScrollListener? = null
	// 是否正在加载列表
	var isLoadingList = false
	var stateCode: Int = 0
	/**
	 * The page a refresh restarts from; loadListData(true) copies it into pageIndex.
	 */
	var firstPage: Int = 1
	var pageIndex: Int = 1
	var pageSize: Int = 20
	val preloadCount = 5
	var threshold = 10

	override fun getLayoutId(): Int {
		return R.layout.mua_fragment_base_list
	}

	override fun initData() {
		holderBottom = arguments?.getBoolean("momentsListHolderBottom", false)

		adapter?.clearData()

		holderView?.visibility = View.VISIBLE
		holderView?.showLoading()

		loadListData(true)
	}

	@CallSuper
	open fun initListener() {
		refreshSRL?.setOnRefreshListener {
			pageIndex = 1
			// Setting the flag first keeps the scroll listener from starting a load-more while the
			// refresh is running.
			isLoadingList = true
			loadListData(true)
		}

		refreshSRL?.setOnLoadMoreListener {
			loadMoreData()
		}

		recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				val layoutManager = recyclerView.layoutManager
				if (layoutManager is LinearLayoutManager) {
					val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
					if (layoutManager != null) {
						val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
						val totalItemCount = layoutManager.itemCount
						AppLogger.logDebug(TAG, "LinearLayoutManager lastVisible:" + lastVisibleItemPosition + " total:" + totalItemCount)
						// A list of 10 or fewer items never loads more from scrolling; with 20
						// items the load starts once position 14 is visible.
						if (!isLoadingList && totalItemCount > 10 && lastVisibleItemPosition >= totalItemCount - 6) {
							AppLogger.logInfo(TAG, "LinearLayoutManager: loadMoreData() lastVisible:" + lastVisibleItemPosition + " total:" + totalItemCount + " isLoadingList:" + isLoadingList)
							loadMoreData()
						}
					}
				} else if (layoutManager is StaggeredGridLayoutManager) {
					val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
					// A staggered grid reports one last position per span, so the largest is used;
					// spans at [17, 18] with 25 items give 18 ≥ 17, which loads more.
					val lastVisiblePositions = IntArray(layoutManager.spanCount)
					layoutManager.findLastVisibleItemPositions(lastVisiblePositions)
					val lastVisibleItemPosition = findLastPosition(lastVisiblePositions)
					val totalItemCount = layoutManager.itemCount
					AppLogger.logDebug(TAG, "StaggeredGridLayoutManager lastVisible:" + lastVisibleItemPosition + " total:" + totalItemCount)
					if (!isLoadingList && totalItemCount > 15 && lastVisibleItemPosition >= totalItemCount - 8) {
						AppLogger.logInfo(TAG, "StaggeredGridLayoutManager: loadMoreData() lastVisible:" + lastVisibleItemPosition + " total:" + totalItemCount + " isLoadingList:" + isLoadingList)
						loadMoreData()
					}
				} else if (layoutManager is GridLayoutManager) {
					val layoutManager = recyclerView.layoutManager as GridLayoutManager
					val lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
					val totalItemCount = layoutManager.itemCount
					AppLogger.logDebug(TAG, "StaggeredGridLayoutManager lastVisible:" + lastVisibleItemPosition + " total:" + totalItemCount)
					if (!isLoadingList && totalItemCount > 10 && lastVisibleItemPosition >= totalItemCount - 6) {
						AppLogger.logInfo(TAG, "GridLayoutManager: loadMoreData() lastVisible:" + lastVisibleItemPosition + " total:" + totalItemCount + " isLoadingList:" + isLoadingList)
						loadMoreData()
					}
				} else {
					AppLogger.logErrorTagged(TAG, "onScrolled: layoutManager is not LinearLayoutManager")
				}
			}

			// 辅助方法：找到最后可见的位置
			fun findLastPosition(lastVisiblePositions: IntArray): Int {
				// An empty array gives 0.
				return lastVisiblePositions.maxOrNull() ?: 0
			}
		})

		holderView?.setListener(object : MuaHolderView.OnRetryListener {
			override fun onRetry() {
				// 重新加载数据
				loadListData(true)
			}
		})
	}

	// 加载更多数据
	private fun loadMoreData() {
		// Drops repeated calls while a load is in flight; the flag is cleared by updateListView,
		// updateListViewFailed or updateHolderView.
		if (isLoadingList) {
			return
		}
		isLoadingList = true
		loadListData(false)
	}

	open fun initRefreshView() {
		refreshSRL?.setEnableRefresh(true)
	}

	override fun initView() {
		adapter = createAdapter()

		initRefreshView()
		initRecyclerView()

		initHolderView()
		initListener()
	}

	abstract fun createAdapter(): A

	/**
	 * 加载列表数据
	 * @param isRefresh true 下拉刷新 false 上拉加载更多
	 */
	@CallSuper
	open fun loadListData(isRefresh: Boolean) {
		// With firstPage 1 and pageIndex 3, a refresh sets 1 and a load-more sets 4.
		pageIndex = if (isRefresh) {
			firstPage
		} else {
			pageIndex + 1
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Dropped here too so a callback set before destruction is not kept.
		listCallback = null
		onScrollListener?.let { recyclerView?.removeOnScrollListener(it) }
		dialog?.dismiss()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		listCallback = null
	}

	fun finishRefreshing() {
		try {
			if (isAdded && !isDetached) {
				refreshSRL?.finishLoadMore()
				// Scrolls to the top before autoRefresh, which runs the refresh listener and so
				// loads firstPage again.
				recyclerView?.scrollToPosition(0)
				refreshSRL?.autoRefresh()
			}
		} catch (e: Exception) {
			AppLogger.logErrorTagged(TAG, e.message)
		}
	}

	open fun updateListView(isRefresh: Boolean, list: List<T>?) {
		AppLogger.logInfo(TAG, "updateListView isRefresh=$isRefresh isAdded=$isAdded -isDetached=$isDetached -hashCode=${hashCode()}")
		// A fragment that is not attached ignores late results, and isLoadingList is left
		// unchanged.
		if (!isAdded || isDetached) {
			return
		}
		try {
			isLoadingList = false
			if (isRefresh) {
				val listEmpty = list == null || list.isEmpty()
				// On refresh filterList gets an empty list as the existing data, so the new page
				// replaces everything.
				adapter?.setData(filterList(isRefresh, list, ArrayList()))
				refreshSRL?.visibility = if (listEmpty) View.GONE else View.VISIBLE
				refreshSRL?.finishRefresh()
				// Load-more stays off after an empty first page until a later refresh returns
				// items.
				refreshSRL?.setEnableLoadMore(!listEmpty)
				updateHolderView(listEmpty, listEmpty, false)
			} else {
				// An empty or null later page leaves the adapter as it is and only calls
				// onEmptyData.
				if (list?.isNotEmpty() == true) {
					onDataLoaded()
					adapter?.addData(filterList(isRefresh, list, adapter?.getData()))
				} else {
					onEmptyData()
				}
				refreshSRL?.finishLoadMore()
				// The holder is hidden after every load-more result, empty or not.
				updateHolderView(false, false, false)
			}
		} catch (e: Exception) {
			AppLogger.logErrorTagged(TAG, e.message)
		}
	}

	open fun onEmptyData() {
	}

	open fun onDataLoaded() {
	}

	fun updateListViewFailed(isRefresh: Boolean, msg: String?, isNetErr: Boolean, isIgnore: Boolean = false) {
		if (!isAdded || isDetached) {
			return
		}
		try {
			if (isRefresh) {
				refreshSRL?.finishRefresh()
				// A failed refresh hides the list and shows holderView; isIgnore chooses the empty
				// view over the network-error view.
				refreshSRL?.visibility = View.GONE
				updateHolderView(true, isIgnore, isNetErr)
			} else {
				// Undoes the increment made by loadListData(false), so the next load-more asks for
				// the same page again; pageIndex 4 fails, becomes 3, and the retry asks for 4.
				pageIndex -= 1
				onListLoadFailed()
				refreshSRL?.finishLoadMore()
			}
			isLoadingList = false
		} catch (e: Exception) {
			AppLogger.logErrorTagged(TAG, e.message)
		}
	}

	open fun onListLoadFailed() {
	}

	/**
	 * Hook for removing items before they reach the adapter; srcList holds the current data on
	 * load-more, and the default returns list unchanged.
	 */
	open fun filterList(isRefresh: Boolean, list: List<T>?, srcList: List<T>?): List<T>? {
		return list
	}

	var holderBottom: Boolean? = false
	open fun updateHolderView(show: Boolean, isEmpty: Boolean, netErr: Boolean) {
		AppLogger.logInfo(TAG, "updateHolderView show=$show isAdded=$isAdded -isDetached=$isDetached -hashCode${hashCode()}")
		if (!isAdded || isDetached) {
			return
		}
		// Clears the loading flag whatever is shown, so any holder update allows another
		// load-more.
		isLoadingList = false
		holderView?.visibility = if (show) View.VISIBLE else View.GONE
		if (show) {
			AppLogger.logInfo(TAG, "updateHolderView -isEmpty=$isEmpty -hashCode${hashCode()}")
			if (isEmpty) {
				holderView?.showEmpty()
			} else {
				// Receives the inverse of netErr.
				holderView?.showNetworkError(!netErr)
			}
		} else {
			holderView?.hide()
		}
	}

	open fun initRecyclerView() {
		recyclerView?.apply {
			// 去掉Google默认动画
			itemAnimator = null
			layoutManager = LinearLayoutManager(context)

			// Qualified so the fragment's adapter is used rather than the RecyclerView's own
			// adapter property inside apply.
			adapter = this@MuaBaseListFragment.adapter
		}
	}

	open fun initHolderView() {}
}
