/*
 * Shows online users split into tabs, with a horizontal label strip above a pager that holds one
 * MuaOnlineUserFragment per tab fetched from OnlineUserApi. onCreate binds views, wires the
 * listeners, then runs initData. On the first run initData fetches the tabs and builds the pager;
 * on later pull-to-refresh it only reloads the current page's fragment. Label taps move the pager,
 * and page changes move the label selection back. A filter popup sets the region, posts it over
 * EventBus and passes it into fragments created afterwards.
 */
package com.garvolio.userinfo.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import callback.OnItemClickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.appChatRooms.entity.MuaCommonTabEntity
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.userinfo.R
import com.garvolio.userinfo.fragment.MuaOnlineUserFragment
import com.garvolio.userinfo.utils.VoicePlaybackManager
import com.garvolio.userinfo.view.MuaAddPersonalLabelsTipView
import com.garvolio.views.adapter.RoomTypeAdapter
import com.garvolio.views.view.MuaLockableViewPager
import com.garvolio.useronline.OnlineUserApi
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.model2.NameHolder
import app.model2.TagsChangedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/home/MuaOnlineUserActivity")
class MuaOnlineUserActivity : MuaBasisActivity() {
    private val logTag = "MuaOnlineUserActivity"
    private var typeRecycler: RecyclerView? = null
    private var viewpager: MuaLockableViewPager? = null
    private var typeAdapter: RoomTypeAdapter? = null
    private var filterIcon: ImageView? = null
    /**
     * Holds null for all regions or "local" for local only; it is read when fragments are created
     * and when region events are posted.
     */
    private var region: String? = null// 地域标识 null=全部，local=本地
    private var labelsTipView: MuaAddPersonalLabelsTipView? = null
    private var srlLayout: SmartRefreshLayout? = null
    private var pagerAdapter: MuaBaseFragmentAdapter2? = null
    /**
     * Stays null until the first fetch. Once it is non-empty, initData stops fetching and only
     * refreshes, and the pager adapter reads it live for its count and items.
     */
    private var tabs: List<MuaCommonTabEntity>? = null

    private fun bindViews() {
        typeRecycler = findViewById<RecyclerView>(R.id.rv_online_type_labels)
        labelsTipView = findViewById<MuaAddPersonalLabelsTipView>(R.id.maltv_labels_tip)
        viewpager = findViewById<MuaLockableViewPager>(R.id.vp_tab_pages)
        filterIcon = findViewById<ImageView>(R.id.iv_online_user_filter)
        srlLayout = findViewById<SmartRefreshLayout>(R.id.srl_layout)

        // 设置RecyclerView适配器和布局管理器
        typeAdapter = RoomTypeAdapter(this)
        typeRecycler?.apply {
            adapter = typeAdapter
            layoutManager = LinearLayoutManager2(this@MuaOnlineUserActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(
                IntSpacingItemDecoration(
                    com.garvolio.framework.R.dimen.sw_4dp,
                    0,
                    com.garvolio.framework.R.dimen.sw_4dp,
                    com.garvolio.framework.R.dimen.sw_8dp
                )
            )
        }
        // Turns swiping off, so pages change only through label taps, which set currentItem
        // directly.
        viewpager?.scrollEnabled = false
        labelsTipView?.apply {
            // Gives the tip view the activity's fragment manager.
            fragmentManager = supportFragmentManager
        }
    }

    private fun postRegionEvent() {
        // A null region is sent as an empty name rather than null, so subscribers always receive a
        // non-null string.
        EventBus.getDefault().post(NameHolder().apply { setName(region ?: "") })
    }

    /**
     * 初始化标签栏并加载数据
     */
    private fun initData() {
        // Runs in the activity's lifecycle scope, so the work is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            // ✅ 已有标签数据 -> 仅刷新当前页
            if (tabs?.isNotEmpty() == true) {
                // Uses the label selection as the page index. onPageSelected keeps it in sync, and
                // it falls back to 0 when there is no adapter.
                val currentPage = typeAdapter?.selectedPosition ?: 0
                try {
                    // Refreshes only when the index is in range. With 3 pages and a selected index
                    // of 3, no fragment is touched. Errors such as a failed cast are logged, and
                    // the refresh indicator is still stopped.
                    when {
                        (pagerAdapter?.count ?: 0) > currentPage -> {
                            // 刷新当前页
                            val fragment = pagerAdapter?.getFragment(currentPage) as MuaOnlineUserFragment?
                            fragment?.loadListData(true)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(logTag, e.message)
                }
                // Every path through initData ends the refresh, so the pull-to-refresh spinner
                // never hangs.
                srlLayout?.finishRefresh()
                return@launch
            }

            // ✅ 首次加载（无标签数据） -> 拉取 Tab 数据
            tabs = OnlineUserApi.getTabInfos()

            // A null or empty result leaves tabs not non-empty, so the next pull-to-refresh tries
            // the fetch again instead of refreshing.
            if (tabs?.isEmpty() == false) {
                // 1️⃣ 更新标签
                typeAdapter?.setData(tabs ?: emptyList())

                // 2️⃣ 初始化分页内容
                initOnlineTabPageView()
                srlLayout?.finishRefresh()
            } else {
                srlLayout?.finishRefresh()
                AppLogger.logErrorTagged(logTag, "Failed to load online user types")
            }
        }
    }

    /**
     * 设置标签点击监听器
     */
    private fun initListener() {
        // RecyclerView 点击监听，切换 ViewPager
        typeAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaCommonTabEntity> {
            override fun onItemClick(position: Int, item: MuaCommonTabEntity) {
                // A label's index in the strip is also its page index in the pager.
                viewpager?.currentItem = position
            }
        })
        filterIcon?.setDebouncedClickListener {
            showFilterPopup()
        }
        srlLayout?.apply {
            setEnableLoadMore(false)
            // Stops any voice playback before reloading, so audio from the old list does not keep
            // playing.
            setOnRefreshListener { refreshLayout ->
                AppLogger.logInfo(logTag, "onRefresh: Refreshing online user data")
                VoicePlaybackManager.stop()
                initData()
            }
        }
        // Sets the title once the listeners are attached.
        setTitleText(getString(com.garvolio.resource.R.string.online_user_title))
    }

    /**
     * 显示地域筛选弹窗
     */
    private fun showFilterPopup() {
        val activity = this
        val popupView = LayoutInflater.from(this).inflate(R.layout.mua_pop_online_filter, null)
        val popupWindow = PopupWindow(popupView).apply {
            setOnDismissListener {
                AppLogger.logInfo(logTag, "PopupWindow dismissed")
                filterIcon?.setImageResource(R.drawable.mua_online_user_filter)
            }
        }
        popupWindow.let {
            it.width = ScreenUtils.dpToPx(70)
            it.height = ScreenUtils.dpToPx(82)
            it.isOutsideTouchable = true
            // Focusable together with outside-touchable lets a tap outside the popup close it.
            it.isFocusable = true
        }
        val tvAll = popupView.findViewById<TextView>(R.id.tv_type_all)
        val ivAllChecked = popupView.findViewById<ImageView>(R.id.iv_all_checked)
        val tvLocal = popupView.findViewById<TextView>(R.id.tv_type_local)
        val ivLocalChecked = popupView.findViewById<ImageView>(R.id.iv_local_checked)
        // The check marks mirror the current region: null or empty shows "all", and anything else
        // shows "local".
        if (region.isNullOrEmpty()) {
            ivAllChecked.makeVisible()
            ivLocalChecked.setGone()
        } else {
            ivAllChecked.setGone()
            ivLocalChecked.makeVisible()
        }
        tvAll.setDebouncedClickListener {
            popupWindow.dismiss()
            // The pager is not rebuilt here. Pages that already exist keep the region in their
            // arguments, and only pages created later read the new value.
            activity.region = null
            activity.postRegionEvent()
        }
        tvLocal.setDebouncedClickListener {
            popupWindow.dismiss()
            activity.region = "local"
            activity.postRegionEvent()
        }
        filterIcon?.let {
            // Anchors the popup below the icon, 40dp to the left and 2dp down.
            popupWindow.showAsDropDown(
                it,
                ScreenUtils.dpToPxSystem(-40),
                ScreenUtils.dpToPxSystem(2)
            )
            filterIcon?.setImageResource(R.drawable.mua_online_user_filter_checked)
        }
    }

    private fun initOnlineTabPageView() {
        pagerAdapter = object : MuaBaseFragmentAdapter2(supportFragmentManager) {
            // Reads tabs on each call, so the count follows the current list.
            override fun getCount(): Int = this@MuaOnlineUserActivity.tabs?.size ?: 0

            override fun getItem(position: Int): Fragment {
                val bundle = Bundle()
                bundle.putLong(
                    "common_id",
                    if (position < (this@MuaOnlineUserActivity.tabs?.size ?: 0)) {
                        this@MuaOnlineUserActivity.tabs?.get(position)?.id ?: 0L
                    } else 0L
                )
                // Passes the region current at creation time, which may be null.
                bundle.putString("common_region", this@MuaOnlineUserActivity.region)

                val fragment = MuaOnlineUserFragment()
                fragment.setArguments(bundle)
                return fragment
            }
        }
        viewpager?.apply {
            adapter = pagerAdapter
            // Keeps fewer neighbouring pages alive on low-memory devices.
            offscreenPageLimit = if (DeviceUtil.isLowMemory()) 0 else 1
        }
        viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the label highlight and the strip's scroll in line with the visible page.
                typeAdapter?.selectedPosition = position
                typeRecycler?.scrollToPosition(position)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        initListener()
        // Views must be bound before the listeners and data use them.
        initData()
    }

    override fun onStop() {
        super.onStop()
        // Stops playback only when the activity is leaving for good, so a plain trip to the
        // background keeps playing.
        if (isFinishing || isDestroyed) {
            AppLogger.logInfo(logTag, "Activity is finishing or destroyed, cleaning up resources.")
            VoicePlaybackManager.stop()
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_mua_online_user
    }

    /**
     * Runs on the main thread and reloads the tip view whenever the tags change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagChange(tags: TagsChangedEvent?) {
        labelsTipView?.initData()
    }
}
