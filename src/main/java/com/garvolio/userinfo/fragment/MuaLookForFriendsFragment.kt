/*
 * Builds a screen with a horizontal grid of recommended online users above a row of chat room type
 * tabs that drives a pager of chat fragments. initView wires the views, and initData and
 * pull-to-refresh both go through reloadData, which an isLoading flag guards against overlapping
 * runs. The first successful load fetches the tab list, fills the tab adapter and builds the
 * pager; later reloads keep those tabs and only ask the selected chat fragment to reload. Tab
 * clicks move the pager and page changes move the tab highlight, so the two stay in step. A guide
 * overlay is shown on resume until a shared preference records that it has been seen.
 */
package com.garvolio.userinfo.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import callback.OnItemClickListener
import com.alibaba.android.arouter.launcher.ARouter
import com.mirotro.newframe.scrollablebox.MuaBounceLayout
import com.garvolio.appChatRooms.ChatRoomApi
import com.garvolio.appChatRooms.entity.MuaCommonTabEntity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseFragment2
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.im.fragment.MuaChatRoomTabsFragment
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.OnlineUserAdapter2
import com.garvolio.userinfo.utils.VoicePlaybackManager
import com.garvolio.userinfo.view.GuideOverlayView
import com.garvolio.useronline.OnlineUserApi
import com.garvolio.views.adapter.RoomTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs
import kotlinx.coroutines.launch
import RelationProviders.AdProviderHolder

class MuaLookForFriendsFragment : MuaBaseFragment2() {

    private val TAG = "MuaLookForFriendsFragment"

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_look_for_friends
    }

    override fun initData() {
        reloadData()
    }

    override fun initView() {
        initRefreshView()
        setupTabList()
        setupRecommendList()
        initListener()
    }

    /**
     * Each view here is looked up on first access and the result, null included, is kept by lazy,
     * so the first access must come after rootView exists.
     */
    private val viewAllView: TextView? by lazy { rootView?.findViewById<TextView?>(R.id.tv_view_all) }
    private fun initListener() {
        viewAllView?.setDebouncedClickListener { view: TextView->
            ARouter.getInstance().build("/home/MuaOnlineUserActivity").navigation(getContext())
        }

        // Dragging the recommend list far enough sideways opens the online user screen; the
        // navigated flag limits this to one navigation per gesture while onTranslate keeps firing,
        // and onRelease clears it for the next drag.
        recommendLayout?.listener = object : MuaBounceLayout.BounceListener{
            private var navigated = false
            override fun onTranslate(dx: Float, dy: Float) {
                // Only the size of dx counts, so a drag either way triggers it: if the dimension
                // resolves to 75px, dx of -80 navigates and dx of 60 does not.
                if (!navigated && abs(dx) > ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_75dp)) {
                    navigated = true
                    ARouter.getInstance().build("/home/MuaOnlineUserActivity")
                        .navigation(getContext())
                }
            }
            override fun onRelease(dx: Float, dy: Float) {
                navigated = false
            }
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy {
        rootView?.findViewById<SmartRefreshLayout?>(R.id.srl_layout)
    }
    private fun initRefreshView() {
        refreshLayout?.apply {
            setEnableLoadMore(false)
            // Playback is stopped before reloading so audio from the list being replaced does not
            // keep playing.
            setOnRefreshListener {
                VoicePlaybackManager.stop()
                reloadData()
            }
        }
    }

    private var isLoading = false
    /**
     * The recommend request runs in its own coroutine outside the isLoading guard; the flag only
     * covers the chat room part, and each branch that ends a load resets it and stops the refresh
     * spinner.
     */
    private fun reloadData() {
        if (isLoading) {
            return
        }
        isLoading = true
        //换一批推荐
        loadRecommendUsers()
        //聊天室
        if (!tabEntities.isNullOrEmpty()) {
            //刷新群聊Fragment
            refreshChatFragment()
            refreshLayout?.finishRefresh()
            isLoading = false
            return
        }

        lifecycleScope.launch {
            // 获取群聊类型
            tabEntities = ChatRoomApi.getTabList()
            if (tabEntities.isNullOrEmpty()) {
                AppLogger.logErrorTagged(TAG, "获取群聊类型失败")
                isLoading = false
                refreshLayout?.finishRefresh()
                return@launch
            }

            //tab的adapter
            tabAdapter?.setData(tabEntities)
            //viewpager
            setupViewPager()

            isLoading = false
            refreshLayout?.finishRefresh()
        }
    }

    private var tabEntities: List<MuaCommonTabEntity>? = null
    private var pagerAdapter: MuaBaseFragmentAdapter2? = null
    private val viewPager: ViewPager? by lazy {
        rootView?.findViewById<ViewPager?>(R.id.vp_chat_room_tabs)
    }
    private fun setupViewPager() {
        pagerAdapter = object : MuaBaseFragmentAdapter2(childFragmentManager) {
            // Count and items read tabEntities each time, so the pager follows whatever list the
            // field holds.
            override fun getCount(): Int {
                // 返回Fragment数量
                return tabEntities?.size ?: 0
            }

            override fun getItem(position: Int): Fragment {
                // A position beyond the list falls back to a room type id of 0.
                var roomTypeId = 0L
                if (position < (tabEntities?.size ?: 0)) {
                    roomTypeId = tabEntities?.get(position)?.id ?: 0L
                }
                val listFragment = AdProviderHolder.getImProvider()?.createChatFragment(roomTypeId)
                return listFragment!!
            }
        }
        viewPager?.let {
            it.adapter = pagerAdapter
            // Keeps fewer neighbouring chat pages alive when heap memory is low.
            it.offscreenPageLimit = if (DeviceUtil.isHeapLowMemory()) 0 else 1
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                // Keeps the tab highlight and scroll position in step with swipes in the pager.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    tabAdapter?.selectedPosition = position
                    groupTabs?.scrollToPosition(position)
                }
            })
        }

        // 找到第一个checked为true的索引，并切换到该位置
        val checkedIndex = tabEntities?.indexOfFirst { it.checked } ?: -1
        // Index 0 is already the pager's first page, and -1 means no tab is checked or the list is
        // null, so only a later checked tab causes a jump; flags false, true, false give index 1,
        // shown without animation.
        if (checkedIndex > 0) {
            viewPager?.setCurrentItem(checkedIndex, false)
            groupTabs?.scrollToPosition(checkedIndex)
        }
    }

    /**
     * Kept in memory so later resumes skip the preference read once the guide is known to be seen.
     */
    private var guideShown: Boolean = false//是否已展示引导

    override fun onPauseFragment() {
        super.onPauseFragment()
        VoicePlaybackManager.stop()
    }
    override fun onResumeFragment() {
        if(guideShown) return
        lifecycleScope.launch {
            // The guide is shown and the flag written only when the stored value is still false,
            // so it appears once per install of the preference.
            guideShown = SharedPrefsUtil.getInstance().get("key_has_show_look_for_friends_guide", false) as Boolean
            if (guideShown) {
                return@launch
            }

            showGuide()

            SharedPrefsUtil.getInstance().commitValue("key_has_show_look_for_friends_guide", true)
        }
    }

    private fun showGuide() {
        // The overlay goes on the activity's content view so it covers the whole screen, not just
        // this fragment.
        val container = requireActivity().findViewById<ViewGroup>(android.R.id.content)

        val overlay = GuideOverlayView(requireContext())

        val tvChatRoom = rootView.findViewById<View>(R.id.tv_chat_room)
        val vpChatRoomTabs = rootView.findViewById<View>(R.id.vp_chat_room_tabs)

        container.addView(
            overlay,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // Posting waits until layout has run, so screen positions and the pager height are real.
        tvChatRoom.post {
            val loc = IntArray(2)
            tvChatRoom.getLocationOnScreen(loc)
            var top = loc[1]

            // The highlight starts 10dp above the chat room title and ends at the pager's bottom
            // edge, spanning both.
            top -= ScreenUtils.dpToPxSystem(10)

            //底部要计算控件
            vpChatRoomTabs.getLocationOnScreen(loc)
            val bottom = loc[1] + vpChatRoomTabs.height

            // 初始化中间 Tab 的区域
            overlay.highlightArea(top, bottom)

            val tip = LayoutInflater.from(getContext())
                .inflate(R.layout.mua_view_guide_tip, overlay, false)

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The tip sits 140dp above the highlight and 10dp from the left; with top at 600px and
            // density 2 its top margin is 600 - 280 = 320px.
            params.topMargin = top - ScreenUtils.dpToPxSystem(140)
            params.leftMargin = ScreenUtils.dpToPxSystem(10)
            overlay.addView(tip, params)
        }
    }

    //推荐
    private val recommendLayout: MuaBounceLayout? by lazy {
        rootView?.findViewById<MuaBounceLayout?>(R.id.mbl_recommend_friends)
    }
    private val recommendList: RecyclerView? by lazy {
        rootView?.findViewById<RecyclerView?>(R.id.rv_recommend_friends_list)
    }
    private fun loadRecommendUsers() {
        lifecycleScope.launch {
            try {
                // Asks for up to six recommended users.
                val response = OnlineUserApi.getRecommendOnline(0L, 6, null, 0L, null)
                if (!response?.users.isNullOrEmpty()) {
                    recommendList?.layoutManager =
                        GridLayoutManager(getContext(), if (response?.users?.size == 1) 1 else 2, RecyclerView.HORIZONTAL, false)
                    friendsAdapter?.setData(response?.users ?: emptyList())
                } else {
                    // With no users the list switches to a linear manager and is cleared, then the
                    // failure is logged.
                    recommendList?.layoutManager =
                        LinearLayoutManager2(getContext())
                    friendsAdapter?.setData(emptyList())
                    AppLogger.logErrorTagged(TAG, "获取在线人列表失败")
                }

                // Height is 108dp for exactly one item and 216dp otherwise, zero items included.
                recommendList?.let {
                    it.layoutParams?.height = ScreenUtils.getDimenPixelSize(
                        if (friendsAdapter?.getData()?.size == 1) com.garvolio.framework.R.dimen.sw_108dp
                        else com.garvolio.framework.R.dimen.sw_216dp
                    )
                }
            } catch (e: Throwable) {
                // Failures are only logged; the list keeps what it showed before.
                AppLogger.logErrorTagged(TAG, "获取在线人列表失败: ${e.message}")
            }
        }
    }
    private fun setupRecommendList() {
        recommendList?.let {
            // Starts as a two-row horizontal grid; loadRecommendUsers may swap the layout manager
            // once data arrives.
            it.layoutManager = GridLayoutManager(it.context, 2, RecyclerView.HORIZONTAL, false)
            it.addItemDecoration(
                IntSpacingItemDecoration(
                    com.garvolio.framework.R.dimen.sw_15dp, com.garvolio.framework.R.dimen.sw_12dp, 0, 0
                )
            )
            it.adapter = friendsAdapter
        }
    }
    private val friendsAdapter: OnlineUserAdapter2? by lazy {
        // Built on first access, which setupRecommendList triggers during initView.
        OnlineUserAdapter2(requireContext())
    }

//聊天类型，单里群聊

    private val tabAdapter: RoomTypeAdapter? by lazy {
        RoomTypeAdapter(requireContext())
    }
    private val groupTabs: RecyclerView? by lazy {
        rootView?.findViewById<RecyclerView?>(R.id.rv_group_chat_tabs)
    }
    private fun setupTabList() {
        groupTabs?.let { it.adapter = tabAdapter
            // Horizontal row of room type tabs with spacing added between items.
            it.layoutManager = LinearLayoutManager2(requireContext(),  RecyclerView.HORIZONTAL, false)
            val decoration = IntSpacingItemDecoration(
                com.garvolio.framework.R.dimen.sw_4dp, 0, com.garvolio.framework.R.dimen.sw_4dp, com.garvolio.framework.R.dimen.sw_8dp
            )
            it.addItemDecoration(decoration)
        }
        tabAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaCommonTabEntity> {
            override fun onItemClick(position: Int, bean: MuaCommonTabEntity) {
                // Moving the pager fires onPageSelected when the page changes, which then updates
                // the tab highlight.
                viewPager?.currentItem = position
            }
        })
    }

    private fun refreshChatFragment() {
        lifecycleScope.launch {
            // Uses the tab highlight as the current page, falling back to 0 when there is no tab
            // adapter.
            val selectedPosition = tabAdapter?.selectedPosition ?: 0
            try {
                // Only reloads when the pager has that page; a fragment of another type is skipped
                // by the safe cast, and lookup errors are logged.
                if ((pagerAdapter?.getCount() ?: 0) > selectedPosition) {
                    val fragment = pagerAdapter?.getFragment(selectedPosition)
                    val muaChatRoomTabsFragment = fragment as? MuaChatRoomTabsFragment
                    muaChatRoomTabsFragment?.loadListData(true)
                    return@launch
                }
            } catch (e: Throwable) {
                AppLogger.logErrorTagged(TAG, "获取群聊Fragment失败: ${e.message}")
            }
        }
    }

}
