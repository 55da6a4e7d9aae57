/*
 * Pairs a year number with display text, and the picker shows value rather than year.
 */
package com.mimeren.housecalculator.model

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class YearModel(
    val year: Int,
    val value: String
): Serializable, IPickerViewData {
    override fun getPickerViewText(): String {
        return value
    }
}
