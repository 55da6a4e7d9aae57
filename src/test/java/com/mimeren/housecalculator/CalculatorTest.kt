/*
 * Drives MainActivity's calculator tab and checks what RepaymentDetailActivity shows for business,
 * provident and combination loans. Each test types amounts into the input layouts and taps
 * calculate, which starts the detail activity through Host.startNext. It then reads a page of that
 * activity's ViewPager, and rows of the page's RecyclerView, by view id. The helpers depend on
 * that order: calculate, then page, then at, because the pager and its lists exist only once the
 * detail activity has been started and the looper idled.
 */
package com.mimeren.housecalculator

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.R.id.*
import com.mimeren.housecalculator.ui.MainActivity
import kotlinx.android.synthetic.main.fragment_calculator.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The calculator tab: calculate → RepaymentDetailActivity. Figures: see CalculatorUtilTest (totals a cent under). */
@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    /**
     * Stores the policy as already agreed, so MainActivity opens without the consent step.
     */
    @Before
    fun setUp() = MMKVUtil.putBoolean("show_policy", true)

    /**
     * Joins the text of each listed TextView with single spaces, so that one assertEquals checks
     * several fields at once; an id that is missing from the view makes the call fail.
     */
    private fun View.texts(vararg ids: Int) = ids.joinToString(" ") { findViewById<TextView>(it).text }
    /**
     * The five columns of one schedule row, in this order: period, payment, the two parts of the
     * payment, and the remaining total.
     */
    private fun View.row() = texts(periodTextView, monthAmountTextView, monthPrincipalTextView, monthInterestTextView, remainTextView)

    /**
     * Fails on the non-null assertion in Host.next when the tap starts nothing, for example when
     * the amount is empty.
     */
    private fun calculate(main: Activity): Activity {
        main.mCalculatorButton.performClick()
        return Host.startNext()
    }

    /**
     * Switches the pager and lets it settle, then asks the adapter for the fragment at that
     * position and returns that fragment's view.
     */
    private fun page(detail: Activity, page: Int): View {
        val pager = detail.findViewById<ViewPager>(mViewPager)
        pager.currentItem = page
        Host.idle(100)
        return (pager.adapter!!.instantiateItem(pager, page) as Fragment).requireView()
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the list
     * first scrolls to the row and idles.
     */
    private fun View.at(position: Int) = findViewById<RecyclerView>(mRecyclerView).run {
        scrollToPosition(position)
        Host.idle(100)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Counts the adapter's items, header rows included: 362 is 360 periods plus a summary row at 0
     * and a column-title row at 1, so period 1 sits at position 2.
     */
    private val View.rows get() = findViewById<RecyclerView>(mRecyclerView).adapter!!.itemCount

    /**
     * The dialog lists 30 terms and a term's position is year - 1, so pickYear(20) clicks position
     * 19.
     */
    private fun pickYear(year: Int) {
        val list = ShadowAlertDialog.getLatestAlertDialog().listView
        assertEquals("30 1年(12期) 30年(360期)", "${list.adapter.count} ${list.adapter.getItem(0)} ${list.adapter.getItem(29)}")
        list.performItemClick(null, year - 1, 0)
    }

    @Test
    fun businessLoanOpensBothSchedulesAndComparison() {
        val main = Host.start(MainActivity::class.java)
        main.mBusinessInputLayout.setText("100")
        val detail = calculate(main)
        // A business loan with the default method opens on page 0, the equal-payment schedule;
        // page 1 holds the equal-principal schedule and page 2 the comparison.
        assertEquals(0, detail.findViewById<ViewPager>(mViewPager).currentItem)
        val bx = page(detail, 0)
        assertEquals(362, bx.rows)
        assertEquals("每月月供 4948.71元 781537.18 1781537.18 100万元 4.3% 30年", bx.at(0).texts(mMonthProvidePromptTextView,
            mMonthProvideTextView, mTotalInterestTextView, mTotalAmountTextView, mBusinessAmountTextView, mBusinessRateTextView, mBusinessYearTextView))
        assertEquals("1 4948.71 1365.38 3583.33 1776588.47", bx.at(2).row())
        // Row 1 holds the column titles; its fifth child titles the remaining-total column.
        assertEquals("剩余总额", ((bx.at(1) as ViewGroup).getChildAt(4) as TextView).text)
        assertEquals("首月月供 6361.11元", page(detail, 1).at(0).texts(mMonthProvidePromptTextView, mMonthProvideTextView))

        val compare = page(detail, 2)
        assertEquals("4948.71元 6361.11元 每月递减9.95元 781537.18元 646791.66元", compare.texts(mBxMonthTextView,
            mBjMonthTextView, mBxInterestTextView, mBjInterestTextView))
        // The larger value of each pair gets the full bar width and the smaller value gets a share
        // of it. At 250 px the equal-payment bar is 250 * 4948.71 / 6361.11 = 194.49, truncated to
        // 194.
        val full = detail.resources.getDimensionPixelSize(R.dimen.dp_250)
        fun width(id: Int) = compare.findViewById<View>(id).layoutParams.width
        assertEquals(listOf(full, (full * 4948.71 / 6361.11).toInt(), full), listOf(mBjMonthTextView, mBxMonthTextView, mBxInterestTextView).map(::width))
    }

    @Test
    fun emptyAmountOnlyToastsAndProvidentLoanShowsItsOwnLoan() {
        val main = Host.start(MainActivity::class.java)
        main.mProvidentTextView.performClick()
        main.mCalculatorButton.performClick()
        assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast())
        // The empty-amount toast is the only result: nothing is queued to start.
        assertNull(Host.next())

        main.mProvidentInputLayout.setText("100")
        main.mBjTextView.performClick()
        val detail = calculate(main)
        // Choosing the equal-principal method opens the detail activity on page 1 instead of page
        // 0.
        assertEquals(1, detail.findViewById<ViewPager>(mViewPager).currentItem)
        val top = page(detail, 1).at(0)
        assertEquals("首月月供 5361.11元 100万元 3.1% 30年", top.texts(mMonthProvidePromptTextView, mMonthProvideTextView,
            mProvidentAmountTextView, mProvidentRateTextView, mProvidentYearTextView))
        // A provident-only loan hides the business section of the summary row.
        assertEquals(View.GONE, top.findViewById<View>(mBusinessLayout).visibility)
    }

    @Test
    fun combinationMergesRowsByPeriodAndItsTabIsChosenAgain() {
        val main = Host.start(MainActivity::class.java)
        main.mCombinationTextView.performClick()
        main.mBusinessInputLayout.setText("60")
        main.mProvidentInputLayout.setText("40")
        main.mProvidentYearLayout.performClick()
        // Sets only the provident term; the business term stays at 30 years, so the business part
        // runs longer.
        pickYear(20)
        assertEquals("20年(240期)", main.mProvidentYearTextView.text)

        // business 30 years leads: rows 241-360 hold no provident part
        val page = page(calculate(main), 0)
        assertEquals(362, page.rows)
        assertEquals("5207.7元 606154.53 60万元 4.3% 30年 40万元 3.1% 20年", page.at(0).texts(mMonthProvideTextView, mTotalInterestTextView,
            mBusinessAmountTextView, mBusinessRateTextView, mBusinessYearTextView, mProvidentAmountTextView, mProvidentRateTextView, mProvidentYearTextView))
        assertEquals("商贷月供 公积金月供", page.at(1).texts(mThirdTextView, mFourthTextView))
        // In a combination loan, the third and fourth columns are the business and provident
        // payments, and the monthly total is their sum: 2969.23 + 2238.47 = 5207.70.
        assertEquals("1 5207.7 2969.23 2238.47 1600946.83", page.at(2).row())
        // Position 242 is period 241, past the provident term of 240 periods, so the whole payment
        // of 2969.23 is business and the provident column is 0.
        assertEquals("241 2969.23 2969.23 0 353338.21", page.at(242).row())

        // A newly started MainActivity selects the combination tab again, so the chosen loan type
        // outlasts the activity.
        assertTrue(Host.start(MainActivity::class.java).mCombinationTextView.isSelected)
    }
}
