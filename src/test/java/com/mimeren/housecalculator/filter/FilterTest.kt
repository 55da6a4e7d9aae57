/*
 * Checks three InputFilter classes by appending typed text to an existing field text. A filter
 * accepts input when it returns null, which means keep the text as typed. check puts the expected
 * results in a single list so that one failure shows which pair went wrong.
 */
package com.mimeren.housecalculator.filter

import android.text.InputFilter
import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What each InputLayout filter lets through when [typed] is appended to the field's text. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {
    /**
     * The input is appended at the end, so both dstart and dend equal text.length.
     */
    private fun InputFilter.accepts(text: String, typed: String) =
        filter(typed, 0, typed.length, SpannedString(text), text.length, text.length) == null

    private fun InputFilter.check(accepted: List<Pair<String, String>>, refused: List<Pair<String, String>>) {
        assertEquals(accepted.map { true } + refused.map { false }, (accepted + refused).map { accepts(it.first, it.second) })
    }

    @Test
    fun amountHasFiveDigitsAndTwoDecimalsRateThreeDecimalsYearOneToThirty() {
        // Five integer digits and two decimals: 12345 + "6" is refused, but 12345 + "." and
        // 12345.6 + "7" pass.
        AmountFilter().check(listOf("" to "1", "1234" to "5", "12345" to ".", "12345.6" to "7", "" to "100.5"),
            listOf("12345" to "6", "1.23" to "4", "1.2" to ".", "1" to "a", "" to "-1"))
        PointLengthFilter().check(listOf("4.16" to "5", "100" to "0", "" to "3.1"), listOf("4.165" to "1", "4." to ".", "4" to "%"))
        // Years run from 1 to 30: "3" + "0" passes, while "3" + "1" (31), "" + "0" and "30" + "0"
        // are refused.
        YearFilter().check(listOf("" to "1", "3" to "0", "2" to "9"), listOf("3" to "1", "" to "0", "30" to "0", "1" to "."))
    }
}
