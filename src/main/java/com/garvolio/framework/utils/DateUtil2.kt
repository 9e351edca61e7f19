/*
 * Turns millisecond timestamps and "yyyy-MM-dd HH:mm:ss" strings into text relative to the current
 * clock, and formats second counts as durations. The string entry points parse the text and
 * delegate to formatDisplayTime or formatTimeAgo. Those two classify the target against now by
 * year, month, day and isPreviousDay, then pick either a localized resource string or a DateUtil
 * pattern. In the context-taking formatters, a null context or a negative timestamp yields an
 * empty string.
 */
package com.garvolio.framework.utils

import android.content.Context
import com.garvolio.resource.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil2 {

    /**
     * 格式化为友好时间显示（今天、昨天、具体日期）
     */
    fun formatDisplayTime(context: Context?, timeMillis: Long): String {
        if (context == null) return ""
        if (timeMillis < 0) return ""
        val targetDate = Date(timeMillis)
        val nowDate = Date(System.currentTimeMillis())
        val timeFormat = DateUtil().formatMillis(timeMillis, "HH:mm")

        val isSameYear = nowDate.year == targetDate.year
        val isSameMonth = nowDate.month == targetDate.month
        val isSameDay = nowDate.date == targetDate.date
        val isToday = isSameYear && isSameMonth && isSameDay
        // This is true only when the target falls on the calendar day before today.
        val isYesterday = isPreviousDay(nowDate, targetDate)

        // Today is tested before yesterday, and the month-and-day pattern only catches other days
        // of the current month, so a target two days back shows "MM-dd HH:mm" while one in an
        // earlier month shows just the date.
        return when {
            isToday -> context.getString(R.string.look_you_today_before, timeFormat)
            isYesterday -> context.getString(R.string.look_you_yesterday_before, timeFormat)
            isSameYear && isSameMonth -> DateUtil().formatMillis(timeMillis, "MM-dd HH:mm")
            else -> DateUtil().formatMillis(timeMillis, "yyyy-MM-dd")
        }
    }

    /**
     * Returns 08:00:00.000 of the current day in the device's default time zone, whatever time the
     * call is made.
     */
    fun getTodayEightAmMillis(minutesAgo: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 8)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    /**
     * 格式化分钟秒为 MM:SS 格式
     */
    fun formatMinutesSeconds(seconds: Int): String {
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05" and 125 gives "02:05".
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

    /**
     * 格式化时长为 Hh Mm 格式
     */
    fun formatDurationHm(duration: Int): String {
        // Leftover seconds are dropped: 3725 seconds is 1 hour with 125 seconds left, which is 2
        // minutes, so "1h2m".
        val hours = duration / 3600
        val minutes = (duration % 3600) / 60
        return "${hours}h${minutes}m"
    }

    /**
     * 格式化为"多久前"显示
     */

    fun formatTimeAgo(context: Context?, timeMillis: Long): String {
        if (context == null) return ""
        if (timeMillis < 0) return ""
        val nowDate = Date(System.currentTimeMillis())
        val targetDate = Date(timeMillis)

        // A future timestamp makes this negative, which lands in the just-now branch below.
        val diffMillis = nowDate.time - targetDate.time
        // Truncating division: a 90-second gap counts as 1 minute, and 25 minutes 59 seconds
        // counts as 25.
        val diffMinutes = diffMillis / (60 * 1000)

        val timeFormat = DateUtil().formatMillis(timeMillis, "HH:mm")

        val isSameYear = nowDate.year == targetDate.year
        val isSameMonth = nowDate.month == targetDate.month
        val isSameDay = nowDate.date == targetDate.date
        val isToday = isSameYear && isSameMonth && isSameDay
        val isYesterday = isPreviousDay(nowDate, targetDate)

        return when {
            // Both thresholds are inclusive, so exactly 60,000 ms reads as just now. Older targets
            // fall through to the calendar checks, which, unlike formatDisplayTime, ignore the
            // month, so any earlier day this year shows "MM-dd HH:mm".
            diffMillis <= 60 * 1000 -> context.getString(R.string.look_you_just_now)
            diffMillis <= 60 * 60 * 1000 -> context.getString(R.string.look_you_minute_before, diffMinutes)
            isToday -> context.getString(R.string.look_you_today_before, timeFormat)
            isYesterday -> context.getString(R.string.look_you_yesterday_before, timeFormat)
            isSameYear -> DateUtil().formatMillis(timeMillis, "MM-dd HH:mm")
            else -> DateUtil().formatMillis(timeMillis, "yyyy-MM-dd")
        }
    }

    /**
     * 格式化字符串时间为显示格式
     */
    fun formatDisplayTimeFromString(context: Context?, timeString: String?): String {
        if (context == null) return ""
        if (timeString == null) return ""
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val date = dateFormat.parse(timeString)
            formatDisplayTime(context,date.time)
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
            // On a parse failure the raw input is shown as is, whereas formatTimeAgoFromString
            // returns an empty string in the same case.
            timeString
        }
    }

    /**
     * 字符串时间格式化为"多久前"
     */
    fun formatTimeAgoFromString(context: Context?, timeString: String?): String {
        if (context == null) return ""
        if (timeString == null) return ""
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val date = dateFormat.parse(timeString)
            formatTimeAgo(context,date.time)
        } catch (e: Exception) {
            LogUtil.logErrorTagged(TAG, e.message)
            ""
        }
    }

    /**
     * Shifts now back one calendar day and compares year plus day of year, so on the first day of
     * a year the previous day is matched in the prior year.
     */
    private fun isPreviousDay(now: Date, target: Date): Boolean {
        val yesterday = Calendar.getInstance()
        yesterday.time = now
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        val targetCal = Calendar.getInstance()
        targetCal.time = target
        return yesterday.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR) &&
                yesterday.get(Calendar.DAY_OF_YEAR) == targetCal.get(Calendar.DAY_OF_YEAR)
    }

    private const val TAG = "DateUtil"
}
