/*
 * Reads the Android ID and the Wi-Fi MAC address and keeps them in fields of this object, so later
 * calls skip the system lookups. Each lookup catches its own errors, logs them and returns
 * whatever is cached, which may be null. getMacAddressV23 checks the cached address with
 * isValidMacAddress before calling getMacAddress. getMacAddress reads the address only when
 * ACCESS_WIFI_STATE is granted.
 */
package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import com.garvolio.framework.utils.AppLogger

object DeviceIdUtil {

    private var macAddressV23: String? = null
    private var macAddress: String? = null
    private var androidId: String? = null

    @JvmStatic
    fun getAndroidId(c: Context): String? {
        try {
            // A null from Settings leaves the cache null, so the next call queries again.
            return androidId ?: Settings.Secure.getString(c.contentResolver, Settings.Secure.ANDROID_ID)
                .also { androidId = it }
        } catch (e: Throwable) {
            AppLogger.logInfo("MuaArdUtil", "Exception when getAndroidId %s" + e.message)
        }
        return androidId
    }

    /**
     * 判断MAC地址是否可信
     */
    @JvmStatic
    fun isValidMacAddress(macString: String?): Boolean {
        // Null, empty and the one fixed address below all count as not valid.
        return if (TextUtils.isEmpty(macString)) {
            false
        } else !macString.equals("02:00:00:00:00:00", ignoreCase = true)
    }

    @JvmStatic
    fun checkPermission(context: Context, permission: String?): Boolean {
        return try {
            // A null permission makes the !! throw, and the catch turns that into false.
            context.checkSelfPermission(permission!!) == PackageManager.PERMISSION_GRANTED
        } catch (e: Throwable) {
            AppLogger.logInfo("MuaArdUtil", "checkPermissions: $e")
            false
        }
    }

    @JvmStatic
    fun getMacAddressV23(c: Context): String? {
        if (isValidMacAddress(macAddressV23)) {
            AppLogger.logInfo("MuaArdUtil", "getMacAddrV23 =$macAddressV23")
            return macAddressV23
        }
        // getMacAddress answers from its own field once it holds any non-null value, so this
        // reaches the Wi-Fi service only while nothing has been stored yet.
        macAddressV23 = getMacAddress(c)
        AppLogger.logInfo("MuaArdUtil", "getMacAddrV23 2 mMacAddressV23=$macAddressV23")
        return macAddressV23
    }

    // The Wi-Fi MAC address is looked up once and cached afterwards
    private fun getMacAddress(context: Context): String? {
        if (macAddress != null) return macAddress
        try {
            // Without the permission nothing is read, and the cached value is returned; on the
            // first call that value is null.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                val wifiManager =
                    context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val winfo = wifiManager.connectionInfo
                if (winfo != null) {
                    macAddress = winfo.macAddress
                }
            }
        } catch (e: Throwable) {
            AppLogger.logInfo("MuaArdUtil", "getMacAddr exception:$e")
        }
        return macAddress
    }

}
