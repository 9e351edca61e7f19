/*
 * A bottom dialog that shows a user's gift records in two tabs, received and sent, along with the
 * user's coin total. Each tab is a MuaUserGiftRecordListFragment built with the same userId and a
 * GiftDirection text. The tabs are hosted in a ViewPager whose MagicIndicator tab strip comes from
 * a NavigatorConfig. The coin total comes from collecting UserShareState.balanceFlow in
 * lifecycleScope. The tab titles in setupIndicator and the fragment list in setupPages must stay
 * in the same order, receive then send.
 */
package com.garvolio.userinfo.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.view.magicindicator.widget.MagicNavigator
import com.garvolio.provider.config.GiftDirection
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.userinfo.R
import com.garvolio.userinfo.fragment.MuaUserGiftRecordListFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import navigator.NavigatorConfig

class MuaUserGiftRecordDialog: MuaBaseDialogFragment() {

    private val TAG = "MuaUserGiftRecordDialog"

    /**
     * 用户Id
     */
    private var userId: Long? = -1

    private val tabIndicator: MagicIndicator? by lazy { getRootView()?.findViewById(R.id.mi_gift_record_tab) }

    private val viewPager: ViewPager? by lazy { getRootView()?.findViewById(R.id.vp_gift_record_pages) }

    private val coinTotalView: TextView? by lazy { getRootView()?.findViewById(R.id.tv_user_coin_total) }

    /**
     * 初始化数据
     */
    private fun initData() {
        // A missing key yields the -1 default, and missing arguments yield -1 through the elvis
        // operator, so userId is never null after this line.
        userId = arguments?.getLong("userId", -1L) ?: -1L

        UserShareState.registerBalanceListener()
    }

    private fun initListener() {
        // The listener only logs the selected position. Tab switching itself is handled by the
        // navigator binding.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                AppLogger.logInfo(TAG, "onPageSelected position:$position")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // 监听用户余额变化
        lifecycleScope.launch {
            // Collection is tied to this dialog's lifecycleScope and stops when it is destroyed.
            // The coin value is floored and shown as a whole number, e.g. 12.7 → "12". A null
            // value clears the text.
            UserShareState.balanceFlow.collect { vo ->
                coinTotalView?.text = vo?.let { Math.floor(it.coin).toLong()
                    .toString()
                    .replace(".0", "") }
            }
        }

    }

    /**
     * 页面布局
     */
    private fun initWidget() {
        // 标题
        setupIndicator()

        // 页码
        setupPages()
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_user_gift_record
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.DialogBlack
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initListener, initData and initWidget run in this order, so the balance collector is
        // set up first and userId is read from the arguments before the pages are built.
        initListener()

        initData()

        initWidget()
    }

    /**
     * 标题
     */
    private fun setupIndicator() {
        // The padding, 12×12 indicator size, bold typefaces, colors, tab spacing and indicator
        // drawable are all handed to the navigator through setIndicatorInfo before bindAdapter.
        val navigatorConfig = NavigatorConfig()
        navigatorConfig.setPadding(8f, 0f, 8f, 3f)
        navigatorConfig.setIndicatorSize(12f, 12f)
        navigatorConfig.setTypefaces(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
        navigatorConfig.setColors(com.garvolio.framework.R.color.color_40white, com.garvolio.framework.R.color.color_80white)
        navigatorConfig.setTabSpacing(0, 8, 2)
        navigatorConfig.setIndicatorDrawable(com.garvolio.views.R.drawable.mua_icon_room_tab_indicator)

        val magicNavigator = MagicNavigator(context)
        // 设置 Navigator 的数据源为id引用
        magicNavigator.setTitlesFromIds(
            com.garvolio.resource.R.string.receive_gift_record,
            com.garvolio.resource.R.string.send_gift_record
        )
        // The titles and config must be set before bindAdapter so that the adapter is built from
        // them.
        magicNavigator.setIndicatorInfo(navigatorConfig)
        magicNavigator.bindAdapter()
        // The navigator needs the pager so that tapping a title can switch pages.
        magicNavigator.setViewPager(viewPager)

        tabIndicator?.setNavigator(magicNavigator)

        tabIndicator?.let {
            // ViewPagerHelper.bind forwards pager scroll and selection to the indicator. It is
            // skipped when the indicator view is missing.
            ViewPagerHelper.bind(it, viewPager)
        }
    }

    /**
     * 页码
     */
    private fun setupPages() {
        // 接受的礼物
        val receiveGiftFragment = MuaUserGiftRecordListFragment().apply {
            // Each page receives its own Bundle with the dialog's userId, where -1 means none was
            // given, and the direction text that selects received or sent records.
            this@apply.arguments = Bundle().apply {
                putLong("userId", userId ?: -1L)
                putString("giftRecordType", GiftDirection.RECEIVE.text)
            }
        }

        // 送出的礼物
        val sendGiftFragment = MuaUserGiftRecordListFragment().apply {
            this@apply.arguments = Bundle().apply {
                putLong("userId", userId ?: -1L)
                putString("giftRecordType", GiftDirection.GIVEN.text)
            }
        }

        // The list order sets the tab order: index 0 is received and index 1 is sent, matching the
        // titles.
        val fragments = arrayListOf(
            receiveGiftFragment,
            sendGiftFragment
        )

        // 数据适配器
        viewPager?.adapter = MuaBaseFragmentAdapter(childFragmentManager, fragments)

    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            this.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)

            val layoutParams: WindowManager.LayoutParams = this.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Height is fixed to the sw_383dp dimension, not wrapped, with full width anchored at
            // the bottom.
            layoutParams.height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_383dp)
            layoutParams.gravity = Gravity.BOTTOM
            this.attributes = layoutParams
        }

    }

}
