/*
 * Gives WebViewCallback empty defaults, so a subclass overrides only the events it handles.
 */
package com.garvolio.views.webview

import com.garvolio.basis.bean.NavigationBarEntity

open class WebViewCallbackAdapter : WebViewCallback {

    override fun onTitleReceived(title: String?) {}

    override fun onRefresh() {}

    override fun onScriptMessage(message: String?) {}

    override fun onPageClosed() {}

    /**
     * Defaults to false, so no URL is claimed by this adapter.
     */
    override fun shouldOverrideUrl(url: String?): Boolean {

        return false

    }

    override fun onProgressChanged(progress: Int) {}

    override fun onUrlChanged(url: String?) {}

    override fun onNavigationBarUpdated(navigationBarEntity: NavigationBarEntity) {}

}
