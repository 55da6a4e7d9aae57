package com.mimeren.housecalculator.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Loan years: a whole number from 1 to 30, as in the year picker.
 */
class YearFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The text as it would be after this edit; a refused edit inserts nothing.
        val result = (dest ?: "").replaceRange(dstart, dend, source?.subSequence(start, end) ?: "").toString()
        return if (result.isEmpty() || (result.matches(Regex("[1-9]\\d?")) && result.toInt() <= 30)) null else ""
    }
}
