/*
 * Holds one preset rate row: its label, rate text, selection flag and point value.
 */
package com.mimeren.housecalculator.ui.rate

data class RateModel(val rateString: String, val rate: String, var isSelect: Boolean = false, var point: Int = 0)
