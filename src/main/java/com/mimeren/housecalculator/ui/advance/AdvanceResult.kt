/*
 * Serializable prepayment result: amounts paid so far plus either one full-prepayment outcome or
 * two option models.
 */
package com.mimeren.housecalculator.ui.advance

import java.io.Serializable

class AdvanceResult(
        val hasPayPrincipal: Double,
        val hasPayInterest: Double,
        val hasPayTotal: Double,
        val currentMonthPay: Double,
        val saveInterest: Double?,
        val finalPayDate: String?,
        val monthWay: AdvanceModel?,
        val yearWay: AdvanceModel?) : Serializable
