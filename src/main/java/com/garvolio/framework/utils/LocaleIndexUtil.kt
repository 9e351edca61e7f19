/*
 * Maps text to the label of the ICU AlphabeticIndex bucket it falls under, as used for letter
 * headers in sorted lists. Each call builds a new immutable index from the given locales and asks
 * it for the bucket of the text, so nothing is cached between calls. The Chinese and
 * default-locale entry points only choose the locales. The list variant also merges the label sets
 * of the later locales into the first one's index.
 */
package com.garvolio.framework.utils

import android.icu.text.AlphabeticIndex
import android.os.LocaleList

import java.util.Locale

object LocaleIndexUtil {

    /**
     * 获取与给定文本相关联的区域设置标签。
     *
     * @param localeList 区域设置列表。
     * @param c 给定文本。
     * @return 与给定文本相关联的区域设置标签。
     */
    @JvmStatic
    fun getLabelForLocaleList(localeList: LocaleList, c: CharSequence): String {
        // 从区域设置列表中获取默认区域设置
        val defaultLocale = if (localeList.isEmpty) Locale.ENGLISH else localeList[0]
        // The first locale decides the collation and the primary labels; the others only
        // contribute extra labels below.
        val alphabeticIndex = AlphabeticIndex<Any>(defaultLocale)

        // 将区域设置列表中的剩余区域设置添加到AlphabeticIndex
        for (i in 1 until localeList.size()) {
            alphabeticIndex.addLabels(localeList[i])
        }

        // 计算给定文本的区域设置标签
        return alphabeticIndex.buildImmutableIndex().let {
            // Text that sorts before the first label or after the last lands in the index's
            // underflow or overflow bucket, whose label is returned the same way.
            it.getBucket(it.getBucketIndex(c)).label
        }
    }

    /**
     * 是否以数字开头。
     *
     * @param c 给定文本。
     * @return 如果以数字开头，则返回true，否则返回false。
     */
    @JvmStatic
    fun startsWithDigit(c: CharSequence): Boolean {
        // Looks only at the first character; an empty sequence throws an index exception instead
        // of returning false.
        return Character.isDigit(c[0])
    }

    /**
     * 获取中文标签。
     *
     * @param c 给定文本。
     * @return 中文标签。
     */
    @JvmStatic
    fun getChineseLabel(c: CharSequence): String {
        // The first Chinese locale drives the index and the second only adds its labels.
        return getLabelForLocaleList(LocaleList(Locale.CHINESE, Locale.SIMPLIFIED_CHINESE), c)
    }

    @JvmStatic
    fun getLabelForLocale(locale: Locale, c: CharSequence): String {
        // Single-locale form of the list lookup, with no extra label sets merged in.
        return AlphabeticIndex<Any>(locale).buildImmutableIndex().let {
            it.getBucket(it.getBucketIndex(c)).label
        }
    }

    @JvmStatic
    fun getLabelForDefaultLocale(c: CharSequence): String {
        // Reads the JVM default locale at call time, so results follow later changes to it.
        return getLabelForLocale(Locale.getDefault(), c)
    }
}
