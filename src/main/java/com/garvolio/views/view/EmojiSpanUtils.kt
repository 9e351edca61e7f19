/*
 * Turns bracketed tokens such as "[smile]" into inline images. A pattern compiled once finds each
 * token, and EmojiTable maps it to a drawable resource. An ImageSpan sized by emojiSize is then
 * laid over the token's characters. Tokens the table doesn't know, where the lookup gives null or
 * 0, stay as plain text. addEmojiSpans decorates a builder the caller supplies, toEmojiText makes
 * its own builder only when a known token appears, and buildEmojiText wraps a single token.
 */
package com.garvolio.views.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.EmojiTable
import com.garvolio.framework.utils.ScreenUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 处理表情的工具类
 */
object EmojiSpanUtils {
    /**
     * Matches one or more CJK ideographs (U+4E00 to U+9FA5) or word characters between square
     * brackets. The brackets are part of the match, so the image covers the whole token, brackets
     * included.
     */
    private val regex ="""\[([\u4e00-\u9fa5\w])+\]"""
    private var boldSpan: StyleSpan? = StyleSpan(Typeface.BOLD)
    private var normalSpan: StyleSpan? = StyleSpan(Typeface.NORMAL)
    private var whiteSpan: ForegroundColorSpan? = ForegroundColorSpan(Color.WHITE)
    private var yellowSpan: ForegroundColorSpan? = ForegroundColorSpan(-8960)
    private var graySpan: ForegroundColorSpan? = ForegroundColorSpan(-3618616)
    private var largeSizeSpan: AbsoluteSizeSpan? = AbsoluteSizeSpan(17, true)
    private var smallSizeSpan: AbsoluteSizeSpan? = AbsoluteSizeSpan(13, true)
    private var mediumSizeSpan: AbsoluteSizeSpan? = AbsoluteSizeSpan(14, true)
    private var tinySizeSpan: AbsoluteSizeSpan? = AbsoluteSizeSpan(12, true)
    /**
     * Pixel size used for both the width and the height of every emoji drawable's bounds. It is
     * computed once, when the object is first accessed.
     */
    private var emojiSize: Int = ScreenUtils.dpToPx(20)

    private var fallbackSize: Int = ScreenUtils.dpToPx(16)

    private var pattern: Pattern? = null

    /**
     * The pattern is compiled once here and reused by every call; the methods below dereference it
     * with !! on that basis.
     */
    init {
        pattern = Pattern.compile(regex)
    }

    /**
     * Processing table emoticon
     *
     * @param content
     * @param builder
     */
    @JvmStatic
    fun addEmojiSpans(content: String, builder: SpannableStringBuilder): SpannableStringBuilder {
        // Matching runs on content, but spans go onto builder at the same offsets. Builder's text
        // must therefore line up with content character for character.
        val m: Matcher = pattern!!.matcher(content)
        while (m.find()) {
            val emoji = m.group()
            val resourceId = EmojiTable.lookupEmojiResource(emoji)
            if (resourceId == null || resourceId==0) continue
            val drawable: Drawable? = ContextCompat.getDrawable(ApplicationUtil.getInstance(), resourceId)
            drawable?.run {
                setBounds(0, 0, emojiSize, emojiSize)
                // The span runs from the match start to start plus token length, which is the
                // match end. For "hi[smile]" the token starts at 2 and has length 7, giving 2..9.
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image.
                builder.setSpan(ImageSpan(this, ImageSpan.ALIGN_BOTTOM), m.start(), m.start() + emoji.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return builder
    }

    /**
     * Text replacement into a expression
     * @param text 原文本
     * @return CharSequence
     */
    @JvmStatic
    fun toEmojiText(text: String?): CharSequence? {
        // Null and empty input both return an empty string rather than null.
        if (TextUtils.isEmpty(text)) {
            return ""
        }
        val m: Matcher = pattern!!.matcher(text)
        var result: SpannableStringBuilder? = null
        var replaced = false
        while (m.find()) {
            val emoji = m.group()
            val resourceId = EmojiTable.lookupEmojiResource(emoji)
            if (resourceId == null || resourceId==0) continue
            replaced = true
            // The builder copy is made only at the first known token. Text with no known token is
            // returned as the original String, with no copy made.
            if (result == null) {
                result = SpannableStringBuilder(text)
            }

            val drawable: Drawable? = ContextCompat.getDrawable(ApplicationUtil.getInstance(), resourceId)
            drawable?.run {
                setBounds(0, 0, emojiSize, emojiSize)
                result.setSpan(ImageSpan(this, ImageSpan.ALIGN_BOTTOM), m.start(), m.start() + emoji.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // replaced is set before the drawable lookup. A known token whose drawable comes back null
        // therefore still returns the builder copy, just without a span for that token.
        return if (replaced) result else text
    }

    /**
     * Builds text showing the emoji as an image
     * @param type
     * @param emoji
     * @return CharSequence
     */
    fun buildEmojiText(type: Int, emoji: String): CharSequence {
        // Treats emoji as exactly one token: the span covers the whole string, from 0 to its
        // length.
        val spannableText = SpannableStringBuilder(emoji)
        val resourceId = EmojiTable.lookupEmojiResource(emoji)

        val drawable: Drawable? = if (resourceId != null) ContextCompat.getDrawable(ApplicationUtil.getInstance(), resourceId) else null
        drawable!!.setBounds(0, 0, emojiSize, emojiSize)
        spannableText.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, emoji.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableText
    }

}
