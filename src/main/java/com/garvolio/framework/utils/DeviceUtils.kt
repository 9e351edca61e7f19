/*
 * Wraps device-level actions and queries: showing and hiding the soft keyboard, opening this app's
 * system settings page, reading build properties, producing a language-region tag, and vibrating.
 * Keyboard calls use the view's WindowInsetsController from API level VANILLA_ICE_CREAM on, and
 * the InputMethodManager below that. The locale tag is built in three steps: getPrimaryLocale
 * takes the first configured locale, getLanguageCode normalises the language, and buildLocaleTag
 * appends either the locale's country or a default region.
 */
package com.garvolio.framework.utils

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.WindowInsetsCompat
import java.util.Locale
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object DeviceUtils {

    @JvmStatic
    @JvmOverloads
    fun hideKeyboard(focus: EditText?, isClear: Boolean = true) {
        if (focus != null) {
            // With isClear true (the default), the field loses focus before the keyboard is
            // hidden; pass false to keep focus.
            if (isClear) {
                focus.clearFocus()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                focus.windowInsetsController?.hide(WindowInsetsCompat.Type.ime())
            } else {
                // The system service is fetched from the application context; if it is
                // unavailable, the call does nothing.
                val inputManager = ApplicationUtil.instance
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputManager?.hideSoftInputFromWindow(focus.windowToken, 0)
            }
        }
    }

    @JvmStatic
    fun showKeyboard(focus: EditText?) {
        AppLogger.logDebug("鍵盤", "顯示鍵盤0")
        if (focus != null) {
            AppLogger.logDebug("鍵盤", "顯示鍵盤1")
            // Focus is requested first so that the keyboard is shown for this field.
            focus.requestFocus()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                AppLogger.logDebug("鍵盤", "顯示鍵盤2")
                focus.windowInsetsController?.show(WindowInsetsCompat.Type.ime())
            } else {
                val inputManager = ApplicationUtil.instance
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputManager?.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }


    @JvmStatic
    fun openAppSettings() {
        val intent = Intent()
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", ApplicationUtil.instance.packageName, null)
        intent.setData(uri)
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ApplicationUtil.instance.startActivity(intent)
    }

    @JvmStatic
    val deviceModel: String
        /**
         * 查詢本機固件型號
         * @return 固件型號
         */
        get() = Build.MODEL

    @JvmStatic
    val deviceBrand: String
        /**
         * 查詢硬件生產商
         * @return 硬件生產商
         */
        get() = Build.BRAND

    @JvmStatic
    val osRelease: String
        /**
         * 查詢作業系統版本
         * @return 作業系統版本
         */
        get() = Build.VERSION.RELEASE

    /**
     * 查詢目前語系標籤, 未帶國家時補上預設地區, 例如 zh 為 zh-TW
     *
     * @param context 應用程序上下文
     * @return 目前語系標籤
     */
    fun getLocaleTag(context: Context): String? {
        val locale: Locale? = getPrimaryLocale(context)
        return buildLocaleTag(locale)
    }

    /**
     * 獲取主要語言環境
     * 從系統配置中獲取主要語言環境
     *
     * @param context 應用程序上下文
     * @return 主要語言環境
     */
    private fun getPrimaryLocale(context: Context): Locale? {
        try {
            val configuration = context.resources.configuration
            // Only the first entry of the configured locale list is used; any exception is printed
            // and leads to null, which buildLocaleTag turns into an empty string.
            return configuration.locales[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 建立語言環境標籤
     * 根據語言環境建立格式化的標籤字串
     *
     * @param locale 語言環境
     * @return 格式化的標籤字串
     */
    private fun buildLocaleTag(locale: Locale?): String {
        if (locale == null) {
            return ""
        }
        val languageCode = getLanguageCode(locale)
        val builder = StringBuilder(languageCode)
        val country = locale.country
        // Defaults apply only when the locale has no country: zh gives zh-TW, and in (rewritten to
        // id) gives id-ID, while a language outside the list, such as fr, is returned bare.
        if (TextUtils.isEmpty(country)) {
            when (languageCode) {
                "zh" -> builder.append("-").append("TW")
                "ja" -> builder.append("-").append("JP")
                "ko" -> builder.append("-").append("KR")
                "es" -> builder.append("-").append("ES")
                "en" -> builder.append("-").append("US")
                "ar" -> builder.append("-").append("SA")
                "th" -> builder.append("-").append("TH")
                "vi" -> builder.append("-").append("VN")
                "ms" -> builder.append("-").append("MY")
                "in", "id" -> builder.append("-").append("ID")
                else -> {}
            }
        } else {
            // A locale with a country keeps it, so zh with country CN gives zh-CN.
            builder.append("-")
            builder.append(country)
        }
        return builder.toString()
    }

    /**
     * 獲取語言環境代碼
     * 從語言環境中獲取語言代碼，處理特殊情況
     *
     * @param locale 語言環境
     * @return 處理後的語言代碼
     */
    private fun getLanguageCode(locale: Locale?): String {
        if (locale == null) {
            return ""
        }
        var languageCode = locale.language
        if (languageCode.isNotEmpty()) {
            val LANGUAGE_INDONESIAN = "in"
            val LANGUAGE_INDONESIAN_TW = "id"
            // The code in is replaced with id, and every other language, including an empty one,
            // passes through unchanged.
            if (LANGUAGE_INDONESIAN == languageCode) languageCode = LANGUAGE_INDONESIAN_TW
        }
        return languageCode
    }

    fun vibrate(context: Context, pattern: LongArray?, isRepeat: Boolean) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // With isRepeat, the pattern loops from index 1 after the first pass, while -1 plays it
        // once; the attributes mark the vibration as an alarm.
        vibrator.vibrate(
            pattern,
            if (isRepeat) 1 else -1,
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build()
        )
    }
}
