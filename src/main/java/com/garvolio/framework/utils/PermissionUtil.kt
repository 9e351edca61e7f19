/*
 * Builds and checks Android runtime permission lists that always start with the media-read
 * permissions for the running API level. getPermissions puts two media permissions first and
 * appends the caller's extras. Its result can be passed to checkPermissions, which requires every
 * entry to be granted.
 */
package com.garvolio.framework.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionUtil {
    @JvmStatic
    fun getPermissions(vararg permission: String): Array<String> {
        val permissionList: MutableList<String>
        // From Android 13 (TIRAMISU) on, the two granular media-read permissions replace the
        // external-storage pair. Extras are appended after them without removing duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionList = mutableListOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissionList = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        for (s in permission) {
            permissionList.add(s)
        }
        return permissionList.toTypedArray()
    }

    /**
     * Stops at the first permission that is not granted. An empty array returns true.
     */
    fun checkPermissions(mContext: Context, permissions: Array<String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
