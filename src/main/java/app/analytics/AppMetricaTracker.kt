/*
 * Implements the tracking bridge as one shared object. Each event method only writes the event
 * name and its parameters to the log under one tag. Setup, profile reporting and deferred deep
 * link calls return at once, and no state is kept between calls.
 */
package app.analytics

import android.content.Context
import com.garvolio.framework.utils.LogUtil
import tracking.AppPlayerBridge
import userinfo.UserInfoBuilder
import java.util.HashMap

object AppMetricaTracker : AppPlayerBridge {
    private val TAG = "AppMetricaUtil"
    override fun init(context: Context, isDebug: Boolean) = Unit
    override fun getDevKey(isDebug: Boolean): String = "YOUR_APPMETRICA_API_KEY"

    override fun getAppsFlyerUid(context: Context?): String? = ""

    override fun sendEvent(eventName: String) {
        LogUtil.logInfo(TAG, "sendEvent: $eventName")
    }

    override fun sendMapEvent(eventName: String, params: HashMap<String, Any>) {
        LogUtil.logInfo(TAG, "sendMapEvent: $eventName, params: $params")
    }

    override fun sendJsonEvent(eventName: String, jsonValue: String) {
        LogUtil.logInfo(TAG, "sendJsonEvent: $eventName, jsonValue: $jsonValue")
    }

    override fun reportUserProfile(context: Context, profiles: UserInfoBuilder) = Unit

    override fun requestDeferredDeeplinkParameters(listener: Any) = Unit
}
