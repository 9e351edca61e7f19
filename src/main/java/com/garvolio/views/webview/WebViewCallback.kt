package com.garvolio.views.webview

import com.garvolio.basis.bean.NavigationBarEntity

/**
 * What a [MuaWebView] tells the page that shows it. [WebViewCallbackAdapter] implements every
 * member as a no-op.
 */
interface WebViewCallback {

    /** The page's title arrived. */
    fun onTitleReceived(title: String?)

    /** The page sent the user to recharge; the balance shown should be refreshed on return. */
    fun onRefresh()

    /** A load failed; message describes the error. */
    fun onScriptMessage(message: String?)

    /** The page did not load within the time allowed and is being closed. */
    fun onPageClosed()

    /** The page at url finished loading. The result is not used by the web view. */
    fun shouldOverrideUrl(url: String?): Boolean

    /** Load progress, 0 to 100. */
    fun onProgressChanged(progress: Int)

    /** A page started loading at url. */
    fun onUrlChanged(url: String?)

    /** The page asked for another navigation bar style. */
    fun onNavigationBarUpdated(navigationBarEntity: NavigationBarEntity)
}
