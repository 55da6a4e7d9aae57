package com.mimeren.housecalculator.enumeration

/**
 * View types of the repayment list headers; rows keep the default type 0.
 */
enum class ResultType(val type: Int) {
    RESULT(1),
    COLUMN(2)
}
