/*
 * Bridges the app's tracking calls to the AppsFlyer SDK. init reads the Android ID, starts the SDK
 * with a conversion listener only in debug mode, and tells it to hold sessions until a customer
 * user ID is set. reportUserProfile stores the profile, starts the SDK and supplies that ID.
 * sendEvent and sendMapEvent both pass their parameters through buildParams, which adds the stored
 * profile (or zero/empty defaults) and the Android ID to every event.
 * requestDeferredDeeplinkParameters and sendJsonEvent only log.
 */
package com.garvolio.framework.embeddingpoints.appplayer

import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ApplicationUtil
import tracking.AppPlayerBridge
import userinfo.UserInfoBuilder
import java.util.HashMap

/**
 * One shared instance keeps the debug flag, androidId and the last reported profile across calls,
 * so init has to run before any event is sent.
 */
object AppPlayerUtil : AppPlayerBridge {

    /**
     * Set by init; it decides whether SDK debug logging, the conversion listener and the per-event
     * request callbacks are used.
     */
    private var debugEnabled = false
    /**
     * Null when the lookup threw; buildParams then sends an empty string.
     */
    private var androidId: String? = null
    /**
     * The last profile given to reportUserProfile; until then every event carries the default
     * values.
     */
    private var profiles: UserInfoBuilder? = null
    private val TAG = "AppPlayerUtil"

    override fun init(context: Context, debug: Boolean) {
        debugEnabled = debug
        // The lookup is wrapped so that a failure still lets the SDK be initialised below.
        try {
            androidId = android.provider.Settings.Secure.getString(
                context.contentResolver, android.provider.Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            AppLogger.logErrorTagged(TAG, e.message)
            androidId = null
        }
        AppLogger.logInfo(TAG, "androidId=" + androidId)

        // In release builds the listener is null, so conversion and attribution results are not
        // observed at all.
        AppsFlyerLib.getInstance().init(
            getDevKey(debug),
            if (debug)
                object : AppsFlyerConversionListener {
                    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                        AppLogger.logInfo(TAG, "onConversionDataSuccess $conversionData")
                    }

                    override fun onConversionDataFail(errorMessage: String?) {
                        AppLogger.logInfo(TAG, "onConversionDataFail $errorMessage")
                    }

                    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                        AppLogger.logInfo(TAG, "onAppOpenAttribution $attributionData")
                    }

                    override fun onAttributionFailure(errorMessage: String?) {
                        AppLogger.logInfo(TAG, "onAttributionFailure $errorMessage")
                    }
                }
            else
                null,
            context
        )

        // With this set, the SDK holds off until a customer user ID arrives, which happens in
        // reportUserProfile.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true)
        AppsFlyerLib.getInstance().setDebugLog(debug)
    }

    /**
     * Writes into the map it is given and returns that same map, so sendMapEvent's caller sees
     * profile keys added, and a caller key such as "userId" is overwritten.
     */
    private fun buildParams(params: HashMap<String, Any>): Map<String, Any> {
        profiles?.let {
            params["sex"] = it.getSex()
            params["age"] = it.getAge()
            params["createTime"] = it.getCreateTime() ?: ""
            params["city"] = it.getCity() ?: ""
            params["userTopRole"] = it.getUserTopRole()
            params["sociatyId"] = it.getSociatyId()
            params["wealthGrade"] = it.getWealthGrade()
            params["charmGrade"] = it.getCharmGrade()
            params["userId"] = it.getUserId()
            params["imei"] = it.getImei() ?: ""
        } ?: run {
            params["sex"] = 0
            params["age"] = 0
            params["createTime"] = ""
            params["city"] = ""
            params["userTopRole"] = 0
            params["sociatyId"] = 0L
            params["wealthGrade"] = 0
            params["charmGrade"] = 0
            params["userId"] = 0L
            params["imei"] = ""
        }
        // oaid is always sent empty.
        params["oaid"] = ""
        params["androidId"] = androidId ?: ""
        return params
    }

    /**
     * Starts from a fresh map, so the event carries only the profile and device fields.
     */
    override fun sendEvent(eventName: String) {
        if (debugEnabled) {
            AppLogger.logInfo(TAG, "sendEvent: $eventName")
        }
        AppsFlyerLib.getInstance().logEvent(
            ApplicationUtil.getInstance(),
            eventName,
            buildParams(HashMap()),
            if (debugEnabled) object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    AppLogger.logInfo(TAG, "onSuccess: $eventName")
                }

                override fun onError(i: Int, s: String) {
                    AppLogger.logInfo(TAG, "onError eventName:" + eventName + " code:" + i + "-msg:" + s)
                }
            } else null
        )
    }

    /**
     * The profile is stored first so that events logged after this call include it.
     */
    override fun reportUserProfile(context: Context, profiles: UserInfoBuilder) {
        AppLogger.logInfo(TAG, "reportUserProfile")
        this.profiles = profiles
        val userId = profiles.getUserId().toString()
        AppsFlyerLib.getInstance().start(context)
        // Hands the user ID to the SDK, releasing the wait set in init.
        AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userId, context)
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
    }

    /**
     * Unlike sendEvent, the event and its parameters are logged even when debug is off.
     */
    override fun sendMapEvent(eventName: String, params: HashMap<String, Any>) {
        AppLogger.logInfo(TAG, "sendMapEvent: $eventName, params: $params")
        AppsFlyerLib.getInstance().logEvent(
            ApplicationUtil.getInstance(),
            eventName,
            buildParams(params),
            if (debugEnabled) object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    AppLogger.logInfo(TAG, "onSuccess: $eventName")
                }

                override fun onError(i: Int, s: String) {
                    AppLogger.logInfo(TAG, "onError eventName:" + eventName + " code:" + i + "-msg:" + s)
                }
            } else null
        )
    }

    override fun requestDeferredDeeplinkParameters(listener: Any) {
        AppLogger.logInfo(TAG, "requestDeferredDeeplinkParameters")
    }

    override fun sendJsonEvent(eventName: String, jsonValue: String) {
        AppLogger.logInfo(TAG, "sendJsonEvent: $eventName, jsonValue: $jsonValue")
    }

    /**
     * Returns an empty string when the context is null or the SDK has no UID, so callers never get
     * null from here.
     */
    override fun getAppsFlyerUid(context: Context?): String? {
        context?.let {
            AppsFlyerLib.getInstance().getAppsFlyerUID(it)?.let {
                return it
            }
        }
        return ""
    }

    override fun getDevKey(debug: Boolean): String {
        return "YOUR_APPSFLYER_DEV_KEY"
    }

}
