/*
 * Shows a web page inside a centered dialog and tears it down when the dialog closes.
 * onActivityCreated reads a MuaWebViewOpenEntity from the arguments, registers with EventBus, and
 * calls initViews. initViews finds the views, and loadData builds a MuaWebView and adds it to the
 * container. The close button, a tap on the outer layout, a MuaWebViewEvent for this web view, and
 * onDismiss all lead to dismiss2, which destroys the web views and unregisters. A page refresh
 * only sets a flag, and onResume calls updateBalance later, and only if setUserVisible(true) was
 * called.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.webview.MuaWebView
import com.garvolio.views.webview.MuaWebViewEvent
import com.garvolio.views.webview.WebViewCallbackAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated(message = "暫無使用的位置")
open class MuaCenterWebViewDialog : MuaBaseDialogFragment() {
    private val logTag = "MuaCenterWebviewDialog"

    // 字段保持为 private，并提供 protected 访问器供子类使用
    private var closeButton: ImageView? = null
    private var webViewContainer: FrameLayout? = null
    private var webView: MuaWebView? = null

    private var webViewLayout: FrameLayout? = null

    private var userVisible = false
    private var pendingResume = false // 标记是否有待执行的 resume 操作
    private var openEntity: MuaWebViewOpenEntity? = null
    private var progressLayout: LinearLayout? = null

    /**
     * When the entity or its openUrl is null or empty, this returns before creating any web view,
     * so webView stays null and the later radius step does nothing.
     */
    private fun loadData() {
        LogUtil.logInfo(logTag, "openHalfWebview entity:$openEntity")
        if (openEntity?.openUrl.isNullOrEmpty()) {
            return
        }
        progressLayout?.setVisibility(View.VISIBLE)
        val halfWebView = MuaWebView(context!!)
        halfWebView.setBackgroundColor(Color.TRANSPARENT)
        halfWebView.setIsRoomActivity(true)
        // The URL is built in two steps. A value that AppUrls.isHttpUrl accepts is kept as it is,
        // and anything else gets the HttpClient base URL in front (for example "/page" becomes
        // baseUrl + "/page"). Then, only when needAppend is true, H5Urls.appendWebViewUrl adds its
        // part.
        val halfUrl = openEntity!!.openUrl.let {
            if (AppUrls.isHttpUrl(it)) it else HttpClient.getInstance().baseUrl + it
        }.let {
            if (openEntity?.needAppend == true) H5Urls.appendWebViewUrl(it!!) else it
        }
        LogUtil.logInfo(logTag, "openHalfWebview halfUrl:$halfUrl")
        halfWebView.loadPage(halfUrl!!)
        // The progress layout, shown above, stays visible until a title arrives or the page
        // closes. A refresh does no work here and is deferred to onResume.
        halfWebView.setWebViewListener(object : WebViewCallbackAdapter() {
            override fun onTitleReceived(title: String?) {
                super.onTitleReceived(title)
                progressLayout?.setVisibility(View.GONE)
            }

            override fun onPageClosed() {
                super.onPageClosed()
                progressLayout?.setVisibility(View.GONE)
            }

            override fun onRefresh() {
                // 标记需要在 onResume 中执行 resume
                pendingResume = true
            }
        })
        // Keeping the reference lets onWebViewEvent match incoming events and lets initViews set
        // the corner radius after this method returns.
        webView = halfWebView
        this.webViewContainer?.addView(halfWebView)
        webViewLayout?.setVisibility(View.VISIBLE)
        // 添加关闭按钮点击事件
        closeButton?.setDebouncedClickListener {
            dismiss2()
        }

        // 添加webViewLayout点击事件
        webViewLayout?.setDebouncedClickListener {
            dismiss2()
        }
        webView?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Gates the deferred refresh in onResume; it stays false unless a caller sets it.
     */
    fun setUserVisible(userVisible: Boolean) {
        this.userVisible = userVisible
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_center_webview
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Without a parcelable under this key, openEntity stays null and no page is loaded.
            openEntity = args.getParcelable("webviewEntity")
        }
        // 注册事件监听
        EventBus.getDefault().register(this)
        initViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Routes dismissals that bypass dismiss2 through the same teardown.
        dismiss2()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logInfo(logTag, "onResume")
        // 只有在标记为需要 resume 时才执行
        if (pendingResume && userVisible) {
            // 清除标记，避免重复执行
            pendingResume = false
            webView?.updateBalance()
        }
    }

    /**
     * Hides the progress, destroys the web views, and unregisters from EventBus before the base
     * class dismisses.
     */
    override fun dismiss2() {
        progressLayout?.setVisibility(View.GONE)
        closeWebViews(webViewContainer)
        // 取消事件监听
        EventBus.getDefault().unregister(this)
        super.dismiss2()
    }

    // 处理 MuaWebViewEvent 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebViewEvent(event: MuaWebViewEvent) {
        // 当 MuaWebViewEvent 中的 muaWebView 与当前的 webView 一致时，则调用 dismiss2
        if (event.muaWebView == webView) {
            dismiss2()
        }
    }

    /**
     * 隐藏webview
     */
    private fun hideWebViewLayout() {
        webViewLayout?.setVisibility(View.GONE)
    }

    /**
     * 销毁半屏webview并隐藏
     */
    private fun closeWebViews(view: FrameLayout?) {
        // A null container returns without hiding the layout.
        if (view == null) {
            return
        }
        var childView: View
        if (view.getChildCount() > 0) {
            // Each MuaWebView child gets destroyOnce. An exception is logged and swallowed, and
            // the layout is hidden in both branches.
            try {
                val count = view.getChildCount()
                for (i in 0 until count) {
                    childView = view.getChildAt(i)
                    if (childView is MuaWebView) {
                        childView.destroyOnce()
                    }
                }
            } catch (e: Exception) {
                LogUtil.logInfo(logTag, "closeHalfWebView exception:" + e.message)
            }
            hideWebViewLayout()
        } else {
            hideWebViewLayout()
        }
    }

    // 初始化视图，子类可重写
    protected open fun initViews() {
        // 初始化半屏WebView相关组件
        webViewLayout = rootView.findViewById(R.id.layout_center_webView)
        closeButton = rootView.findViewById(R.id.btn_close)
        webViewContainer = rootView.findViewById(R.id.center_webView_container)
        progressLayout = rootView.findViewById(R.id.center_webView_progress)
        loadData()
        closeButton?.let { close ->
            close.setImageResource(R.drawable.mua_icon_dialog_close_enter_room)
            // A 42dp button with 14dp padding on each side leaves a 14dp area for the icon.
            close.layoutParams.width = DensityUtil.dpToPx(42)
            close.layoutParams.height = DensityUtil.dpToPx(42)
            val padding = DensityUtil.dpToPx(14)
            close.setPadding(padding, padding, padding, padding)
            close.visibility = View.VISIBLE
        }
        webView?.radius = DensityUtil.dpToPx(16)
    }

    // 提供受保护的 getter 方法供子类访问
    protected fun getWebViewLayout(): FrameLayout? {
        return webViewLayout
    }

    protected fun getWebView(): MuaWebView? {
        return webView
    }

    protected fun getCloseButton(): ImageView? {
        return closeButton
    }

    protected fun getWebViewContainer(): FrameLayout? {
        return webViewContainer
    }

    // 提供 protected setter 方法供子类设置
    protected fun setWebViewLayout(layout: FrameLayout?) {
        this.webViewLayout = layout
    }

    /**
     * These setters only swap references. A web view set here is not added to the container, and
     * closeWebViews destroys only the container's children.
     */
    protected fun setWebView(webView: MuaWebView?) {
        this.webView = webView
    }

    protected fun setCloseButton(closeButton: ImageView?) {
        this.closeButton = closeButton
    }

    protected fun setWebViewContainer(container: FrameLayout?) {
        this.webViewContainer = container
    }

    /**
     * Supplies the theme and the window setup for this dialog's window.
     */
    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.WebviewHalfStyle
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return
        // 设置窗口动画
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)

        // 设置窗口大小和位置
        val attrParams = window.attributes
        // 按屏幕宽度比例设置尺寸
        attrParams.width = (DensityUtil.getScreenWidthPixels() * 0.813).toInt()
        // Width is 81.3% of the screen and height is 1.138 times the width. On a 1080px screen:
        // 1080 × 0.813 = 878.04, giving 878; then 878 × 1.138 = 999.16, giving 999.
        attrParams.height = (attrParams.width * 1.138).toInt()

        // 设置对齐方式为居中
        attrParams.gravity = Gravity.CENTER

        window.attributes = attrParams
    }
}
