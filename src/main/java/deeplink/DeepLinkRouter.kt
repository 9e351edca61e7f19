/*
 * Hands a deep link to the revenue and first-top-up providers when its parsed URI has one fixed
 * scheme and host. Any other link is ignored.
 */
package deeplink

import android.content.Context
import RelationProviders.AdProviderHolder
import app.url.parser.UrlParser

/**
 * 处理通过 DeepLink 方式传递的 URI.
 *
 */
object DeepLinkRouter {
    fun onDeepLink(context: Context?, linkUrl: String?) {
        if (linkUrl == null) return
        val parsedUrl = UrlParser.parseUrl(linkUrl)
        // Because the constant is on the left, the test is simply false when the URI or its parts
        // are null.
        if ("muavoiceapp" == parsedUrl.uri?.getScheme() && "Recharge" == parsedUrl.uri?.host) {
            AdProviderHolder.getRevenueProvider()?.handleUri(context, linkUrl, parsedUrl)
            AdProviderHolder.getFirstTopUpProvider()?.handleUri(context, linkUrl, parsedUrl)
        }
    }
}
