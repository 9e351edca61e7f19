/*
 * Returns the IMEI and hdid read through DeviceManager, keeps each in memory after the first
 * non-empty read, and logs the value on every call.
 */
package app.device

import android.content.Context
import android.text.TextUtils
import com.garvolio.framework.utils.AppLogger

object DeviceIdProvider {
    private var imei: String = ""
    private var hdid: String = ""

    fun getImei(context: Context): String {
        if (TextUtils.isEmpty(imei)) {
            // A null result is stored as empty, so the next call asks DeviceManager again.
            imei = DeviceManager.instance.getDevice(context).imei ?: ""
        }
        AppLogger.logInfo("MuaDeviceSDK", "imei: $imei")
        return imei
    }

    fun getHdid(context: Context): String {
        if (TextUtils.isEmpty(hdid)) {
            hdid = DeviceManager.instance.getDevice(context).hdid ?: ""
        }
        AppLogger.logInfo("MuaDeviceSDK", "hdid: $hdid")
        return hdid
    }
}
