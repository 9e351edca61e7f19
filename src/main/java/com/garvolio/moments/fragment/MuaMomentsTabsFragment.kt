/*
 * Loads the recommended labels from MuaMomentsApi, then builds one tab and one pager page per
 * label, where each page is a MuaMomentsListFragment given that label's key. The holder view shows
 * loading until the request answers, then hides on success or shows a network error whose retry
 * calls loadLabels again. Tab selection and page swipes drive each other. Values from
 * MomentPosterManager.progressFlow update the publish state view, and an EventBus reload event
 * refreshes the newest-topic list. initListener registers with EventBus, and onDestroy unregisters
 * it.
 */
package com.garvolio.moments.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.garvolio.basconfig.model.MuaLabelEntity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseFragment2
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.manager.MomentPosterManager
import com.garvolio.moments.view.MuaMomentPublishStateView
import com.garvolio.moments.view.MuaMomentsNewestTopicListView
import com.garvolio.views.view.MuaHolderView
import event.ReloadMomentsNewestTopicEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.download.NoOpTabListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MuaMomentsTabsFragment : MuaBaseFragment2() {

    private val TAG = "MuaMomentsTabsFragment"
    /**
     * Each view is looked up from rootView on first access, and Kotlin's lazy keeps that first
     * result, so a null read before rootView exists stays null.
     */
    private val mTabPagesVP by lazy { rootView?.findViewById<ViewPager>(R.id.vp_tab_pages) }
    private val publishStateView by lazy {
        rootView?.findViewById<MuaMomentPublishStateView>(R.id.mm_publish_state)
    }
    private val newestTopicListView by lazy {
        rootView?.findViewById<MuaMomentsNewestTopicListView>(R.id.mmntlv_newest_topic)
    }
    private val tabLayout by lazy { rootView?.findViewById<TabLayout>(R.id.tl_tab) }
    private val mHolderView by lazy { rootView?.findViewById<MuaHolderView>(R.id.mhv_holder) }

    private var pagerAdapter: MuaBaseFragmentAdapter2? = null
    /**
     * Stays null until a successful load; its order sets both the tab order and the page order,
     * and entries may be null.
     */
    private var labels: List<MuaLabelEntity?>? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_moments_tabs
    }

    override fun initData() {
        loadLabels()
    }

    override fun initView() {
        initHolderView()
        initListener()
        publishStateView?.glideWith = this
    }

    /**
     * Does nothing when the adapter has no pages; otherwise it only stops refreshing if the
     * current page is a MuaMomentsListFragment, and any exception is logged, not rethrown.
     */
    fun refreshCurrentPage() {
        try {
            if ((pagerAdapter?.count ?: 0) > 0) {
                val currentFragment = mTabPagesVP?.currentItem?.let {
                    pagerAdapter?.getFragment(it)
                }
                if (currentFragment is MuaMomentsListFragment) {
                    currentFragment.finishRefreshing()
                }
            }
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
        }
    }

    private fun initHolderView() {
        mHolderView?.showLoading()
    }

    private fun initListener() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Collection runs in the fragment's lifecycleScope, so it is cancelled when that scope
        // ends.
        lifecycleScope.launch {
            MomentPosterManager.progressFlow
                .collect(PublishStateCollector(this@MuaMomentsTabsFragment))
        }

        // Tab selection and page swipes keep each other in sync.
        tabLayout?.addOnTabSelectedListener(object : NoOpTabListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                // A null tab falls back to page 0, and the page changes without a smooth scroll.
                mTabPagesVP?.setCurrentItem(tab?.position ?: 0, false)
            }
        })

        mTabPagesVP?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // setScrollPosition only moves the tab indicator rather than selecting a tab, so
                // the onTabSelected listener above is not triggered again.
                tabLayout?.setScrollPosition(position, 0f, true)
            }
        })

        mHolderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadLabels()
            }
        })
    }

    private fun initTabPagesView() {
        val fragments = ArrayList<Fragment>()
        labels?.forEach { label ->
            fragments.add(MuaMomentsListFragment().apply {
                arguments = Bundle().apply {
                    putString("labelKey", label?.labelKey)
                    putBoolean("momentsReportView", true)
                }
            })
        }
        // The page count comes from the titles set below, so three labels give three titles and
        // positions 0 to 2; getItem builds a fresh fragment for each position and passes an empty
        // labelKey for a position past the end of labels.
        pagerAdapter = object : MuaBaseFragmentAdapter2(childFragmentManager) {
            override fun getCount(): Int {
                return getTitles()?.size ?: 0
            }

            override fun getItem(position: Int): Fragment {
                return MuaMomentsListFragment().apply {
                    arguments = Bundle().apply {
                        putString(
                            "labelKey",
                            if (position < (labels?.size ?: 0)) labels?.get(position)?.labelKey else ""
                        )
                        putBoolean("momentsReportView", true)
                    }
                }
            }
        }.apply {
            setTitles(buildTitleList())
        }
        mTabPagesVP?.let {
            it.adapter = pagerAdapter
            // On low heap it asks for 0, which ViewPager raises to its minimum of 1.
            it.offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) 0 else 1
        }
    }

    private fun initTabView() {
        // Adds one tab per label in list order; a null label gives a tab with null text.
        val iterator = labels?.listIterator()
        while (iterator?.hasNext() == true) {
            val tab = tabLayout?.newTab() ?: break
            tab.text = iterator.next()?.labelName
            tabLayout?.addTab(tab)
        }
    }

    private fun loadLabels() {
        MuaMomentsApi
            .getRecommendLabels(this) { code: Int, message: String?, data: List<MuaLabelEntity>? ->
                run {
                    // Only code 1 with a non-empty list counts as success; any other case shows
                    // the error view.
                    if (code == 1 && !data.isNullOrEmpty()) {
                        labels = data
                        initTabView()
                        initTabPagesView()
                        mHolderView?.hide()
                    } else {
                        // The flag is true for every failing code except -99.
                        mHolderView?.showNetworkError(code != -99)
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration done in initListener.
        EventBus.getDefault().unregister(this)
    }

    private fun buildTitleList(): MutableList<String> {
        val titleList = ArrayList<String>()
        labels?.forEach { label ->
            titleList.add(label?.labelName.orEmpty())
        }
        AppLogger.logInfo(TAG, "titleList=$titleList")
        return titleList
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadMomentsNewestTopicEvent(event: ReloadMomentsNewestTopicEvent) {
        // Runs on the main thread because the subscription uses ThreadMode.MAIN.
        newestTopicListView?.initData()
    }

    /**
     * Holds the fragment so that each emitted progress value can reach its publish state view.
     */
    private class PublishStateCollector(
        private val fragment: MuaMomentsTabsFragment
    ) : FlowCollector<Int> {

        override suspend fun emit(value: Int) {
            updatePublishState(value)
        }

        private fun updatePublishState(state: Int) {
            // Only state 0 makes the view visible; other states are shown without changing its
            // visibility.
            if (state == 0) {
                fragment.publishStateView?.visibility = View.VISIBLE
            }
            fragment.publishStateView?.showState(state)
        }
    }
}
