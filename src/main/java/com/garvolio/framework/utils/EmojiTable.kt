/*
 * Maps bracketed text tags to drawable resource IDs and clamps a requested width against dp-based
 * bounds. Lookups read the map directly and return null for unknown tags, while the key list
 * follows the map's order. Width resolution keeps shared state in lastWidth, so its result depends
 * on earlier calls.
 */
package com.garvolio.framework.utils

import com.garvolio.framework.R

import java.util.ArrayList

object EmojiTable {

    /**
     * A linked map keeps insertion order, so the key list below comes out in the declared order.
     */
    private val emojiCodes = linkedMapOf(
        "[外星人]" to R.drawable.emoji_1,
        "[惡魔]" to R.drawable.emoji_2,
        "[機器人]" to R.drawable.emoji_3,
        "[鬼]" to R.drawable.emoji_4,
        "[愛心]" to R.drawable.emoji_5,
        "[便便]" to R.drawable.emoji_6,
        "[吐]" to R.drawable.emoji_7,
        "[發怒]" to R.drawable.emoji_8,
        "[色]" to R.drawable.emoji_9,
        "[慶祝]" to R.drawable.emoji_10,
        "[閉嘴]" to R.drawable.emoji_11,
        "[得意]" to R.drawable.emoji_12,
        "[調皮]" to R.drawable.emoji_13,
        "[鬼臉]" to R.drawable.emoji_14,
        "[流淚]" to R.drawable.emoji_15,
        "[愉快]" to R.drawable.emoji_16,
        "[尷尬]" to R.drawable.emoji_17,
        "[笑臉]" to R.drawable.emoji_18,
        "[破涕為笑]" to R.drawable.emoji_19,
        "[喜歡]" to R.drawable.emoji_20,
        "[憨笑]" to R.drawable.emoji_21,
        "[囧]" to R.drawable.emoji_22,
        "[微笑]" to R.drawable.emoji_23,
        "[無語]" to R.drawable.emoji_24,
        "[誇誇]" to R.drawable.emoji_25,
        "[難過]" to R.drawable.emoji_26,
        "[驚訝]" to R.drawable.emoji_27,
        "[睡]" to R.drawable.emoji_28,
        "[可愛]" to R.drawable.emoji_29,
        "[哇]" to R.drawable.emoji_30
    )

    /**
     * Built once when the object initializes, and getEmojiKeys hands out this same instance.
     */
    private val emojiKeyList = ArrayList<String>().apply {
        emojiCodes.forEach { (key, resId) ->
            add(key)
        }
    }

    val minWidth = ScreenUtils.dpToPx(180)
    val defaultWidth = ScreenUtils.dpToPx(272)
    val maxWidth = defaultWidth + ScreenUtils.dpToPx(90)

    /**
     * -1 means no width has been remembered yet; only resolveWidth writes it.
     */
    var lastWidth = -1

    @JvmStatic
    fun getEmojiKeys(): List<String> {
        return emojiKeyList
    }

    @JvmStatic
    fun warmUp() {
    }

    // Widths inside (minWidth, maxWidth) are remembered; otherwise fall back to the last remembered width or the default.
    @JvmStatic
    fun resolveWidth(width: Int): Int {
        // A width equal to minWidth also falls back here, and lastWidth is left unchanged.
        if (width <= minWidth) {
            return defaultWidth
        }
        if (width < maxWidth) {
            lastWidth = width
            return width
        }
        // At density 1, resolveWidth(300) stores and returns 300; a later resolveWidth(400) is at
        // or above maxWidth (362), so it returns 300.
        return if (lastWidth > minWidth) lastWidth else defaultWidth
    }

    @JvmStatic
    fun findEmojiResource(key: String): Int? {
        return emojiCodes[key]
    }

    @JvmStatic
    fun lookupEmojiResource(key: String): Int? {
        // Delegates unchanged, so it gives the same null result for an unknown tag.
        return findEmojiResource(key)
    }
}
