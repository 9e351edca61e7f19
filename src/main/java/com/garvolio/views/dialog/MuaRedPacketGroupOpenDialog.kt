/*
 * Shows a group of red packets as swipeable pages in a ViewPager2, with the side pages partly
 * visible and shrunk. Callers must pass the list through setRedPacketData before onActivityCreated
 * runs, because initViews reads redPacketList only once, when it builds the pager. The dialog
 * registers with EventBus during setup, unregisters in onDestroy, and closes itself when a close
 * event is posted.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.viewpager2.widget.ViewPager2
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.muacommon.model.MuaOneRedPacketEntity
import com.garvolio.views.R
import com.garvolio.views.adapter.RedPacketPagerAdapter
import app.model2.RoomCloseRedPacketGroupDialogEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 红包组开包对话框
 * 用于显示多个红包并支持左右滑动切换
 */
class MuaRedPacketGroupOpenDialog : MuaBaseDialogFragment() {
    
    private val logTag = "MuaRedPacketGroupOpenDialog"
    /**
     * The lookup runs on first access, which happens inside initViews, after the root view exists.
     */
    private val viewPagerLazy = lazy { findViewPager(this) }
    private val viewPager: ViewPager2? by viewPagerLazy
    private var pagerAdapter: RedPacketPagerAdapter? = null
    private var redPacketList: List<MuaOneRedPacketEntity>? = null

    companion object {
        private fun findViewPager(dialog: MuaRedPacketGroupOpenDialog): ViewPager2? {
            return dialog.requireRootView().findViewById(R.id.vp_splash_pages)
        }

        private fun applyPageScale(page: View, position: Float) {
            val minScale = 0.8f
            val maxScale = 1f
            // Scale falls linearly with distance from center: position 0 gives 1.0, ±0.5 gives 0.9
            // and ±1 gives 0.8.
            val scaleFactor = minScale + (maxScale - minScale) * (1 - kotlin.math.abs(position))
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
        }
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_redpacket_group_open

    /**
     * The window spans the full screen width, takes the content's height and sits centered.
     */
    override fun setupWindow(window: Window?) {
        window?.apply {
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            attributes = lp
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // 初始化Adapter
        pagerAdapter = RedPacketPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        // Both the pager and the adapter are nullable, so these calls do nothing if the view id is
        // not found.
        viewPager?.adapter = pagerAdapter

        // 设置ViewPager2的显示效果
        viewPager?.setPageTransformer { page, position ->
            applyPageScale(page, position)
        }

        // 设置ViewPager2显示偏移，让两边的页面也能部分显示
        viewPager?.setPadding(
            ScreenUtils.dpToPxSystem(40),
            0,
            ScreenUtils.dpToPxSystem(40),
            0
        )

        // 设置当前页为第一页
        viewPager?.setCurrentItem(0)

        // 设置ViewPager的裁剪，让相邻的页面可以显示
        viewPager?.clipToPadding = false
        viewPager?.clipChildren = false

        // If no data was set, the empty list makes initFragment return early, and the adapter
        // stays empty.
        val listToShow = redPacketList ?: ArrayList()
        initFragment(listToShow)
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomCloseRedPacketGroupDialogEvent(event: RoomCloseRedPacketGroupDialogEvent) {
        // The event is delivered on the main thread, so the dialog can be dismissed directly.
        dismiss2()
    }

    private fun initFragment(list: List<MuaOneRedPacketEntity>) {
        if (list.isEmpty()) return
        // 设置预加载页面数量为全部页面
        viewPager?.offscreenPageLimit = list.size
        // 更新 Adapter 数据
        pagerAdapter?.setItems(list)
    }

    /**
     * 设置红包列表数据
     */
    fun setRedPacketData(list: List<MuaOneRedPacketEntity>) {
        // This only stores the list, so a call made after initViews has run does not update the
        // pager.
        this.redPacketList = list
        AppLogger.logInfo(logTag, "setRedPacketData list size = ${list.size} list = $redPacketList")
    }
}
