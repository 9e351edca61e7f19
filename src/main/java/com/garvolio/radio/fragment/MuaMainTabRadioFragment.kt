package com.garvolio.radio.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.embeddingpoints.util.broadcastView
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.radio.R
import com.garvolio.radio.dialog.MuaRadioPublishDialog
import com.garvolio.views.view.MuaViewPagerIndicator2
import tracking.EmbeddingPageIds
import RelationProviders.AdProviderHolder

/**
 * The main screen's Radio tab: the radio list and the look-for-friends page under a tab bar, and
 * the button that opens the publish sheet (broadcast or paid headline).
 */
class MuaMainTabRadioFragment() : MuaBaseFragment() {

    private val mStatusBarView by lazy { mRootView?.findViewById<View>(R.id.viewStatusBar) }
    private val mTabIndicator by lazy { mRootView?.findViewById<MuaViewPagerIndicator2>(R.id.mvpi2_tab_fun) }
    private val mTabPagesVP by lazy { mRootView?.findViewById<ViewPager>(R.id.vp_tab_fun_pages) }
    private val mPublishIV by lazy { mRootView?.findViewById<View>(R.id.iv_publish_radio) }

    private var mTabPagesAdapter: MuaBaseFragmentAdapter2? = null

    override fun getLayoutId(): Int = R.layout.mua_fragment_radio

    override fun initView() {
        // The page starts below the status bar.
        (mStatusBarView?.layoutParams as LinearLayout.LayoutParams?)?.let {
            it.height = ScreenUtils.getStatusBarHeight()
            mStatusBarView?.layoutParams = it
        }
        mTabPagesAdapter = object : MuaBaseFragmentAdapter2(childFragmentManager) {
            override fun getCount(): Int = 2

            // The second page finds friends: online users, the group chats and say-hi.
            override fun getItem(position: Int): Fragment =
                if (position == 0) MuaFriendRadioListFragment() else AdProviderHolder.getHomeProvider()!!.createLookForFriendsFragment()
        }
        mTabPagesVP?.adapter = mTabPagesAdapter
        mTabIndicator?.setViewPager(mTabPagesVP)
        mTabIndicator?.setTitles(arrayOf(getString(com.garvolio.resource.R.string.radio),
            getString(com.garvolio.resource.R.string.look_for_friends)))
        mPublishIV?.setDebouncedClickListener {
            MuaRadioPublishDialog().apply {
                arguments = Bundle().apply {
                    putInt("defaultRadioIndex", 0)
                    putBoolean("is_in_room", false)
                }
            }.show(childFragmentManager, "MuaRadioPublishDialog")
        }
    }

    override fun initData() {
    }

    override fun setShowed(isShowed: Boolean) {
        super.setShowed(isShowed)
        // A view of the tab is reported each time it comes to the front.
        if (isShowed && isAdded) {
            EmbeddingPageIds.broadcastView()
        }
        val page = mTabPagesVP?.currentItem ?: return
        (mTabPagesAdapter?.getFragment(page) as? MuaBaseFragment)?.setShowed(isShowed)
    }
}
