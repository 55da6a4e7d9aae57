/*
 * Describes one repayment period; every field defaults to zero, and only remain and the two
 * combination-loan principal shares can be changed after construction.
 */
package com.mimeren.housecalculator.model

import java.io.Serializable

class RepaymentModel(
    //期数
    val period: Int = 0,
    //每月还款总额
    val monthlyAmount: Double = 0.0,
    //每月还本金
    val monthPrincipal: Double = 0.0,
    //每月还利息
    val monthInterest: Double = 0.0,
    //剩余总额
    var remain: Double = 0.0,
    //组合贷商贷每月还本金
    var businessMonthAmount: Double = 0.0,
    //组合贷公积金每月还本金
    var providentMonthAmount: Double = 0.0): Serializable
