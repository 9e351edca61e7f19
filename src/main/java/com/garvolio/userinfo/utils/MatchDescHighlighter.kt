/*
 * Builds styled text for a recommended user's match description: the description is copied into a
 * SpannableStringBuilder, and the first place where matchNum occurs in it is colored with the
 * framework's primary color.
 */
package com.garvolio.userinfo.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.garvolio.framework.R
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.useronline.entity.MuaOnlineUserRecommendUser

/**
 * 匹配描述高亮工具类
 * 用于高亮显示匹配描述中的关键词
 */
object MatchDescHighlighter {
    
    /**
     * 高亮匹配描述中的关键词（使用 matchNum 字段）
     * 
     * @param bean 推荐用户数据，包含 matchDesc 和 matchNum 字段
     * @return 高亮后的 SpannableStringBuilder
     */
    fun highlightMatch(bean: MuaOnlineUserRecommendUser): SpannableStringBuilder {
        val matchDesc = bean.matchDesc
        
        // 如果匹配描述为空，返回空的 SpannableStringBuilder
        if (TextUtils.isEmpty(matchDesc)) {
            // Null and empty descriptions both end here, so callers always get a non-null, empty
            // builder.
            return SpannableStringBuilder("")
        }
        
        val spannableString = SpannableStringBuilder(matchDesc)
        
        // 如果 matchNum 不为空，在匹配描述中查找并高亮显示
        val key = bean.matchNum
        if (key != null) {
            // indexOf finds only the first occurrence, so with key "3" in "3 in common, 3 new"
            // only the span from 0 to 1 is colored.
            val index = matchDesc?.indexOf(key)
            // 如果找到匹配文本，设置高亮样式
            if (index != null && index != -1) {
                val keyEnd = index + key.length
                if (keyEnd <= (matchDesc?.length ?: 0)) {
                    val colorSpan = ForegroundColorSpan(
                        ColorResourceHelper.getColor(R.color.colorPrimary)
                    )
                    // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text later inserted at
                    // either edge of the span.
                    spannableString.setSpan(
                        colorSpan,
                        index,
                        keyEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        
        return spannableString
    }
}
