/*
 * Builds mortgage repayment schedules by two methods. calculatorPrincipal repays equal principal
 * each month, so the interest shrinks; calculatorInterest repays a fixed monthly amount. Both take
 * an annual rate as a fraction, a term in months and a principal in units of ten thousand. Each
 * returns a CalculatorModel with headline figures plus one RepaymentModel per month. Every money
 * figure is rounded to two decimals by format22Point, and all arithmetic goes through MathUtil.
 */
package com.mimeren.housecalculator.util

import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.RepaymentModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object CalculatorUtil {
    /**
     * Needs month to be at least 2, because the second schedule entry is read for the monthly
     * decrease. Example: principalAmount 12, interest 0.06 and month 12 give 120,000 in total and
     * 10,000 principal per month, with a first payment of 10,600 and a second of 10,550.
     */
    fun calculatorPrincipal(interest: Double, month: Int, principalAmount: Double): CalculatorModel {
        val repaymentList = mutableListOf<RepaymentModel>()
        val monthlyRate = MathUtil.divideDouble(interest, 12.0)
        val amount = MathUtil.multiplyDouble(principalAmount, 10000.0)
        //每月偿还的本金
        val repaymentPrincipal = MathUtil.divideDouble(amount, month.toDouble())
        // Total interest is computed up front so the loop can subtract each month's interest and
        // report what is still owed.
        val repaymentInterest = calculatorPrincipalInterest(interest, month, principalAmount)
        var remainPrincipal = amount
        var totalPrincipal = 0.0
        var remainInterest = repaymentInterest
        for (i in 1..month) {
            // Principal still owed before this month's payment; this month's interest is charged
            // on it.
            remainPrincipal = MathUtil.subDouble(amount, totalPrincipal)
            //剩余未还的本金
            val p = remainPrincipal
            //本月还款的利息
            val i1 = MathUtil.multiplyDouble(p, monthlyRate)
            //剩余未还的利息
            remainInterest = MathUtil.subDouble(remainInterest, i1)
            //本月还款的本息
            val monthlyAmount = MathUtil.addDouble(i1, repaymentPrincipal)
            totalPrincipal = MathUtil.addDouble(totalPrincipal, repaymentPrincipal)
            //剩余未还的本息
            remainPrincipal = MathUtil.subDouble(amount, totalPrincipal)
            val remain = MathUtil.addDouble(remainPrincipal, remainInterest)
            repaymentList.add(
                RepaymentModel(i,
                    format22Point(monthlyAmount),
                    format22Point(repaymentPrincipal),
                    format22Point(i1),
                    format22Point(remain)
                )
            )
        }
        return CalculatorModel(
            repaymentList[0].monthlyAmount,
            MathUtil.subDouble(repaymentList[0].monthlyAmount, repaymentList[1].monthlyAmount),
            format22Point(repaymentInterest),
            format22Point(MathUtil.addDouble(amount, repaymentInterest)),
            repaymentList
        )
    }

    fun calculatorInterest(interest: Double, month: Int, principalAmount: Double): CalculatorModel {
        val repaymentList = mutableListOf<RepaymentModel>()
        val monthlyRate = MathUtil.divideDouble(interest, 12.0)
        val amount = MathUtil.multiplyDouble(principalAmount, 10000.0)
        val q = MathUtil.addDouble(1.0, monthlyRate)
        //每月本息
        val repaymentMonthlyAmount =
            MathUtil.divideDouble(MathUtil.multiplyDouble(amount, monthlyRate, Math.pow(q, month.toDouble())), Math.pow(q, month.toDouble()) - 1.0)
        //总利息
        val repaymentInterest = MathUtil.subDouble(MathUtil.multiplyDouble(month.toDouble(), repaymentMonthlyAmount), amount)
        var totalPrincipal = 0.0
        var remainInterest = repaymentInterest
        for (i in 1..month) {
            val repaymentPrincipal =
                MathUtil.divideDouble(MathUtil.multiplyDouble(amount, monthlyRate, Math.pow(q, (i - 1).toDouble())), Math.pow(q, month.toDouble()) - 1.0)
            // The interest part is the rest of the fixed payment, 600 in month 1 of the example.
            val repaymentInterest1 = MathUtil.divideDouble(
                MathUtil.multiplyDouble(amount, monthlyRate, MathUtil.subDouble(Math.pow(q, month.toDouble()), Math.pow(q, (i - 1).toDouble()))),
                Math.pow(q, month.toDouble()) - 1.0
            )
            //已还的本金
            totalPrincipal = MathUtil.addDouble(totalPrincipal, repaymentPrincipal)
            remainInterest = MathUtil.subDouble(remainInterest, repaymentInterest1)
            val remainPrincipal = MathUtil.subDouble(amount, totalPrincipal)
            val remain = MathUtil.addDouble(remainPrincipal, remainInterest)
            repaymentList.add(
                RepaymentModel(
                    i,
                    format22Point(repaymentMonthlyAmount),
                    format22Point(repaymentPrincipal),
                    format22Point(repaymentInterest1),
                    format22Point(remain)
                )
            )
        }


        return CalculatorModel(
            format22Point(repaymentMonthlyAmount),
            0.0,
            format22Point(repaymentInterest),
            format22Point(MathUtil.addDouble(amount, repaymentInterest)),
            repaymentList
        )
    }

    /**
     * Adds the interest on the balance before each payment; the example gives 600 + 550 + ... + 50
     * = 3,900.
     */
    private fun calculatorPrincipalInterest(interest: Double, month: Int, principalAmount: Double): Double {
        //月利率
        val monthlyRate = MathUtil.divideDouble(interest, 12.0)
        //贷款金额
        val amount = MathUtil.multiplyDouble(principalAmount, 10000.0)
        //每月偿还的本金
        val repaymentPrincipal = MathUtil.divideDouble(amount, month.toDouble())
        //总利息
        var repaymentInterest = 0.0
        //已还的本金
        var paidPrincipal = 0.0
        for (i in 1..month) {
            val remainPrincipal = MathUtil.subDouble(amount, paidPrincipal)
            //当月还款的利息
            val i1 = MathUtil.multiplyDouble(remainPrincipal, monthlyRate)
            repaymentInterest = MathUtil.addDouble(repaymentInterest, i1)
            paidPrincipal = MathUtil.addDouble(paidPrincipal, repaymentPrincipal)
        }
        return repaymentInterest
    }

    fun format22Point(value: Double): Double {
        //保留两位小数
        val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
        val string = df.format(value)
        return string.toDouble()
    }

    fun roundDouble(value: Double): Long {
        // Rounds half up toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value)
    }
}
