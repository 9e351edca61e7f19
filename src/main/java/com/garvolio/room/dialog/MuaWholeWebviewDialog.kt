/*
 * Hosts a full-screen web page in a dialog fragment that slides up from the bottom. When the
 * activity is created, it reads the open entity from the arguments, registers for EventBus events
 * and builds a MuaWebView from the entity's URL. A progress view shows until a title arrives or
 * the page closes. Recharge events and a refresh request from the page update the page's coin or
 * balance. dismiss2, reached from onDismiss or a matching MuaWebViewEvent, unregisters, removes
 * and destroys the web view and undoes the third-party flag.
 */
package com.garvolio.room.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.LogUtil
import com.garvolio.room.R
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.webview.MuaWebView
import com.garvolio.views.webview.MuaWebViewEvent
import com.garvolio.views.webview.WebViewCallbackAdapter
import events.LinXianGameChargeEvent
import events.RechargeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全屏的Webview
 */

open class MuaWholeWebviewDialog: MuaBaseDialogFragment() {
    private var webViewOpenEntity: MuaWebViewOpenEntity? = null
    /**
     * Set by the caller through setHotGamePage. While it is false, recharge events and refresh
     * requests never call updateBalance.
     */
    private var isHotGamePage: Boolean = false
    private var wholeWebView: MuaWebView? = null
    /**
     * Set by the page's onRefresh callback and consumed by the next onResume, but only when
     * isHotGamePage is true.
     */
    private var needRefresh: Boolean = false
    private var progressView: LinearLayout? = null
    private var webViewContainer: FrameLayout? = null
    private var openedThirdHalfWeb = false

    override fun getLayoutId() = R.layout.mua_dialog_whole_webview

    override fun getThemeResId() = com.garvolio.framework.R.style.WebviewHalfStyle

    override fun setupWindow(window: Window?) {
        window?: return
        window.run {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val layoutParams = attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM
            attributes = layoutParams
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            // If the arguments lack an entity under this key, nothing loads, since loadData
            // returns early on a null or empty openUrl.
            webViewOpenEntity = getParcelable("webviewEntity")
        }
        // Registered before loadData can return early, so events still arrive when no web view
        // exists. dismiss2 is where the dialog unregisters.
        EventBus.getDefault().register(this)
        initViews()
    }

    private fun initViews() {
        webViewContainer = requireRootView().findViewById(R.id.whole_webView_container)
        progressView = requireRootView().findViewById(R.id.whole_webView_progress)
        loadData()
    }

    private fun loadData() {
        LogUtil.logInfo(TAG, "openHalfWebview entity:${webViewOpenEntity}")
        if (webViewOpenEntity?.openUrl.isNullOrEmpty()) {
            return
        }
        progressView?.visibility = View.VISIBLE
        wholeWebView = MuaWebView(context!!)
        wholeWebView!!.setBackgroundColor(Color.TRANSPARENT)
        wholeWebView!!.setIsRoomActivity(true)
        // A relative path gets baseUrl prepended: for example, a path "/game" becomes baseUrl
        // followed by "/game". When needAppend is true, the result then passes through
        // H5Urls.appendWebViewUrl.
        var wholeUrl = webViewOpenEntity!!.openUrl
        if (!AppUrls.isHttpUrl(wholeUrl)) {    // 不是完整路径,拼接上BaseUrl
            wholeUrl = HttpClient.getInstance().baseUrl + wholeUrl
        }
        if (webViewOpenEntity?.needAppend == true) {
            wholeUrl = H5Urls.appendWebViewUrl(wholeUrl!!)
        }
        LogUtil.logInfo(TAG, "openWholeWebview wholeUrl:$wholeUrl")
        wholeWebView!!.loadPage(wholeUrl!!)

        // Only third-party pages, off baseUrl, set isThirdPartyWebOpen. The flag records that this dialog
        // set it, so dismiss2 clears only its own setting.
        if (!wholeUrl.startsWith(HttpClient.getInstance().baseUrl)) {
            openedThirdHalfWeb = true
            RoomEventConfig.isThirdPartyWebOpen = true
            LogUtil.logInfo(TAG, "MuaRoomConstants.isOpenThirdHalfWeb set true")
        }

        // Either a received title or a closed page hides the progress view. onRefresh only marks
        // needRefresh for onResume to act on.
        wholeWebView!!.setWebViewListener(object : WebViewCallbackAdapter() {
            override fun onTitleReceived(title: String?) {
                super.onTitleReceived(title)
                progressView?.visibility = View.GONE
            }

            override fun onPageClosed() {
                super.onPageClosed()
                progressView?.visibility = View.GONE
            }

            override fun onRefresh() {
                needRefresh = true
            }
        })

        webViewContainer?.addView(wholeWebView)

        webViewContainer?.visibility = View.VISIBLE
        wholeWebView?.setBackgroundColor(Color.TRANSPARENT)

    }

    /**
     * Any dismissal of the dialog runs the same cleanup as dismiss2.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss2()
    }

    /**
     * Updates the coin display on every such event, whatever isHotGamePage is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinXianGameChargeEvent(entity: LinXianGameChargeEvent?) {
        LogUtil.logInfo("MuaWebView", "onRechargeEvent")
        wholeWebView?.updateCoin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(entity: RechargeEvent?) {
        LogUtil.logInfo(TAG, "onRechargeEvent isHotGamePage:$isHotGamePage, wholeWebview:$wholeWebView")
        if (isHotGamePage) {
            wholeWebView?.updateBalance()
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logInfo(TAG, "onResume")
        if (needRefresh && isHotGamePage) {
            needRefresh = false
            wholeWebView?.updateBalance()
       }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebViewEvent(webViewEvent: MuaWebViewEvent) {
        // Only events for this dialog's own web view close it; events from other MuaWebView
        // instances are ignored.
        if (webViewEvent.muaWebView == wholeWebView) {
            dismiss2()
        }
    }

    private val TAG = "MuaWholeWebviewDialog"

    fun setHotGamePage(hotGamePage: Boolean) {
        isHotGamePage = hotGamePage
    }

    override fun dismiss2() {
        // The flag is reset first, so calling dismiss2 again does not clear isThirdPartyWebOpen a second
        // time.
        if (openedThirdHalfWeb) {
            openedThirdHalfWeb = false
            RoomEventConfig.isThirdPartyWebOpen = false
            LogUtil.logInfo(TAG, "MuaRoomConstants.isOpenThirdHalfWeb set false")
        }
        // Pairs with the registration in onActivityCreated. The web view is detached from its
        // container before destroyOnce is called.
        EventBus.getDefault().unregister(this)
        webViewContainer?.removeView(wholeWebView)
        wholeWebView?.destroyOnce()
        super.dismiss2()
    }
}
