/*
 * Tracks the day an insert ad was last shown, stored in MMKV under show_insert_ad_date as
 * yyyy-MM-dd text. It also turns compact digit dates into 年月日 text. notShowInsertAd reports that
 * no date has been saved yet. isTheSameDay and saveInsertAdShowTime both format today in the
 * device's default time zone, so their values can be compared.
 */
package com.mimeren.housecalculator.util

import android.content.Context
import android.text.TextUtils
import com.mimeren.commonlibrary.util.MMKVUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    fun notShowInsertAd(): Boolean {
        return TextUtils.isEmpty(MMKVUtil.getString("show_insert_ad_date"))
    }

    fun isTheSameDay(context: Context): Boolean {
        val curDate = Date(System.currentTimeMillis())//获取当前时间
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val dateString: String? = dateFormat.format(curDate)
        // Matches only when a show was recorded earlier on the same calendar day.
        return dateString != null && dateString == MMKVUtil.getString("show_insert_ad_date")
    }

    fun saveInsertAdShowTime(context: Context) {
        val curDate = Date(System.currentTimeMillis())//获取当前时间
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val dateString: String = dateFormat.format(curDate)
        MMKVUtil.putString("show_insert_ad_date", dateString)
    }

    fun formatNoYearDay(time: Long): String {
        return SimpleDateFormat("MMdd", Locale.US).format(Date(time))
    }

    @Throws(ParseException::class)
    fun formatToDay(dateText: String): String {
        val formatYearDay = SimpleDateFormat("yyyyMMdd", Locale.US)
        // Throws ParseException if the text does not begin with a yyyyMMdd date.
        val date = formatYearDay.parse(dateText)
        return formatToCNDay(date)
    }

    @Throws(ParseException::class)
    fun formatToHistoryDay(dateText: String): String {
        val simpleDateFormat: SimpleDateFormat?
        var date: Date?
        return when (dateText.length - 4) {
            1 -> {
                simpleDateFormat = SimpleDateFormat("yMMdd", Locale.US)
                date = simpleDateFormat.parse(dateText)
                SimpleDateFormat("y年MM月dd日", Locale.US).format(date!!)
            }

            2 -> {
                simpleDateFormat = SimpleDateFormat("yyMMdd", Locale.US)
                date = simpleDateFormat.parse(dateText)
                SimpleDateFormat("yy年MM月dd日", Locale.US).format(date!!)
            }

            3 -> {
                simpleDateFormat = SimpleDateFormat("yyyMMdd", Locale.US)
                date = simpleDateFormat.parse(dateText)
                SimpleDateFormat("yyy年MM月dd日", Locale.US).format(date!!)
            }

            // Eight characters mean a four-digit year, which formatToDay handles; any other length
            // not matched above yields an empty string.
            4 -> {
                formatToDay(dateText)
            }

            else -> {
                ""
            }
        }
    }

    fun formatToCNDay(date: Date): String{
        return SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(date)
    }
}
