package com.mimeren.housecalculator.ui.advance

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.MainActivity
import com.mimeren.housecalculator.wediget.InputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Prepayment tab. Hand-worked figures: 100万, 360 months, 4.3% (r = 0.043/12), 12 months paid,
 * prepayment in month 13. Equal installment M = A·r·qⁿ/(qⁿ−1) = 4948.71; balance after 12 months
 * B12 = A·q¹² − M·(q¹²−1)/r = 983288.63; B' = B12 − month 13's principal − 20万.
 */
@RunWith(RobolectricTestRunner::class)
class AdvanceTest {
    private lateinit var tab: View

    @Before
    fun setUp() {
        MMKVUtil.putBoolean("show_policy", true)
        val main = Host.start(MainActivity::class.java)
        main.findViewById<View>(R.id.mPayAdvanceTextView).performClick()
        tab = main.supportFragmentManager.fragments.first { it is AdvanceFragment }.view!!
    }

    private fun input(id: Int, text: String) = tab.findViewById<InputLayout>(id).setText(text)
    private fun click(id: Int) = tab.findViewById<View>(id).performClick()
    private fun text(id: Int) = tab.findViewById<TextView>(id).text.toString()
    private fun Activity.num(id: Int) = findViewById<TextView>(id).text.toString().removeSuffix("元").toDouble()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun month(add: Int) = Calendar.getInstance().apply { add(Calendar.MONTH, add) }
        .let { SimpleDateFormat("yyyy年M月", Locale.US).format(it.time) }

    private fun calculate(): Activity {
        click(R.id.mCalculatorTextView)
        return Host.startNext()
    }

    /** Picks the month [add] months from now, keeping the day as the real wheel (year and month only) does. */
    private fun pickMonth(row: Int, add: Int) {
        click(row)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val cal = Calendar.getInstance().apply { add(Calendar.MONTH, add) }
        dialog.updateDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
    }

    /** Prepayment check: the toast is [msg] and nothing is started. */
    private fun refused(msg: Int) {
        click(R.id.mCalculatorTextView)
        assertEquals(tab.context.getString(msg), ShadowToast.getTextOfLatestToast())
        assertNull(Host.next())
    }

    @Test
    fun payAllEqualInstallment() {
        assertEquals("30年(360期)", text(R.id.mBusinessYearTextView))
        assertEquals(month(-12), text(R.id.mFirstTimeTextView))
        assertEquals(month(0), text(R.id.mAdvanceTimeTextView))
        input(R.id.mBusinessInputLayout, "100")
        with(calculate()) {
            assertEquals("一次性提前还清", text(R.id.mPayWayTextView))
            assertEquals(16711.37, num(R.id.mHasPayPrincipalTextView), 0.1) // A − B12
            assertEquals(42673.20, num(R.id.mHasPayInterestTextView), 0.1) // 12·M − (A − B12)
            assertEquals(59384.57, num(R.id.mHasPayAmountTextView), 0.1) // 12·M
            assertEquals(986812.08, num(R.id.mPayAmountTextView), 0.1) // B12·(1 + r)
            assertEquals(735340.54, num(R.id.mSaveInterestTextView), 0.1) // (360·M − A) − 12 months' interest − B12·r
            assertEquals(month(0), text(R.id.mFinalPayDateTextView))
        }
    }

    @Test
    fun payPartEqualInstallment() {
        input(R.id.mBusinessInputLayout, "100")
        click(R.id.mPayPartTextView)
        input(R.id.mPayAmountInputLayout, "20")
        with(calculate()) {
            assertEquals("部分提前还款", text(R.id.mPayWayTextView))
            assertEquals(16711.37, num(R.id.mHasPayPrincipalTextView), 0.1)
            assertEquals(204948.71, num(R.id.mPayAmountTextView), 0.1) // 20万 + M
            // B: B' over the 347 months left; saved = (347·M − B13) − (347·M_B − B')
            assertEquals(3940.69, num(R.id.mNextMonthPayBTextView), 0.1)
            assertEquals(149784.70, num(R.id.mSaveInterestBTextView), 0.1)
            assertEquals(month(347), text(R.id.mFinalPayDateBTextView))
            // A: the code drops the 114 months after month 13 whose principal first passes 20万 and
            // rebuilds B' over the 233 left (its choice; the same payment M would need 233.45 months)
            assertEquals(4954.85, num(R.id.mNextMonthPayATextView), 0.1)
            assertEquals(362723.84, num(R.id.mSaveInterestATextView), 0.1)
            assertEquals(month(233), text(R.id.mFinalPayDateATextView))
        }
    }

    /** Equal principal: p = A/360, month j+1's interest (A − j·p)·r; B' = A − 13·p − 20万 = 275·p. */
    @Test
    fun equalPrincipal() {
        input(R.id.mBusinessInputLayout, "100")
        click(R.id.mBjTextView)
        with(calculate()) {
            assertEquals(33333.33, num(R.id.mHasPayPrincipalTextView), 0.1)
            assertEquals(42343.06, num(R.id.mHasPayInterestTextView), 0.1)
            assertEquals(970130.56, num(R.id.mPayAmountTextView), 0.1)
            assertEquals(600984.72, num(R.id.mSaveInterestTextView), 0.1)
        }
        click(R.id.mPayPartTextView)
        input(R.id.mPayAmountInputLayout, "20")
        with(calculate()) {
            assertEquals(4938.68, num(R.id.mNextMonthPayBTextView), 0.1) // B'/347 + B'·r
            assertEquals(124700.00, num(R.id.mSaveInterestBTextView), 0.1)
            assertEquals(5515.05, num(R.id.mNextMonthPayATextView), 0.1) // B'/275 + B'·r
            assertEquals(223241.67, num(R.id.mSaveInterestATextView), 0.1)
            assertEquals(month(275), text(R.id.mFinalPayDateATextView))
        }
    }

    @Test
    fun checks() {
        refused(R.string.please_input_loan_count)
        input(R.id.mBusinessInputLayout, "100")
        click(R.id.mPayPartTextView)
        refused(R.string.please_input_pay_amount)
        click(R.id.mPayAllTextView)
        click(R.id.mBusinessYearLayout)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0) // 1年
        assertEquals("1年(12期)", text(R.id.mBusinessYearTextView))
        refused(R.string.advance_pay_lager_than_year) // 12 of 12 months paid
        pickMonth(R.id.mAdvanceTimeLayout, -13)
        assertEquals(month(-13), text(R.id.mAdvanceTimeTextView))
        refused(R.string.advance_date_not_legal_toast)
        pickMonth(R.id.mFirstTimeLayout, -25)
        assertEquals(month(-25), text(R.id.mFirstTimeTextView))
    }
}
