package deeplink

import android.content.Context
import model.ParsedUri

/**
 * A part of the app that opens its own screens for some deep links. It is handed every link
 * DeepLinkRouter accepts and acts only on those it knows.
 */
interface DeepLinkHandler {
    fun handleUri(context: Context?, url: String, bean: ParsedUri)
}
