package app.url.parser

import java.net.URI
import model.ParsedUri

object UrlParser {
    /**
     * 解析url
     */
    fun parseUrl(url: String?): ParsedUri {
        val result = ParsedUri()
        // Throws on a null or malformed url.
        val uri = URI.create(url)
        result.setUri(uri)


        result.setBaseUrl(uri.getScheme() + "://" + uri.getHost() + uri.getPath())

        val query = uri.getQuery()
        // When there is no query, params stay unset.
        if (query != null && query.length > 0) {
            val paramArray =
                query.split("&")
            val params: MutableMap<String?, String?> =
                HashMap<String?, String?>()
            for (param in paramArray) {
                // "a=b=c" keeps only "b", and a repeated key keeps its last value.
                val keyArray =
                    param.split("=")
                // a parameter without "=" gets a null value
                params.put(keyArray[0], keyArray.getOrNull(1))
            }


            result.setParams(params)
        }
        return result
    }
}
