/*
 * Hosts a two-page ViewPager, with the party room list at index 0 and MuaCylaRaFragment at index
 * 1, together with a tab indicator and header buttons for search, starting a hotline and rankings.
 * initView builds the pager, the adapter and the indicator and opens on page 1. initData then
 * sizes the status bar spacer and attaches the listeners, so it needs initView to have run first.
 * Show, pause and resume calls from the parent go to whichever child is the pager's current item,
 * and a page change marks only the selected child as showed.
 */
package com.garvolio.room.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.base.MuaBaseMVVMFragment
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.interfaces.IMuaVoiceLiveProvider
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.MainRouter
import com.garvolio.room.R
import com.garvolio.views.view.MuaViewPagerIndicator2
import RelationProviders.AdProviderHolder

class MuaRoomFragment : MuaBaseFragment {
    
    private val TAG = "MuaRoomFragment"
    /**
     * Set only by the two-argument constructor; with the no-arg constructor it stays null and the
     * rankings click falls back to requireContext().
     */
    private var mContext: Context? = null
    /**
     * lateinit: assigned in initView and read in initListener, so calling initData before initView
     * would throw.
     */
    private lateinit var fragmentIndicator: MuaViewPagerIndicator2
    private var mFragmentViewPager: ViewPager? = null
    private var mPagerAdapter: MuaBaseFragmentAdapter2? = null
    /**
     * Created in initView from the host activity and passed to the voice-live provider when a
     * hotline starts.
     */
    private var permissionHelper : PermissionHelper ?= null

    /**
     * Stores the given context and root view; mRootView is the base-class field that every
     * findViewById call here reads.
     */
    constructor(context: Context?,rootView: ViewGroup?): super(){
        this.mContext = context
        this.mRootView = rootView
    }

    constructor()

    private fun initListener() {
        // Both tab callbacks are empty, so a tab click does nothing here beyond what the indicator
        // does itself.
        fragmentIndicator.setOnTabClickListener(object : MuaViewPagerIndicator2.OnTabClickListener {
            override fun onTabSelected(index: Int) {}
            override fun onTabClick(index: Int, name: String) {}
        })

        mFragmentViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Marks each child as showed only when its index equals the selected position;
            // selecting page 0 sets page 0 to true and page 1 to false. The two base types are
            // checked independently.
            override fun onPageSelected(position: Int) {
                val size: Int = mPagerAdapter?.getCount() ?: 0
                for (i in 0..size) {
                    val fragment: Fragment? = mPagerAdapter?.getFragment(i)
                    if(fragment is MuaBaseFragment){
                        fragment.setShowed(i == position)
                    }
                    if(fragment is MuaBaseMVVMFragment<*,*>){
                        fragment.setShowed(i == position)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        mRootView.findViewById<View>(R.id.iv_hotline_search).setDebouncedClickListener {
            MainRouter.INSTANCE.openSearch()
        }
        mRootView.findViewById<View>(R.id.iv_start_hotline).setDebouncedClickListener {
            // When the provider is null the click does nothing.
            val provider : IMuaVoiceLiveProvider?= AdProviderHolder.getVoiceLiveProvider()
            provider?.startHotline(permissionHelper)
        }

        mRootView.findViewById<View>(R.id.iv_room_rankings).setDebouncedClickListener {
            // Uses the constructor context when there is one, otherwise the fragment's own
            // context.
            H5Router.INSTANCE.openH5(mContext ?: requireContext(),"/h5-page/#/rankingList")
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_room
    }

    override fun initData() {
        val statusBarView = mRootView.findViewById<View>(R.id.viewStatusBar)
        // Resizes the spacer only when it exists and its params are ConstraintLayout params;
        // otherwise it keeps its layout height.
        if (statusBarView != null && statusBarView.layoutParams is ConstraintLayout.LayoutParams) {
            val mlp = statusBarView.layoutParams as ConstraintLayout.LayoutParams
            mlp.height = ScreenUtils.getStatusBarHeight()
            statusBarView.setLayoutParams(mlp)
        }

        initListener()
    }

    override fun initView() {
        permissionHelper = PermissionHelper(requireActivity())
        fragmentIndicator = mRootView.findViewById(R.id.audio_main_indicator) as MuaViewPagerIndicator2
        mFragmentViewPager = mRootView.findViewById(R.id.fragmentViewpager) as ViewPager
        // The titles follow the adapter indices: party room at 0 and main room at 1.
        var titles = arrayOf(getString(com.garvolio.resource.R.string.title_cylara_party_room),getString(com.garvolio.resource.R.string.title_cylara_main_room))
        fragmentIndicator.setTitles(titles)
        // getItem creates a new fragment for each index. Index 0 gives the party list and every
        // other index gives MuaCylaRaFragment, which is marked as showed in advance because page 1
        // is the page that opens first.
        mPagerAdapter = object : MuaBaseFragmentAdapter2(getChildFragmentManager()) {
            override fun getItem(i: Int): androidx.fragment.app.Fragment {
                when(i){
                    0 -> return MuaPartyRoomListFragment()
                    else -> {
                        val cylaRaFragment = MuaCylaRaFragment()
                        cylaRaFragment.setShowed(true)
                        return cylaRaFragment
                    }
                }
            }

            override fun getCount(): Int {
                // Fixed at two pages, matching the two titles and the two branches of getItem.
                return 2
            }
        }
        mFragmentViewPager?.adapter = mPagerAdapter
        mFragmentViewPager?.offscreenPageLimit = 0
        // Opens on page 1, and setSelect(1) makes the indicator match the pager.
        mFragmentViewPager?.currentItem = 1
        fragmentIndicator.setViewPager(mFragmentViewPager)
        fragmentIndicator.setSelect(1)
    }

    /**
     * Passes the pause to the current child only while this fragment is showed and the current
     * index is below the count. It returns after the first matching type, so the child gets one
     * call.
     */
    override fun onPauseFragment() {
        super.onPauseFragment()
        val currentItem = mFragmentViewPager?.currentItem ?: 0
        if (mCurrentShowed && mFragmentViewPager != null) {
            if ((mPagerAdapter?.count ?: 0) > currentItem) {
                val fragment = mPagerAdapter?.getFragment(currentItem)
                if (fragment is MuaBaseFragment) {
                    fragment.onPauseFragment()
                    return
                }
                if (fragment is MuaBaseMVVMFragment<*, *>) {
                    (fragment as MuaBaseMVVMFragment<*, *>).onPauseFragment()
                    return
                }
            }
        }
    }

    /**
     * Works the same way as onPauseFragment, but passes the resume on to the current child.
     */
    override fun onResumeFragment() {
        super.onResumeFragment()
        val currentItem = mFragmentViewPager?.currentItem ?: 0
        if (mCurrentShowed && mFragmentViewPager != null) {
            if ((mPagerAdapter?.count ?: 0) > currentItem) {
                val fragment = mPagerAdapter?.getFragment(currentItem)
                if (fragment is MuaBaseFragment) {
                    fragment.onResumeFragment()
                    return
                }
                if (fragment is MuaBaseMVVMFragment<*, *>) {
                    (fragment as MuaBaseMVVMFragment<*, *>).onResumeFragment()
                    return
                }
            }
        }
    }

    /**
     * Unlike pause and resume, this passes the value on whatever mCurrentShowed is, so hiding this
     * fragment also hides its current child; the other page is left unchanged.
     */
    override fun setShowed(showed: Boolean) {
        super.setShowed(showed)
        val currentItem = mFragmentViewPager?.currentItem ?: 0
        if (mFragmentViewPager != null) {
            if ((mPagerAdapter?.count ?: 0) > currentItem) {
                val fragment = mPagerAdapter?.getFragment(currentItem)
                if (fragment is MuaBaseFragment) {
                    fragment.setShowed(showed)
                    return
                }
                if (fragment is MuaBaseMVVMFragment<*, *>) {
                    (fragment as MuaBaseMVVMFragment<*, *>).setShowed(showed)
                    return
                }
            }
        }
    }
}
