/*
 * Builds a label such as "GMT+8" from the default time zone's current offset; it is computed on
 * first read and then cached.
 */
package com.garvolio.basis.http

import java.util.TimeZone

/** GMT時差工具 */
object GmtOffset {
    /** 懶加載的時差 */
    private val offsetLazy = lazy { computeGmtOffset() }

    /** 取得時差 */
    val gmtOffset: String get() = offsetLazy.value

    /** 計算時差 */
    private fun computeGmtOffset(): String {
        // 時差計算方式
        val tz = TimeZone.getDefault()
        val mill = tz.getOffset(System.currentTimeMillis())
        // Integer division drops partial hours, so an offset of 19,800,000 ms gives "GMT+5", and
        // zero gives "GMT+0".
        val offset = String.format("%+d", mill / 1000 / 60 / 60)
        return "GMT$offset"
    }
}
