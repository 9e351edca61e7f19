/*
 * Shows a friend page with three tabs over a ViewPager and an online-users view above them. Each
 * pager page is a MuaFriendListFragment that gets this fragment's userId and a friendKey mode.
 * Clicking a tab moves the pager, and each page change repaints all three tabs. The views are
 * looked up lazily from rootView, so they must first be read after the root view exists. initData
 * hands a PermissionHelper and the FRIEND option text to the online view, which reloads its list
 * on resume and whenever the fragment turns from hidden to shown.
 */
package com.garvolio.userinfo.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseFragment2
import com.garvolio.framework.permission.common.PermissionHelper
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.setClickListener
import com.garvolio.provider.config.SocialGoal
import com.garvolio.userinfo.R
import com.garvolio.userinfo.view.MuaUserOnlineView

/**
 * 好友/关注
 */
class MuaFriendTabFragment : MuaBaseFragment2() {

    private val TAG = "MuaFriendTabFragment"

    /**
     * Created in initData and shared with onlineView, so onlineView gets null if initData has not
     * run.
     */
    private var processUtil: PermissionHelper? = null

    /**
     * Read on the first buildArguments call and then cached for every page.
     */
    private val userId by lazy { readUserIdArgument() }

    /**
     * Kotlin lazy caches its first result, so if this is first read while rootView is null, it
     * stays null for the life of the fragment.
     */
    private val onlineView: MuaUserOnlineView? by lazy { findOnlineView() }

    private val followEachOthersView: TextView? by lazy { findFollowEachOthersView() }

    private val followView: TextView? by lazy { findFollowView() }

    private val fansView: TextView? by lazy { findFansView() }

    /**
     * The array order matches pager positions 0, 1 and 2, which selectTab and updateTabStyles both
     * rely on.
     */
    private val tabViews by lazy {
        arrayOf(followEachOthersView, followView, fansView)
    }

    private val tabPagesVp: ViewPager? by lazy { findTabPagesVp() }

    override fun getLayoutId(): Int = R.layout.mua_fragment_firend_tab

    override fun initData() {
        // requireActivity throws if the fragment is not attached to an activity.
        val mActivity = requireActivity()
        processUtil = PermissionHelper(mActivity)

        onlineView?.processUtil = processUtil
        onlineView?.onlineOptionType = SocialGoal.FRIEND.text
    }

    override fun initView() {
        initTabPagesView()
        initListener()
    }

    /**
     * 监听器
     */
    private fun initListener() {
        followEachOthersView?.setClickListener {
            onFollowEachOthersClicked(it)
        }

        followView?.setClickListener {
            onFollowClicked(it)
        }

        fansView?.setClickListener {
            onFansClicked(it)
        }

        // onPageSelected fires for swipes and for selectTab calls alike, so tab styling is updated
        // in one place.
        tabPagesVp?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPageChanged()
            }
        })
    }

    /**
     * 初始化页面
     */
    private fun initTabPagesView() {
        val mFragmentManager = childFragmentManager
        val mAdapter = object : MuaBaseFragmentAdapter2(mFragmentManager) {
            // One page per tab view.
            override fun getCount(): Int = 3

            override fun getItem(position: Int): Fragment {
                // Position 0 (mutual follows) gets friendKey 3, position 1 gets 1, and any other
                // position gets 2.
                return when (position) {
                    0 -> MuaFriendListFragment().apply {
                        arguments = buildArguments(3)
                    }

                    1 -> MuaFriendListFragment().apply {
                        arguments = buildArguments(1)
                    }

                    else -> MuaFriendListFragment().apply {
                        arguments = buildArguments(2)
                    }
                }
            }
        }
        tabPagesVp?.adapter = mAdapter
        // The offscreen page limit is 0 when DeviceUtil reports low heap memory, and 1 otherwise.
        tabPagesVp?.offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) {
            0
        } else {
            1
        }
    }

    /**
     * tab点击
     */
    private fun onFollowEachOthersClicked(it: TextView) {
        selectTab(0)
    }

    /**
     * tab点击
     */
    private fun onFollowClicked(it: TextView) {
        selectTab(1)
    }

    /**
     * tab点击
     */
    private fun onFansClicked(it: TextView) {
        selectTab(2)
    }

    /**
     * 页面改变处理
     */
    private fun onPageChanged() {
        updateTabStyles()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.logInfo(TAG, "onResume")
        // Reloads the online list every time the fragment resumes.
        onlineView?.loadList()
    }

    override fun setShowed(isShowed: Boolean) {
        // This compares against currentShowed before super.setShowed runs, so it loads only on a
        // change from hidden to shown; repeated true calls and hide calls do not load.
        if (currentShowed != isShowed && isShowed) {
            onlineView?.loadList()
        }
        super.setShowed(isShowed)
    }

    /**
     * 关注我的
     */
    private fun findFansView(): TextView? {
        return rootView?.findViewById(R.id.tv_fans)
    }

    /**
     * 我关注的
     */
    private fun findFollowView(): TextView? {
        return rootView?.findViewById(R.id.tv_follow)
    }

    /**
     * 互相关注
     */
    private fun findFollowEachOthersView(): TextView? {
        return rootView?.findViewById(R.id.tv_follow_each_others)
    }

    /**
     * 在线视图
     */
    private fun findOnlineView(): MuaUserOnlineView? {
        return rootView?.findViewById(R.id.mfov_online)
    }

    /**
     * 好友tab页面
     */
    private fun findTabPagesVp(): ViewPager? {
        return rootView?.findViewById(R.id.vp_tab_pages)
    }

    /**
     * 选择页面
     */
    private fun selectTab(position: Int) {
        // The pager's page-change listener then restyles the tabs.
        tabPagesVp?.currentItem = position
    }

    /**
     * tab的选中处理
     */
    private fun updateTabStyles() {
        // This is null when there is no pager, so no index matches and all three tabs get the
        // normal style.
        val position = tabPagesVp?.currentItem
        for (i in tabViews.indices) {
            val drawableId = if (position == i) com.garvolio.views.R.drawable.mua_bg_friend_tab_selected else com.garvolio.views.R.drawable.mua_bg_friend_tab_normal
            // For example, with position 1 the follow tab gets the selected background and
            // color_13130F, while the other two get the normal background and white text.
            val textColor = resources.getColor(if (position == i) com.garvolio.framework.R.color.color_13130F else com.garvolio.framework.R.color.white)
            tabViews[i]?.setBackgroundResource(drawableId)
            tabViews[i]?.setTextColor(textColor)
        }
    }

    private fun readUserIdArgument(): Long {
        // Gives 0 when there are no arguments or no "userId" key.
        return arguments?.getLong("userId") ?: 0
    }

    /**
     * friendMode is 3, 1 or 2, as chosen in the adapter's getItem.
     */
    private fun buildArguments(friendMode: Int): Bundle {
        return Bundle().apply {
            putLong("userId", userId)
            putInt("friendKey", friendMode)
        }
    }
}
