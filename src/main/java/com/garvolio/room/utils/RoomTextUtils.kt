/*
 * Builds display text for room screens: zero-padded mm:ss countdowns, channel point labels,
 * highlighted user names and countdowns, and compact counts. Styled results are SpannableStrings.
 * When the context is missing, each function falls back to plain text. Null input gives an empty
 * or zero string. The functions share no state and can be called in any order.
 */
package com.garvolio.room.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.resource.R

object RoomTextUtils {

    /**
     * Clamps negatives to zero and pads minutes and seconds to two digits, e.g. 125 gives "02:05";
     * minutes are not capped, so 6000 gives "100:00".
     */
    fun formatDuration(secondsRemaining: Long): String {
        val total = secondsRemaining.coerceAtLeast(0)
        val minutes = total / 60
        val seconds = total % 60
        val minutesStr = if (minutes > 9) "$minutes" else "0$minutes"
        val secondsStr = if (seconds > 9) "$seconds" else "0$seconds"
        return "$minutesStr:$secondsStr"
    }

    /**
     * Joins count and the channel_points string with a space, with the count first or last
     * depending on countFront; only the label part is restyled.
     */
    fun appendChannelPoints(context: Context?, count: String?, countFront: Boolean): CharSequence {
        if (count == null) return ""
        if (context == null) return count

        val channelPoint = context.getString(R.string.channel_points)
        val total = if (countFront) "$count $channelPoint" else "$channelPoint $count"

        val spannable = SpannableString(total)
        // With countFront the label is the tail, so its start is the total length minus the label
        // length; otherwise it spans from 0.
        val start = if (countFront) total.length - channelPoint.length else 0
        val end = if (countFront) total.length else channelPoint.length
        spannable.setSpan(StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The label is set to 8sp converted to pixels, with the dip flag false so the span reads
        // the value as pixels.
        spannable.setSpan(AbsoluteSizeSpan(ScreenUtils.spToPx(8f), false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    fun highlightUserAndCountdown(context: Context?, content: String?, userName: String, countDownStr: String): CharSequence {
        if (content == null) return ""
        if (context == null) return content

        val spannable = SpannableString(content)
        val nameStart = content.indexOf(userName)
        val nameEnd = nameStart + userName.length
        // An empty userName matches at index 0 and gives a zero-length range, so nothing is
        // coloured.
        if (nameStart == -1 || nameEnd <= nameStart) {
            return spannable
        }
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE553")),
            nameStart,
            nameEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The countdown is coloured only when it is non-empty and found; otherwise only the name
        // highlight is returned.
        if (!TextUtils.isEmpty(countDownStr)) {
            if (content.indexOf(countDownStr) == -1) {
                return spannable
            }
            // Colouring covers only the first match of the countdown.
            val countdownStart = content.indexOf(countDownStr)
            // the span ends right after the countdown
            val countdownEnd = countdownStart + countDownStr.length
            if (countdownEnd <= countdownStart) {
                return spannable
            }
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFE553")),
                countdownStart,
                countdownEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannable
        }
        return spannable
    }

    /**
     * Values of 100000 and above are shown in thousands with one decimal, e.g. "123.4k".
     */
    fun formatCompactCount(context: Context?, n: Long?): CharSequence {
        if (n == null) return "0"
        // A null context returns plain digits even for large values.
        if (context == null) return n.toString()
        // Anything below 100000, negatives included, stays unformatted.
        if (n < 100000L) return n.toString()

        val head = n / 1000L
        val mid = n % 1000L
        // Takes the first digit of the zero-padded remainder, truncating rather than rounding:
        // 123456 gives head 123 and "456", so "123.4k"; 100050 gives "100.0k".
        val midStr = String.format("%03d", mid)
        val midFirst = midStr.substring(0, 1)
        val compact = "$head.${midFirst}k"
        val spannable = SpannableString(compact)
        // Only the trailing "k" is shrunk to 7sp.
        val start = compact.length - 1
        val end = compact.length
        spannable.setSpan(
            AbsoluteSizeSpan(ScreenUtils.spToPx(7f), false),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
