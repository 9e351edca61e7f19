/*
 * Reads device and process state: Java heap figures from Runtime, system memory from
 * ActivityManager, space on the data partition from StatFs, locale, VPN presence and emulator
 * hints. Most readers wrap their work in try/catch, log the exception through LogUtil with TAG and
 * return a sentinel (-1, false or an empty string) instead of throwing. isVpnConnected,
 * getLanguage and the emulator checks have no such guard, so their exceptions reach the caller.
 * getJavaHeapFreeMb and isHeapLowMemory share the cached low-heap flag and its timestamp, so
 * calling the first also refreshes what the second returns for the next five seconds.
 */
package com.garvolio.framework.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.LocaleList
import android.os.StatFs
import java.io.File

object DeviceUtil {
   private const val TAG = "DeviceUtil"

   // 低内存阈值（MB）
   private const val LOW_MEMORY_THRESHOLD_MB = 128

   // 缓存低内存状态的时间戳
   private var lastLowMemCheckTime: Long = 0L
   /**
    * Because lastLowMemCheckTime starts at 0, the first isHeapLowMemory call always recomputes
    * instead of trusting this initial false.
    */
   private var isLowMemoryFlag: Boolean = false
   private const val LOW_MEM_CHECK_INTERVAL_MS = 5_000L // 5秒超时

   // 获取国家代码时使用的缓存变量
   private var cachedCountryCode: String? = null

   /**
    * 获取 Java 堆剩余空间（MB）
    * Android 应用真正可用内存（仅限 Java heap），不是系统内存
    * */
   @JvmStatic
   fun getJavaHeapFreeMb(): Long {
      return try {
         val max = Runtime.getRuntime().maxMemory()
         val total = Runtime.getRuntime().totalMemory()
         val free = Runtime.getRuntime().freeMemory()
         // Head-room the heap can still reach is the part of maxMemory not yet claimed (max -
         // total) plus what is free inside the claimed part. Example: max 256 MB, total 200 MB and
         // free 50 MB give 106 MB, which is below the 128 MB threshold, so the flag becomes true.
         val available = max - total + free
         val availableMb = available / 1024 / 1024
         
         // 更新低内存标志和更新时间
         isLowMemoryFlag = availableMb < LOW_MEMORY_THRESHOLD_MB
         // Stamping the time here lets isHeapLowMemory reuse this result for five seconds.
         lastLowMemCheckTime = System.currentTimeMillis()
         
         availableMb
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1L
      }
   }


   /**
    * 获取系统当前可用内存（MB）
    * 能判断整机内存紧张，但并不会告诉你「这台手机还能不能让你用更多 heap」
    * */
   @JvmStatic
   fun getAvailableSystemMemoryMb(): Long {
      return try {
         // If ApplicationUtil.getInstance() returns null, the safe call skips getMemoryInfo and
         // the MemoryInfo keeps its zero defaults, so the method returns 0 rather than -1.
         val memInfo = ActivityManager.MemoryInfo()
         (ApplicationUtil.getInstance()?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.getMemoryInfo(
            memInfo
         )
         // 可用内存（字节）
         val availableMemoryBytes = memInfo.availMem
         // Convert bytes to megabytes for the result
         val availableMemoryMb = availableMemoryBytes / 1024 / 1024
         availableMemoryMb
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * 获取当前进程的重要性级别（importance）
    * */
   @JvmStatic
   fun getProcessImportance(): Int {
      return try {
         val memoryInfo = ActivityManager.RunningAppProcessInfo()
         // getMyMemoryState fills the passed RunningAppProcessInfo for the calling process; only
         // its importance field is read, and -1 stands for failure.
         ActivityManager.getMyMemoryState(memoryInfo)
         memoryInfo.importance
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }


   /**
    * 最大可用堆内存（MB）
    * */
   @JvmStatic
   fun getMaxHeapMb(): Long {
      return try {
         val maxMemory = Runtime.getRuntime().maxMemory()
         val maxMemoryMb = maxMemory / 1024 / 1024
         maxMemoryMb
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * Java 从系统要走的堆（MB）
    * */
   @JvmStatic
   fun getTotalHeapMb(): Long {
      return try {
         val totalMemory = Runtime.getRuntime().totalMemory()
         val totalMemoryMb = totalMemory / 1024 / 1024
         totalMemoryMb
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * Java heap 当前还剩多少（MB）
    * */
   @JvmStatic
   fun getFreeHeapMb(): Long {
      return try {
         val freeMemory = Runtime.getRuntime().freeMemory()
         val freeMemoryMb = freeMemory / 1024 / 1024
         freeMemoryMb
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * 获取存储空间信息
    *
    * @return 可用空间（字节）
    */
   @JvmStatic
   fun getAvailableStorageBytes(): Long {
      return try {
         // Free bytes are availableBlocks times blockSize on the partition holding the data
         // directory, e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
         val stat = StatFs(Environment.getDataDirectory().path)
         val availableBlocks = stat.availableBlocksLong
         val blockSize = stat.blockSizeLong
         availableBlocks * blockSize
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * 获取存储空间信息
    *
    * @return 总空间（字节）
    */
   @JvmStatic
   fun getTotalStorageBytes(): Long {
      return try {
         val stat = StatFs(Environment.getDataDirectory().path)
         val totalBlocks = stat.blockCountLong
         val blockSize = stat.blockSizeLong
         totalBlocks * blockSize
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1

      }
   }

   /**
    * 判断当前堆内存是否过低
    * Java 堆可用空间是否低于某阈值
    * @return true 表示低内存
    */
   @JvmStatic
   fun isHeapLowMemory(): Boolean {
      return try {
         val currentTime = System.currentTimeMillis()
         
         // 如果超过5秒未更新，重新计算堆状态
         if (currentTime - lastLowMemCheckTime > LOW_MEM_CHECK_INTERVAL_MS) {
            val maxMemory = Runtime.getRuntime().maxMemory()
            val totalMemory = Runtime.getRuntime().totalMemory()
            val freeMemory = Runtime.getRuntime().freeMemory()
            val availableMemory = maxMemory - totalMemory + freeMemory
            val availableMemoryMb = availableMemory / 1024 / 1024
            
            isLowMemoryFlag = availableMemoryMb < LOW_MEMORY_THRESHOLD_MB
            lastLowMemCheckTime = currentTime
         }
         
         isLowMemoryFlag
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         false // 出错时返回false
      }
   }

   /**
    * 获取剩余存储空间
    *
    * @return 剩余空间（MB）
    */
   @JvmStatic
   fun getAvailableStorageMb(): Long {
      return try {
         val stat = StatFs(Environment.getDataDirectory().path)
         val availableBlocks = stat.availableBlocksLong
         val blockSize = stat.blockSizeLong
         val availableBytes = availableBlocks * blockSize
         // Integer division truncates, so 4,096,000,000 bytes become 3906 MB.
         availableBytes / (1024 * 1024) // 返回MB单位
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * 获取设备的国家代码
    * 
    * @return 国家代码（如"US"、"CN"、"JP"等）
    */
   @JvmStatic
   fun getCountryCode(): String {
      // 如果已经缓存了国家代码，直接返回
      return if (!cachedCountryCode.isNullOrEmpty()) {
         // The cache is only trusted when it is non-empty, so an empty country (a locale without a
         // region, or one stored after an exception) makes every later call read the locale again.
         cachedCountryCode ?: ""
      } else try {
         // 尝试获取设备的语言区域设置
         val locale = Resources.getSystem().configuration.locales.get(0)
         // The locale comes from the system Resources configuration rather than from an app
         // Context.
         cachedCountryCode = locale.country
         cachedCountryCode ?: ""
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message ?: "获取国家代码失败")
         // 发生异常时返回空字符串
         cachedCountryCode = ""
         ""
      }
   }

   /**
    * 获取设备的语言
    * @return 语言代码（如"en"、"zh"、"ja"等）
    */
   @JvmStatic
   fun getLanguage(language: String?): String {
      // 如果传入了语言，直接返回
      return if (language?.isNotEmpty() == true) {
         // A non-empty argument is returned unchanged; null or empty falls back to the language of
         // the first entry in the default LocaleList.
         language
      } else {
         // 获取设备的语言区域设置
         val locales = LocaleList.getDefault()
         val locale = locales.get(0)
         locale.language
      }
   }

   /**
    * 获取系统可用内存空间
    *
    * @return 可用空间（字节）
    */
   @JvmStatic
   fun getAvailableSystemMemoryBytes(): Long {
      return try {
         val memInfo = ActivityManager.MemoryInfo()
         (ApplicationUtil.getInstance()?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.getMemoryInfo(
            memInfo
         )
         // 可用内存（字节）
         memInfo.availMem
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         -1
      }
   }

   /**
    * A null ActivityManager leaves totalMem at its zero default, so 0 is returned rather than -1.
    */
   fun getTotalSystemMemory(context: Context): Long {
      try {
         // ActivityManager to get memory information
         val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
         val memoryInfo = ActivityManager.MemoryInfo()
         activityManager?.getMemoryInfo(memoryInfo)
         // 总内存（字节）
         return memoryInfo.totalMem
      } catch (e: Exception) {
         LogUtil.logErrorTagged(TAG, e.message)
         return -1
      }
   }

   fun isVpnConnected(context: Context): Boolean {
      val connectivityManager =
         context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      // A VPN counts as connected as soon as any network the system lists reports TRANSPORT_VPN,
      // whether or not it is the default network.
      val networks = connectivityManager.allNetworks

      for (network in networks) {
         val capabilities = connectivityManager.getNetworkCapabilities(network)
         if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return true
         }
      }
      return false
   }

   /**
    * This uses the system's own lowMemory verdict, unlike isHeapLowMemory, which looks only at
    * this process's Java heap. If getInstance() returns null, the non-null cast throws, the catch
    * logs it, and the return in finally yields false.
    */
   fun isLowMemory(): Boolean {
      var result = false
      try {
         // 获取活动管理器
         val activityManager =
            ApplicationUtil.getInstance()
               ?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
         val memoryInfo = ActivityManager.MemoryInfo()
         activityManager.getMemoryInfo(memoryInfo)

         // 获取总内存和可用内存
         LogUtil.logInfo(TAG, "总内存: ${memoryInfo.totalMem / 1024 / 1024} MB")
         LogUtil.logInfo(TAG, "可用内存: ${memoryInfo.availMem / 1024 / 1024} MB")

         // 判断是否低内存状态
         result = memoryInfo.lowMemory
         LogUtil.logInfo(TAG, "是否处于低内存状态: $result")
      } catch (e: Exception) {
         // 异常处理
         LogUtil.logErrorTagged(TAG, "获取内存信息失败: ${e.message}")
      } finally {
         return result
      }
   }

   fun isEmulator(context: Context): Boolean {
      val isProbablyEmulator = isProbablyEmulator()
      val checkQEmuFiles = hasQemuFiles()
      val hasTelephonyFeature = hasTelephonyFeature(context)
      LogUtil.logDebug(
         TAG,
         "isEmulator: isProbablyEmulator=$isProbablyEmulator, checkQEmuFiles=$checkQEmuFiles, hasTelephonyFeature=$hasTelephonyFeature"
      )
      // The three checks run once for the log and again here, where || stops at the first true.
      // Any single hit marks the device as an emulator, including a real device without telephony
      // such as a Wi-Fi-only tablet.
      return isProbablyEmulator() || hasQemuFiles() || !hasTelephonyFeature(context)
   }

   fun hasQemuFiles(): Boolean {
      val qemuFiles = listOf(
         "/dev/socket/qemud",
         "/dev/qemu_pipe",
         "/system/lib/libc_malloc_debug_qemu.so",
         "/sys/qemu_trace"
      )
      // True as soon as any one of the listed QEMU paths exists.
      return if (qemuFiles.isEmpty()) false else qemuFiles.any { File(it).exists() }
   }

   // 检测设备是否有电话功能
   fun hasTelephonyFeature(context: Context): Boolean {
      return context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
   }

   fun isProbablyEmulator(): Boolean {
      val fingerprint = Build.FINGERPRINT
      val model = Build.MODEL
      val manufacturer = Build.MANUFACTURER
      val brand = Build.BRAND
      val device = Build.DEVICE
      val product = Build.PRODUCT
      val hardware = Build.HARDWARE

      // Each flag tests one Build field, and a match on any one of the six makes the method return
      // true.
      val isGeneric = fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains(
         "test-keys"
      )
      val isEmulatorModel =
         model.contains("Emulator") || model.contains("Android SDK built for x86")
      val isGenymotion = manufacturer.contains("Genymotion") || manufacturer.contains("unknown")
      // Brand and device must both start with generic; one alone does not count.
      val isGenericBrandAndDevice = brand.startsWith("generic") && device.startsWith("generic")
      val isGoogleSdk =
         product == "google_sdk" || product == "sdk" || product == "sdk_x86" || product == "vbox86p"
      val isEmulatorHardware = hardware.contains("ranchu") || hardware.contains("goldfish")

      LogUtil.logDebug(
         TAG,
         "isProbablyEmulator: fingerprint=$fingerprint, model=$model, manufacturer=$manufacturer, brand=$brand, device=$device, product=$product, hardware=$hardware"
      )
      return isGeneric || isEmulatorModel || isGenymotion || isGenericBrandAndDevice || isGoogleSdk || isEmulatorHardware
   }
}
