/*
 * Wraps a Calendar to build, format and read one point in time, and adds static helpers for
 * durations, timestamps and a relative today, yesterday or date label. Each constructor sets the
 * calendar from the current time, a given Calendar, a Date, epoch millis or a parsed string. A
 * string that fails to parse is logged, and the calendar stays at the current time. Every format
 * call replaces the formatter field, so concurrent callers on one instance share that mutable
 * state. The companion helpers read the current clock on each call.
 */
package com.garvolio.framework.utils

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import com.garvolio.resource.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

@SuppressLint("SimpleDateFormat")
class DateUtil {
    lateinit var calendar: Calendar
        private set
    private var formatter: SimpleDateFormat? = null

    constructor() {
        calendar = Calendar.getInstance()
    }

    constructor(calendar: Calendar) {
        this.calendar = calendar
    }

    constructor(dateStr: String?, formatter: String?) {
        calendar = Calendar.getInstance()
        this.formatter = SimpleDateFormat(formatter)
        try {
            calendar.setTime(this.formatter!!.parse(dateStr))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    constructor(date: Date?) {
        calendar = Calendar.getInstance()
        calendar!!.setTime(date)
    }

    /**
     * @param milliS System.currentTimeMillis();
     */
    constructor(milliS: Long) {
        calendar = Calendar.getInstance()
        calendar.setTime(Date(milliS))
    }

    /**
     * Parses only year, month and day, so the resulting time sits at local midnight of that day.
     */
    constructor(dateStr: String?) {
        calendar = Calendar.getInstance()
        formatter = SimpleDateFormat("yyyy-MM-dd")
        try {
            calendar.setTime(formatter!!.parse(dateStr))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new SimpleDateFormat from the pattern on each call and stores it in the field
     * before formatting the wrapped calendar.
     */
    fun format(formatter: String?): String {
        this.formatter = SimpleDateFormat(formatter)
        return this.formatter!!.format(calendar.getTime())
    }

    val date: Date
        get() = calendar.getTime()

    /**
     * Formats the given millis rather than the wrapped calendar; the instance only supplies the
     * formatter slot.
     */
    fun formatMillis(millis: Long, formatter: String?): String {
        this.formatter = SimpleDateFormat(formatter)
        return this.formatter!!.format(millis)
    }

    val timeMillis: Long
        get() = calendar.getTimeInMillis()

    companion object DateTextHelper {
        private fun getStringById(@StringRes text: Int): String {
            return ApplicationUtil.getInstance().getString(text)
        }

        // Takes local midnight and 23:59:59.999 of the current day and checks that the point lies
        // strictly between them, so a point exactly at midnight is not counted as today.
        private fun isToday(timePoint: Long): Boolean {
            val cal: Calendar = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val zeroTime: Long = cal.getTime().time

            cal.setTime(Date())
            cal.set(Calendar.HOUR_OF_DAY, 23)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.SECOND, 59)
            cal.set(Calendar.MILLISECOND, 999)
            val lastTime: Long = cal.getTime().time

            return timePoint > zeroTime && timePoint < lastTime
        }

        // Uses the same bounds moved back one day with Calendar.add, which rolls correctly across
        // month and year ends.
        private fun isYesterday(timePoint: Long): Boolean {
            var cal: Calendar = Calendar.getInstance()
            cal.add(Calendar.DATE, -1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val zeroTime: Long = cal.getTime().time

            cal = Calendar.getInstance()
            cal.add(Calendar.DATE, -1)
            cal.set(Calendar.HOUR_OF_DAY, 23)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.SECOND, 59)
            cal.set(Calendar.MILLISECOND, 999)
            val lastTime: Long = cal.getTime().time

            return timePoint > zeroTime && timePoint < lastTime
        }

        // Splits millis into days, hours, minutes and seconds using division and remainder.
        // Anything under one second in either direction returns null. For example, 90061000 gives
        // [1, 1, 1, 1].
        private fun splitDuration(durations: Long): List<Long?>? {
            if (durations < 1000 && durations > -1000) {
                return null
            }
            val duration: MutableList<Long> = ArrayList<Long>()
            duration.add(durations / (60 * 60 * 24 * 1000))
            duration.add(durations % (60 * 60 * 24 * 1000) / (60 * 60 * 1000))
            duration.add(durations % (60 * 60 * 1000) / (60 * 1000))
            duration.add(durations % (60 * 1000) / 1000)
            return duration
        }

        fun isWithinTwoMinutes(timestamp1: Long, timestamp2: Long): Boolean {
            return abs(timestamp2 - timestamp1) < 60000L * 2
        }

        // Days are folded into hours, and the hour part appears only when it is nonzero, giving
        // mm:ss or hh:mm:ss with two-digit padding. For example, 90061000 becomes 25:01:01, 65000
        // becomes 01:05, and under a second gives 00:00.
        fun formatDuration(durations: Long): String {
            val duration = splitDuration(durations)
            var formatter = ""
            if (duration != null) {
                if (duration.get(0)!! > 0 || duration.get(1)!! > 0) {
                    val hour = duration.get(0)!! * 24 + duration.get(1)!!
                    formatter += if (hour >= 10) hour.toString() + ":" else "0" + hour + ":"
                }
                formatter += if (duration.get(2)!! > 0)
                    (if (duration.get(2)!! >= 10) duration.get(2)!!
                        .toString() + ":" else "0" + duration.get(2)!! + ":")
                else "00:"
                if (duration.get(3)!! > 0) {
                    formatter += if (duration.get(3)!! >= 10) duration.get(3) else "0" + duration.get(
                        3
                    )
                } else {
                    formatter += "00"
                }
            } else {
                formatter = "00:00"
            }
            return formatter
        }

        // Whole seconds, truncated; anything below 1000 ms, including negative values, gives 0.
        fun toSeconds(durations: Long): Long {
            return if (durations < 1000) 0 else durations / 1000
        }

        fun timestampNow(): String {
            val sdf: SimpleDateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
            return sdf.format(Date())
        }

        fun timestampMinute(): String {
            val sdf = SimpleDateFormat("yyyy_MM_dd_HH_mm")
            return sdf.format(Date())
        }

        // Uses HH:mm for today, a localized word for yesterday fetched through
        // ApplicationUtil.getInstance(), and month.day with time for anything else.
        fun formatRelative(dateUtil: DateUtil): String {
            val millis = dateUtil.date.getTime()
            return if (isToday(millis)) {
                dateUtil.format("HH:mm")
            } else if (isYesterday(millis)) {
                getStringById(R.string.date_pick_yesterday)
            } else {
                dateUtil.format("M.d HH:mm")
            }
        }
    }
}
