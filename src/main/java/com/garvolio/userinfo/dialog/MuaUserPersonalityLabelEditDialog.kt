/*
 * Shows a bottom-anchored dialog where the user picks personality tags that are grouped by type,
 * with one pager page and one indicator tab per type, and then saves the selection. On creation it
 * reads a preferred type id, requests all tag groups, builds the pager adapter and wires the
 * listeners, in that order. Selection state lives in the isSelected flags of the loaded entities
 * in tabTypeList, which both the limit check and the submit scan read. Swiping the pager moves the
 * indicator, and tapping the indicator moves the pager.
 */
package com.garvolio.userinfo.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.model2.TagsChangedEvent
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.muacommon.model.MuaTabTypeEntity
import com.garvolio.resource.R
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.modelvo.MuaSaveTagDTO
import com.garvolio.userinfo.adapter.PersonalityLabelPageAdapter
import com.garvolio.userinfo.view.MuaUserPersonalityLabelsView
import com.garvolio.views.view.MuaHolderView
import com.garvolio.views.view.MuaViewPagerIndicator2
import org.greenrobot.eventbus.EventBus

class MuaUserPersonalityLabelEditDialog : MuaBaseDialogFragment() {
    private val logTag = "MuaUserPersonalityLabelEditDialog"
    /**
     * Cap on the total number of selected tags across every group, enforced by checkSelectLimit
     * before a tap is applied.
     */
    private val maxSelectCount = 6
    /**
     * Each view is looked up once from the root view and is null if the root view is unavailable,
     * so every use below goes through safe calls.
     */
    private val cancelView by lazy { requireRootView()?.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_cancel) }
    private val indicatorView by lazy { requireRootView()?.findViewById<MuaViewPagerIndicator2>(com.garvolio.userinfo.R.id.mvpi2_indicator_labels) }
    private val pagerView by lazy { requireRootView()?.findViewById<ViewPager2>(com.garvolio.userinfo.R.id.vp2_label_pages) }
    private val holderView by lazy { requireRootView()?.findViewById<MuaHolderView>(com.garvolio.userinfo.R.id.mhv_holder) }
    private val okView by lazy { requireRootView()?.findViewById<TextView>(com.garvolio.userinfo.R.id.tv_edit_ok) }
    private var pagerAdapter: PersonalityLabelPageAdapter? = null
    /**
     * Null until a load succeeds. The retry listener also reads it to decide whether a reload is
     * still needed.
     */
    private var tabTypeList: List<MuaTabTypeEntity>? = null
    /**
     * -1 means no preferred type, because updateIndicatorTitles only matches ids above -1.
     */
    private var selectedTypeId = -1L

    /**
     * initWidget must run before initListener, because initListener sets pagerAdapter's listener
     * and the adapter is only created in setupPager.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initWidget()
        initListener()
    }

    override fun getLayoutId(): Int {
        return com.garvolio.userinfo.R.layout.mua_dialog_user_personality_label_edit
    }

    /**
     * Makes the window full width with a fixed dimension-based height, pins it to the bottom and
     * gives it a bottom-to-top animation.
     */
    override fun setupWindow(window: Window?) {
        if (window == null) {
            return
        }
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val layoutParams = window.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_523dp)
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }

    private fun initData() {
        // Missing arguments give -1. If arguments exist without this key, Bundle.getLong returns
        // 0, which is treated as a real type id.
        selectedTypeId = arguments?.getLong("personalityLabelTypeId") ?: -1L
        loadLabelData()
    }

    private fun initListener() {
        cancelView?.setClickListener {
            dismiss2()
        }
        okView?.setDebouncedClickListener {
            submitSelectedTags()
        }
        indicatorView?.setOnTabClickListener(object : MuaViewPagerIndicator2.OnTabClickListener {
            override fun onTabClick(position: Int, title: String) {
                pagerView?.currentItem = position
            }

            // Reselecting the current tab does nothing.
            override fun onTabReselected(position: Int) {
            }

        })

        // Keeps the indicator in sync when the user swipes between pages.
        pagerView?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectTab(position)
            }
        })

        pagerAdapter?.listener = object : PersonalityLabelPageAdapter.OnLabelClickListener {
            override fun onLabelClick(position: Int, item: MuaTabEntity?, view: MuaUserPersonalityLabelsView?) {
                // The limit is checked before the toggle, so tapping an already selected tag to
                // deselect it is always allowed.
                if (checkSelectLimit(item)) {
                    return
                }
                bindLabelItem(position, item, view)
            }
        }

        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                // Retry reloads only when no list has been loaded yet.
                if (tabTypeList != null) {
                    return
                }
                loadLabelData()
            }
        })
    }

    private fun initWidget() {
        setupPager()
    }

    /**
     *  收集所有选中的标签ID，封装后提交到服务器保存
     *
     * */
    private fun submitSelectedTags() {
        // Submitting while the loading state is visible only shows a toast.
        if (holderView?.isLoadingShowing() == true) {
            ToastUtils.showResId(R.string.personality_label_loading)
            return
        }
        val tagIdList = mutableListOf<Long>()
        // If no data was ever loaded, the method returns without any message.
        val typeList = tabTypeList ?: return
        // Collects the ids of flagged tags from every group, not just the visible page. With
        // nothing selected, an empty id list is still sent.
        typeList.forEach {
            val tags = it.tabInfoList ?: mutableListOf()
            tags.forEach() { item ->
                if (item.isSelected) {
                    tagIdList.add(item.id)
                }
            }
        }

        val saveTagDTO = MuaSaveTagDTO()
        saveTagDTO.tagIdList = tagIdList
        // Code 1 means success: show a toast, post TagsChangedEvent so listeners can refresh, then
        // close. Any other code shows the returned message.
        UserCenterApi.saveTag(this, saveTagDTO) { code, msg, _ ->
            if (code == 1) {
                ToastUtils.showToast(StringUtils.getStringRes(R.string.photo_prew_save_success))

                // 通知标签已更新
                EventBus.getDefault().post(TagsChangedEvent())

                dismiss2()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun loadLabelData() {
        holderView?.showLoading()
        UserCenterApi.getAllTags(this, HttpClient.getUid()) { code, msg, list ->
            if (code == 1 && list != null) {
                tabTypeList = list
                // The adapter receives the list even when it is empty, and before the indicator
                // titles, so that the preferred page can be selected. Indicator titles are only
                // updated for a non-empty list.
                pagerAdapter?.setData(list)
                if (list.isEmpty()) {
                    holderView?.showEmpty()
                } else {
                    holderView?.hide()

                    // 更新指示器标题
                    updateIndicatorTitles()
                }
            } else {
                // Any failure, including code 1 with a null list, shows the error state, and false
                // is passed only when the code is -99.
                holderView?.showNetworkError(code != -99)
            }
        }
    }

    private fun setupPager() {
        val context = requireContext()
        pagerAdapter = PersonalityLabelPageAdapter(context)
        pagerAdapter?.isEditState = true
        pagerView?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pagerView?.adapter = pagerAdapter
        // Keeps one page on each side alive when heap memory is low and three otherwise, trading
        // memory for smoother swiping.
        pagerView?.offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) 1 else 3
    }

    private fun bindLabelItem(position: Int, item: MuaTabEntity?, view: MuaUserPersonalityLabelsView?) {
        // Taps with a null item or null view are ignored.
        if (item == null || view == null) {
            return
        }
        view.toggleLabel(position, item)
    }

    private fun updateIndicatorTitles() {
        val titles = mutableListOf<String>()
        // 默认选中的页面索引
        var index = 0
        // Titles skip entries with a null name, while index counts every entry in the list.
        tabTypeList?.forEachIndexed { listIndex, tabTypeEntity ->
            tabTypeEntity.name?.let { titles.add(it) }

            // 如果指定了默认选中的类型ID，则找到对应的索引
            if (selectedTypeId > -1 && tabTypeEntity.id == selectedTypeId) {
                // If several entries match, the last one wins, and with no match the pager stays
                // on page 0.
                index = listIndex
            }
        }
        // Titles are set before the page is moved, and the resulting page change calls selectTab
        // to highlight the tab.
        indicatorView?.titles = titles
        
        // 选中到指定类型的页面
        pagerView?.currentItem = index
    }

    /**
     * Returns true to block the tap. For example, with 6 tags selected, tapping an unselected tag
     * returns true and shows a toast, while tapping a selected one returns false so it can be
     * removed. With 5 selected, any tap is allowed.
     */
    private fun checkSelectLimit(item: MuaTabEntity?): Boolean {
        if (item == null) {
            return false
        }
        var selCount = 0
        tabTypeList?.forEach {
            it.tabInfoList?.forEach { item ->
                if (item.isSelected) {
                    selCount++;
                }
            }
        }

        LogUtil.logInfo(logTag, "labelTypeList=$tabTypeList")
        LogUtil.logInfo(logTag, "selCount=$selCount item.isSelected()=${item.isSelected}")

        //已达到最大选择个数，且点击的是还没选择的
        if (selCount >= maxSelectCount && !item.isSelected) {
            ToastUtils.showResId(R.string.tag_choice_over_count)
            return true
        }

        return false
    }

    private fun selectTab(index: Int) {
        // Ignores positions beyond the loaded list, and ignores every page change while the list
        // is still null, since its size then counts as 0.
        val titleSize = tabTypeList?.size ?: 0
        if (index >= titleSize) {
            return
        }
        indicatorView?.setSelect(index)
        indicatorView?.scrollToTab(index)
    }
}
