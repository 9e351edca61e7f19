/*
 * Pins the framework utilities' output under Robolectric: count and amount formatting, phone
 * checks, click debouncing, keyboard watching, and relative time and duration text. Each test
 * calls a utility directly and compares the result to fixed strings, or to the app's own string
 * resources where the text is localized. The locale test changes the JVM-wide default and restores
 * it in finally, so no other test sees the change.
 */
package com.garvolio.framework

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.garvolio.framework.utils.ApplicationUtil
import com.garvolio.framework.utils.DateUtil
import com.garvolio.framework.utils.DateUtil2
import com.garvolio.framework.utils.NumberFormatUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.observeKeyboardHidden
import com.garvolio.resource.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/** The framework layer's rules that rooms, chat and sign-in rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationUtil::class)
class FrameworkRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun countsShortenInUnitsOfTenThousand() {
        // 9999 stays whole. From 10000 the count is divided by 10000, so 12345 gives 1.2345, shown
        // with two decimals as 1.23w, and 12000 drops its trailing zero to 1.2w.
        assertEquals("9999", NumberFormatUtil.formatCountW(9999))
        assertEquals("1w", NumberFormatUtil.formatCountW(10000))
        assertEquals("1.2w", NumberFormatUtil.formatCountW(12000))
        assertEquals("1.23w", NumberFormatUtil.formatCountW(12345))
        assertEquals("", NumberFormatUtil.formatCountW(null))
        assertEquals("99+", StringUtils.formatBadgeCount(100))
        // formatCount keeps no fraction: 234567 / 1000 = 234.567 shows as 234k, and 1234567 /
        // 10000 = 123.4567 shows as 123w.
        assertEquals("234k", StringUtils.formatCount(234567))
        assertEquals("123w", StringUtils.formatCount(1234567))
    }

    @Test
    fun countsShortenTheSameUnderACommaDecimalLocale() {
        val saved = Locale.getDefault()
        // German formatting uses a comma as the decimal separator, so these expectations hold only
        // if the formatters do not follow the default locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            assertEquals("1.2w", NumberFormatUtil.formatCountW(12000))
            assertEquals("1.23万", NumberFormatUtil.formatCountWan(12345))
            assertEquals("1.2w", NumberFormatUtil.formatCountOneDecimal(12345))
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun wholeAmountsBeyondTheIntRangeShowInFull() {
        // Five billion is above Int.MAX_VALUE (2147483647), so the whole number must print in
        // full, with no exponent and no trailing .0.
        assertEquals("5000000000", StringUtils.doubleToString(5_000_000_000.0))
        assertEquals("12", StringUtils.doubleToString(12.0))
    }

    @Test
    fun phoneNumbersNeedDigitsAndTheRegionsLength() {
        // Region 86 needs eleven digits, so the ten-digit number fails. Region 1 accepts five, but
        // only if all of them are digits.
        assertTrue(StringUtils.isValidPhoneNumber("86", "13800138000"))
        assertFalse(StringUtils.isValidPhoneNumber("86", "1380013800"))
        assertTrue(StringUtils.isValidPhoneNumber("1", "55501"))
        assertFalse(StringUtils.isValidPhoneNumber("1", "5550a"))
        assertFalse(StringUtils.isValidPhoneNumber("1", ""))
    }

    @Test
    fun aSecondTapWithinTheIntervalIsDropped() {
        val view = View(context)
        var clicks = 0
        view.setDebouncedClickListener { clicks++ }
        // The two clicks come back to back, well inside the interval, so only the first reaches
        // the listener.
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun aKeyboardWatchEndsWithItsView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        var hidden = 0
        val field = EditText(activity).apply { observeKeyboardHidden { hidden++ } }
        content.addView(field)
        content.removeView(field)
        // Forcing a global layout after the field has left the hierarchy would reach a listener
        // still registered on the window's observer; a count of zero shows the watch ended when
        // the field detached.
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(0, hidden)
    }

    @Test
    fun timesShowAsAgoFromTheAppsStrings() {
        val now = System.currentTimeMillis()
        assertEquals(context.getString(R.string.look_you_just_now), DateUtil2.formatTimeAgo(context, now - 30_000))
        assertEquals(context.getString(R.string.look_you_minute_before, 5L), DateUtil2.formatTimeAgo(context, now - 5 * 60_000))
        assertEquals("", DateUtil2.formatTimeAgo(null, now))
        assertEquals("", DateUtil2.formatTimeAgoFromString(context, "not a time"))
    }

    @Test
    fun durationsShowHoursOnlyWhenThereAreAny() {
        // 3723000 ms is 3723 s, or 1 h 2 min 3 s. 65000 ms has no hours, so only mm:ss shows. 999
        // ms drops to zero seconds. formatMinutesSeconds takes seconds, so 125 is 2 min 5 s.
        assertEquals("01:02:03", DateUtil.formatDuration(3_723_000))
        assertEquals("01:05", DateUtil.formatDuration(65_000))
        assertEquals("00:00", DateUtil.formatDuration(999))
        assertEquals("02:05", DateUtil2.formatMinutesSeconds(125))
    }
}
