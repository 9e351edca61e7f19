package app.device

import android.content.Context
import android.text.TextUtils
import java.util.UUID

/**
 * Identifies this device. The hardware id is the system's Android id, or, where the system gives
 * none, a random id made once per process (callers keep it). The IMEI is not readable by apps on
 * current Android, so it is null.
 */
class DeviceManager private constructor() {

    class Device(val imei: String?, val hdid: String?)

    private var device: Device? = null

    @Synchronized
    fun getDevice(context: Context): Device {
        device?.let { return it }
        val androidId = DeviceIdUtil.getAndroidId(context)
        val hdid = if (TextUtils.isEmpty(androidId)) UUID.randomUUID().toString() else androidId
        return Device(null, hdid).also { device = it }
    }

    companion object {
        val instance: DeviceManager by lazy { DeviceManager() }
    }
}
