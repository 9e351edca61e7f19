/*
 * Shows a bottom dialog with two pages, MuaPublishBroadcastFragment and MuaPublicToutiaoFragment,
 * in a ViewPager that is linked to a MagicIndicator tab bar. The "is_in_room" argument is passed
 * to both pages, and "defaultRadioIndex" chooses the starting page. The title view is shown only
 * while page 1 is selected, and tapping it opens HeadlineIntroduceDialog. The dialog is registered
 * on EventBus from onActivityCreated until onDestroy, and any RadioPublishedEvent it receives in
 * that time closes it.
 */
package com.garvolio.radio.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.magicindicator.widget.MagicNavigator
import com.garvolio.radio.R
import com.garvolio.radio.fragment.MuaPublicToutiaoFragment
import com.garvolio.radio.fragment.MuaPublishBroadcastFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.RadioPublishedEvent
import navigator.NavigatorConfig
import net.lucode.hackware.magicindicator.ViewPagerHelper

class MuaRadioPublishDialog : MuaBaseDialogFragment() {

    private var magicIndicator: MagicIndicator? = null

    private var viewPager: ViewPager? = null

    /**
     * Read from the "is_in_room" argument in initViews and passed unchanged to both page
     * fragments.
     */
    private var inRoom: Boolean = false

    /**
     * Lazy lookup: rootView is read on first access, and if it is null then, null is kept for
     * good.
     */
    private val closeView: ImageView? by lazy {
        rootView?.findViewById(R.id.iv_close_send)
    }
    /**
     * Kept so that onTabSelected can call onResumeFragment on the second page.
     */
    private var toutiaoFragment: MuaPublicToutiaoFragment? = null
    private val titleView: TextView? by lazy {
        rootView?.findViewById(R.id.tv_header_title_introduce)
    }

    override fun getLayoutId(): Int = R.layout.mua_dialog_publish_radio

    /**
     * The order matters: initViews builds the pager and its adapter, initListener attaches the
     * page listener, and initData then moves to the starting page. The register call here is
     * balanced by the unregister call in onDestroy.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBus.getDefault().register(this)
        initViews()
        initListener()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initData() {
        // A missing argument or key gives 0, the broadcast page. A value of 1 shows the title and
        // calls onTabSelected directly.
        val defaultRadioIndex = arguments?.getInt("defaultRadioIndex", 0) ?: 0
        viewPager?.currentItem = defaultRadioIndex
        if (defaultRadioIndex == 1) {
            titleView?.visibility = View.VISIBLE
            onTabSelected(defaultRadioIndex)
        }
    }

    private fun initListener() {
        closeView?.setDebouncedClickListener {
            dismiss2()
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Every time page 1 is selected, onResumeFragment is called on it again; leaving that
            // page hides the title.
            override fun onPageSelected(position: Int) {
                titleView?.visibility = if (position == 1) View.VISIBLE else View.GONE
                onTabSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        titleView?.setDebouncedClickListener{
            HeadlineIntroduceDialog(requireContext()).show()
        }
    }

    private fun initViews() {
        inRoom = arguments?.getBoolean("is_in_room", false) ?: false
        magicIndicator = rootView?.findViewById(R.id.mi_radio_tabs)
        viewPager = rootView?.findViewById(R.id.vp_tab_radio_pages)

        val config = NavigatorConfig()
        config.setPadding(8f, 0f, 8f, 3f)
        config.setIndicatorSize(15f, 15f)
        config.setTypefaces(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
        config.setColors(com.garvolio.framework.R.color.color_40white,com.garvolio.framework.R.color.color_100white)
        config.setTabSpacing(0,8,3)
        config.setIndicatorDrawable(com.garvolio.views.R.drawable.mua_icon_room_tab_indicator)
        val navigator = MagicNavigator(context)
        // The titles are in the same order as the adapter list, broadcast first and toutiao
        // second. The index 1 checks elsewhere in this class depend on that order.
        navigator.setTitlesFromIds(
            com.garvolio.resource.R.string.publish_title_broadcast,
            com.garvolio.resource.R.string.publish_title_toutiao
        )
        navigator.setIndicatorInfo(config)
        navigator.bindAdapter()
        navigator.setAdjustMode(true)
        navigator.setViewPager(viewPager)
        magicIndicator?.navigator = navigator
        // ViewPagerHelper.bind passes the pager's scroll and selection events to the indicator so
        // the tab highlight follows the swipe.
        magicIndicator?.let { ViewPagerHelper.bind(it, viewPager) }

        toutiaoFragment = MuaPublicToutiaoFragment().apply {
            arguments= Bundle().apply {
                putBoolean("is_in_room", inRoom)
            }
        }
        // Using childFragmentManager ties the page fragments to this dialog's fragment.
        viewPager?.adapter = MuaBaseFragmentAdapter(
            childFragmentManager, mutableListOf(
                MuaPublishBroadcastFragment().apply {
                    arguments= Bundle().apply {
                        putBoolean("is_in_room", inRoom)
                    }
                },
                toutiaoFragment!!
            )
        )
    }

    override fun setupWindow(window: Window?) {
        window?.let {
            it.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            // Unlike the emoji dialog's fixed height, this one wraps its content while staying
            // full width at the bottom.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            it.attributes = layoutParams
        }
    }

    private fun onTabSelected(position: Int) {
        if (position == 1) {
            toutiaoFragment?.onResumeFragment()
        }
    }

    /**
     * Delivered on the main thread because dismiss2 changes the UI. It closes the dialog whichever
     * page did the publishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPublishSuccessEvent(event: RadioPublishedEvent) {
        dismiss2()
    }
}
