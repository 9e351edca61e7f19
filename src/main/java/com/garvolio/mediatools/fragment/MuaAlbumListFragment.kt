/*
 * Shows one folder's media in a 3-column grid, filtered by mediaOptionType and paged in memory.
 * updateView filters the folder's media into mediaList, then loadListData(true) shows the first
 * pageSize items. A scroll listener calls loadListData(false) to append further slices until
 * isEndOfList. A tap on an item opens a preview, a check tap is forwarded to mediaListener, and
 * assigning selectedList pushes it into the adapter. initView creates the adapter and listeners,
 * so updateView has to come after it for data to reach the grid.
 */
package com.garvolio.mediatools.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseFragment2
import com.garvolio.framework.album.easyalbum.Folder
import com.garvolio.framework.album.easyalbum.MediaData
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.RecyclerViewUtil
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.mediatools.R
import com.garvolio.mediatools.adpater.AlbumSelectAdapter
import com.garvolio.provider.config.MediaFilter
import com.garvolio.provider.router.MediaRouter

/**
 * 相册媒体列表
 */
class MuaAlbumListFragment : MuaBaseFragment2() {

    private val tag = "MuaAlbumListFragment"

    // 延迟初始化 - 首次访问时才查找View
    val noDataView: TextView? by lazy { findNoDataView() }
    val recyclerView: RecyclerView? by lazy { findRecyclerView() }

    var adapter: AlbumSelectAdapter? = null

    /**
     * Full filtered list for the current folder; the adapter holds only the pages loaded so far.
     */
    var mediaList: List<MediaData>? = null
    var currentFolder: Folder? = null

    // 分页加载相关参数
    var pageNo: Int = 1
    var pageSize: Int = 30

    /**
     * Any value other than the IMAGE or VIDEO text takes the "all" branch in updateView.
     */
    var mediaOptionType = MediaFilter.ALL.text
    var selectedList: List<MediaData>? = arrayListOf()
        set(value) {
            field = value
            // Forwarded only if the adapter already exists; null is sent as an empty list.
            adapter?.mediaList = field ?: arrayListOf()
        }

    var mediaListener: OnMediaSelectListener? = null
    var onScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Stops repeated onScrolled callbacks from loading the same page twice.
     */
    var isLoading = false
    var isEndOfList = false
    /**
     * Equals 180000 and is compared with getDuration; videos above it are dropped.
     */
    val maxVideoDuration = 180 * 1000

    // 距离底部多少条数据时预加载下一页
    val preloadThreshold = 15

    private fun findNoDataView(): TextView? = rootView?.findViewById(R.id.tv_no_data)

    private fun findRecyclerView(): RecyclerView? = rootView?.findViewById(R.id.rv_list)

    override fun getLayoutId(): Int =
        R.layout.mua_fragment_media_tools_album_list

    override fun initData() {
        // A missing argument becomes an empty string.
        mediaOptionType = arguments?.getString("mediaOptionType") ?: ""
    }

    fun initListener() {
        // 移除旧的监听器
        onScrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }

        // 添加新的监听器
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val itemCount = adapter?.itemCount ?: 0
                val firstVisiblePosition =
                    RecyclerViewUtil.getFirstVisiblePosition(recyclerView)

                // 当滑动到距离底部 15 条数据时加载下一页
                if (firstVisiblePosition >= itemCount - preloadThreshold && !isLoading && !isEndOfList) {
                    isLoading = true
                    loadListData(false)
                }
            }
        }

        // Non-null here because it was just assigned above.
        recyclerView?.addOnScrollListener(onScrollListener!!)

        // Must run after initView has created the adapter, or the click handlers are never
        // attached.
        adapter?.listener = (object : AlbumSelectAdapter.AlbumSelectListener {

            override fun onItemClick(position: Int, mediaData: MediaData) {
                if (mediaData.isVideo) {
                    MediaRouter.openVideoPreviewFromContext(activity, mediaData.path)
                } else {
                    MediaRouter.openPicPreviewFull(
                        activity,
                        arrayListOf(mediaData.getUri().toString()),
                        false,
                        true,
                        0
                    )
                }
            }

            override fun onCheckClick(position: Int, mediaData: MediaData) {
                mediaListener?.onMediaSelected(mediaData)
            }
        })
    }

    override fun initView() {
        LogUtil.logInfo(tag, "initView")
        adapter = AlbumSelectAdapter(activity)
        adapter?.fragment = this
        val spacing = 4f
        // Total horizontal spacing is 8dp converted to pixels. On a 1080px screen where that gives
        // 24px, each cell is (1080 - 24) / 3 = 352px tall, matching its width.
        val space = DensityUtil.dpToPx(2 * spacing)
        recyclerView?.apply {
            itemAnimator = null
            adapter = this@MuaAlbumListFragment.adapter?.apply {
                val imageWidth = (DensityUtil.getScreenWidthPixels() - space) / 3
                itemHeight = imageWidth
            }
            this.layoutManager = GridLayoutManager(this.context, 3)
            addItemDecoration(
                FloatSpacingItemDecoration(spacing / 2, 0f, spacing / 2, spacing.toFloat())
            )
        }
        // Called after the adapter exists so its click listener can be set.
        initListener()
    }

    /**
     * 分页加载列表数据
     */
    fun loadListData(isInit: Boolean) {
        // Local copy of the page number; the field is updated alongside it.
        val pageNo: Int

        if (isInit) {
            // 初始化加载
            pageNo = 1
            this.pageNo = 1
            isEndOfList = false
        } else {
            // 加载更多
            if (isEndOfList) return
            pageNo = this.pageNo + 1
            this.pageNo = pageNo
        }

        LogUtil.logInfo(tag, "setOnLoadMoreListener-pageNo=$pageNo")

        val allSize = mediaList?.size ?: 0
        val startIndex = (pageNo - 1) * pageSize
        // Example with 70 items and pageSize 30: the first load shows 0..30 and page 2 appends
        // 30..60. Page 3 appends 60..70 and sets isEndOfList, because 70 <= 70.
        val endIndex = if (allSize >= startIndex + pageSize) startIndex + pageSize else allSize

        // 检查是否有数据
        val hasData = allSize > startIndex

        // 根据加载类型更新UI
        if (isInit) {
            // 初始化时设置数据
            if (hasData) {
                // 有数据，设置适配器数据
                val pageData = mediaList?.subList(0, endIndex)
                // On a first load the slice starts at 0, so this replaces any previous folder's
                // items.
                adapter?.setData(pageData)
                noDataView?.visibility = View.GONE
            } else {
                // 无数据，清空适配器
                adapter?.clearData()
                noDataView?.visibility = View.VISIBLE
            }
            // 检查是否还有更多数据
            isEndOfList = allSize <= pageSize
        } else {
            // 加载更多时追加数据
            if (hasData) {
                val pageData = mediaList?.subList(startIndex, endIndex)
                adapter?.addData(pageData)
            }
            // 检查是否到达末尾
            isEndOfList = allSize <= endIndex
        }

        // Clears the guard set by the scroll listener; the load is synchronous, so this happens
        // before the next onScrolled.
        isLoading = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the scroll listener so it no longer calls back into this fragment.
        onScrollListener?.let {
            recyclerView?.removeOnScrollListener(it)
        }
    }

    /**
     * Searches only the items already loaded, matching by id, and rebinds the first match with
     * notifyItemChanged. The list's scroll position is not changed.
     */
    fun scrollToMedia(bean: MediaData) {
        var count = adapter?.itemCount ?: 0
        if (count > 0) {
            for (i in 0 until count) {
                val mediaData = adapter?.getItem(i)
                if (mediaData?.id == bean.id) {
                    adapter?.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * Filtering resets paging: the result replaces mediaList and the grid restarts from page 1.
     */
    fun updateView(folder: Folder?) {
        var list: List<MediaData>? = null
        LogUtil.logInfo(tag, "updateView folder=$folder")
        LogUtil.logInfo(tag, "updateView mediaOptionType=$mediaOptionType")
        currentFolder = folder
        if (MediaFilter.IMAGE.text == mediaOptionType) {
            LogUtil.logInfo(tag, "圖片")
            list = folder?.mediaList?.filter {
                // The image filter drops videos and GIFs.
                !it.isVideo && !it.isGif()
            } as MutableList<MediaData>?
            mediaList = list
        } else if (MediaFilter.VIDEO.text == mediaOptionType) {
            LogUtil.logInfo(tag, "視頻")
            list = folder?.mediaList?.filter {
                // The video filter keeps only videos whose getDuration is at most
                // maxVideoDuration.
                it.isVideo && it.getDuration() <= maxVideoDuration
            } as MutableList<MediaData>?
            mediaList = list
        } else {
            // 全部
            list = folder?.mediaList?.filter {
                (!it.isVideo && !it.isGif())
                        || (it.isVideo && it.getDuration() <= maxVideoDuration)
            } as MutableList<MediaData>?
            mediaList = list
        }
        loadListData(true)
    }

    /**
     * Called with the item whose check mark was tapped; the fragment itself keeps no selection
     * state.
     */
    interface OnMediaSelectListener {
        fun onMediaSelected(mediaData: MediaData)
    }
}
