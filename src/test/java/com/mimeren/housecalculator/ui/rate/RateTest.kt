/*
 * Robolectric tests of picking loan rates. A main screen is built, and a rate row on the
 * calculator or prepayment tab opens RateActivity. Each tapped row, custom rate, custom LPR or
 * saved default must then come back twice: as the row's title and as the rate of the LoanModel
 * that the calculate button hands to the detail screen. The helpers click and then let Host idle,
 * and they reach list rows by scrolling first. calculate types 100 and reads the model from the
 * next started intent. Every main screen built is kept in opened and destroyed after its test.
 */
package com.mimeren.housecalculator.ui.rate

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.model.LoanModel
import com.mimeren.housecalculator.ui.CalculatorFragment
import com.mimeren.housecalculator.ui.MainActivity
import com.mimeren.housecalculator.ui.RepaymentDetailActivity
import com.mimeren.housecalculator.ui.advance.AdvanceFragment
import com.mimeren.housecalculator.util.RateUtil
import com.mimeren.housecalculator.wediget.InputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RateTest {
    /**
     * Holds one controller per main() call. defaultRates builds two main screens, so both are
     * destroyed by close().
     */
    private val opened = ArrayList<ActivityController<MainActivity>>()

    @Before
    fun consent() = MMKVUtil.putBoolean("show_policy", true)

    // Destroying the main screens unregisters their fragments from EventBus before the next test.
    @After
    fun close() = opened.forEach { it.destroy() }

    /**
     * setup() takes the activity through create, start and resume. The controller is recorded for
     * close() before get() hands back the activity.
     */
    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened.add(it) }.get()

    /**
     * Returns the root view of the first fragment of type T held by the activity's fragment
     * manager. Reified T lets the is-check work on the erased type. It throws
     * NoSuchElementException when no such fragment exists, and the !! throws when that fragment
     * has no view.
     */
    private inline fun <reified T : Fragment> page(a: FragmentActivity) =
        a.supportFragmentManager.fragments.first { it is T }.view!!

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * tap's parameter types the found view as View, so any clickable id works here.
     */
    private fun click(root: View, id: Int) = tap(root.findViewById(id))

    /**
     * Every click goes through here, so that Host.idle runs after each click and before the test
     * reads the screen.
     */
    private fun tap(v: View) {
        v.performClick()
        Host.idle(100)
    }

    /**
     * A RecyclerView binds holders only for positions it has laid out, and
     * findViewHolderForAdapterPosition gives null for the rest. So the list is scrolled to pos and
     * idled first, and the !! turns a still-unbound row into an immediate failure.
     */
    private fun row(list: RecyclerView, pos: Int): View {
        list.scrollToPosition(pos)
        Host.idle(100)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The cast throws ClassCastException if the click starts any screen other than RateActivity.
     */
    private fun openRate(root: View, id: Int): RateActivity {
        click(root, id)
        return Host.startNext() as RateActivity
    }

    /** Calculates on the shown tab; returns the business or provident loan handed to the detail screen. */
    private fun calculate(calc: View, tag: String): LoanModel {
        val id = if (tag == RepaymentDetailActivity.BUSINESS_TAG) R.id.mBusinessInputLayout else R.id.mProvidentInputLayout
        calc.findViewById<InputLayout>(id).setText("100")
        click(calc, R.id.mCalculatorButton)
        return Host.next()!!.getSerializableExtra(tag) as LoanModel
    }

    @Test
    fun chooseRate() {
        val main = main()
        val calc = page<CalculatorFragment>(main)
        // The calculator's initial business title is the newest LPR period at 4.3%.
        assertEquals("2023年1月20日LPR(4.3%)", text(calc, R.id.mBusinessRateTextView))

        // LPR tab: periods left, the chosen period's rates right, the current one marked
        var rate = openRate(calc, R.id.mBusinessRateLayout)
        val tabs = rate.findViewById<TabLayout>(R.id.mTabLayout)
        assertEquals(listOf("LPR利率", "商贷基准利率"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val periods = rate.findViewById<RecyclerView>(R.id.mLprRecyclerView)
        val rates = rate.findViewById<RecyclerView>(R.id.mRateRecyclerView)
        assertEquals("2023年1月20日", text(row(periods, 0), R.id.mStartTimeTextView))
        // The current period row is drawn with a white ColorDrawable, and row 0 of the rate list
        // shows the select mark.
        assertEquals(Color.WHITE, (row(periods, 0).background as ColorDrawable).color)
        assertEquals(View.VISIBLE, row(rates, 0).findViewById<View>(R.id.mSelectImageView).visibility)
        assertEquals(listOf("LPR(4.3%)", "LPR减50基点(3.8%)"), (0..1).map { text(row(rates, it), R.id.mRateTextView) })
        // Tapping another period refills the right-hand list; period 2's base is 4.45%.
        tap(row(periods, 2))
        assertEquals("LPR(4.45%)", text(row(rates, 0), R.id.mRateTextView))
        tap(row(periods, 0))
        // Rate row 7 is LPR minus 20 points: rows 1 to 10 step up from −50 by 5, so row 7 is −50 +
        // 6·5 = −20, and 4.3 − 0.20 = 4.1. Tapping a rate finishes the screen and writes its
        // period and name into the title.
        tap(row(rates, 7))
        assertTrue(rate.isFinishing)
        assertEquals("2023年1月20日LPR减20基点(4.1%)", text(calc, R.id.mBusinessRateTextView))
        assertEquals(4.1, calculate(calc, RepaymentDetailActivity.BUSINESS_TAG).rate, 0.0)

        // business tab: the rate list under the custom-rate header
        rate = openRate(calc, R.id.mBusinessRateLayout)
        // Page 1 of the pager is the business-benchmark tab. Setting currentItem directly skips a
        // tab tap.
        rate.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        val list = rate.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Row 0 of this list is the custom-rate header, not a rate, so rates start at row 1: 0.7 ·
        // 4.9 = 3.43.
        assertTrue(row(list, 0).findViewById<View>(R.id.mRateInputLayout) != null)
        assertEquals("7折(3.43%)", text(row(list, 1), R.id.mRateTextView))
        // Row 8 is the plain benchmark. Unlike an LPR pick, its title carries no period prefix.
        tap(row(list, 8))
        assertTrue(rate.isFinishing)
        assertEquals("商贷基准利率(4.9%)", text(calc, R.id.mBusinessRateTextView))
        assertEquals(4.9, calculate(calc, RepaymentDetailActivity.BUSINESS_TAG).rate, 0.0)

        // provident row: the provident list only
        click(calc, R.id.mProvidentTextView)
        rate = openRate(calc, R.id.mProvidentRateLayout)
        // Opened from the provident row, the pager holds a single page and no LPR tab.
        assertEquals(1, rate.findViewById<ViewPager>(R.id.mViewPager).adapter!!.count)
        val plist = rate.findViewById<RecyclerView>(R.id.mRecyclerView)
        assertEquals(4, plist.adapter!!.itemCount)
        // the default provident rate 3.1 is the benchmark row, and marked
        assertEquals("基准利率(3.1%)", text(row(plist, 1), R.id.mRateTextView))
        assertEquals(View.VISIBLE, row(plist, 1).findViewById<View>(R.id.mSelectImageView).visibility)
        // 3.1 · 1.1 = 3.41. On the calculator, the chosen row's title gets the prefix 公积金基准利率.
        assertEquals("1.1倍(3.41%)", text(row(plist, 2), R.id.mRateTextView))
        tap(row(plist, 2))
        assertEquals("公积金基准利率1.1倍(3.41%)", text(calc, R.id.mPrincipalRateTextView))
        assertEquals(3.41, calculate(calc, RepaymentDetailActivity.PROVIDENT_TAG).rate, 0.0)

        // prepayment tab: the same business screen, its pick reaches that tab
        click(main.window.decorView, R.id.mPayAdvanceTextView)
        val advance = page<AdvanceFragment>(main)
        rate = openRate(advance, R.id.mBusinessRateLayout)
        assertEquals(2, rate.findViewById<TabLayout>(R.id.mTabLayout).tabCount)
        // Rate row 1 is LPR minus 50 points, so 4.3 − 0.5 = 3.8. The title lands on the prepayment
        // tab, not the calculator.
        tap(row(rate.findViewById(R.id.mRateRecyclerView), 1))
        assertEquals("2023年1月20日LPR减50基点(3.8%)", text(advance, R.id.mBusinessRateTextView))
        // a new term keeps the chosen rate's title
        click(advance, R.id.mBusinessYearLayout)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Item 0 of the term dialog is 1 year. Changing the term must not reset the chosen rate's
        // title.
        assertEquals(listOf("1年(12期)", "2023年1月20日LPR减50基点(3.8%)"),
            listOf(text(advance, R.id.mBusinessYearTextView), text(advance, R.id.mBusinessRateTextView)))
    }

    @Test
    fun customRate() {
        val calc = page<CalculatorFragment>(main())
        val rate = openRate(calc, R.id.mBusinessRateLayout)
        rate.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        val header = row(rate.findViewById(R.id.mRecyclerView), 0)
        val input = header.findViewById<InputLayout>(R.id.mRateInputLayout)
        input.setText("0.0")
        click(header, R.id.mSureTextView)
        // A rate of 0.0 is refused with a toast, and the screen stays open.
        assertEquals("请输入正确的利率", ShadowToast.getTextOfLatestToast())
        input.setText("")
        click(header, R.id.mSureTextView)
        // An empty field adds no second toast; the count is still the one from 0.0, and the screen
        // does not finish.
        assertEquals(1, ShadowToast.shownToastCount())
        assertFalse(rate.isFinishing)
        input.setText("5.2")
        click(header, R.id.mSureTextView)
        assertTrue(rate.isFinishing)
        assertEquals("商贷自定义利率(5.2%)", text(calc, R.id.mBusinessRateTextView))
        assertEquals(5.2, calculate(calc, RepaymentDetailActivity.BUSINESS_TAG).rate, 0.0)
    }

    @Test
    fun customLpr() {
        val calc = page<CalculatorFragment>(main())
        var rate = openRate(calc, R.id.mBusinessRateLayout)
        var lpr = page<LprFragment>(rate)
        assertEquals("4.3", lpr.findViewById<InputLayout>(R.id.mRateInputLayout).getText())
        lpr.findViewById<EditText>(R.id.mDotEditText).setText("20")
        // Points are hundredths of a percent and are added by default: 4.3 + 20/100 = 4.5.
        assertEquals("4.5%", text(lpr, R.id.mResultTextView))
        click(lpr, R.id.mSubTextView)
        // The minus toggle recomputes the result at once: 4.3 − 0.20 = 4.1.
        assertEquals("4.1%", text(lpr, R.id.mResultTextView))
        click(lpr, R.id.mSureTextView)
        assertTrue(rate.isFinishing)
        assertEquals("自定义LPR利率(4.1%)", text(calc, R.id.mBusinessRateTextView))
        assertEquals(4.1, calculate(calc, RepaymentDetailActivity.BUSINESS_TAG).rate, 0.0)

        // base and points kept for the next visit; a result of 0 or less is refused
        rate = openRate(calc, R.id.mBusinessRateLayout)
        lpr = page<LprFragment>(rate)
        // Reopening shows the saved base, points and minus toggle, and the same 4.1% result.
        assertEquals("4.3", lpr.findViewById<InputLayout>(R.id.mRateInputLayout).getText())
        assertEquals("20", text(lpr, R.id.mDotEditText))
        assertTrue(lpr.findViewById<View>(R.id.mSubTextView).isSelected)
        assertEquals("4.1%", text(lpr, R.id.mResultTextView))
        // base 0 and points 0: the points field stays as it is
        lpr.findViewById<InputLayout>(R.id.mRateInputLayout).setText("0")
        lpr.findViewById<EditText>(R.id.mDotEditText).setText("0")
        assertEquals("0", text(lpr, R.id.mDotEditText))
        assertEquals("0.0%", text(lpr, R.id.mResultTextView))
        click(lpr, R.id.mSureTextView)
        // A result of exactly 0 is refused just like a negative one, and the screen stays open.
        assertEquals("利率必须大于0", ShadowToast.getTextOfLatestToast())
        assertFalse(rate.isFinishing)
    }

    @Test
    fun defaultRates() {
        val calc = page<CalculatorFragment>(main())
        // The config screen is the next started activity. Saving is a menu item, clicked through
        // Robolectric's activity shadow.
        click(calc, R.id.mConfigRateLayout)
        val config = Host.startNext()
        val business = config.findViewById<InputLayout>(R.id.mBusinessRateInputLayout)
        business.setText("0.0")
        config.findViewById<InputLayout>(R.id.mProvidentRateInputLayout).setText("3.0")
        shadowOf(config).clickMenuItem(R.id.menu_save)
        // One bad field refuses the whole save, even though the provident 3.0 is valid.
        assertEquals("请输入正确的利率", ShadowToast.getTextOfLatestToast())
        assertFalse(config.isFinishing)
        business.setText("4.5")
        shadowOf(config).clickMenuItem(R.id.menu_save)
        assertEquals("默认利率已保存", ShadowToast.getTextOfLatestToast())
        assertTrue(config.isFinishing)

        // A freshly built main screen reads the saved defaults and shows them as custom rates on
        // both rows.
        val next = page<CalculatorFragment>(main())
        assertEquals("商贷自定义利率(4.5%)", text(next, R.id.mBusinessRateTextView))
        assertEquals("公积金自定义利率(3.0%)", text(next, R.id.mPrincipalRateTextView))
        assertEquals(4.5, calculate(next, RepaymentDetailActivity.BUSINESS_TAG).rate, 0.0)
        // calculate with PROVIDENT_TAG types into the provident input, which appears only after
        // this click.
        click(next, R.id.mProvidentTextView)
        assertEquals(3.0, calculate(next, RepaymentDetailActivity.PROVIDENT_TAG).rate, 0.0)
    }

    @Test
    fun lprList() {
        val list = LprUtil.getLprList()
        // There are eight LPR periods, newest first.
        assertEquals(8, list.size)
        // the newest period is the default one, so the calculator's default is found and marked
        assertEquals(RateUtil.getDefaultLprTime(), list[0].startTime)
        assertEquals(RateUtil.getDefaultLprRate().toString(), list[0].baseRate)
        val rates = list.first { it.startTime == "2020年4月20日" }.rateList
        // Each period has 51 rates: the base, ten cuts from −50 to −5 and forty rises from +5 to
        // +200, in 5-point steps. Each rate is base + point/100, so 4.65 − 0.50 = 4.15 and 4.65 +
        // 2.00 = 6.65.
        assertEquals(51, rates.size)
        assertEquals(
            listOf(
                Triple("LPR(4.65%)", "4.65", 0), Triple("LPR减50基点(4.15%)", "4.15", -50),
                Triple("LPR减5基点(4.6%)", "4.6", -5), Triple("LPR加5基点(4.7%)", "4.7", 5),
                Triple("LPR加200基点(6.65%)", "6.65", 200)
            ),
            listOf(0, 1, 10, 11, 50).map { Triple(rates[it].rateString, rates[it].rate, rates[it].point) }
        )
    }
}
