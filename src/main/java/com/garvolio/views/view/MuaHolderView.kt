/*
 * Manages a placeholder area with three switchable panels: loading, empty and network error. Each
 * panel lives in a ViewStub and is inflated the first time its lazy property is read. Every show
 * method makes the holder visible, collapses the other two panels and then reveals its own. The
 * empty icon and the network-error button each get a click handler once; when canRetry allows it,
 * a click switches to loading and then calls the OnRetryListener.
 */
package com.garvolio.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.views.R

class MuaHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each flag is set the first time its panel is shown, so a click handler is attached only once
     * however often the panel is redisplayed.
     */
    var hadInitNetworkErrorListener = false
    var hadInitEmptyListener = false
    /**
     * Without this rename, the property setter would compile to setListener(OnRetryListener) and
     * clash on the JVM with the explicit setListener below.
     */
    @set:JvmName("assignListener")
    var listener: OnRetryListener? = null
    /**
     * When false, both retry clicks return at once: the loading panel is not shown and onRetry is
     * not called.
     */
    var canRetry = true

    fun setListener(listener: OnRetryListener?) {
        this.listener = listener
    }
    /**
     * Each panel property makes its stub visible, which inflates it. Child properties reach their
     * views through the panel property, so reading any child inflates that panel too. Lazy caches
     * the first result, including null.
     */
    val loadingVS by lazy { findLoadingVS(this) }
    val loadingView by lazy { findLoadingView(this) }
    val loadingHolderV by lazy { findLoadingHolder(this) }
    val loadingPB by lazy { findLoadingPB(this) }
    val loadingTipTV by lazy { findLoadingTipTV(this) }
    val emptyVS by lazy { findEmptyVS(this) }
    val emptyView by lazy { findEmptyView(this) }
    val emptyGroupLL by lazy { findEmptyGroup(this) }
    val emptyHolderV by lazy { findEmptyHolder(this) }
    val emptyIconIV by lazy { findEmptyIconIV(this) }
    val emptyTipTV by lazy { findEmptyTipTV(this) }
    val emptyMoreBtnFL by lazy { findEmptyMoreBtn(this) }
    val networkErrorVS by lazy { findNetworkErrorVS(this) }
    val networkErrorView by lazy { findNetworkErrorView(this) }
    val networkErrorGroupLL by lazy { findNetworkErrorGroup(this) }
    val networkErrorHolderV by lazy { findNetworkErrorHolder(this) }
    val networkErrorIconIV by lazy { findNetworkErrorIcon(this) }
    val networkErrorTipTV by lazy { findNetworkErrorTipTV(this) }
    val networkErrorMoreBtn by lazy { findNetworkErrorMoreBtn(this) }

    init {
        // This must run before any lazy property is read, because every lookup searches the views
        // inflated here.
        inflate(context, R.layout.mua_view_holder, this)
    }

    /**
     * Reading all three panel properties inflates every stub that is not yet inflated. Both the
     * minimum height and the layout height are set, on the holder view and on the panel root.
     */
    fun setHolderHeight(height: Int) {
        loadingHolderV?.minimumHeight = height
        loadingView?.layoutParams?.height = height
        loadingHolderV?.layoutParams?.height = height
        emptyHolderV?.minimumHeight = height
        emptyView?.layoutParams?.height = height
        emptyHolderV?.layoutParams?.height = height
        networkErrorHolderV?.minimumHeight = height
        networkErrorView?.layoutParams?.height = height
        networkErrorHolderV?.layoutParams?.height = height
    }

    /**
     * Collapsing each panel goes through its lazy property, so this also inflates any stub that
     * was never shown.
     */
    fun hide() {
        visibility = View.GONE
        hideEmpty()
        hideLoading()
        hideNetworkError()
    }

    /**
     * Looks the panel up by id rather than through networkErrorView, so the check never inflates
     * the stub. Before inflation the id is not found and the result is false.
     */
    fun isNetworkErrorShowing(): Boolean {
        return findViewById<View>(R.id.layout_network_error)?.let { it.visibility != View.GONE } == true
    }

    /**
     * Requires the progress bar to exist with ConstraintLayout params, because the non-null cast
     * throws otherwise. Clearing bottomToBottom removes its bottom anchor.
     */
    fun resetLoadingPBConstraint() {
        (loadingPB?.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
    }

    /**
     * The retry handler is attached before the panel is shown. The other two panels are collapsed
     * first, so only one panel is visible.
     */
    fun showEmpty() {
        visibility = View.VISIBLE
        initEmptyListener()
        hideLoading()
        hideNetworkError()
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * 顯示網路錯誤
     * @param hasNetwork 用戶網路是否正常
     */
    fun showNetworkError(hasNetwork: Boolean) {
        visibility = View.VISIBLE
        initNetworkErrorListener()
        hideEmpty()
        hideLoading()
        networkErrorView?.visibility = View.VISIBLE
        // A true hasNetwork selects the service_network_has_gone_astray string, and false selects
        // your_network_has_gone_astray.
        networkErrorTipTV?.text = if (hasNetwork) {
            StringUtils.getStringRes(com.garvolio.resource.R.string.service_network_has_gone_astray)
        } else {
            StringUtils.getStringRes(com.garvolio.resource.R.string.your_network_has_gone_astray)
        }
    }

    fun isEmptyShowing(): Boolean {
        return findViewById<View>(R.id.layout_empty)?.let { it.visibility != View.GONE } == true
    }

    fun isLoadingShowing(): Boolean {
        return findViewById<View>(R.id.layout_loading)?.let { it.visibility != View.GONE } == true
    }

    fun hideEmpty() {
        emptyView?.visibility = View.GONE
    }

    fun resetNetworkErrorGroupConstraint() {
        (networkErrorGroupLL?.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
    }

    /**
     * Runs the same steps as showNetworkError but leaves the tip text unchanged, so it keeps
     * whatever was last set.
     */
    @Deprecated("已過時")
    fun showNetworkErrorWithoutTip() {
        visibility = View.VISIBLE
        initNetworkErrorListener()
        hideEmpty()
        hideLoading()
        networkErrorView?.visibility = View.VISIBLE
    }

    fun resetEmptyGroupConstraint() {
        (emptyGroupLL?.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
    }

    /**
     * Both click handlers call this before onRetry, so loading is already visible when the
     * listener runs.
     */
    fun showLoading() {
        visibility = View.VISIBLE
        hideEmpty()
        hideNetworkError()
        loadingView?.visibility = View.VISIBLE
    }

    fun hideNetworkError() {
        networkErrorView?.visibility = View.GONE
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    /**
     * Only the empty icon gets a handler here; emptyMoreBtnFL is given none.
     */
    private fun initEmptyListener() {
        if (!hadInitEmptyListener) {
            hadInitEmptyListener = true
            emptyIconIV?.setClickListener { onEmptyIconClicked(it) }
        }
    }

    /**
     * Shows loading before notifying, so a listener that fails or returns at once still leaves the
     * loading panel visible.
     */
    private fun onEmptyIconClicked(view: View) {
        if (!canRetry) return
        showLoading()
        listener?.onRetry()
    }

    /**
     * On this panel the handler goes on the more button, not on the icon.
     */
    private fun initNetworkErrorListener() {
        if (!hadInitNetworkErrorListener) {
            hadInitNetworkErrorListener = true
            networkErrorMoreBtn?.setClickListener { onNetworkErrorMoreBtnClicked(it) }
        }
    }

    private fun onNetworkErrorMoreBtnClicked(view: View) {
        if (!canRetry) return
        showLoading()
        listener?.onRetry()
    }

    private fun findLoadingVS(view: MuaHolderView): ViewStub? = view.findViewById(R.id.vs_loading)

    /**
     * Making a ViewStub visible inflates its layout and replaces the stub in the hierarchy, so the
     * inflated root is then found by its own id.
     */
    private fun findLoadingView(view: MuaHolderView): ViewGroup? {
        view.loadingVS?.visibility = View.VISIBLE
        return view.findViewById(R.id.layout_loading)
    }

    /**
     * The lookup searches inside the loading panel, so reading this property inflates that panel
     * first.
     */
    private fun findLoadingHolder(view: MuaHolderView): View? = view.loadingView?.findViewById(R.id.v_loading_holder)

    private fun findLoadingPB(view: MuaHolderView): ProgressBar? = view.loadingView?.findViewById(R.id.pb_loading)

    private fun findLoadingTipTV(view: MuaHolderView): TextView? = view.loadingView?.findViewById(R.id.tv_loading_tip)

    private fun findEmptyVS(view: MuaHolderView): ViewStub? = view.findViewById(R.id.vs_empty)

    private fun findEmptyView(view: MuaHolderView): ViewGroup? {
        view.emptyVS?.visibility = View.VISIBLE
        return view.findViewById(R.id.layout_empty)
    }

    private fun findEmptyHolder(view: MuaHolderView): View? = view.emptyView?.findViewById(R.id.v_empty_holder)

    private fun findEmptyIconIV(view: MuaHolderView): ImageView? = view.emptyView?.findViewById(R.id.iv_empty_icon)

    private fun findEmptyTipTV(view: MuaHolderView): TextView? = view.emptyView?.findViewById(R.id.tv_empty_tip)

    private fun findEmptyMoreBtn(view: MuaHolderView): FrameLayout? = view.emptyView?.findViewById(R.id.fl_empty_more_btn)

    private fun findEmptyGroup(view: MuaHolderView): LinearLayout? = view.emptyView?.findViewById(R.id.ll_empty_group)

    private fun findNetworkErrorVS(view: MuaHolderView): ViewStub? = view.findViewById(R.id.vs_network_error)

    private fun findNetworkErrorView(view: MuaHolderView): ViewGroup? {
        view.networkErrorVS?.visibility = View.VISIBLE
        return view.findViewById(R.id.layout_network_error)
    }

    private fun findNetworkErrorGroup(view: MuaHolderView): LinearLayout? = view.networkErrorView?.findViewById(R.id.ll_network_error_group)

    private fun findNetworkErrorHolder(view: MuaHolderView): View? = view.networkErrorView?.findViewById(R.id.v_network_error_holder)

    private fun findNetworkErrorIcon(view: MuaHolderView): View? = view.networkErrorView?.findViewById(R.id.iv_network_error_icon)

    private fun findNetworkErrorTipTV(view: MuaHolderView): TextView? = view.networkErrorView?.findViewById(R.id.tv_network_error_tip)

    private fun findNetworkErrorMoreBtn(view: MuaHolderView): TextView? = view.networkErrorView?.findViewById(R.id.tv_network_error_more_btn)

    /**
     * Declared as a fun interface so callers can pass a lambda as the retry callback.
     */
    fun interface OnRetryListener {
        fun onRetry()
    }
}
