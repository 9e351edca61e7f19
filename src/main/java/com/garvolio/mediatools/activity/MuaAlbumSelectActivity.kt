/*
 * Runs an album picker that lets the user choose several images or videos from device folders,
 * shown as one list fragment per media-type tab in a ViewPager. onCreate builds the tabs, pager
 * and listeners, then starts loading. Folder lists arrive through the registered QueryController
 * into updateFolderList, which filters them, restores any selection passed in through picList and
 * picks the first folder. Each tap in a fragment goes through updateSelectedMedia, which keeps
 * every selection to one media type within a count limit and rebuilds picList. The preview and
 * finish buttons read picList, and finishEdit returns it to the caller through setResult.
 */
package com.garvolio.mediatools.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseDestroyFragmentAdapter2
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.album.easyalbum.AlbumManager
import com.garvolio.framework.album.easyalbum.AlbumQuery
import com.garvolio.framework.album.easyalbum.AlbumQueryResult
import com.garvolio.framework.album.easyalbum.BgListAdapter
import com.garvolio.framework.album.easyalbum.Folder
import com.garvolio.framework.album.easyalbum.MediaData
import com.garvolio.framework.album.easyalbum.QueryController
import album.MediaFilter as QueryFilter
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.mediatools.R
import com.garvolio.mediatools.dialog.AlbumDirPopup
import com.garvolio.mediatools.fragment.MuaAlbumListFragment
import com.garvolio.mediatools.utlis.AlbumLoader
import com.garvolio.provider.config.MediaFilter
import com.garvolio.provider.router.MediaRouter
import kotlin.jvm.JvmField

@Route(path = "/MuaVideoCommon/MuaAlbumSelectActivity")
class MuaAlbumSelectActivity : MuaBasisActivity() {
    /**
     * URI strings of the selected media. They arrive from the caller and are matched in
     * updateFolderList. After each tap, collectSelectedPaths rebuilds them from selectMediaList,
     * and preview, finish and finishEdit read this list.
     */
    @Autowired(name = "key_pic_list")
    @JvmField
    var picList: ArrayList<String>? = null

    /**
     * Passed back unchanged in the result intent so the caller can tell which action started the
     * picker.
     */
    @Autowired(name = "media_action")
    @JvmField
    var mediaAction: String? = null

    /**
     * The selection mode: the IMAGE or VIDEO filter text, null, or an empty string once the last
     * item is deselected. It decides the tabs, the initial query filter and which result key
     * finishEdit uses.
     */
    @Autowired(name = "media_option_type")
    @JvmField
    var mediaOptionType: String? = null

    /**
     * A value of zero or below means the per-type defaults from MediaType are used as caps in
     * updateSelectedMedia.
     */
    @Autowired(name = "max_media_count")
    @JvmField
    var maxMediaCount: Int = -1

    var currentFolder: Folder? = null
    /**
     * Time the folder popup last closed. The title click handler uses it to ignore taps within 300
     * ms, so the tap that dismissed the popup does not reopen it.
     */
    var lastDismissTime: Long = 0
    /**
     * True while the folder popup is open. It picks the arrow icon in updateTitle and tells
     * onFolderSelected whether to dismiss the popup.
     */
    var folderShowing = false

    private val tag = "MuaAlbumSelectActivity"

    private val tabLayout: TabLayout? by lazy {
        findViewById<TabLayout?>(R.id.tl_tab)
    }

    private val viewPager: ViewPager? by lazy {
        findViewById<ViewPager?>(R.id.vp_tab_pages)
    }
    private val previewView: TextView? by lazy {
        findViewById<TextView?>(R.id.tv_preview)
    }
    private val finishView: TextView? by lazy {
        findViewById<TextView?>(R.id.tv_finish)
    }
    private val folderDialog: AlbumDirPopup? by lazy {
        AlbumDirPopup(this@MuaAlbumSelectActivity)
    }
    private val titleView: TextView? by lazy {
        findViewById<TextView?>(com.garvolio.basis.R.id.titleView)
    }
    /**
     * Tab titles. initTabs narrows them to one entry when the mode is fixed, and each entry is
     * also handed to its fragment as the mediaOptionType argument.
     */
    var mediaOptionTypes: ArrayList<String> = arrayListOf(
        MediaFilter.ALL.text,
        MediaFilter.IMAGE.text,
        MediaFilter.VIDEO.text
    )
    private var pagerAdapter: MuaBaseDestroyFragmentAdapter2? = null

    /**
     * The current selection in tap order. Index 0 decides the selection mode after each change.
     */
    var selectMediaList: MutableList<MediaData>? = mutableListOf()

    private fun initData() {
        // Maps the incoming mode text to the query filter. Null, empty or unknown text loads every
        // media type.
        val initialSelection: MediaFilter = when (mediaOptionType) {
            MediaFilter.IMAGE.text -> MediaFilter.IMAGE
            MediaFilter.VIDEO.text -> MediaFilter.VIDEO
            else -> MediaFilter.ALL
        }
        AlbumLoader.loadFolders()
        // onQueryResult takes no action, so this subscription does not change the screen. Folders
        // reach the activity through queryController below.
        AlbumQuery.create(this@MuaAlbumSelectActivity)
            .filter(MutableFilter(initialSelection))
            .setDefaultTag(MediaFilter.ALL.text)
            .load()
            .subscribe { data ->
                onQueryResult(data)
            }
        // The callback's data is cast unchecked to a mutable list because updateFolderList removes
        // entries from it in place.
        queryController =
            QueryController({ data -> this.updateFolderList(data as MutableList<Folder>?) }, null, null)
        // Registered here and cancelled in releaseController, which onDestroy calls.
        AlbumManager.register(BgListAdapter.instance, queryController!!)
    }

    private fun initListener() {
        titleView?.setClickListener {
            AppLogger.logInfo(
                tag,
                "mNavBarTitleTV-mDirSelectDialog=" + folderDialog?.isShowing()
            )
            val now = System.currentTimeMillis()
            // A tap less than 300 ms after the popup was dismissed is dropped.
            if (folderDialog == null || now - lastDismissTime > 300) {
                folderShowing = true
                showFolderDialog()
                updateTitle()
            }
        }

        // Image mode opens a multi-image preview for a result. Video mode previews only the first
        // path. Any other mode does nothing after the empty check.
        previewView?.setDebouncedClickListener {
            val count = picList?.size ?: 0
            if (count == 0) {
                ToastUtils.showResId(com.garvolio.resource.R.string.please_select_any_image_or_video_first)
                return@setDebouncedClickListener
            }
            AppLogger.logInfo(tag, "selectOptionType=" + mediaOptionType)
            if (mediaOptionType == MediaFilter.IMAGE.text) {
                MediaRouter.openPicPreviewForResult(this, picList, true)
            } else if (mediaOptionType == MediaFilter.VIDEO.text) {
                MediaRouter.openVideoPreview(this, picList?.get(0), true)
            }
        }

        finishView?.setDebouncedClickListener {
            AppLogger.logInfo(tag, "mFinishTV-selectMediaPathList?.size" + picList?.size)
            if ((picList?.size ?: 0) == 0) {
                ToastUtils.showResId(com.garvolio.resource.R.string.please_select_any_image_or_video_first)
                return@setDebouncedClickListener
            }
            finishEdit()
        }

        // ViewPager raises a limit below 1 to 1. So on a low-memory heap, or with a single tab,
        // pages are refreshed as they come into view. With three tabs the limit is 2 and every
        // page stays alive, so refreshAllFragments covers them instead.
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if ((viewPager?.getOffscreenPageLimit() ?: 0) <= 1) {
                    refreshFragment(position)
                }
            }
        })
    }

    /**
     * initData runs last so that folder callbacks find the adapter, tabs and listeners already set
     * up.
     */
    private fun initWidget() {
        initTabs()
        initTabPagesView()
        initListener()
        initData()
    }

    private fun initTabPagesView() {
        pagerAdapter =
            object : MuaBaseDestroyFragmentAdapter2(getSupportFragmentManager()) {
                override fun getCount(): Int {
                    return getTitles()?.size ?: 0
                }

                override fun getItem(position: Int): Fragment {
                    val fragment = MuaAlbumListFragment()
                    val bundle = Bundle()
                    bundle.putString("mediaOptionType", getTitles()?.get(position))
                    fragment.setArguments(bundle)
                    fragment.mediaListener = (object : MuaAlbumListFragment.OnMediaSelectListener {
                        override fun onMediaSelected(bean: MediaData) {
                            updateSelectedMedia(bean)
                            updateFinishText()
                        }
                    })
                    return fragment
                }
            }
        pagerAdapter!!.setTitles(mediaOptionTypes)
        val pager = viewPager
        if (pager != null) {
            pager.setAdapter(pagerAdapter)
            val isHeapLowMemory = DeviceUtil.isHeapLowMemory()
            // Example: three tabs on a normal heap give a limit of 2, so all pages are kept. A
            // low-memory heap asks for 0, which ViewPager raises to 1.
            pager.setOffscreenPageLimit(if (isHeapLowMemory) 0 else (pagerAdapter?.getCount() ?: 0) - 1)
        }
    }

    /**
     * The label reads like "finish(3)" with three items selected. Without a selection it is half
     * transparent.
     */
    private fun updateFinishText() {
        val hasAny: Boolean = (selectMediaList?.size ?: 0) > 0
        var finish = getString(com.garvolio.resource.R.string.finish)
        if (finishView != null) {
            if (hasAny) {
                finish += "(" + selectMediaList?.size + ")"
            }

            finishView!!.text = finish
            finishView!!.alpha = if (hasAny) 1.0f else 0.5f
        }
    }

    /**
     * Called with each folder list from the query controller, and edits that list in place.
     */
    private fun updateFolderList(data: MutableList<Folder>?) {
        // GIFs are not offered; folders left empty are dropped
        val iterator = data?.iterator()
        while (iterator != null && iterator.hasNext()) {
            val folder = iterator.next()
            // Folders with a null media list are skipped here and also escape the empty-folder
            // removal below.
            val iterator1 = folder?.mediaList?.iterator() ?: continue
            while (iterator1.hasNext()) {
                val data = iterator1.next() ?: continue
                if (data.isGif) {
                    iterator1.remove()
                }
            }
            if (folder?.mediaList?.size == 0) {
                iterator.remove()
            }
        }

        // Restores the caller's selection. Every listed media whose URI string is in picList is
        // added once, guarded by the contains check. The mode follows the type of the last match
        // found.
        if (picList != null) {
            val folderCount: Int = data?.size ?: 0
            for (i in 0 until folderCount) {
                val bean = data?.get(i)
                val mediaCount: Int = bean?.mediaList?.size ?: 0
                for (j in 0 until mediaCount) {
                    val mediaData = bean?.mediaList?.get(j)
                    if (selectMediaList?.contains(mediaData) != true &&
                        (picList?.contains(mediaData?.uri?.toString())) == true) {
                        if (mediaData != null) {
                            selectMediaList?.add(mediaData)
                        }
                        mediaOptionType =
                            if (mediaData?.isVideo == true) MediaFilter.VIDEO.text else MediaFilter.IMAGE.text
                    }
                }
            }
        }

        // An empty or null list leaves the current folders and the title as they were.
        if (!data.isNullOrEmpty()) {
            folderList = data

            data[0]?.let {
                onFolderSelected(it)
            }
            folderDialog?.setFolders(folderList)
        }
        updateFinishText()
    }

    /**
     * getFragment can give null for pages not yet created, and refreshFragment skips those.
     */
    private fun refreshAllFragments() {
        val size = pagerAdapter?.getCount() ?: 0
        for (i in 0 until size) {
            refreshFragment(i)
        }
    }

    /**
     * A fixed image or video mode leaves a single tab. The tab bar is visible only when no mode
     * text was passed in.
     */
    private fun initTabs() {
        if (mediaOptionType == MediaFilter.IMAGE.text) {
            mediaOptionTypes = arrayListOf(MediaFilter.IMAGE.text)
        } else if (mediaOptionType == MediaFilter.VIDEO.text) {
            mediaOptionTypes = arrayListOf(MediaFilter.VIDEO.text)
        }
        for (title in mediaOptionTypes) {
            // Stops adding tabs if the layout is missing.
            val tab = tabLayout?.newTab() ?: return
            tab.setText(title)
            tabLayout?.addTab(tab)
        }
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.visibility = if (TextUtils.isEmpty(mediaOptionType)) View.VISIBLE else View.GONE
    }

    var folderList: List<Folder>? = null

    var queryController: QueryController? = null

    /**
     * Receives results from the AlbumQuery subscription. It takes no action, so screen state comes
     * from updateFolderList.
     */
    private fun onQueryResult(data: AlbumQueryResult) {

    }

    /**
     * Sets the listener again on every open. Dismissal records the time used by the 300 ms guard
     * in the title click handler.
     */
    private fun showFolderDialog() {
        folderDialog?.listener = (object : AlbumDirPopup.OnFolderSelectListener {
            override fun onFolderSelected(index: Int, folder: Folder?) {
                currentFolder = folder
                updateTitle()
                refreshAllFragments()
            }

            override fun onDismiss() {
                folderShowing = false
                lastDismissTime = System.currentTimeMillis()
                AppLogger.logInfo(
                    tag,
                    "mNavBarTitleTV-isFolderShowing" + folderShowing
                )
                updateTitle()
            }
        })
        folderDialog?.show(this, tabLayout)
    }

    /**
     * Waits 1000 ms while AlbumLoader reports the folders as not loaded, otherwise it posts at
     * once. The posted work is skipped if the activity is finishing or destroyed by then.
     */
    private fun onFolderSelected(folder: Folder) {
        currentFolder = folder
        titleView?.postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            updateTitle()
            refreshAllFragments()
            if (folderShowing) folderDialog?.dismiss()
        }, if (AlbumLoader.isLoaded) 0L else 1_000L)
    }

    /**
     * Paths follow selectMediaList order. The result is an empty list when the selection is null.
     */
    private fun collectSelectedPaths(): ArrayList<String> {
        val filterSelectedMediaPathList = arrayListOf<String>()
        val list = selectMediaList ?: return filterSelectedMediaPathList
        for (data in list) {
            filterSelectedMediaPathList.add(data.uri.toString())
        }
        AppLogger.logInfo(tag, "filterSelectedMediaPathList=" + filterSelectedMediaPathList.size)
        return filterSelectedMediaPathList
    }

    /**
     * Toggles one item. The rules: a single item of the other type is replaced by the tapped one,
     * a limit of 1 swaps instead of adding, a full list rejects new items, and a mismatched type
     * is rejected.
     */
    private fun updateSelectedMedia(data: MediaData?) {
        AppLogger.logInfo(tag, "updateSelectMediaIdList bean=" + data)
        val item = data ?: return
        val isContains = selectMediaList?.contains(item) ?: false
        var imageListSize: Int = selectMediaList?.size ?: 0
        // These snapshots are taken before any change. They apply only when exactly one item is
        // selected.
        val firstSelected = if (imageListSize == 1) selectMediaList?.get(0) else null
        val selectVideo = imageListSize == 1 && selectMediaList?.get(0)?.isVideo ?: false
        val selectImage = imageListSize == 1 && !(selectMediaList?.get(0)?.isVideo ?: true)
        val maxVideoCount = if (maxMediaCount > 0) maxMediaCount else MediaType.VIDEO.count
        val maxImageCount = if (maxMediaCount > 0) maxMediaCount else MediaType.IMAGE.count
        val selectClickedType = if (item.isVideo) MediaFilter.VIDEO.text else MediaFilter.IMAGE.text

        // With one image selected, tapping a video clears the image and switches to video mode, so
        // the checks below see an empty list.
        if (imageListSize == 1 && mediaOptionType != selectClickedType) {
            selectMediaList?.clear()
            mediaOptionType = selectClickedType
            imageListSize = 0
        }

        val selectChooseVideo = MediaFilter.VIDEO.text == mediaOptionType
        val selectChooseImage = MediaFilter.IMAGE.text == mediaOptionType

        // Reached with a mismatch when two or more items are selected, or when the list is empty
        // and the mode is already fixed. An empty mode accepts either type.
        if ((selectChooseVideo && !item.isVideo) || (selectChooseImage && item.isVideo)) {
            ToastUtils.showResId(if (selectChooseVideo) com.garvolio.resource.R.string.video_has_been_selected else com.garvolio.resource.R.string.the_image_has_been_selected)
            return
        }
        // Example: one video selected, a video cap of 1, and a different video tapped. The old one
        // is removed so the tap replaces it rather than hitting the limit.
        if (imageListSize == 1 && ((selectVideo && maxVideoCount == 1) || (selectImage && maxImageCount == 1)) && !isContains) {
            selectMediaList?.remove(firstSelected)
            imageListSize = 0
        }

        // Example: maxMediaCount 3 with three images selected. A fourth image is refused with the
        // count 3 in the toast, but tapping a selected one still deselects it.
        if (((selectChooseVideo && imageListSize >= maxVideoCount) || (selectChooseImage && imageListSize >= maxImageCount))
            && !isContains
        ) {
            ToastUtils.showToast(if (selectChooseVideo) getString(com.garvolio.resource.R.string.you_can_select_a_maximum_of_one_video) else getString(
                com.garvolio.resource.R.string.you_can_select_a_maximum_of_images,
                maxImageCount
            )
            )
            return
        }

        if (isContains) {
            selectMediaList?.remove(item)
        } else {
            selectMediaList?.add(item)
        }
        //根据选中文件的类型设置选中模式
        mediaOptionType = if ((selectMediaList?.size ?: 0) > 0) {
            if (selectMediaList?.get(0)?.isVideo ?: false) MediaFilter.VIDEO.text else MediaFilter.IMAGE.text
        } else {
            ""
        }
        picList = collectSelectedPaths()
        // Pushes the new selection to each created page and scrolls it to the earlier single item,
        // then to the tapped one.
        for (i in 0 until (tabLayout?.tabCount ?: 0)) {
            val fragment = pagerAdapter?.getFragment(i) as MuaAlbumListFragment?
            fragment?.selectedList = (
                selectMediaList ?: mutableListOf()
            )
            if (firstSelected != null && firstSelected != item && fragment != null) {
                fragment.scrollToMedia(firstSelected)
            }
            fragment?.scrollToMedia(item)
        }
    }

    private fun updateTitle() {
        // The arrow points up while the popup is open and down otherwise.
        val dirSelectResId = if (folderShowing) R.drawable.mua_icon_media_tools_dir_up else R.drawable.mua_icon_media_tools_dir_down
        val dirSelectDrawable = getDrawable(dirSelectResId)
        val view = titleView;
        if (view != null) {
            val name = currentFolder?.name ?: ""
            view.text = name

            val lp = view.layoutParams
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view.compoundDrawablePadding = ScreenUtils.dpToPx(5)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, dirSelectDrawable, null);
        }
    }

    /**
     * Cancels the folder query and clears BgListAdapter. Safe to call more than once because the
     * controller reference is cleared.
     */
    private fun releaseController() {
        AppLogger.logInfo(tag, "clearController-queryController=" + queryController)
        if (queryController != null) {
            queryController!!.cancel()
        }
        queryController = null
        BgListAdapter.clear()
    }

    /**
     * Video mode returns only the first path under key_video_path. Every other mode returns the
     * whole list under key_pic_list.
     */
    private fun finishEdit() {
        AppLogger.logInfo(tag, "finishEdit-selectMediaPathList=" + picList?.size)
        if ((picList?.size ?: 0) <= 0) return
        val intent = Intent()
        if (mediaOptionType == MediaFilter.VIDEO.text) {
            intent.putExtra("key_video_path", picList?.get(0))
        } else {
            intent.putExtra("key_pic_list", picList)
        }
        intent.putExtra("media_action", mediaAction)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun refreshFragment(index: Int) {
        val fragment = pagerAdapter?.getFragment(index) as MuaAlbumListFragment?
        AppLogger.logInfo(tag, "fragment=$fragment")
        fragment?.selectedList = selectMediaList
        fragment?.updateView(currentFolder)
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_media_tools_album_select
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logInfo(
            tag, "resultCode="
                    + resultCode + "-requestCode=" + requestCode
        )
        // Results other than RESULT_OK are ignored and the picker stays open.
        if (resultCode != RESULT_OK) {
            return
        }
        // For 1005 the returned list replaces the selection before finishing. For 1006 the picker
        // finishes with its current selection.
        if (requestCode == 1005) {
            AppLogger.logInfo(
                tag,
                "MEDIA_PICTURE_LIST=" + data?.getStringArrayListExtra("key_pic_list")
            )
            picList = data?.getSerializableExtra("key_pic_list") as ArrayList<String>?
            finishEdit()
        } else if (requestCode == 1006) {
            finishEdit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
    }

    /**
     * The controller is released before the base class tears down.
     */
    override fun onDestroy() {
        releaseController()
        super.onDestroy()
    }

    /**
     * The query filter for the initial mode. Its tag adds the mode text, and ALL accepts every
     * item.
     */
    private class MutableFilter(
        private val option: MediaFilter
    ) : QueryFilter {
        override fun tag(): String = "Filter" + option.text

        override fun accept(media: MediaData): Boolean = when (option) {
            MediaFilter.VIDEO -> media.isVideo
            MediaFilter.IMAGE -> !media.isVideo
            else -> true
        }
    }

}
