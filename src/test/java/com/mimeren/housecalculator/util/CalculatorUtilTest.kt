package com.mimeren.housecalculator.util

import com.mimeren.housecalculator.model.RepaymentModel
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/**
 * 100万 at 4.3 % (0.043 a year, r = 0.043/12) over 360 months, worked by hand. The code cuts r to 10 decimals
 * (MathUtil.divideDouble), which takes up to a cent off the totals and balances: hence the 0.011.
 */
class CalculatorUtilTest {
    private fun near(expected: List<Double>, actual: List<Double>) = assertArrayEquals(expected.toDoubleArray(), actual.toDoubleArray(), 0.011)
    private fun RepaymentModel.cells() = listOf(period.toDouble(), monthlyAmount, monthPrincipal, monthInterest, remain)

    @Test
    fun equalInstallment() {
        val m = CalculatorUtil.calculatorInterest(0.043, 360, 100.0)
        // A·r·q³⁶⁰/(q³⁶⁰−1) = 4948.714; interest 360·4948.714 − A = 781537.19
        near(listOf(4948.71, 0.0, 781537.19, 1781537.19), listOf(m.monthProvide, m.monthSub, m.totalInterest, m.totalAmount))
        // month 1: interest A·r = 3583.33, principal the rest; month 360: principal m/q, interest m·r/q, nothing left
        near(listOf(1.0, 4948.71, 1365.38, 3583.33, 1776588.48), m.dataList.first().cells())
        near(listOf(360.0, 4948.71, 4931.04, 17.67, 0.0), m.dataList.last().cells())
    }

    @Test
    fun equalPrincipal() {
        val m = CalculatorUtil.calculatorPrincipal(0.043, 360, 100.0)
        // A/360 + A·r = 2777.78 + 3583.33; it drops by A/360·r = 9.95 a month; interest A·r·361/2 = 646791.67
        near(listOf(6361.11, 9.95, 646791.67, 1646791.67), listOf(m.monthProvide, m.monthSub, m.totalInterest, m.totalAmount))
        near(listOf(1.0, 6361.11, 2777.78, 3583.33, 1640430.56), m.dataList.first().cells())
        near(listOf(360.0, 2787.73, 2777.78, 9.95, 0.0), m.dataList.last().cells())
    }
}
