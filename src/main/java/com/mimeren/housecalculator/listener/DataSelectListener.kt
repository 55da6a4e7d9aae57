/*
 * Callback interface that hands a selected value to its implementer as a String.
 */
package com.mimeren.housecalculator.listener

interface DataSelectListener {
    fun select(value: String)
}
