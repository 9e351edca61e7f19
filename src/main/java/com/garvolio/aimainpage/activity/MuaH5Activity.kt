/*
 * Hosts one MuaWebView page opened through the router: the router fields pick the page and
 * options, onCreate adds session and client query parameters to the URL, then builds the views and
 * loads the page. Before loading, the uid and token are also written as cookies for the base host.
 * Web view callbacks drive the title, the progress bar and a navigation bar whose style, colors
 * and right-hand button come from the page. EventBus events and onResume push balance refreshes
 * into the page through JavaScript, and file chooser results go back to the page through stored
 * callbacks. EventBus registration in onCreate is paired with unregistering, and tearing down the
 * web view, in onDestroy.
 */
package com.garvolio.aimainpage.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.aimainpage.R
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.bean.NavigationBarEntity
import com.garvolio.basis.config.AppUrls
import com.garvolio.basis.http.H5Urls
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.AppUtils
import com.garvolio.framework.utils.DeviceUtil
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.provider.router.H5Router
import com.garvolio.views.view.MuaH5ConstraintLayout
import com.garvolio.views.webview.MuaWebView
import com.garvolio.views.webview.MuaWebViewEvent
import com.garvolio.views.webview.UrlLoadingListener
import com.garvolio.views.webview.WebViewCallbackAdapter
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import events.LinXianGameChargeEvent
import events.RechargeEvent
import resources.DrawableHelper

@Route(path = "/MuaMainPage/H5Activity")
class MuaH5Activity : MuaBasisActivity() {

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_webview
    }

    /**
     * Relative path or full address of the page; when withoutParam is true it is loaded as given,
     * so it must then be non-null because initData unwraps it with !!.
     */
    @JvmField
    @Autowired(name = "key_url")
    var url: String? = null

    /**
     * Gates every balance refresh: refreshBalance and the onResume check do nothing unless this is
     * true.
     */
    @JvmField
    @Autowired(name = "key_fromSource")
    var fromSource: Boolean = false

    /**
     * When true, onCreate skips buildUrl, so no uid, token or client parameters are appended.
     */
    @JvmField
    @Autowired(name = "key_without_param")
    var withoutParam: Boolean = false

    /**
     * Only the value 4 gives the tvOther click in setClickListeners an action.
     */
    @JvmField
    @Autowired(name = "key_WebType")
    var webType: Int = 0

    /**
     * Appended verbatim at the very end of the built URL, so it must carry its own leading "&" to
     * form a separate parameter.
     */
    @JvmField
    @Autowired(name = "key_extra")
    var extra: String = ""

    private var disposable: Disposable? = null
    /**
     * Set when the web view reports an overridden load and never cleared here; after that the back
     * icon closes the activity instead of stepping back in history.
     */
    private var urlOverridden: Boolean = false
    /**
     * Calls the page's updateBalance function and logs any error to the console, so a page without
     * that function does not raise an uncaught error.
     */
    private val updateBalanceScript =
        "javascript:try{updateBalance()}catch(e){if(console)console.log(e)}"

    /**
     * Set when the page asks for a refresh and consumed in onResume, but only while fromSource is
     * true.
     */
    private var pendingRefresh: Boolean = false
    private lateinit var mWebView: MuaWebView
    private lateinit var tvTitle: TextView
    private lateinit var tvOther: TextView
    private lateinit var ivRight: ImageView
    private lateinit var mRootView: MuaH5ConstraintLayout
    private lateinit var mTitleView: View
    private lateinit var mProgressBar: ProgressBar

    /**
     * Single-uri callback answered by handleFileResult for REQUEST_VALUE_CALLBACK and cleared
     * after one answer.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private val REQUEST_VALUE_CALLBACK: Int = 100
    /**
     * Multi-uri callback answered by handleFileChooserResult for REQUEST_FILE_CHOOSER and cleared
     * after one answer.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    private val REQUEST_FILE_CHOOSER: Int = 200

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // The URL is rewritten before initData, so the cookies and the load both use the final
        // address.
        if (!withoutParam) {
            url = buildUrl(url)
        }

        // initViews must run first because initData and setClickListeners use the lateinit views
        // it assigns.
        initViews()
        initData()
        setClickListeners()
    }

    private fun initData() {
        // Cookies are written before loadUrl so the first request already carries them.
        syncCookies(url)
        mWebView.loadUrl(url!!)
        // Only the part before "?" is logged, which keeps uid and token out of the log.
        AppLogger.logInfo(TAG, "url:" + url?.substringBefore("?"))
    }

    private fun setClickListeners() {
        // The back icon steps back in history only while no overridden load has happened; the
        // hardware back in onBackPressed ignores that flag.
        findViewById<View>(com.garvolio.basis.R.id.ivBack).setOnClickListener {
            if (mWebView.canGoBack() && !urlOverridden) {
                mWebView.goBack()
            } else {
                finish()
            }
        }

        tvOther.setOnClickListener {
            // The query holds "_uid_=" and "_token_=", which do not contain "uid=" or "token=", so
            // when buildUrl treats the address as an app page it still appends its own uid and
            // token after "&".
            if (webType == 4) {
                H5Router.INSTANCE.openH5(
                    this,
                    buildUrl(
                        "${HttpClient.getInstance().baseUrl}/pub/h5page/index.html#/grade-desc?_uid_=${HttpClient.getUid()}" +
                            "&_token_=${HttpClient.getToken()}&type=1"
                    ),
                )
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initViews() {
        tvTitle = findViewById(com.garvolio.basis.R.id.titleView)
        tvOther = findViewById(com.garvolio.basis.R.id.tvOther)
        ivRight = findViewById(com.garvolio.basis.R.id.ivRight)
        mRootView = findViewById(R.id.rootView)
        mTitleView = findViewById(R.id.rl_title_layout)

        mProgressBar = findViewById(R.id.progressbar)
        mProgressBar.progressDrawable = DrawableHelper.getDrawable(
            mContext, com.garvolio.framework.R.drawable.bg_horizontal_progressbar
        )


        // The web view is created in code and added to fl_webview_container with MATCH_PARENT
        // params, which is why onDestroy detaches it from its parent before destroying it.
        mWebView = MuaWebView(this)
        mWebView.setBgColor(mWebView.resources.getColor(com.garvolio.framework.R.color.bg_common_color))

        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mWebView.layoutParams = lp
        findViewById<FrameLayout>(R.id.fl_webview_container).addView(mWebView)


        mWebView.setWebViewListener(object : WebViewCallbackAdapter() {
            override fun onUrlChanged(url: String?) {
                super.onUrlChanged(url)
            }

            override fun onTitleReceived(title: String?) {
                super.onTitleReceived(title)
                // Uses the web view's current title rather than the callback argument.
                tvTitle.text = mWebView.getTitle()
            }

            override fun onScriptMessage(message: String?) {
                super.onScriptMessage(message)
                if (message == null) return
                // A script message replaces the title text; null messages are ignored.
                tvTitle.text = message
            }

            override fun onNavigationBarUpdated(navigationBarEntity: NavigationBarEntity) {
                updateNavigationBar(navigationBarEntity)
            }

            override fun onPageClosed() {
                super.onPageClosed()
            }

            override fun onRefresh() {
                super.onRefresh()
                // Only flags the refresh; the balance script runs on the next onResume.
                pendingRefresh = true
            }

            override fun shouldOverrideUrl(url: String?): Boolean {
                return super.shouldOverrideUrl(url)
            }


            override fun onProgressChanged(newProgress: Int) {
                super.onProgressChanged(newProgress)

                // The bar hides at 100 and otherwise shows the current value, e.g. 40 shows it at
                // 40.
                if (newProgress == 100) {
                    mProgressBar.visibility = View.GONE
                } else {
                    mProgressBar.visibility = View.VISIBLE
                    mProgressBar.progress = newProgress
                }

            }

        })

        // Any overridden load marks urlOverridden and resets the bar to the default style by
        // passing null.
        mWebView.setOverrideUrlLoading(object : UrlLoadingListener {
            override fun onOverrideUrl() {
                urlOverridden = true
                updateNavigationBar(null)
            }
        })
    }

    /**
     * Null or style 1 gives the opaque default bar with the web content below the title; style 3
     * only hides the title bar; any other value, e.g. 2, makes the root transparent and pins the
     * web content to the top so the title overlaps it.
     */
    private fun updateNavigationBar(entity: NavigationBarEntity?) {
        AppLogger.logInfo(TAG, "updateNavigationBar entity:$entity")
        if (entity == null || entity.navigationStyle == 1) {
            mRootView.setBackgroundColor(resources.getColor(com.garvolio.framework.R.color.bg_common_color))
            with(TextViewUtil) { tvTitle.setTextColorFromString(entity?.titleColor, resources.getColor(
                    com.garvolio.framework.R.color.white
                )) }

            makeVisible(mTitleView)
            // Hidden before updateRightViews, which shows it again only when rightTextString is
            // non-empty.
            tvOther.visibility = View.GONE
            updateRightViews(entity)
            applyTitleConstraints(false)
            return
        }


        // Style 3 returns early, so the background, constraints and right views keep whatever the
        // previous style set.
        if (entity.navigationStyle == 3) {
            setGone(mTitleView)
            return
        }
        mRootView.setBackgroundColor(resources.getColor(com.garvolio.framework.R.color.transparent))
        with(TextViewUtil) { tvTitle.setTextColorFromString(entity.titleColor, resources.getColor(
                com.garvolio.framework.R.color.white
            )) }
        makeVisible(mTitleView)
        updateRightViews(entity)
        applyTitleConstraints(true)
    }

    private fun applyTitleConstraints(isFull: Boolean) {

        // Clones the current constraints of mRootView, rewires only the top of
        // fl_webview_container and applies the set back: isFull attaches it to the root's top,
        // otherwise to the bottom of the title layout.
        val set = androidx.constraintlayout.widget.ConstraintSet()
        set.clone(mRootView)

        if (isFull) {
            set.connect(
                R.id.fl_webview_container,
                ConstraintSet.TOP,
                R.id.rootView,
                ConstraintSet.TOP
            )
        } else {
            set.connect(
                R.id.fl_webview_container,
                ConstraintSet.TOP,
                R.id.rl_title_layout,
                ConstraintSet.BOTTOM
            )
        }
        set.applyTo(mRootView)
    }

    /**
     * Text and icon exclude each other: a non-empty rightIconUrl hides tvOther even when text was
     * set. Both buttons load rightTextUrl through H5Urls.appendWebViewUrl and reset the bar to the
     * default style; without rightTextUrl a click does nothing.
     */
    private fun updateRightViews(entity: NavigationBarEntity?) {

        //设置文本
        if (entity?.rightTextString.isNullOrEmpty()) {
            tvOther.visibility = View.GONE
        } else {
            // ivRight is shown here too, but the icon check below hides it again when rightIconUrl
            // is empty.
            makeVisible(ivRight)
            tvOther.visibility = View.VISIBLE
            entity?.rightTextString?.let {
                tvOther.text = it
            }
            with(TextViewUtil) { tvOther.setTextColorFromString(entity?.rightTextColor, resources.getColor(
                    com.garvolio.framework.R.color.white
                )) }
            tvOther.setDebouncedClickListener {
                entity?.rightTextUrl?.let {
                    mWebView.loadPage(H5Urls.appendWebViewUrl(it))
                    updateNavigationBar(null)
                }
            }
        }

        if (entity?.rightIconUrl.isNullOrEmpty()) {
            setGone(ivRight)
        } else {
            makeVisible(ivRight)
            setGone(tvOther)
            GlideImageLoader.displayUrlWithOptions(this, entity?.rightIconUrl, ivRight)
            ivRight.setDebouncedClickListener {
                entity?.rightTextUrl?.let {
                    mWebView.loadPage(H5Urls.appendWebViewUrl(it))
                    updateNavigationBar(null)
                }
            }
        }
    }

    /**
     * Runs the script through evaluateJavascript without a result callback; if that throws, it
     * loads the same string with loadUrl instead, which suits "javascript:" strings such as
     * updateBalanceScript.
     */
    private fun loadJavaScript(url: String) {
        AppLogger.logInfo(TAG, "native -> js: [loadJavaScript] $url")
        try {
            mWebView.evaluateJavascript(url, null)
        } catch (e: Exception) {
            AppLogger.logInfo(TAG, e.message)
            AppLogger.logInfo(TAG, "switch to call loadUrl")
            mWebView.loadUrl(url)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are dispatched by request code; any other code only reaches the superclass.
        if (requestCode == REQUEST_VALUE_CALLBACK) {
            handleFileResult(resultCode, data)
            return
        }

        if (requestCode == REQUEST_FILE_CHOOSER) {
            handleFileChooserResult(resultCode, data)
            return
        }
    }

    private fun handleFileResult(resultCode: Int, data: Intent?) {
        // Without a stored callback the result is dropped; a cancelled or empty result still sends
        // null so the page's pending request completes.
        val callback = uploadMessage ?: return

        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onReceiveValue(data.data)
        } else {
            callback.onReceiveValue(null)
        }
        uploadMessage = null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(resultCode: Int, data: Intent?) {
        val callback = fileChooserCallback ?: return

        // parseResult turns the returned intent into the uri array the page expects.
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            )
        } else {
            callback.onReceiveValue(null)
        }

        fileChooserCallback = null
    }

    /**
     * Relative paths get the base URL prefixed, then a separator is chosen: "a?b=1" gets "&", "a?"
     * and "a?b=1&" get nothing, and "a" gets "?". Each parameter below is added only if its key is
     * missing from the original url, and extra goes last.
     */
    private fun buildUrl(url: String?): String {
        AppLogger.logInfo(TAG, "url:${url?.substringBefore("?")}")
        val newUrl = StringBuilder()
        val isAppPage = !AppUrls.isHttpUrl(url) || isBaseHost(url)
        if (!AppUrls.isHttpUrl(url)) {
            newUrl.append(HttpClient.getInstance().baseUrl)
        }
        newUrl.append(url)
        if (url != null && url.contains("?")) {
            if (!url.endsWith("&") && !url.endsWith("?")) {
                newUrl.append("&")
            }
        } else {
            newUrl.append("?")
        }
        // uid has no leading "&" because it directly follows the separator chosen above; every
        // later parameter starts with "&". uid and token are only added for app pages, meaning
        // relative paths or the base host.
        if (isAppPage && url?.contains("uid=") != true) {
            newUrl.append("uid=").append(HttpClient.getUid())
        }
        if (isAppPage && url?.contains("token=") != true) {
            newUrl.append("&token=").append(HttpClient.getToken())
        }
        if (url?.contains("_OS_=") != true) {
            // The check runs on the original url, so the key appearing anywhere, even inside a
            // longer name, suppresses the parameter.
            newUrl.append("&_OS_=").append(HttpClient.urlEncode(HttpClient.getOs()))
        }
        if (url?.contains("_OSV_=") != true) {
            newUrl.append("&_OSV_=").append(HttpClient.urlEncode(HttpClient.getAppVersion()))
        }
        if (url?.contains("language=") != true) {
            newUrl.append("&language=").append((DeviceUtil.getLanguage(null)))
        }
        if (url?.contains("clientVersion=") != true) {
            newUrl.append("&clientVersion=").append((AppUtils.getVersionName()))
        }

        if (url?.contains("zFlag=") != true) {
            newUrl.append("&zFlag=").append(0)
        }

        if (extra.isNotEmpty()) {
            newUrl.append(extra)
        }

        AppLogger.logInfo(TAG, "newrl:${newUrl.toString().substringBefore("?")}")

        return newUrl.toString()
    }

    private fun isBaseHost(url: String?): Boolean {
        if (url == null) return false
        return try {
            val baseHost = Uri.parse(HttpClient.getInstance().baseUrl).host
            val host = Uri.parse(url).host
            !baseHost.isNullOrEmpty() && baseHost.equals(host, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }

    override fun onBackPressed() {
        // Hardware back steps back in history whenever possible, regardless of urlOverridden.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            return
        }

        finish()
    }


    // Alternates the navigation bar between the full-screen style and the default one.
    private fun startRefreshLoop() {
        // Runs in lifecycleScope, so the loop ends with the activity; the first switch comes after
        // 1 s, then every 2 s, and style 2 takes the full-screen branch of updateNavigationBar.
        lifecycleScope.launch {
            var isFull = true
            delay(1000)
            while (true) {
                AppLogger.logInfo(TAG, "switch isFull:$isFull")
                if (isFull) {
                    updateNavigationBar(NavigationBarEntity().apply {
                        navigationStyle = 2
                    })
                } else {
                    updateNavigationBar(null)
                }
                isFull = !isFull
                delay(2000)
            }
        }
    }

    // ---------------------------
    // Cookie同步
    // ---------------------------
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun syncCookies(url: String?) {
        // Writes _uid_ and _token_ cookies with path "/" for url and flushes them to storage; any
        // exception is printed and ignored so the page still loads.
        try {
            if (TextUtils.isEmpty(url)) return

            val baseUrl: String = HttpClient.getInstance().baseUrl
            // Both must hold: the url has to contain the base URL text and also have the base
            // host.
            if (!url!!.contains(baseUrl) || !isBaseHost(url)) return

            val uid = HttpClient.getUid()
            val token = "" + HttpClient.getToken()

            val cm = CookieManager.getInstance()
            cm.setAcceptCookie(true)

            cm.setCookie(url, "_uid_=$uid;path=/")
            cm.setCookie(url, "_token_=$token;path=/")

            cm.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshBalance() {
        // Skipped entirely unless the page was opened with fromSource set.
        if (fromSource) {
            loadJavaScript(updateBalanceScript)
        }
    }

    override fun onDestroy() {
        try {
            // The page is blanked, history cleared, the view detached and destroyed; failures are
            // only logged so the unregister and disposal below still run.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView.clearHistory()
            val parent = mWebView.parent as ViewGroup?
            if (parent != null) {
                parent.removeView(mWebView)
            }
            mWebView.destroy()
        } catch (e: Exception) {
            AppLogger.logError(TAG, "e.message=" + e.message)
        }

        EventBus.getDefault().unregister(this)
        disposable?.dispose()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLinXianGameChargeEvent(event: LinXianGameChargeEvent?) {
        AppLogger.logInfo("MuaWebView", "onRechargeEvent")

        // Forwards to the web view's updateCoin, with no fromSource check.
        mWebView.updateCoin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeEvent(event: RechargeEvent?) {
        // Runs the balance script at once, provided fromSource is set.
        refreshBalance()
    }

    override fun onResume() {
        super.onResume()
        // pendingRefresh is cleared only when fromSource is true; otherwise it stays set.
        if (pendingRefresh && fromSource) {
            pendingRefresh = false

            refreshBalance()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebViewEvent(e: MuaWebViewEvent) {
        val muaWebView = e.muaWebView
        // Finishes only when the event names this activity's own web view, so events for other web
        // views are ignored.
        if (muaWebView == mWebView) {
            finish()
        }

    }

    companion object {
        const val TAG: String = "MuaH5Activity"
    }
}
