/*
 * A user home page's top bar that switches between a transparent state and an opaque #1F2127 state
 * as the page scrolls. On the viewer's own page it shows coin and xingzuan entries. The caller
 * sets userInfoEntity, activity, isMyId and isMyPage, then calls refreshUserInfo and
 * checkXingzuanPermission. showXingzuanIfAllowed only ever shows the xingzuan entry; hiding it is
 * left to onScroll. Clicks go to profile editing, recharge, an H5 page, an EventBus post or the
 * caller's listener.
 */
package com.garvolio.userinfo.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.RechargeRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.usercenter.modelvo.MuaUserInfoEntity
import com.garvolio.userinfo.R
import app.model2.BooleanPair
import org.greenrobot.eventbus.EventBus

class MuaUserHomeNavBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var userInfoEntity: MuaUserInfoEntity? = null
    var activity: Activity? = null
    /**
     * When true, isOwnProfile returns true without comparing user ids.
     */
    var isMyId = false
    var isMyPage = false
    /**
     * Cached so showXingzuanIfAllowed can check it without re-reading the entity; refreshUserInfo
     * sets it and defaults to 0 when data is missing.
     */
    var votes: Long = 0

    interface MoreClickListener {
        fun onClick(view: View?)
    }

    var listener: MoreClickListener? = null
    /**
     * Each view is looked up on first access and then cached, so none may be read before the
     * layout is inflated in init.
     */
    private val navBarLL by lazy { findViewById<LinearLayout>(R.id.ll_nav_bar) }
    private val topHolderV by lazy { findViewById<View>(R.id.v_top_holder) }
    private val backIV by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val rightIV by lazy { findViewById<ImageView>(R.id.iv_right) }
    private val otherIV by lazy { findViewById<ImageView>(R.id.iv_other) }
    private val coinTV by lazy { findViewById<TextView>(R.id.tv_top_coin) }
    private val coinLL by lazy { findViewById<LinearLayout>(R.id.ll_coin) }
    private val xinzuanTV by lazy { findViewById<TextView>(R.id.tv_top_xingzuan) }
    private val xingzuanLL by lazy { findViewById<LinearLayout>(R.id.ll_xingzuan) }
    private val topNameTV by lazy { findViewById<TextView>(R.id.tv_top_name) }

    /**
     * Tracks which scroll state is showing, so onScroll redraws only when the state flips.
     */
    private var isTransparent = true
    /**
     * Stays false until checkXingzuanPermission reads the preference.
     */
    private var hasXingzuanPermission = false

    fun isOwnProfile(): Boolean {
        return isMyId || (userInfoEntity?.userInfo?.userId == MuaHttpClient.getUid())
    }

    init {
        // Must run before initTopHolder and bindClickListeners, because their lazy lookups would
        // otherwise resolve and cache null.
        View.inflate(context, R.layout.mua_view_user_home_nav_bar, this)
        initTopHolder()
        bindClickListeners()
    }

    fun checkXingzuanPermission() {
        hasXingzuanPermission = SharedPrefsUtil.getInstance().get("key_permission_xingzuan", false) as Boolean
        if (hasXingzuanPermission) {
            showXingzuanIfAllowed()
        }
    }

    private fun initTopHolder() {
        updateTopHolderHeight()
    }

    fun updateTopHolderHeight() {
        topHolderV?.let {
            // The cast requires the holder's parent to be a LinearLayout; the holder's height is
            // set to the status bar height.
            val lp = it.layoutParams as LinearLayout.LayoutParams?
            lp?.height = ScreenUtils.getStatusBarHeight()
            it.layoutParams = lp
        }
    }

    fun updateBackIVVisibility() {
        backIV?.visibility = if (isMyPage) View.GONE else View.VISIBLE
    }

    fun showXingzuanIfAllowed() {
        // All six conditions must hold to show the entry; any failing check returns without hiding
        // it.
        if (votes == 0L) return
        if (!SharedPrefsUtil.getInstance().isOutReview()) return
        if (!hasXingzuanPermission) return
        if (!isTransparent) return
        if (!isOwnProfile()) return
        if (!isMyPage) return
        xingzuanLL?.visibility = View.VISIBLE
    }

    fun refreshUserInfo() {
        votes = userInfoEntity?.userInfo?.votes?.toLong() ?: 0

        showXingzuanIfAllowed()

        xinzuanTV?.text = votes.toString()
        coinTV?.text = userInfoEntity?.userInfo?.coin?.toLong()?.toString()
        // On the viewer's own page, the coin entry appears only while transparent, because the
        // opaque state keeps it hidden.
        if (isOwnProfile() && isMyPage) {
            if (isTransparent) coinLL?.visibility = View.VISIBLE
            otherIV?.visibility = View.VISIBLE
            rightIV?.setImageResource(R.drawable.mua_me_more_top)
        } else {
            // On the viewer's own profile outside their page, the right icon is hidden; on another
            // user's profile it shows the "more" icon.
            rightIV?.visibility = if (isOwnProfile()) View.GONE else View.VISIBLE
            rightIV?.setImageResource(R.drawable.mua_icon_home_page_more)
        }

        topNameTV?.text = userInfoEntity?.userInfo?.username
    }

    private fun bindClickListeners() {
        otherIV?.setDebouncedClickListener {
            // Opens editing only when user info is loaded.
            userInfoEntity?.userInfo?.let { info ->
                UserRouter.INSTANCE.openInfoEdit(activity, userInfoEntity?.userInfo)
            }
        }

        rightIV?.setDebouncedClickListener {
            // On the viewer's own page, the right icon posts BooleanPair(true, false) instead of
            // calling the listener.
            if (isMyPage) {
                EventBus.getDefault().post(BooleanPair(true, false))
            } else listener?.onClick(rightIV)

        }
        coinLL?.setDebouncedClickListener {
            RechargeRouter.INSTANCE.navigateToRecharge(activity)
        }

        xingzuanLL?.setDebouncedClickListener {
            // A relative moneyChanger path is prefixed with the HTTP client's base URL.
            val url = if (AppUrls.isHttpUrl(H5Urls.moneyChanger)) H5Urls.moneyChanger else MuaHttpClient.getInstance().baseUrl + H5Urls.moneyChanger
            H5Router.INSTANCE.openH5(context, url)
        }
    }

    /**
     * 滚动时调用，切换导航栏背景、返回与右侧按钮图标以及顶部名称的显隐。
     */
    fun onScroll(dy: Int) {
        // The bar turns opaque once -dy passes 265dp minus the status bar. For example, if 265dp
        // is 795px and the status bar is 75px, the flip happens at -dy greater than 720.
        if (-dy > (ScreenUtils.dpToPx(265) - ScreenUtils.getStatusBarHeight())) {
            if (isTransparent) {
                isTransparent = false
                navBarLL?.setBackgroundColor(Color.parseColor("#1F2127"))
                backIV?.setImageResource(com.garvolio.basis.R.drawable.mua_icon_back)
                // On the viewer's own profile, the opaque state hides both the xingzuan and coin
                // entries.
                if (!isOwnProfile()) rightIV?.setImageResource(R.drawable.mua_icon_home_page_more) else {
                    xingzuanLL?.visibility = View.GONE
                    coinLL?.visibility = View.GONE
                }
                topNameTV?.visibility = View.VISIBLE
            }
        } else {
            if (!isTransparent) {
                // This runs before showXingzuanIfAllowed below, so that method's isTransparent
                // check passes.
                isTransparent = true
                navBarLL?.setBackgroundColor(Color.parseColor("#00000000"))
                backIV?.setImageResource(com.garvolio.basis.R.drawable.mua_icon_back)
                if (!isOwnProfile()) rightIV?.setImageResource(R.drawable.mua_icon_home_page_more) else {
                    showXingzuanIfAllowed()
                    if (isMyPage) {
                        coinLL?.visibility = View.VISIBLE
                    }
                }
                topNameTV?.visibility = View.GONE
            }
        }
    }

}
