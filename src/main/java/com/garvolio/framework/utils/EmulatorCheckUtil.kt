/*
 * Decides whether the app runs in an emulator by combining eight independent heuristics: build
 * fields, CPU ABIs, device files, the kernel tty driver list, a system property, the Wi-Fi address
 * and the sensor count. isEmulator is the only public entry point. It runs every private check,
 * logs all results on one line, and returns true if any one of them is true. The checks read
 * global device state through Build, the file system and the application context from
 * ApplicationUtil. Nothing is cached between calls, so each call reads everything again.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.format.Formatter
import java.io.File
import java.util.Locale

/**
 * 多维度模拟器检测
 */
object EmulatorCheckUtil {
    private val TAG = "EmulatorCheckUtil"


    /**
     * True when any ABI the device lists contains "x86" in any case, so both x86 and x86_64
     * devices count.
     */
    private fun checkCpuAbi(): Boolean {
        return Build.SUPPORTED_ABIS.any { it.contains("x86", ignoreCase = true) }
    }

    private fun checkSensorCount(): Boolean {
        // Fewer than five reported sensors counts as an emulator. Unlike the other checks, failing
        // to get the sensor service also counts as true.
        return (try {
            (ApplicationUtil.instance.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
                .getSensorList(Sensor.TYPE_ALL).size < 5
        } catch (e: Exception) {
            true
        })
    }

    private fun checkPipes(): Boolean {
        return listOf("/dev/socket/qemud", "/dev/qemu_pipe").any {
            File(it).exists()
        }
    }

    private fun checkBuildProps(): Boolean {
        // Joins seven Build fields with ", " and lowercases them under Locale.ROOT, so the result
        // does not depend on the device language. Matching is by substring, so a MODEL containing
        // "sdk_gphone64" matches "sdk_gphone".
        val fingerprint = listOf(
            Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER,
            Build.BRAND, Build.DEVICE, Build.PRODUCT, Build.HARDWARE
        ).joinToString().lowercase(Locale.ROOT)

        return listOf(
            "nox", "ttvm", "vbox", "emulator",
            "genymotion", "ranchu", "sdk_gphone", "x86"
        ).any {
            fingerprint.contains(it)
        }
    }

    private fun checkWifiIp(): Boolean {
        // Formats the current Wi-Fi address as dotted text and compares it with two fixed
        // addresses. Any exception yields false.
        return try {
            val wifiManager = ApplicationUtil.instance.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ip: String = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
            (ip == "10.0.2.15" || ip == "10.0.3.15")
        } catch (e: Exception) {
            false
        }
    }

    private fun checkQemuDriver(): Boolean {
        // Reads the whole driver list and reports true if it mentions "goldfish" or "qemu" in any
        // case. A missing, unreadable or failing file gives false.
        try {
            val file = File("/proc/tty/drivers")
            if (file.exists() && file.canRead()) {
                val driver = file.readText()
                if (driver.lowercase(Locale.ROOT).contains("goldfish") || driver.lowercase(Locale.ROOT).contains("qemu")) {
                    return true
                }
            }
            return false
        } catch (ignore: Exception) {
            return false
        }
    }

    private fun checkEmulatorFiles(): Boolean {
        val suspiciousFiles = listOf(
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/system/bin/nox-prop"
        )
        // True as soon as any of the six fixed paths exists.
        return suspiciousFiles.any { File(it).exists() }
    }

    /**
     * 通过反射读取System Properties
     */
    private fun getSystemProperty(key: String): String {
        // Calls the platform's hidden SystemProperties.get(String) by reflection. If the class or
        // method can't be found, or the call fails, the empty string is returned instead.
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            return method.invoke(null, key) as String
        } catch (ignored: Exception) {
        }
        return ""
    }

    /**
     * 通过读取系统属性判断
     */
    private fun checkQemuProp(): Boolean {
        try {
            // Only the exact value "1" counts. An unset property or a failed reflective lookup
            // does not.
            return getSystemProperty("ro.kernel.qemu") == "1"
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * All eight checks run before they are combined, rather than short-circuiting inside the
     * return, so the log line always shows every result. A single true check is enough to report
     * an emulator.
     */
    fun isEmulator(): Boolean {
        val checkBuild: Boolean = checkBuildProps()
        val checkEmulatorFiles: Boolean = checkEmulatorFiles()
        val checkQEmuDriver: Boolean = checkQemuDriver()
        val checkCpuAbi: Boolean = checkCpuAbi()
        val checkIp: Boolean = checkWifiIp()
        val checkSensorNum: Boolean = checkSensorCount()
        val checkPipes: Boolean = checkPipes()
        val checkQemuProps: Boolean = checkQemuProp()
        AppLogger.logInfo(
            TAG, "isEmulator: " + "checkBuild=" + checkBuild + ", checkEmulatorFiles=" + checkEmulatorFiles + ", checkQEmuDriver=" + checkQEmuDriver +
                    ", checkCpuAbi=" + checkCpuAbi + ", checkIp=" + checkIp + ", checkSensorNum=" + checkSensorNum + ", checkPipes=" + checkPipes +
                    ", checkQemuProps=" + checkQemuProps
        )
        return checkBuild || checkEmulatorFiles || checkQEmuDriver || checkCpuAbi || checkIp || checkSensorNum || checkPipes || checkQemuProps

    }
}
