/*
 * Covers small helpers together: time formatting and date differences, the constellation lookup
 * and decimal arithmetic. It also covers the phone, emoji and count patterns, JSON maps, bold
 * spans, click debouncing, text size, colour parsing and two input filters. Each assertion lists
 * its inputs beside the expected outputs, so each case can be traced on its own.
 */
package com.mimeren.commonlibrary.util

import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.EditText
import android.widget.TextView
import com.mimeren.commonlibrary.extension.click
import com.mimeren.commonlibrary.extension.getPhone
import com.mimeren.commonlibrary.extension.setTextSizePx
import com.mimeren.commonlibrary.filter.EmptyFilter
import com.mimeren.commonlibrary.filter.LimitFilter
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private val cal = CommonCalendarUtil
    /**
     * Parses the plain dates used below, such as "2021-01-10", through formatToDate2.
     */
    private fun day(s: String) = cal.formatToDate2(s)

    @Test
    fun calendarConstellationMathAndPatterns() {
        // 3725 s is 1 h, 2 min and 5 s, so "01:02:05".
        assertEquals(listOf("00:00", "00:00:59", "01:02:05"), listOf(0L, 59L, 3725L).map { cal.formatSeconds(it) })
        val (h, m, s) = List(3) { TextView(Host.app) }
        // 3660 s splits into 1 h, 1 min and 0 s across three TextViews.
        cal.setTime(3660, h, m, s)
        assertEquals("01:01:00", "${h.text}:${m.text}:${s.text}")
        // A birthday reached today counts the year, one due tomorrow does not.
        val birth = Calendar.getInstance().apply { add(Calendar.YEAR, -20) }
        assertEquals(20, cal.calculatorAge(cal.formatToDay(birth.time)))
        birth.add(Calendar.DATE, 1)
        assertEquals(19, cal.calculatorAge(cal.formatToDay(birth.time)))
        // Whole months: a day of month not yet reached drops one, across a year too.
        assertEquals(listOf(1, 11, 12), listOf(day("2021-03-05") to day("2021-01-10"), day("2021-01-05") to day("2020-01-10"),
            day("2021-01-10") to day("2020-01-10")).map { cal.getMonthDiff(it.first, it.second) })
        // Noon on 2 January against 1 January counts as 2 days.
        assertEquals(2, cal.calculatorDays(cal.formatToDate("2021-01-02 12:00:00"), day("2021-01-01")))

        // 19 and 20 January fall on either side of a sign boundary, as do 23 and 24 October; a
        // date without a day gives an empty string.
        assertEquals(listOf("摩羯座", "水瓶座", "天秤座", "天蝎座", "狮子座", ""),
            listOf("2000-01-19", "2000-01-20", "1990-10-23", "1990-10-24", "1990-08-05", "2000-01").map { ConstellationUtil.getConstellation(it) })

        // Results come out as exact decimals, so 0.1 + 0.2 gives 0.3, and 1.0 / 3.0 is cut to ten
        // places.
        assertEquals(listOf(0.3, 0.1, 3.3, 0.3333333333), listOf(MathUtil.addDouble(0.1, 0.2), MathUtil.subDouble(1.0, 0.5, 0.4),
            MathUtil.multiplyDouble(1.1, 3.0), MathUtil.divideDouble(1.0, 3.0)))
        // Trailing zeros and the point are dropped, and 1e7 prints in full with no exponent.
        assertEquals(listOf("5", "1.5", "10000000"), listOf(5.0, 1.50, 1e7).map { MathUtil.convertDoubleToString(it) })

        // Spaces inside the number are accepted; the other two inputs fail.
        assertEquals(listOf(true, false, false), listOf("138 0013 8000", "2380013800", "1380013800a").map { PatternUtil.isPhoneNumber(it) })
        // The surrogate pair U+1F600 counts as an emoji; Chinese, Latin letters and digits do not.
        assertEquals(listOf(true, false), listOf("好\uD83D\uDE00", "房贷abc123").map { PatternUtil.isEmoji(it) })
        // The dot is matched literally, so "a.b.c" has 2 matches, not 5.
        assertEquals(2, PatternUtil.getMatchCount("a.b.c", "."))
        // Numbers in a JSON map keep the asked type.
        assertEquals(1, MapUtil.fromJson<String, Int>("{\"a\":1}")!!["a"])
    }

    @Test
    fun textSpansExtensionsColorAndFilters() {
        val tv = TextView(Host.app)
        // The braces mark bold parts and are removed; in "共3期，每期500元" the bold spans start at 1
        // and 6.
        TextViewUtil.setMultiBoldSpanText("共{3}期，每期{500}元", tv, R.color.main_color)
        val text = tv.text as Spanned
        assertEquals("共3期，每期500元", text.toString())
        assertEquals(listOf(1, 6), text.getSpans(0, text.length, StyleSpan::class.java).map { text.getSpanStart(it) }.sorted())

        // click drops a second tap within 600 ms (ViewUtil reads the real clock).
        var clicks = 0
        tv.click { clicks++ }
        // Waiting 610 ms first puts the first tap outside any earlier window; the second, 20 ms
        // later, is dropped.
        Thread.sleep(610)
        tv.performClick()
        Thread.sleep(20)
        tv.performClick()
        assertEquals(1, clicks)
        // Takes a dimension resource id and applies its value in pixels.
        tv.setTextSizePx(R.dimen.sp_20)
        assertEquals(Host.app.resources.getDimension(R.dimen.sp_20), tv.textSize, 0f)
        // 0x3D, 0xB8 and 0xFF give 61, 184 and 255.
        assertEquals(listOf(61, 184, 255), ColorUtil.getRgb(ColorUtil.getColor("#3DB8FF")).toList())

        // After nine characters, the emoji is two chars and would reach 11, so it is refused
        // whole; "abcd" is cut to "a".
        val limited = EditText(Host.app).apply { filters = arrayOf(LimitFilter(10)) }
        limited.setText("123456789")
        limited.append("\uD83D\uDE00")
        limited.append("abcd")
        assertEquals("123456789a", limited.text.toString())
        // At the limit, a selection can be typed over.
        limited.text.replace(8, 10, "xy")
        assertEquals("12345678xy", limited.text.toString())
        // A space is refused at the start and after anything but an English letter.
        val name = EditText(Host.app).apply { filters = arrayOf(EmptyFilter()) }
        // The leading space is refused, the space after "m" is kept and the one after "李" is
        // refused.
        listOf(" ", "Tom", " ", "李", " ").forEach { name.append(it) }
        assertEquals("Tom 李", name.text.toString())
        // getPhone returns the text without its spaces.
        assertEquals("Tom李", name.getPhone())
    }
}
