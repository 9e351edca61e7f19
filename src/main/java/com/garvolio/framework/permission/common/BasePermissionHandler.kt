package com.garvolio.framework.permission.common

/**
 * A permission result callback that hands over one map: every permission asked for, granted or
 * not. A permission in no list of the result is left out of the map.
 */
abstract class BasePermissionHandler : PermissionResultCallback {

    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>?,
        deniedList: List<String>?,
        foreverDeniedList: List<String>?
    ) {
        val results = LinkedHashMap<String, Boolean>()
        grantedList?.forEach { results[it] = true }
        deniedList?.forEach { results[it] = false }
        foreverDeniedList?.forEach { results[it] = false }
        onPermissionsResult(allGranted, results)
    }

    abstract fun onPermissionsResult(allAllowed: Boolean, results: Map<String, Boolean>)
}
