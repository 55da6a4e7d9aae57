package com.mimeren.housecalculator.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Rate in percent: at most 3 decimals, as in the listed rates such as 4.165.
 */
class PointLengthFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The text as it would be after this edit; a refused edit inserts nothing.
        val result = (dest ?: "").replaceRange(dstart, dend, source?.subSequence(start, end) ?: "").toString()
        return if (result.matches(Regex("\\d*(\\.\\d{0,3})?"))) null else ""
    }
}
