/*
 * Checks whether external storage and storage permissions can be used, and picks the directory for
 * log files. canUseExternalStorage combines the storage-state check with hasStoragePermissions,
 * and getExternalLogDir falls back to the internal log directory when no external files directory
 * exists.
 */
package com.garvolio.framework.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import java.io.File
import kotlin.jvm.JvmStatic

object StorageUtils {

    @JvmStatic
    val isExternalStorageAvailable: Boolean
        get() {
            val externalStorageMounted =
                Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            val externalStorageRemovable = !Environment.isExternalStorageRemovable()
            return externalStorageMounted || externalStorageRemovable
        }

    @JvmStatic
    fun hasPermissions(vararg permissions: String): Boolean {
        // all() is true for an empty argument list, so a call with no permissions returns true.
        return permissions.all {
            ContextCompat.checkSelfPermission(
                ApplicationUtil.instance,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun hasStoragePermissions(): Boolean {
        return hasPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    @JvmStatic
    fun canUseExternalStorage(): Boolean {
        return isExternalStorageAvailable && hasStoragePermissions()
    }

    fun getInternalLogDir(): String {
        return ApplicationUtil.instance.filesDir.absolutePath + File.separatorChar + "logger"
    }

    fun getExternalLogDir(): String {
        // getExternalFilesDir returns null when shared storage is unavailable.
        val dir = ApplicationUtil.instance.getExternalFilesDir(null) ?: return getInternalLogDir()
        return dir.absolutePath + File.separatorChar + "logger"
    }
}
