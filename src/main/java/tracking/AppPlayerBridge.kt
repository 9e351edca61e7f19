package tracking

import android.content.Context
import userinfo.UserInfoBuilder
import java.util.HashMap

/**
 * What the event tracking point needs from an analytics SDK. EmbeddingPageIds holds one player and
 * hands every event to it; AppPlayerUtil (AppsFlyer) is the one the app sets at start.
 */
interface AppPlayerBridge {

    fun init(context: Context, debug: Boolean)

    fun sendEvent(eventName: String)

    /**
     * The player may add its own keys to params before sending.
     */
    fun sendMapEvent(eventName: String, params: HashMap<String, Any>)

    fun sendJsonEvent(eventName: String, jsonValue: String)

    /**
     * Events sent after this call carry the profile's fields.
     */
    fun reportUserProfile(context: Context, profiles: UserInfoBuilder)

    fun requestDeferredDeeplinkParameters(listener: Any)

    /**
     * The SDK's id of this install, or null/empty when it has none.
     */
    fun getAppsFlyerUid(context: Context?): String?

    fun getDevKey(debug: Boolean): String
}
