/*
 * Shows a bottom half-sheet that hosts a MuaWebView for the URL carried in the parcelable
 * "webviewEntity" argument. onActivityCreated reads that entity, registers on the EventBus and
 * calls initViews, which finds the views and calls loadData to build the web view, configure it
 * and insert it. A recharge event refreshes the page's coins, a matching MuaWebViewEvent closes
 * the sheet, and a refresh request from the page defers a balance update to onResume. Teardown
 * runs through dismiss2, reached from the close button, the outer layout, onDismiss and the web
 * view event: it clears the global third-party flag, destroys the web views and unregisters from
 * the EventBus.
 */
package com.garvolio.room.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import events.RechargeEvent
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.R
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.webview.MuaWebView
import com.garvolio.views.webview.MuaWebViewEvent
import com.garvolio.views.webview.WebViewCallbackAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The protected view fields and the open initViews let subclasses adjust the layout.
 */
open class MuaHalfWebviewDialog : MuaBaseDialogFragment() {

    protected var webView: MuaWebView? = null

    protected var layoutHalf: LinearLayout? = null

    protected var closeButton: ImageView? = null

    protected var webViewContainer: FrameLayout? = null

    private var progressLayout: LinearLayout? = null

    private var entity: MuaWebViewOpenEntity? = null

    /**
     * True only while this instance has raised RoomEventConfig.isThirdPartyWebOpen, so dismiss2
     * lowers that global flag only if this dialog set it.
     */
    private var openedThirdHalfWeb = false

    /**
     * Set by the page's onRefresh callback and cleared in onResume once the balance update runs.
     */
    private var needsReload = false

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_half_webview
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.WebviewHalfStyle
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return

        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height equals the screen width in pixels; for example, a screen 1080 pixels wide
        // gives a sheet 1080 pixels tall.
        attributes.height = ScreenUtils.getScreenWidthPixels()
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.let {
            entity = it.getParcelable("webviewEntity")
        }

        // Registered before the views are built and unregistered in dismiss2.
        EventBus.getDefault().register(this)

        initViews()
    }

    /**
     * loadData is private, so an override must call super to get the page loaded.
     */
    protected open fun initViews() {
        layoutHalf = requireRootView().findViewById(R.id.layout_half_webView)
        closeButton = requireRootView().findViewById(R.id.btn_close)
        webViewContainer = requireRootView().findViewById(R.id.half_webView_container)
        progressLayout = requireRootView().findViewById(R.id.half_webView_progress)

        loadData()
    }

    private fun loadData() {
        AppLogger.logInfo(TAG, "openHalfWebview entity:$entity")
        // A null entity or a null or empty URL returns here: no web view is created, the half
        // layout is not shown and no close listeners are attached.
        if (entity?.openUrl.isNullOrEmpty()) return

        progressLayout?.visibility = View.VISIBLE

        // context!! requires the fragment to be attached at this point.
        val mWebView = MuaWebView(context!!).apply {
            // 显示透明背景
            setBackgroundColor(Color.TRANSPARENT)
            setIsRoomActivity(true)
        }
        entity?.let { entity ->
            // 第三方的h5
            var halfUrl = entity.openUrl
            // A relative path gets the HTTP client's base URL as a prefix, while an absolute http
            // URL is kept unchanged.
            if (!AppUrls.isHttpUrl(halfUrl)) {
                halfUrl = HttpClient.getInstance().baseUrl + halfUrl
            }

            // 需要拼接参数
            if (entity.needAppend) {
                // Only entities with needAppend go through H5Urls.appendWebViewUrl before loading.
                halfUrl = H5Urls.appendWebViewUrl(halfUrl!!)
            }
            AppLogger.logInfo(TAG, "openHalfWebview halfUrl:$halfUrl")
            mWebView.loadPage(halfUrl!!)

            // 第三方 open 半层 web
            if (!halfUrl.startsWith(HttpClient.getInstance().baseUrl)) {
                openedThirdHalfWeb = true
                RoomEventConfig.isThirdPartyWebOpen = true
                AppLogger.logInfo(TAG, "MuaRoomConstants.isOpenThirdHalfWeb set true")
            }
            // The progress view hides once the page reports a title or closes.
            mWebView.setWebViewListener(object : WebViewCallbackAdapter() {
                override fun onTitleReceived(title: String?) {
                    super.onTitleReceived(title)
                    progressLayout?.visibility = View.GONE
                }

                override fun onPageClosed() {
                    super.onPageClosed()
                    progressLayout?.visibility = View.GONE
                }

                override fun onRefresh() {
                    // Only marks the need here; the balance update waits for the next onResume.
                    needsReload = true
                }
            })
            webView = mWebView
            webViewContainer?.addView(mWebView)
            layoutHalf?.visibility = View.VISIBLE

            closeButton?.setDebouncedClickListener {
                dismiss2()
            }

            // A tap handled by the outer half layout closes the dialog, just as the close button
            // does.
            layoutHalf?.setDebouncedClickListener {
                dismiss2()
            }

            webView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinXianGameChargeEvent(event: RechargeEvent?) {
        AppLogger.logInfo("MuaWebView", "onRechargeEvent")
        // Delivered on the main thread, so the web view can be updated directly.
        webView?.updateCoin()
    }

    var isVisibleToUser = false

    override fun onResume() {
        super.onResume()
        AppLogger.logInfo(TAG, "onResume")
        // Both flags must be true. needsReload is cleared first, so each refresh request leads to
        // at most one balance update.
        if (needsReload && isVisibleToUser) {
            needsReload = false
            webView?.updateBalance()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebViewEvent(event: MuaWebViewEvent) {
        // Compares by reference, so an event from another dialog's web view is ignored.
        if (event.muaWebView == webView) {
            dismiss2()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sends any dismissal of the underlying dialog through the same teardown as the close
        // paths.
        dismiss2()
    }

    override fun dismiss2() {
        if (openedThirdHalfWeb) {
            openedThirdHalfWeb = false
            RoomEventConfig.isThirdPartyWebOpen = false
            AppLogger.logInfo(TAG, "MuaRoomConstants.isOpenThirdHalfWeb set false")
        }
        // Teardown order: lower the global flag, hide the progress view, destroy the web views,
        // unregister from the EventBus, then run the base dismiss.
        progressLayout?.visibility = View.GONE
        closeWebViews(webViewContainer)
        EventBus.getDefault().unregister(this)
        super.dismiss2()
    }

    /**
     * 关闭webview
     */
    private fun closeWebViews(container: FrameLayout?) {
        if (container == null) return

        // An empty container only hides the half layout.
        if (container.childCount <= 0) {
            hideLayout()
        } else {
            try {
                // Only MuaWebView children are destroyed. An exception stops the loop but is
                // logged, and hideLayout still runs after the catch.
                for (i in 0 until container.childCount) {
                    val view = container.getChildAt(i)
                    if (view is MuaWebView) {
                        view.destroyOnce()
                    }
                }
            } catch (ex: Exception) {
                AppLogger.logInfo(TAG, "closeHalfWebView exception:${ex.message}")
            }
            hideLayout()
        }

    }

    private fun hideLayout() {
        layoutHalf?.visibility = View.GONE

    }


    companion object {
        private const val TAG = "MuaHalfWebviewDialog"
    }

}
