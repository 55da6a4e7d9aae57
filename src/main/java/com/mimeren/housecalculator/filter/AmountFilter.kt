package com.mimeren.housecalculator.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Loan amount in 万: at most 5 integer digits and 2 decimals, e.g. 12345.67.
 */
class AmountFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The text as it would be after this edit; a refused edit inserts nothing.
        val result = (dest ?: "").replaceRange(dstart, dend, source?.subSequence(start, end) ?: "").toString()
        return if (result.matches(Regex("\\d{0,5}(\\.\\d{0,2})?"))) null else ""
    }
}
