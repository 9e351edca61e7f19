/*
 * Provides text helpers: space removal, URL, email and phone checks, number formatting, MD5 hex
 * digests, joining, prefix removal, clipboard copy and string-resource lookup. Resource lookup
 * goes through a Resources reference captured once from ApplicationUtil when the object is
 * initialised. The top-level getStringRes and Int.asString delegate to that lookup.
 */
package com.garvolio.framework.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import java.math.BigDecimal
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.regex.Pattern

@Suppress("UNUSED")
object StringUtils {

    private var resources: Resources? = ApplicationUtil.getInstance().resources


    @JvmStatic
    fun removeSpaces(str: String?): String {
        // Only the space character is removed; tabs and newlines stay. Null and empty input both
        // give an empty string.
        if (str.isNullOrEmpty()) {
            return ""
        }
        return str.replace(" ", "")
    }

    @JvmStatic
    fun isHttpUrl(str: String?): Boolean {
        return str != null && str.isNotEmpty() && (str.startsWith("http") || str.startsWith("https"))
    }

    @JvmStatic
    fun doubleToString(num: Double): String {
        // Whole values print through BigDecimal with no decimal part, so 3.0 gives "3" and 1e20
        // gives every digit instead of "1.0E20"; other values use the default form, so 3.5 gives
        // "3.5".
        return if (isInteger(num)) "${BigDecimal(num).toBigInteger()}" else "$num"
    }

    @JvmStatic
    fun nullToEmpty(s: String?): String {
        return s ?: ""
    }

    @JvmStatic
    fun isEmail(value: String): Boolean {
        if (!TextUtils.isEmpty(value)) {
            val atIndex = value.indexOf("@")
            val lastDoIndex = value.lastIndexOf(".")
            val maxIndex = value.length - 1
            return atIndex in 1 until maxIndex && lastDoIndex in (atIndex + 1) until maxIndex
        }
        return false
    }

    @JvmStatic
    fun copyToClipboard(text: String?): Boolean {
        val manager = ApplicationUtil.getInstance()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        manager?.let {
            it.setPrimaryClip(ClipData.newPlainText("text", text))
            return true
        }
        return false
    }

    @JvmStatic
    fun toLowerCaseLocale(str:String):String{
        return  str.lowercase(locale = Locale.getDefault())
    }

    @JvmStatic
    fun getStringRes(id: Int): String {
        return resources?.getString(id) ?: ""
    }

    @JvmStatic
    fun isInteger(value: Double): Boolean {
        // Values just above a whole number count as integers, but values just below do not:
        // 2.99999999999 is nearly 1 away from its floor, 2.
        val diff = value - Math.floor(value)
        return diff < 1e-10
    }

    @JvmStatic
    fun removeAllSpaces(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        return str.replace(" ", "")
    }

    @JvmStatic
    fun join(tag: String?, list: List<String>?): String {
        var result = ""
        if (list.isNullOrEmpty()) {
            return result
        }
        // An empty or null separator gives an empty string even for a non-empty list. Example: ","
        // with ["a","b"] gives "a,b".
        if (TextUtils.isEmpty(tag)) {
            return result
        }
        val builder = StringBuilder()
        for (i in list.indices) {
            builder.append(list[i])
            if (i != list.size - 1) {
                builder.append(tag)
            }
        }
        result = builder.toString()
        return result
    }

    @JvmStatic
    fun md5(plainText: String): String {
        //定义一个字节数组
        var secretBytes: ByteArray? = null
        try {
            // 获取 MD5 摘要算法
            val md: MessageDigest = MessageDigest.getInstance("md5")
            // 计算字符串的摘要
            secretBytes = md.digest(plainText.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            // A missing algorithm becomes an unchecked exception, so callers never handle a
            // checked one.
            throw RuntimeException("NoSuchAlgorithmException！")
        }
        // 转换为16进制字符串
        var md5code: String = BigInteger(1, secretBytes).toString(16)
        //如果生成的数字未满32位，需要前面补0
        for (i in 0 until 32 - md5code.length) {
            md5code = "0$md5code"
        }
        return md5code
    }

    @JvmStatic
    fun isValidPhoneNumber(region: String, value: String): Boolean {
        if (!TextUtils.isEmpty(value)) {
            if ("86" == region) {
                // Region "86" needs at least 11 characters after trimming and any other region
                // needs at least 5; there is no upper limit.
                if (value.trim { it <= ' ' }.length < 11) {
                    return false
                }
            } else {
                if (value.trim { it <= ' ' }.length < 5) {
                    return false
                }
            }
            val p: Pattern = Pattern.compile("[0-9]*")
            // The untrimmed value must be all digits, so surrounding spaces that passed the length
            // check still fail.
            return p.matcher(value).matches()
        }
        return false
    }

    fun formatBadgeCount(desBadgeCount: Int): String {
        return if (desBadgeCount > 99) "99+" else desBadgeCount.toString()
    }

    fun formatCount(count: Int): String {
        // Example: 1,234,567 gives "123w" (divided by 10,000) and 123,456 gives "123k"; exactly
        // 1,000,000 gives "1000k" and exactly 100,000 prints in full.
        return if (count > 1000000) {
            (count / 10000).toString() + "w"
        } else if (count > 100000) {
            (count / 1000).toString() + "k"
        } else {
            count.toString()
        }
    }

    /**
     * The path of a URL, without its query and fragment; "https://a.b/c/d.svga?v=2" gives "/c/d.svga".
     */
    @JvmStatic
    fun getUrlPath(url: String): String = android.net.Uri.parse(url).path ?: url

    fun removePrefix(source: String, prefixStr: String): String {
        // Removes the prefix at most once: "aab" with prefix "a" gives "ab".
        return if (source.startsWith(prefixStr)) {
            source.substring(prefixStr.length, source.length)
        } else {
            source
        }
    }
}

/**
 * Returns an empty string when the cached resources reference is null.
 */
fun getStringRes(id: Int): String = StringUtils.getStringRes(id)

/**
 * The string this resource id names, for example `R.string.save.asString()`.
 */
fun Int.asString(): String = StringUtils.getStringRes(this)
