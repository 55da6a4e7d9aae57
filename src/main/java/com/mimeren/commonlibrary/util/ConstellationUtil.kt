/*
 * Maps a "yyyy-MM-dd" birthday string to a Chinese zodiac sign name by taking out the month and
 * day and testing the day against a cutoff for that month. Empty input, fewer than three parts or
 * a month outside 1 to 12 give an empty string.
 */
package com.mimeren.commonlibrary.util

import android.text.TextUtils

/**
 * 星座
 */
object ConstellationUtil {

    /**
     * birthDay "yyyy-MM-dd"
     */
    fun getConstellation(birthDay: String): String {
        if (!TextUtils.isEmpty(birthDay)) {
            // Only the second and third dash-separated parts are used, extra parts are ignored,
            // and non-numeric parts make toInt throw.
            val birthList = birthDay.split("-")
            if (birthList.size > 2) {
                var month = birthList[1]
                if (month.startsWith("0")) {
                    month = month.replace("0", "")
                }
                var day = birthList[2]
                if (day.startsWith("0")) {
                    day = day.replace("0", "")
                }
                return getConstellation(month.toInt(), day.toInt())
            }
        }
        return ""
    }

    private fun getConstellation(month: Int, day: Int): String {
        val aquarius = "水瓶座"
        val pisces = "双鱼座"
        val aries = "白羊座"
        val taurus = "金牛座"
        val gemini = "双子座"
        val cancer = "巨蟹座"
        val leo = "狮子座"
        val virgo = "处女座"
        val libra = "天秤座"
        val scorpio = "天蝎座"
        val sagittarius = "射手座"
        val capricorn = "摩羯座"
        return when (month) {
            1 -> {
                // Each month holds two signs: days before the cutoff get the earlier sign and the
                // rest get the next; e.g. month 1 day 19 gives capricorn and day 20 gives
                // aquarius.
                if (day < 20) capricorn else aquarius
            }
            2 -> {
                if (day < 19) aquarius else pisces
            }
            3 -> {
                if (day < 21) pisces else aries
            }
            4 -> {
                if (day < 20) aries else taurus
            }
            5 -> {
                if (day < 21) taurus else gemini
            }
            6 -> {
                if (day < 22) gemini else cancer
            }
            7 -> {
                if (day < 23) cancer else leo
            }
            8 -> {
                if (day < 23) leo else virgo
            }
            9 -> {
                if (day < 23) virgo else libra
            }
            10 -> {
                if (day < 24) libra else scorpio
            }
            11 -> {
                if (day < 23) scorpio else sagittarius
            }
            12 -> {
                if (day < 22) sagittarius else capricorn
            }
            else -> ""
        }
    }
}
