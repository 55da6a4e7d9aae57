/*
 * Number helpers covering rounding, fixed-decimal formatting, random numbers in fixed digit
 * ranges, and double arithmetic. The arithmetic goes through BigDecimal built from each value's
 * decimal string, which avoids binary artifacts.
 */
package com.mimeren.commonlibrary.util

import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.random.Random

object MathUtil {

    /**
     * 四舍五入到整数
     */
    fun roundDouble(param: Double): Long {
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(param)
    }

    /**
     * 保留四位小数
     */
    fun parseFloat(value: Float): String {
        val decimalFormat = DecimalFormat("0.0000")
        return decimalFormat.format(value)
    }

    /**
     * 保留两位小数
     */
    fun parseResult(result: Float): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(result)
    }

    /**
     * 保留两位小数
     */
    fun parseResult(result: Double): String {
        val decimalFormat = DecimalFormat("0.00")
        return decimalFormat.format(result)
    }

    /**
     * 保留一位小数
     */
    fun parseOneDotResult(result: Float): String {
        val decimalFormat = DecimalFormat("0.0")
        return decimalFormat.format(result)
    }

    /**
     * 随机数字（最大八位，最小七位数字）
     */
    fun getRandom(): Int{
        // nextInt(99000000) yields 0..98,999,999, so results span 1,000,000..99,999,999.
        return Random.nextInt(99000000) + 1000000
    }

    /**
     * 基础随机数字（九位，不足九位数字直接加一亿）
     */
    fun getBaseRandom(): Int{
        var random = Random.nextInt(999999999)
        if (random < 100000000){
            // nextInt(999999999) tops out at 999,999,998. Values under one hundred million are
            // lifted, so 42 becomes 100,000,042, which keeps the result at nine digits.
            random += 100000000
        }
        return random
    }

    fun addDouble(param1: Double, param2: Double): Double{
        // toString gives the shortest decimal form, so 0.1 + 0.2 returns 0.3 rather than
        // 0.30000000000000004.
        val value1 = BigDecimal(param1.toString())
        val value2 = BigDecimal(param2.toString())
        return value1.add(value2).toDouble()
    }

    fun subDouble(vararg params: Double): Double {
        // params must be non-empty because element 0 is read first. It is the minuend, and each
        // later value is subtracted from it in turn.
        var temp = BigDecimal(params[0].toString())
        params.forEachIndexed { index, double ->
            if (index > 0) {
                temp = temp.subtract(BigDecimal(double.toString()))
            }
        }
        return temp.toDouble()
    }

    fun multiplyDouble(vararg params: Double): Double{
        // Starts at 1, so a call with no arguments returns 1.0.
        var temp = BigDecimal(1.0)
        params.forEach {
            temp = temp.multiply(BigDecimal(it.toString()))
        }
        return temp.toDouble()
    }

    fun divideDouble(param1: Double, param2: Double): Double{
        val value1 = BigDecimal(param1.toString())
        val value2 = BigDecimal(param2.toString())
        // Keeps ten decimal places, rounding half-up, so 1/3 gives 0.3333333333. A zero divisor
        // throws ArithmeticException.
        return value1.divide(value2, 10, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun convertDoubleToString(double: Double): String{
        // Strips trailing zeros without using an exponent: 1.50 gives "1.5" and 100.0 gives "100".
        return BigDecimal(double.toString()).stripTrailingZeros().toPlainString()
    }
}
