/*
 * Builds resized-image URLs by appending an image-processing query; the dp variant converts sizes
 * to pixels first.
 */
package com.garvolio.framework.image.glide

import com.garvolio.framework.utils.ScreenUtils

fun resizeUrlDp(s: String?, w: Int = 0, h: Int = 0): String {
    val ws = if (w == 0) 0 else ScreenUtils.dp2px(w)
    // 0 means that side is unconstrained.
    val hs = if (h == 0) 0 else ScreenUtils.dp2px(h)
    return resizeUrl(s, ws, hs)
}
fun resizeUrl(s: String?, w: Int = 0, h: Int = 0) : String {
    var newUrl = s
    val sb = StringBuilder(newUrl ?: "")
    sb.append("?x-oss-process=image")
    // Example: w=100, h=0 gives "…?x-oss-process=image/resize,w_100".
    if (w > 0 && h > 0) {
        sb.append("/resize,m_fixed,h_$h,w_$w")
    } else if (w > 0) {
        sb.append("/resize,w_$w")
    } else if (h > 0) {
        sb.append("/resize,h_$h")
    }
    newUrl = sb.toString()
    return newUrl
}
