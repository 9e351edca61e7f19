package app.analytics

import android.content.Context
import app.bridge.AppPlayerBridge
import app.profile.UserInfoBuilder
import com.garvolio.framework.utils.LogUtil
import java.util.HashMap

/**
 * Each event method only writes to the log under TAG. Init, profiles and listener registration do
 * nothing.
 */
object AppMetricaTracker : AppPlayerBridge {
    private val TAG = "AppMetricaUtil"
    override fun init(context: Context, isDebug: Boolean) = Unit
    override fun getAppKey(isDebug: Boolean): String = "YOUR_APPMETRICA_API_KEY"

    override fun getDeviceId(context: Context?): String? = ""

    /**
     * The event name is logged only and is not forwarded elsewhere.
     */
    override fun sendEvent(eventName: String) {
        LogUtil.logInfo(TAG, "sendEvent: $eventName")
    }

    override fun sendMapEvent(eventName: String, params: HashMap<String, Any>) {
        LogUtil.logInfo(TAG, "sendMapEvent: $eventName, params: $params")
    }

    override fun sendJsonEvent(eventName: String, jsonValue: String) {
        LogUtil.logInfo(TAG, "sendJsonEvent: $eventName, jsonValue: $jsonValue")
    }

    override fun setUserProfiles(context: Context, profiles: UserInfoBuilder) = Unit

    override fun registerListener(listener: Any) = Unit
}
