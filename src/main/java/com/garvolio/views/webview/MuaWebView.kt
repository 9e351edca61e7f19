/*
 * MuaWebView is a WebView that sets up its own settings, registers three JavaScript bridges and
 * its own page and chrome clients, then reports page events to an optional WebViewCallback and to
 * EventBus. A load normally goes through loadPage, which stamps the start time, writes login
 * cookies for base-URL pages and then loads. In room mode each page start arms a 10 s timeout that
 * page finish cancels, and reported progress decides whether a finish counts as complete. Bridge
 * calls from the page set the recharge, pay and game flags, and close requests post an event and
 * then tear the view down once on the UI thread.
 */
package com.garvolio.views.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.garvolio.basis.bean.NavigationBarEntity
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ActivityStack
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.provider.router.H5Router
import com.garvolio.provider.router.RechargeRouter
import com.garvolio.resource.R
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.utils.MuaWebViewActions

import java.net.URISyntaxException

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MuaWebView : WebView {
    /**
     * Set only by openGame and cleared by closePage, so closePage resets the global third-party
     * flag only when this view was the one that set it.
     */
    private var hasSetInGame = false
    /**
     * Told just before an http or https link is loaded from shouldOverrideUrlLoading.
     */
    private var overrideUrlLoading: UrlLoadingListener? = null
    fun setOverrideUrlLoading(loading: UrlLoadingListener) {
        this.overrideUrlLoading = loading
    }

    /**
     * Only when true does onPageStarted arm the load timeout.
     */
    private var isRoomActivity = false
    fun setIsRoomActivity(isRoomActivity: Boolean) {
        this.isRoomActivity = isRoomActivity
    }

    var sWidth = 0
    var sHeight = 0
    var radius = 0

    // webview 是否正在充值
    private var recharging = false

    // webview 是否正在支付
    private var paying = false

    /**
     * Every use is null-safe, and destroy clears it so that callbacks arriving after teardown do
     * nothing.
     */
    private var webViewListener: WebViewCallback? = null
    fun setWebViewListener(listener: WebViewCallback) {
        this.webViewListener = listener
    }

    /**
     * Each constructor registers the bridges before initSettings installs the clients, so they
     * exist before any page can load.
     */
    constructor(context: Context) : super(context) {
        addJsInterfaces()
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addJsInterfaces()
        initSettings()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addJsInterfaces()
        initSettings()
    }

    fun setBgColor(color: Int) {
        setBackgroundColor(color)
    }

    /**
     * Delay in milliseconds from a page start to the timeout close.
     */
    private val loadTime = 10000L // 10s timeout

    /**
     * Created lazily on the looper of the thread that calls startTimeout. WebViewClient callbacks
     * run on the UI thread, which has a looper, so the non-null assertion holds there.
     */
    private var timeoutHandler: Handler? = null
    /**
     * -1 means no progress has been reported yet. onPageFinished treats -1 and 100 as a complete
     * load.
     */
    private var progress = -1

    var toRequestFocusProgress100 = true

    /**
     * Set at construction and reset by loadPage. onReceivedTitle only logs the time elapsed since
     * this stamp.
     */
    private var loadStartTime = SystemClock.uptimeMillis()

    /**
     * Pending callbacks are removed first, so every page start, including a redirect, restarts the
     * full 10 s. When the timer fires, the listener gets onPageClosed and an event with
     * CLOSE_LOAD_TIMEOUT is posted.
     */
    private fun startTimeout() {
        if (timeoutHandler == null) {
            timeoutHandler = Handler(Looper.myLooper()!!)
        }
        LogUtil.logInfo(TAG, "startTimeoutCount url:" + url)
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler?.postDelayed({
            LogUtil.logInfo(TAG, "webview load timeout url:" + url)
            webViewListener?.onPageClosed()
            EventBus.getDefault().post(MuaWebViewEvent().apply {
                this.muaWebView = this@MuaWebView
                this.closeReson = MuaWebView.CLOSE_LOAD_TIMEOUT
            })
        }, loadTime)
    }

    /**
     * Nulls the handler so the next startTimeout builds a fresh one on the current looper.
     */
    private fun stopTimeout() {
        LogUtil.logInfo(TAG, "stopTimeoutCount url:" + url)
        if (timeoutHandler != null) {
            timeoutHandler?.removeCallbacksAndMessages(null)
            timeoutHandler = null
        }
    }

    private var destroyed = false
    /**
     * Steps in order: drop the listener, cancel the timer, detach from the parent, stop loading,
     * turn off JavaScript and clear history and children. Exceptions from the platform destroy are
     * caught and logged. The parent is cast to ViewGroup.
     */
    override fun destroy() {
        LogUtil.logInfo(TAG, "destroy")
        webViewListener = null
        stopTimeout()
        timeoutHandler?.removeCallbacksAndMessages(null)
        val parent = this.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
        stopLoading()
        if (settings != null) {
            settings.javaScriptEnabled = false
        }
        clearHistory()
        removeAllViews()
        try {
            super.destroy()
        } catch (e: Exception) {
            LogUtil.error(TAG, "destroy exception $e")
        }
    }

    /**
     * The close paths in the bridges call this, so repeated close requests from the page tear the
     * view down only once.
     */
    fun destroyOnce() {
        if (!destroyed) {
            destroy()
            destroyed = true
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        val webSettings = settings
        // The stored "is_webview_debug" flag, false by default, switches remote debugging of web
        // contents on or off.
        val isLocationDebug = SpUtils.getInstance()["is_webview_debug", false] as Boolean
        if (isLocationDebug) {
            setWebContentsDebuggingEnabled(true)
        } else {
            setWebContentsDebuggingEnabled(false)
        }
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // 缩放
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.databaseEnabled = true
        // 重要，适配界面
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // 允许加载很多窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setGeolocationEnabled(true)
        webSettings.allowFileAccess = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        // The app version name is appended straight onto the default user agent with no separator.
        webSettings.userAgentString = webSettings.userAgentString + AppUtils.getVersionName()
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = false
        }
        webSettings.mediaPlaybackRequiresUserGesture = true

        // Hardware layer rendering for the whole view.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        // The clients are inner classes, so they read and change this view's timeout, progress and
        // listener state.
        webViewClient = MuaWebViewClient()
        webChromeClient = MuaChromeClient()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun syncCookies(url: String?) {
        try {
            if (!TextUtils.isEmpty(url)) {
                val baseUrl = HttpClient.getInstance().baseUrl
                if (url != null && url.startsWith(baseUrl)) {
                    val uid = HttpClient.getUid()
                    val token = "" + HttpClient.getToken()
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptCookie(true)
                    cookieManager.setCookie(url, "_uid_=$uid;path=/")
                    cookieManager.setCookie(url, "_token_=$token;path=/")
                    cookieManager.flush()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class MuaWebViewClient : WebViewClient() {
        /**
         * Reports the new URL to the listener on every start. The timeout is armed only in room
         * mode.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.logInfo(TAG, "onPageStarted url:$url")
            webViewListener?.onUrlChanged(url)
            if (isRoomActivity) {
                startTimeout()
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogUtil.logInfo(TAG, "onPageFinished url:$url, progress:$progress")
            // Cancelled in every mode, including when no timer was armed.
            stopTimeout()
            // With progress 100 or -1 the listener gets shouldOverrideUrl. With progress 70 at
            // finish the call is skipped.
            if (progress == -1 || progress > 99) {
                webViewListener?.shouldOverrideUrl(url)
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Also fires for subresource requests, since the request is not checked. Code -2 with
            // description "x" reaches the listener as "-2x".
            notifyListenerError(request, "" + error?.errorCode + error?.description)
            LogUtil.error(
                TAG,
                "onReceivedError errorCode: " + error?.errorCode + " description:" + error?.description
            )
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Status 404 with reason "Not Found" reaches the listener as "404Not Found".
            notifyListenerError(request, "" + errorResponse?.statusCode + errorResponse?.reasonPhrase)
            LogUtil.error(
                TAG,
                "onReceivedHttpError statusCode: " + errorResponse?.statusCode + " reasonPhrase:" + errorResponse?.reasonPhrase
            )
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            LogUtil.logInfo("MuaWebView", "onReceivedSslError:$error")
            // Every SSL error cancels the load, with no prompt.
            handler?.cancel()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            LogUtil.logInfo("MuaWebView", "shouldOverrideUrlLoading url:$url")
            var targetUrl = url
            if (AppUrls.isAppScheme(url)) {
                targetUrl = url.removePrefix("muavoiceapp://weblink?url=")
            }
            val uri = Uri.parse(targetUrl)
            if ("http" == uri.scheme || "https" == uri.scheme) {
                overrideUrlLoading?.onOverrideUrl()
                view.loadUrl(targetUrl)
            }
            try {
                if (targetUrl.startsWith("intent://")) {
                    try {
                        val intent: Intent
                        intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME)
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.component = null
                        intent.selector = null
                        val resolves =
                            context.packageManager.queryIntentActivities(intent, 0)
                        if (resolves.size > 0) {
                            context.startActivity(intent)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }
                }
                // Any other scheme, such as "tel:123", becomes an ACTION_VIEW intent for the URL
                // as received and then returns true. If starting it throws, a toast says the app
                // is not installed.
                if (targetUrl.startsWith("http")) {
                    return false
                } else try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showResId(R.string.to_open_app_uninstall)
                }
                return true
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        /**
         * Destroys the view passed in and returns true, which tells the platform the app handled
         * the renderer loss so the app process is not killed.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            LogUtil.error(
                TAG,
                "Renderer gone. didCrash=${detail?.didCrash()}, rendererPriorityAtExit=${detail?.rendererPriorityAtExit()}"
            )
            view?.destroy()
            return true
        }
    }

    inner class MuaChromeClient : WebChromeClient() {
        // show JS alert() as a native dialog
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // The dialog cannot be cancelled, so the page's alert stays blocked until the button
            // confirms the result. The title and button fall back to "Tip" and "ok" when there is
            // no view context.
            val builder = AlertDialog.Builder(context)
                .setTitle(view?.context?.getString(R.string.nomal_title_dialog_tip) ?: "Tip")
                .setMessage(message)
                .setPositiveButton(
                    view?.context?.getString(R.string.dialog_confirm) ?: "ok"
                ) { _, _ -> result?.confirm() }
            builder.setCancelable(false)
            builder.create()
            builder.show()
            return true
        }

        /**
         * Keeps the latest value for the completion check in onPageFinished. At 100 the view takes
         * focus unless toRequestFocusProgress100 is false.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            progress = newProgress
            if (newProgress == 100 && toRequestFocusProgress100) {
                requestFocus()
            }
            webViewListener?.onProgressChanged(progress)
        }

        /**
         * The logged figure is the milliseconds from the last loadPage, or from construction,
         * until the title arrives.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            LogUtil.logInfo(
                TAG,
                "h5 white cost time: " + (SystemClock.uptimeMillis() - loadStartTime) + ", url:" + url
            )
            webViewListener?.onTitleReceived(title)
        }
    }

    /**
     * set my JavaScriptInterface
     */
    inner class JsBridge(var ctx: Context) {
        /**
         * Bridge methods are called on a WebView background thread. This one sets recharging,
         * opens recharge and asks the listener to refresh.
         */
        @JavascriptInterface
        fun recharge() {
            recharging = true
            RechargeRouter.INSTANCE.navigateToRecharge(ctx)
            webViewListener?.onRefresh()
        }

        /**
         * The event carries no close reason. The hide and destroyOnce are posted so the view is
         * changed on the UI thread and not on the bridge thread.
         */
        @JavascriptInterface
        fun quit() {
            recharging = false
            EventBus.getDefault().post(MuaWebViewEvent().apply {
                this.muaWebView = this@MuaWebView
            })
            post {
                setVisibility(View.GONE)
                destroyOnce()
            }
        }
    }

    /**
     * Only the text is forwarded. The request is ignored.
     */
    private fun notifyListenerError(request: WebResourceRequest?, error: String?) {
        webViewListener?.onScriptMessage(error)
    }

    /**
     * set my JavaScriptInterface
     */
    inner class AndroidInterface(private val context: Context) {
        /**
         * Closes through MuaWebViewActions and resets the global flag only if openGame ran on this
         * view.
         */
        @JavascriptInterface
        fun closePage() {
            LogUtil.logInfo(TAG, "closePage hasSetInGame:$hasSetInGame")
            if (hasSetInGame) {
                RoomEventConfig.isThirdPartyWebOpen = false
                hasSetInGame = false
            }
            MuaWebViewActions.closePopup(this@MuaWebView)
        }

        /**
         * Marks a third-party web page as open in the global room config and remembers that this
         * view set it.
         */
        @JavascriptInterface
        fun openGame() {
            LogUtil.logInfo(TAG, "openGame ====================================")
            RoomEventConfig.isThirdPartyWebOpen = true
            hasSetInGame = true
        }

        /**
         * A null or empty string is ignored. The JSON must have "url" (string), "type" (int) and
         * "append" (boolean), for example {"url":"u","type":1,"append":false}. A missing key or
         * bad JSON is caught and nothing is posted.
         */
        @JavascriptInterface
        fun openWebview(data: String?) {
            LogUtil.logInfo(TAG, "openWebview data:" + data)
            if (data == null) {
                return
            }
            if (data.isNotEmpty()) {
                try {
                    val json = JSONObject(data)
                    EventBus.getDefault().post(MuaWebViewOpenEntity().apply {
                        this.openUrl = json.getString("url")
                        this.openType = json.getInt("type")
                        this.needAppend = json.getBoolean("append")
                    })
                    return
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                return
            }
        }

        /**
         * The raw string, possibly null, goes to MuaWebViewActions.
         */
        @JavascriptInterface
        fun JsCallMuaApp(data: String?) {
            LogUtil.logInfo(TAG, "JsCallMuaApp data:" + data)
            MuaWebViewActions.handleJsCall(this@MuaWebView, data)
        }

        /**
         * The last argument is true only for http URLs outside the HttpClient base URL.
         */
        @JavascriptInterface
        fun receiveData(url: String?) {
            LogUtil.logInfo(TAG, "receiveData url:" + url)
            if (url == null) {
                return
            }
            H5Router.INSTANCE.openH5FromSource(
                context,
                url,
                AppUrls.isHttpUrl(url) && !url.startsWith(HttpClient.getInstance().baseUrl)
            )
        }

        /**
         * Unlike JsBridge.recharge, this one sets no flag and does not ask the listener to
         * refresh.
         */
        @JavascriptInterface
        fun recharge() {
            LogUtil.logInfo(TAG, "recharge")
            RechargeRouter.INSTANCE.navigateToRecharge(context)
        }

        /**
         * Only "back" is handled, with the same teardown as JsBridge.quit. Any other value is
         * logged and ignored.
         */
        @JavascriptInterface
        fun routeGoTo(web: String?) {
            LogUtil.logInfo(TAG, "routeGoTo=" + web)
            if (web == null) {
                return
            }
            when (web) {
                "back" -> {
                    EventBus.getDefault().post(MuaWebViewEvent().apply {
                        this.muaWebView = this@MuaWebView
                    })
                    post {
                        setVisibility(View.GONE)
                        destroyOnce()
                    }
                }
            }
        }

        /**
         * The id comes from the page as a Long and is passed on unchanged.
         */
        @JavascriptInterface
        fun toUserInfo(targetUid: Long) {
            LogUtil.logInfo(TAG, "toUserInfo targetUid:$targetUid")
            // 跳转到唯一用户id
            MuaWebViewActions.openUserPage(targetUid)
        }
    }

    /**
     * Pages reach these as window objects named "AndroidInterface", "JsBridge" and
     * "LingxianAndroid". GameInterface gets the activity resolved at construction time.
     */
    private fun addJsInterfaces() {
        addJavascriptInterface(
            AndroidInterface(context),
            "AndroidInterface"
        ) // "AndroidInterface" must match with callback name
        // in the h5 page
        addJavascriptInterface(JsBridge(context), "JsBridge")
        addJavascriptInterface(
            GameInterface(ActivityStack.resolveActivity(context)),
            "LingxianAndroid"
        )
    }

    /**
     * 游戏相关
     */
    inner class GameInterface(var activity: Activity?) {
        /**
         * paying turns on updateCoin. Navigation runs on the activity's UI thread. If no activity
         * was resolved, only the flag is set.
         */
        @JavascriptInterface
        fun pay() {
            paying = true
            activity?.runOnUiThread {
                LogUtil.logInfo(
                    TAG,
                    "pay "
                )
                RechargeRouter.INSTANCE.navigateToRecharge(activity)
            }


        }

        /**
         * Clears paying, so updateCoin stops calling the page, and then closes the popup on the UI
         * thread.
         */
        @JavascriptInterface
        fun closeGame() {
            paying = false
            activity?.runOnUiThread {
                LogUtil.logInfo(
                    TAG,
                    "closeGame "
                )
                MuaWebViewActions.closePopup(this@MuaWebView)
            }
        }
    }

    /**
     * Cookies are written before loadUrl so the first request already carries them.
     */
    fun loadPage(url: String) {
        loadStartTime = SystemClock.uptimeMillis()
        syncCookies(url)
        loadUrl(url)
    }

    /**
     * The constants begin with "javascript:". evaluateJavascript reads that as a statement label,
     * and loadUrl reads it as a script URL, so both paths run the same try block.
     */
    fun loadJavaScript(js: String) {
        LogUtil.logInfo(TAG, "native -> js: [loadJavaScript] $js")
        try {
            evaluateJavascript(js, null)
        } catch (e: Exception) {
            LogUtil.logInfo(TAG, e.message)
            LogUtil.logInfo(TAG, "switch to call loadUrl")
            loadUrl(js)
        }
    }

    /**
     * Runs whether or not a payment is in progress.
     */
    fun updateBalance() {
        loadJavaScript(JS_UPDATE_BALANCE)
    }

    /**
     * Runs only between GameInterface.pay and closeGame.
     */
    fun updateCoin() {
        if (paying) {
            // 支付中用户余额改变
            loadJavaScript(JS_UPDATE_COIN)
        }
    }


    fun updateNavigationBar(nav: NavigationBarEntity) {
        LogUtil.logInfo(
            TAG,
            "updateNavigationBar:$nav, mWebviewListener:$webViewListener"
        )
        // Has no effect when no listener is set.
        webViewListener?.onNavigationBarUpdated(nav)
    }

    companion object {
        const val TAG = "MuaWebView"

        /**
         * Each call is wrapped in try/catch, so a page without the function only logs the error to
         * the console.
         */
        const val JS_UPDATE_BALANCE = "javascript:try{updateBalance()}catch(e){if(console)console.log(e)}"
        const val JS_UPDATE_COIN = "javascript:try{updateCoin()}catch(e){if(console)console.log(e)}"

        /**
         * Set as closeReson only by the load timeout. Events from the other close paths leave it
         * unset.
         */
        private const val CLOSE_LOAD_TIMEOUT = 2
    }
}
