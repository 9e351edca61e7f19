/*
 * Drops app events and event parameters that remote app settings mark as deprecated. initialize
 * turns filtering on and parses the settings JSON into two pieces of shared state: a set of fully
 * deprecated event names and a list of per-event parameter rules. filterEvents then removes the
 * listed events from a batch in place, and removeDeprecatedParams strips the listed keys from one
 * event's parameter map. Both filters do nothing until initialize has run. Each public entry point
 * returns early while CrashShieldHandler reports this object as crashing, and hands any thrown
 * error to it instead of propagating it.
 */
package analytics.events

import androidx.annotation.RestrictTo
import com.facebook.appevents.AppEvent
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object DeprecatedParamFilter {
    /**
     * Set by initialize before parsing, so filtering stays on even if the settings are missing or
     * fail to parse. In that case the filters use whatever rules and names already exist.
     */
    private var enabled = false
    /**
     * Parameter rules keyed by event name. They are cleared and refilled whenever a non-empty
     * settings JSON is parsed.
     */
    private val rules: MutableList<DeprecatedParamRule> =
        ArrayList<DeprecatedParamRule>()
    private val deprecatedEvents: MutableSet<String> =
        HashSet<String>()

    @JvmStatic
    fun initialize() {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedParamFilter::class.java)) {
            return
        }
        try {
            enabled = true
            parseDeprecatedEvents()
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedParamFilter::class.java)
        }
    }

    @JvmStatic
    fun filterEvents(events: MutableList<AppEvent>) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedParamFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Removal goes through the iterator so the caller's list is changed in place without a
            // ConcurrentModificationException.
            val it: MutableIterator<AppEvent> = events.iterator()
            while (it.hasNext()) {
                val event: AppEvent = it.next()
                if (deprecatedEvents.contains(event.name)) {
                    it.remove()
                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedParamFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedParams(
        params: MutableMap<String, String>,
        eventName: String,
    ) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedParamFilter::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // Keys and rules are copied first so that params.remove inside the loop does not
            // change a collection being iterated. Example: a rule for purchase with [coupon] turns
            // {coupon=x, value=1} into {value=1} for a purchase event.
            val paramsArr = ArrayList<String>(params.keys)
            val rulesCopy = ArrayList<DeprecatedParamRule>(
                rules
            )
            for (rule in rulesCopy) {
                if (rule.eventName != eventName) {
                    continue
                }
                for (param in paramsArr) {
                    if (rule.deprecatedParams.contains(param)) {
                        params.remove(param)
                    }
                }
            }
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, DeprecatedParamFilter::class.java)
        }
    }

    @Synchronized
    private fun parseDeprecatedEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val appId = FacebookSdk.getApplicationId()

            val appSetting: FetchedAppSettings =
                FetchedAppSettingsManager.queryAppSettings(appId, false)
                    ?: return

            // A null setting returns here and leaves the existing rules untouched.
            val rawRuleJSON: String = appSetting.restrictiveDataSetting ?: return
            if (rawRuleJSON.isNotEmpty()) {
                val json = JSONObject(rawRuleJSON)
                rules.clear()
                val it: Iterator<String> = json.keys()
                while (it.hasNext()) {
                    val eventName: String = it.next()
                    // Each key is an event name mapped to an object. If is_deprecated_event is
                    // true, the name goes into deprecatedEvents; otherwise its deprecated_param
                    // array becomes a rule, or an empty list if the array is absent.
                    val ruleJSON: JSONObject? = json.getJSONObject(eventName)
                    if (ruleJSON != null) {
                        if (ruleJSON.optBoolean("is_deprecated_event")) {
                            deprecatedEvents.add(eventName)
                        } else {
                            val deprecatedParamsJSON: JSONArray? =
                                ruleJSON.optJSONArray("deprecated_param")
                            val deprecatedParamList: MutableList<String> =
                                ArrayList<String>()
                            val rule = DeprecatedParamRule(eventName, deprecatedParamList)
                            if (deprecatedParamsJSON != null) {
                                rule.deprecatedParams = Utility.convertJSONArrayToList(deprecatedParamsJSON)
                            }
                            rules.add(rule)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // malformed settings are ignored
        } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
        }
    }

    /**
     * Holds one event name and the parameter keys to strip from that event's parameters.
     */
    class DeprecatedParamRule(
        var eventName: String, var deprecatedParams: List<String>,
    )
}
