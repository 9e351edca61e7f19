/*
 * Splits a URL string into its URI, a base URL without query or fragment, and a map of decoded
 * query parameters.
 */
package app.url.parser

import java.net.URI
import java.net.URLDecoder
import model.ParsedUri

object UrlParser {
    /**
     * 解析url
     */
    fun parseUrl(url: String?): ParsedUri {
        val result = ParsedUri()
        val uri = URI.create(url)
        result.setUri(uri)


        result.setBaseUrl(uri.getScheme() + "://" + uri.getHost() + (if (uri.getPort() != -1) ":" + uri.getPort() else "") + uri.getPath())

        val query = uri.getRawQuery()
        if (query != null && query.length > 0) {
            val paramArray =
                query.split("&")
            val params: MutableMap<String?, String?> =
                HashMap<String?, String?>()
            // Duplicate keys keep the last value.
            for (param in paramArray) {
                val keyArray =
                    param.split("=")
                // a parameter without "=" gets a null value
                params.put(decodePart(keyArray[0]), decodePart(keyArray.getOrNull(1)))
            }


            result.setParams(params)
        }
        return result
    }

    /**
     * Turning + into %2B first keeps a literal plus, since URLDecoder would otherwise decode + as
     * a space.
     */
    private fun decodePart(s: String?): String? =
        s?.let { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
}
