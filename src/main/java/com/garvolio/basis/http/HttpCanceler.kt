/*
 * Keeps per-owner sets of request tags so that all requests tied to one owner object, or one of
 * its URLs, can be cancelled through HttpClient. register builds a tag from the owner's hashCode
 * and the URL, stores it under that hashCode, and returns it so the caller can attach it to the
 * request. cancel and cancelByUrl later look up the same hashCode and pass the stored tags to
 * HttpClient.cancelRequests.
 */
package com.garvolio.basis.http

import com.garvolio.framework.utils.AppLogger

object HttpCanceler {
    private val tag = "MuaHttpCanceler"

    /**
     * The same object, for callers that reach the canceler through an instance.
     */
    @JvmField
    val instance: HttpCanceler = this
    /**
     * Outer key is the owner's hashCode; the inner map stores each tag as both key and value, so
     * registering the same URL twice keeps one entry.
     */
    private val requestMap = HashMap<Int, HashMap<String, String>>()

    private fun buildKey(activity: Any?, url: String): String {
        // For an owner whose hashCode is 12345 and url "/user", the key is "12345_/user".
        return "${activity.hashCode()}_${url}"
    }

    fun cancel(activity: Any?) {
        activity ?: return
        val key = activity.hashCode()
        val requestTags = requestMap[key] ?: return
        AppLogger.logInfo(tag, "取消請求: $activity")
        requestTags.forEach {
            HttpClient.getInstance().cancelRequests(it.value)
        }
        // Clearing the inner map and then dropping the outer entry means a later register for this
        // owner starts from a fresh map.
        requestTags.clear()
        requestMap.remove(key)
    }

    fun cancelByUrl(activity: Any?, url: String) {
        activity ?: return
        val key = activity.hashCode()
        val requestTags = requestMap[key] ?: return
        val iterator = requestTags.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // The key is rebuilt with the same formula register used, so only the tag for this
            // exact URL matches, and the loop stops after the first hit.
            if (item.key == buildKey(activity, url)) {
                HttpClient.getInstance().cancelRequests(item.value)
                iterator.remove()
                break
            }
        }
    }

    fun register(activity: Any?, url: String): String {
        // A null owner gets the URL back as its tag and nothing is stored, so cancel and
        // cancelByUrl can never cancel that request.
        val key = activity ?: return url
        val cancelKey = buildKey(activity, url)
        val code = key.hashCode()
        val requestTags = requestMap[code] ?: run {
            val target = HashMap<String, String>()
            requestMap[code] = target
            target
        }
        requestTags[cancelKey] = cancelKey
        return cancelKey
    }
}
