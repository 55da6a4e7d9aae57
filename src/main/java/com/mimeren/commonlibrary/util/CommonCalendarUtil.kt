/*
 * Formats Date values into fixed-pattern strings, parses "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd"
 * strings back into Date, and builds day, month and age comparisons on those two directions. Each
 * formatter is created per call with Locale.US, and the only shared state is the DecimalFormat
 * used by setTime. Day checks such as isToday parse first, reformat both sides as "yyyy-MM-dd"
 * text and compare the strings. formatToDate and formatToDate2 fall back to the current time on
 * bad input, date2TimeStamp returns 0, and getLongTimeWithHour lets ParseException reach the
 * caller.
 */
package com.mimeren.commonlibrary.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.widget.TextView
import com.mimeren.commonlibrary.model.TimeModel
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonCalendarUtil {

    @SuppressLint("SimpleDateFormat")
    fun formatToDay2(date: Date): String {
        // Month and day are zero-padded, so month 3 prints as 03.
        return SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToDay2NoDivide(date: Date): String {
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(date)
    }

    /**
     * 格式化日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatToDay(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToDotDay(date: Date): String {
        return SimpleDateFormat("yyyy.MM.dd", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToDayWithHour(date: Date): String {
        return SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToCNDay(date: Date): String {
        return SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToCNNoYear(date: Date): String {
        return SimpleDateFormat("MM月dd日", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToDayNoYear(date: Date): String {
        // Unpadded pattern: month 3 day 5 prints as 3/5, unlike the padded formatters above.
        return SimpleDateFormat("M/d", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatTime(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToCNMonth(date: Date): String {
        // M is unpadded here, so month 3 prints as a single digit before the month character.
        return SimpleDateFormat("yyyy年M月", Locale.US).format(date)
    }

    /**
     * 字符串转日期
     */
    @SuppressLint("SimpleDateFormat")
    fun formatToDate(s: String): Date {
        // A null parse result and any parse exception both yield the current time, so callers
        // cannot tell bad input from now.
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s) ?: Date()
        } catch (e: Exception) {
            Date()
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToDate2(s: String): Date {
        return try {
            // Only the date part is read, so the time becomes midnight in the default zone;
            // DateFormat.parse(String) ignores trailing text such as a time part, and failures
            // give the current time.
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s) ?: Date()
        } catch (e: Exception) {
            Date()
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToYear(date: Date): Int {
        // Formats just the year and converts that text back to Int.
        return SimpleDateFormat("yyyy", Locale.US).format(date).toInt()
    }

    /**
     * 计算年龄
     */
    fun calculatorAge(birthDay: String?): Int {
        // Null or empty input returns 0 before the non-null assertion below is reached.
        if (TextUtils.isEmpty(birthDay)) return 0
        // Unparseable text becomes today through formatToDate2, which then yields age 0.
        val date = formatToDate2(birthDay!!)
        val curr = Calendar.getInstance()
        curr.time = Date()
        val month = curr[Calendar.MONTH]
        val day = curr[Calendar.DATE]
        val birth = Calendar.getInstance()
        birth.time = date
        val monthOfBirth = birth[Calendar.MONTH]
        val dayOfBirth = birth[Calendar.DATE]
        // Starts from the year difference and subtracts one if this year's birthday has not
        // arrived yet, comparing month and then day; e.g. a year difference of 30 with today one
        // day before the birth month-day gives 29.
        var age = curr[Calendar.YEAR] - birth[Calendar.YEAR]
        if (month < monthOfBirth) {
            age--
        } else if (month == monthOfBirth) {
            if (day < dayOfBirth) {
                age--
            }
        }
        return age
    }

    fun isTheSameDay(firstTime: String, secondTime: String): Boolean {
        // Both strings go through the full-timestamp parser and are compared as yyyy-MM-dd text,
        // so different times on the same day still match.
        return formatToDay(formatToDate(firstTime)) == formatToDay(formatToDate(secondTime))
    }

    fun isToday(time: String): Boolean {
        return formatToDay(Date()) == formatToDay(formatToDate(time))
    }

    fun isYesterday(time: String): Boolean {
        // Moving the parsed instant forward by 86,400,000 ms and matching today's date means it
        // fell on the previous calendar day.
        return formatToDay(Date()) == formatToDay(
            Date(
                formatToDate(time).time + 24 * 60 * 60 * 1000
            )
        )
    }

    fun isTomorrow(time: String): Boolean {
        // The mirror of isYesterday: moving back one day and matching today means the time falls
        // on the next calendar day.
        return formatToDay(Date()) == formatToDay(
            Date(
                formatToDate(time).time - 24 * 60 * 60 * 1000
            )
        )
    }

    fun isInWeek(time: String): Boolean {
        // Parses as date only, at midnight, and is true while that midnight plus 604,800,000 ms is
        // still after now, which includes any future date.
        return formatToDate2(time).time + 7 * 24 * 60 * 60 * 1000 > System.currentTimeMillis()
    }

    fun isThisYear(date: Date): Boolean {
        return formatToYear(Date()) == formatToYear(date)
    }

    fun isIn5Minute(time1: String, time2: String): Boolean {
        // Compares the signed difference time1 minus time2 with 300,000 ms, so the result is true
        // whenever time1 is not at least five minutes after time2.
        return formatToDate(time1).time - formatToDate(time2).time < 5 * 60 * 1000
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToHour(date: Date): String {
        return SimpleDateFormat("HH:mm", Locale.US).format(date)
    }

    fun formatSeconds(seconds: Long): String {
        val sb: String
        // Zero and negative input give the two-field 00:00, and all positive input gives three
        // fields.
        if (seconds <= 0) {
            sb = "00:00"
        } else if (seconds < 60) {
            sb = String.format(Locale.getDefault(), "00:00:%02d", seconds % 60)
        } else if (seconds < 3600) {
            sb = String.format(
                Locale.getDefault(), "00:%02d:%02d", seconds / 60,
                seconds % 60
            )
        } else {
            // E.g. 3725 s gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, printed as
            // 01:02:05; hours above 99 simply print more digits.
            sb = String.format(
                Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600,
                seconds % 3600 / 60,
                seconds % 60
            )
        }
        return sb
    }

    @Throws(ParseException::class)
    fun getLongTimeWithHour(hour: String): Long {
        // Prefixes today's date; an hour string of at most five characters, such as 09:30, gets
        // :00 appended so it fits the seconds pattern.
        val dayTime = formatToDay(Date())
        val time = "$dayTime $hour" + if (hour.length > 5) "" else ":00"
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // A null parse result gives 0, while a ParseException is not caught here.
        return format.parse(time)?.time ?: 0
    }

    fun date2TimeStamp(date: String?): Long {
        if (TextUtils.isEmpty(date)) {
            return 0
        }
        // Returns whole seconds since the epoch by dividing the milliseconds by 1000, and any
        // parse failure returns 0.
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            (format.parse(date!!)?.time ?: 0L) / 1000
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Two-digit formatter shared by setTime, so 5 prints as 05.
     */
    private val df = DecimalFormat("00")

    /**
     * 转换倒计时
     *
     * @param second 秒数
     */
    fun setTime(second: Long, tvHour: TextView?, tvMinute: TextView?, tvSecond: TextView?) {
        var h: Long = 0
        var d: Long = 0
        var s: Long = 0
        // Splits the count into hours, minutes and seconds; e.g. 3725 gives temp 125, h 1, d 2, s
        // 5, shown as 01, 02, 05.
        var temp = second % 3600
        if (second >= 3600) {
            h = second / 3600
            if (temp != 0L) {
                if (temp >= 60) {
                    d = temp / 60
                    temp %= 60
                    if (temp != 0L) {
                        s = temp
                    }
                } else {
                    s = temp
                }
            }
        } else {
            // Under one hour, e.g. 125 gives d 2 and s 5.
            d = second / 60
            temp = second % 60
            if (temp != 0L) {
                s = temp
            }
        }
        // Null views are skipped, and each field is written even when it is zero.
        tvHour?.text = df.format(h)
        tvMinute?.text = df.format(d)
        tvSecond?.text = df.format(s)
    }

    /**
     * 返回Model
     */
    fun getTimeModel(date: Date?): TimeModel {
        // A null date leaves the calendar at the current time, so the model describes today.
        val calendar: Calendar = Calendar.getInstance()
        date?.let {
            calendar.time = it
        }
        val year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so the model receives 0 for January.
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        return TimeModel(year, month, day)
    }

    /**
     * 到现在还有多少天(包含现在和结束那天)
     */
    fun calculatorDays(big: Date, small: Date): Int {
        val bc = Calendar.getInstance()
        bc.time = big
        val sc = Calendar.getInstance()
        sc.time = small
        // Whole days between the two instants, truncated, plus one so both ends count; e.g. equal
        // dates give 1 and 36 hours apart gives 1 + 1 = 2.
        return ((bc.timeInMillis - sc.timeInMillis) / (1000 * 3600 * 24)).toInt() + 1
    }

    fun getMonthDiff(d1: Date?, d2: Date?): Int {
        if (d1 != null && d2 != null) {
            val c1: Calendar = Calendar.getInstance()
            val c2: Calendar = Calendar.getInstance()
            c1.time = d1
            c2.time = d2
            val year1: Int = c1.get(Calendar.YEAR)
            val year2: Int = c2.get(Calendar.YEAR)
            val month1: Int = c1.get(Calendar.MONTH)
            val month2: Int = c2.get(Calendar.MONTH)
            val day1: Int = c1.get(Calendar.DAY_OF_MONTH)
            val day2: Int = c2.get(Calendar.DAY_OF_MONTH)
            // The year difference drops by one when d1's month and day fall before d2's.
            var yearInterval: Int = year1 - year2
            if (month1 < month2 || month1 == month2 && day1 < day2) {
                --yearInterval
            }
            // Adding 12 and taking mod 12 keeps the month part in 0 to 11, minus one when d1's day
            // is earlier; e.g. d1 one year later in month index 2 day 5, d2 month index 10 day 10:
            // year 0, month 4 - 1 = 3, result 3.
            var monthInterval: Int = month1 + 12 - month2
            if (day1 < day2) {
                monthInterval--
            }
            monthInterval %= 12
            // The result is made non-negative.
            return Math.abs(yearInterval * 12 + monthInterval)
        } else {
            // Either date being null gives 0.
            return 0
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToHistoryNoYearTime(date: Date): String {
        // Same as formatToCNNoYear with a 24-hour HH:mm time appended.
        return SimpleDateFormat("MM月dd日 HH:mm", Locale.US).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatToHistoryTime(date: Date): String {
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.US).format(date)
    }
}
