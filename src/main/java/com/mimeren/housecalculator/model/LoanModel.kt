/*
 * Immutable loan input of year, amount and rate, with data-class value equality.
 */
package com.mimeren.housecalculator.model

import java.io.Serializable

data class LoanModel(
    val year: Int,
    val amount: Double,
    val rate: Double
): Serializable
