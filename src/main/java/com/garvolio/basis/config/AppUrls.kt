package com.garvolio.basis.config

object AppUrls {
    const val webLinkPrefix = "/weblink?url="
    const val appSchemePrefix = "muavoiceapp:/"

    private const val appScheme = "muavoiceapp"

    @JvmStatic
    fun isAppScheme(url: String?) = !url.isNullOrEmpty() && url.startsWith(appScheme)

    @JvmStatic
    fun isHttpUrl(url: String?) = !url.isNullOrEmpty() && (url.startsWith("http") || url.startsWith("https"))

    @JvmField
    var pendingUrl: String? = null
}
