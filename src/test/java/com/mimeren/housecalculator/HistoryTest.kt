/*
 * Runs several calculations from MainActivity, then opens the history list and checks its rows. It
 * reopens one record, deletes one, and then clears them all. Throughout, the dao is read directly
 * to confirm what is stored. setUp empties the table, so each count starts from zero. Every
 * calculation removes the detail intent from the queue, which leaves the later Host.startNext call
 * to open the history activity.
 */
package com.mimeren.housecalculator

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.R.id.*
import com.mimeren.housecalculator.model.LoanModel
import com.mimeren.housecalculator.room.AppDatabase
import com.mimeren.housecalculator.ui.MainActivity
import com.mimeren.housecalculator.ui.RepaymentDetailActivity
import kotlinx.android.synthetic.main.activity_history_record.*
import kotlinx.android.synthetic.main.fragment_calculator.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Each calculation is saved; HistoryRecordActivity lists, reopens and deletes them. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * A getter, so each use asks AppDatabase for the dao again.
     */
    private val dao get() = AppDatabase.getHistoryDao()

    @Before
    fun setUp() {
        MMKVUtil.putBoolean("show_policy", true)
        dao.deleteDb()
    }

    /**
     * Takes the detail intent off the queue without starting it, then moves the main looper's
     * clock on by a minute before the next calculation.
     */
    private fun calculate(main: Activity, amount: String, method: View) {
        method.performClick()
        main.mBusinessInputLayout.setText(amount)
        main.mCalculatorButton.performClick()
        Host.next()
        Host.idle(60_000)
    }

    /**
     * Checks the confirmation dialog's question, then taps its confirm button.
     */
    private fun confirm(question: String) {
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(question, dialog.findViewById<TextView>(mContentTextView).text)
        dialog.findViewById<View>(mSureTextView).performClick()
    }

    @Test
    fun savedCalculationsAreListedNewestFirstReopenedAndDeleted() {
        val main = Host.start(MainActivity::class.java)
        calculate(main, "100", main.mBxTextView)
        calculate(main, "50", main.mBxTextView)
        calculate(main, "50", main.mBjTextView)
        calculate(main, "100", main.mBxTextView) // the same inputs again: only the time moves

        main.mHistoryLayout.performClick()
        val history = Host.startNext()
        Host.idle(100)
        val rows = history.mRecyclerView
        fun row(i: Int) = rows.run { scrollToPosition(i); Host.idle(100); findViewHolderForAdapterPosition(i)!!.itemView }
        fun texts(i: Int) = listOf(mBusinessAmountTextView, mBusinessLoanYearTextView, mRepaymentTypeTextView, mMonthProvideTextView,
            mTotalInterestTextView, mTotalAmountTextView, mMonthSubTextView).joinToString(" ") { row(i).findViewById<TextView>(it).text }
        // Four calculations give three rows, because repeating the first inputs adds no new row.
        // The list is newest first, so row 0 is that last 100万 equal-payment calculation.
        assertEquals(3, rows.adapter!!.itemCount)
        // The last field, the monthly decrease, is cut off for equal-payment rows; only the
        // equal-principal row in texts(1) is compared with it, with a decrease of 4.98.
        assertEquals("100万 30年 等额本息 4948.71 78.15万 178.15万", texts(0).substringBeforeLast(' '))
        assertEquals("50万 30年 等额本金 3180.56 32.34万 82.34万 4.98", texts(1))
        assertEquals("50万 30年 等额本息 2474.36 39.08万 89.08万", texts(2).substringBeforeLast(' '))
        assertTrue(row(0).findViewById<TextView>(mTimeTextView).text.matches(Regex(".*\\d\\d月\\d\\d日 \\d\\d:\\d\\d")))

        row(0).performClick()
        // Tapping a row queues the detail activity with the stored loan, but does not recalculate.
        val detail = Host.next()!!
        assertEquals(RepaymentDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(LoanModel(30, 100.0, 4.3), detail.getSerializableExtra("business_tag"))

        row(1).performLongClick()
        // The long click alone deletes nothing; only the dialog's confirm button does.
        assertEquals(3, dao.queryModelList().size)
        confirm("确定删除这条记录吗？")
        // Deleting row 1, the 50万 equal-principal record, leaves 100 and 50 in the table. The list
        // shifts, so row 1 now shows the equal-payment record.
        assertEquals(listOf(100.0, 50.0), dao.queryModelList().map { it.businessAmount })
        assertEquals("等额本息", row(1).findViewById<TextView>(mRepaymentTypeTextView).text)

        history.mDeleteAllTextView.performClick()
        confirm("确定清空全部历史记录吗？")
        assertTrue(dao.queryModelList().isEmpty())
        // Once the table is empty, the empty-state text shows and the list is gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(history.mNoDataTextView.visibility, history.mRecyclerView.visibility))
    }
}
