/*
 * One LPR period with its dates, description, base rate, rates and selection flag.
 */
package com.mimeren.housecalculator.ui.rate

class LprModel(
    val startTime: String,
    val endTime: String,
    val intro: String,
    val baseRate: String,
    val rateList: ArrayList<RateModel>,
    var isSelected: Boolean
)
