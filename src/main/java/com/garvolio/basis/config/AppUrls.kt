package com.garvolio.basis.config

import android.net.Uri
import com.garvolio.basis.http.MuaHttpClient

object AppUrls {
    const val webLinkPrefix = "/weblink?url="
    const val appSchemePrefix = "muavoiceapp:/"

    private const val appScheme = "muavoiceapp"

    @JvmStatic
    fun isAppScheme(url: String?) = !url.isNullOrEmpty() && url.startsWith(appScheme)

    @JvmStatic
    fun isHttpUrl(url: String?) = !url.isNullOrEmpty() && (url.startsWith("http") || url.startsWith("https"))

    /** Whether [url] is on the host the app serves its own pages from, that of the HTTP client's base URL. */
    @JvmStatic
    fun isAppHost(url: String?) = Uri.parse(url ?: "").host.let {
        it != null && it.equals(Uri.parse(MuaHttpClient.getInstance().baseUrl ?: "").host, ignoreCase = true)
    }

    @JvmField
    var pendingUrl: String? = null
}
