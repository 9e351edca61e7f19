/*
 * Shortens counts of 10000 or more into units of ten thousand with a "w" or "万" suffix. Smaller
 * counts, negatives included, are returned as plain digits, and null gives an empty string. Each
 * method divides by 10000.0 and formats with a fixed number of fraction digits. It uses
 * Locale.ROOT symbols so the separator is always '.', then splits on that point to drop trailing
 * zeros before adding the suffix. The two two-decimal methods differ only in their suffix.
 */
package com.garvolio.framework.utils

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object NumberFormatUtil {
    /**
     * 缩写w
     */
    fun formatCountW(integer: Int?): String {
        if (null == integer) return ""
        if (integer < 10000) {
            return integer.toString()
        } else {
            //12341 -> 1.23
            var result = DecimalFormat("#.00", DecimalFormatSymbols(Locale.ROOT)).format(integer / 10000.0)
            // The value is at least 1.00, so the split always yields an integer part and exactly
            // two fraction digits. "1.00" becomes "1w", "1.20" becomes "1.2w" and "1.23" stays
            // "1.23w".
            var split = result.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            //万为单位
            if ("00" == split[1]) {
                //无小数
                result = split[0] + "w"
            } else if ('0' == split[1][1]) {
                //小数点后有1位数字
                result = split[0] + "." + split[1][0] + "w"
            } else {
                //有两位小数
                result += "w"
            }

            return result
        }
    }

    /**
     * 缩写万
     */
    fun formatCountWan(integer: Int?): String {
        if (null == integer) return ""
        if (integer < 10000) {
            return integer.toString()
        } else {
            //12341 -> 1.23
            var result = DecimalFormat("#.00", DecimalFormatSymbols(Locale.ROOT)).format(integer / 10000.0)
            var split = result.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            //万为单位
            if ("00" == split[1]) {
                //无小数
                result = split[0] + "万"
            } else if ('0' == split[1][1]) {
                //小数点后有1位数字
                result = split[0] + "." + split[1][0] + "万"
            } else {
                //有两位小数
                result += "万"
            }

            return result
        }
    }


    /**
     * 缩写w
     */
    fun formatCountOneDecimal(integer: Int?): String {
        if (null == integer) return ""
        if (integer < 10000) {
            return integer.toString()
        } else {
            //12341 -> 1.2
            var result = DecimalFormat("#.0", DecimalFormatSymbols(Locale.ROOT)).format(integer / 10000.0)
            var split = result.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            //万为单位
            if ("0" == split[1]) {
                //无小数
                result = split[0] + "w"
            } else {
                result += "w"
            }
            return result
        }
    }
}
