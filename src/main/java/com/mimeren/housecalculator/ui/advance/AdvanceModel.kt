/*
 * Serializable data for one prepayment option: monthly payment, interest saved, final date.
 */
package com.mimeren.housecalculator.ui.advance

import java.io.Serializable

class AdvanceModel(
        val nextMonthPay: Double,
        val saveInterest: Double,
        val finalPayDate: String?) : Serializable
