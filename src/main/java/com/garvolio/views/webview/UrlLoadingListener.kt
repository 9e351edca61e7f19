package com.garvolio.views.webview

/**
 * Told when [MuaWebView] loads a link the page opened in place of the current page.
 */
fun interface UrlLoadingListener {
    fun onOverrideUrl()
}
