/*
 * Holds the result of a loan calculation: four Double totals, a list of RepaymentModel rows and a
 * combination flag that defaults to false.
 */
package com.mimeren.housecalculator.model

import java.io.Serializable

class CalculatorModel(
    var monthProvide: Double,
    var monthSub: Double,
    var totalInterest: Double,
    var totalAmount: Double,
    var dataList: MutableList<RepaymentModel>,
    var isCombination: Boolean = false): Serializable {

    /**
     * The text leaves out isCombination, so two results that differ only in that flag print the
     * same.
     */
    override fun toString(): String {
        return "CalculatorModel(monthProvide=$monthProvide, monthSub=$monthSub, totalInterest=$totalInterest, totalAmount=$totalAmount, dataList=$dataList)"
    }
}
