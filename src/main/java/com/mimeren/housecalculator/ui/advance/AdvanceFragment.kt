/*
 * Computes what an early repayment of a commercial loan changes, using the loan amount, the term
 * in years, the rate, the first-payment month, the prepayment month, a choice between two schedule
 * types and a choice between full and partial prepayment. The rate is chosen in RateActivity and
 * comes back as a RateEvent through EventBus. On the calculate click, calculatorBusiness must run
 * first to build both schedules, and calculatorAllPay must run next, since it fills the paid
 * totals, the remaining principal and the prepayment-month figures. On the partial path,
 * calculatorPartPayA and calculatorPartPayB then read those shared fields. The formatted figures
 * go to AdvanceResultActivity.
 */
package com.mimeren.housecalculator.ui.advance

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.commonlibrary.util.CommonCalendarUtil
import com.mimeren.commonlibrary.util.LogUtil
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.listener.DataSelectListener
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.LoanModel
import com.mimeren.housecalculator.ui.CalculatorFragment
import com.mimeren.housecalculator.ui.rate.RateActivity
import com.mimeren.housecalculator.ui.rate.RateEvent
import com.mimeren.housecalculator.util.CalculatorUtil
import com.mimeren.housecalculator.util.PickerUtil
import com.mimeren.housecalculator.util.RateUtil
import com.mimeren.housecalculator.wediget.InputLayout
import kotlinx.android.synthetic.main.fragment_advance.*
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.Date

class AdvanceFragment : BaseFragment() {


    // ---------------------------- 数据 -------------------------
    private var mPayStartTime: String? = null// 开始还款时间
    private var mPayAdvanceTime: String? = null// 提前时间
    /**
     * Sums over the schedule months with index below mHasPayMonth, rebuilt by calculatorAllPay on
     * each calculation.
     */
    private var mHasPayInterest = 0.0// 已支付利息
    private var mHasPayPrincipal = 0.0// 已支付本金
    private var mSaveInterest = 0.0// 总共能节省的利息
    private var mRemainPrincipal = 0.0// 剩余本金
    /**
     * calculatorAllPay sets this to the remaining principal plus the prepayment month's interest;
     * on the partial path calculatorPartPayA replaces it with the prepaid sum plus that month's
     * installment.
     */
    private var mCurrentMonthNeedPay = 0.0// 提前还款当月需还款金额
    private var mAdvanceMonthInterest = 0.0// 提前还款当月利息
    private var mAdvanceMonthPrincipal = 0.0// 提前还款当月本金
    private var mAdvanceMonthAmount = 0.0// 提前还款当月月供

    /**
     * A percentage; calculatorData divides it by 100 before it reaches CalculatorUtil.
     */
    private var mBusinessRate = RateUtil.getBusinessRate()// 商贷利率

    private var mLprSelectTime: String? = null// LPR利率对应的时间
    private var mLprTitle: String? = null// LPR利率额对应title
    /**
     * Sent to RateActivity so that it opens on the current rate type; onEventMainThread updates
     * it.
     */
    private var isLprSelected = true// 当前选中的是否是LPR利率

    // 贷款
    internal var mBusinessLoanYear = CalculatorFragment.DEFAULT_LOAN_YEAR// 商业贷款年限

    /**
     * Reset to null at the start of calculatorBusiness and rebuilt only when a schedule could be
     * computed.
     */
    private var mBusinessModel: LoanModel? = null// 商贷模型

    // 计算结果
    private var mBxModel: CalculatorModel? = null
    /**
     * Index 0 and index 1 of calculatorData's result for the whole term; every later step picks
     * one of them by mBxTextView.isSelected.
     */
    private var mBjModel: CalculatorModel? = null

    // 日期计算 提前还款 开始还款日期即第一次还款日期  提前还款时间日期即本次还款日期
    internal var mPayStartCalendar: Calendar? = null
    /**
     * Written only through setPayStartTime and setPayAdvanceTime; the month pickers open at these
     * values.
     */
    internal var mPayAdvanceCalendar: Calendar? = null

    // 计算
    private var mHasPayMonth = 0// 已支付的月份
    /**
     * Fields up to mFinalBTime are written by calculatorAB, with isA choosing the A or B field.
     */
    private var mNextPayA = 0.0// A方案次月还款金额
    private var mNextPayB = 0.0// B方案次月还款金额
    private var mSaveInterestA = 0.0// A方案节省的利息
    private var mSaveInterestB = 0.0// B方案节省的利息
    private var mFinalATime: String? = null//  A方案最终还款日期
    private var mFinalBTime: String? = null//  B方案最终还款日期


    override fun onFragmentVisibleChange(needLoadData: Boolean) {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_advance
    }

    /**
     * Wires the pickers, the two pairs of mutually exclusive toggles and the calculate button,
     * then sets default selections by clicking once.
     */
    override fun initView() {
        // 初始化利率并设置贷款年限和利率文本
        initLprData()
        setBusinessText()

        view?.findViewById<RelativeLayout>(R.id.mBusinessYearLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The picked term comes back as text; it is parsed to Int and the label is
                // refreshed, and nothing is recomputed until calculate is clicked.
                PickerUtil.showOptionsPicker(context!!, 1, mBusinessLoanYear.toString(), object : DataSelectListener {
                    override fun select(value: String) {
                        mBusinessLoanYear = Integer.valueOf(value)
                        setBusinessText()
                    }
                }, true)
            }
        })

        view?.findViewById<RelativeLayout>(R.id.mBusinessRateLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens rate selection; the chosen rate returns through onEventMainThread.
                startActivity()
            }
        })

        view?.findViewById<RelativeLayout>(R.id.mFirstTimeLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PickerUtil.showMonthPicker(
                    context!!,
                    mPayStartCalendar!!,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date, v: View) {
                            setPayStartTime(date)
                        }
                    })
            }
        })

        view?.findViewById<RelativeLayout>(R.id.mAdvanceTimeLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PickerUtil.showMonthPicker(context!!, mPayAdvanceCalendar!!, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        setPayAdvanceTime(date)
                    }
                })
            }
        })

        // Selecting a schedule type only changes the selection state; calculatorAllPay and
        // calculatorAB read it at calculate time.
        view?.findViewById<TextView>(R.id.mBxTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mBxTextView.isSelected) {
                    return
                }
                mBxTextView.isSelected = true
                mBjTextView.isSelected = false
            }

        })

        view?.findViewById<TextView>(R.id.mBjTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mBjTextView.isSelected) {
                    return
                }
                mBjTextView.isSelected = true
                mBxTextView.isSelected = false
            }
        })

        // Neither toggle starts selected, so this click passes the guard and makes the first
        // schedule type the default.
        view?.findViewById<TextView>(R.id.mBxTextView)?.performClick()

        // Full prepayment hides the amount input and its divider and gives the way-selection row
        // rounded bottom corners.
        view?.findViewById<TextView>(R.id.mPayAllTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (mPayAllTextView.isSelected) {
                    return
                }
                mAdvanceWayLayout.setBackgroundResource(R.drawable.shape_home_page_bottom_radius)
                setGone(mPayAmountLayout, mAdvanceLineView)
                mPayAllTextView.isSelected = true
                mPayPartTextView.isSelected = false
            }
        })

        // Partial prepayment shows the amount input again and gives the row a plain white
        // background.
        view?.findViewById<TextView>(R.id.mPayPartTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mPayPartTextView.isSelected) {
                    return
                }
                mAdvanceWayLayout.setBackgroundColor(Color.WHITE)
                setVisible(mPayAmountLayout, mAdvanceLineView)
                mPayPartTextView.isSelected = true
                mPayAllTextView.isSelected = false
            }
        })

        // Makes full prepayment the default, with the amount input hidden.
        view?.findViewById<TextView>(R.id.mPayAllTextView)?.performClick()

        view?.findViewById<TextView>(R.id.mCalculatorTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The loan amount is entered in the same unit as the prepayment amount, which the
                // code later multiplies by 10000.
                val businessAmount = mBusinessInputLayout.getText()
                if (TextUtils.isEmpty(businessAmount)) {
                    toast(getString(R.string.please_input_loan_count))
                    return
                }

                val payPartAmount = mPayAmountInputLayout.getText()
                if (mPayPartTextView.isSelected) {
                    if (TextUtils.isEmpty(payPartAmount) && TextUtils.isEmpty(payPartAmount)) {
                        toast(getString(R.string.please_input_pay_amount))
                        return
                    }
                }

                // Leaves without a message when either month has not been set.
                if (mPayStartCalendar == null || mPayAdvanceCalendar == null) {
                    return
                }

                // 开始还款时间与提前还款时间相同时不校验先后顺序
                val moreOne = mPayStartTime == mPayAdvanceTime
                // Equal formatted months pass even when the start Calendar holds a later moment
                // within that month.
                if (!moreOne && mPayStartCalendar!!.timeInMillis > mPayAdvanceCalendar!!.timeInMillis) {
                    toast(R.string.advance_date_not_legal_toast)
                    return
                }

                // 计算已还款月份
                mHasPayMonth = CommonCalendarUtil.getMonthDiff(mPayStartCalendar!!.time, mPayAdvanceCalendar!!.time)
                // With a 30-year term, values from 0 to 359 continue; 360 or more stops here.
                if (mHasPayMonth >= mBusinessLoanYear * 12) {
                    toast(R.string.advance_pay_lager_than_year)
                    return
                }

                // 计算商业贷款还款情况
                calculatorBusiness()
                // 已还款利息 已还款本金  总利息
                calculatorAllPay()

                // A partial sum that reaches the remaining principal is handled as a full payoff:
                // an input of 50 gives 500000, which against a remaining 480000 takes the full
                // branch.
                val isMorePayment: Boolean
                if (TextUtils.isEmpty(payPartAmount)) {
                    isMorePayment = false
                } else {
                    isMorePayment = (MathUtil.multiplyDouble(java.lang.Double.valueOf(payPartAmount), 10000.0) >= mRemainPrincipal)
                }

                var result: AdvanceResult? = null
                // Runs both plans only for a real partial prepayment; the entered amount is known
                // to be present and below the remaining principal here.
                if (mPayPartTextView.isSelected && !isMorePayment) {

                    // 缩短期限不变月供 提前还 月供
                    calculatorPartPayA()
                    // 年限不变 每月月供降低
                    calculatorPartPayB()


                    val aModel = AdvanceModel(
                        CalculatorUtil.format22Point(mNextPayA),
                        CalculatorUtil.format22Point(mSaveInterestA),
                        mFinalATime
                    )

                    val bModel = AdvanceModel(
                        CalculatorUtil.format22Point(mNextPayB),
                        CalculatorUtil.format22Point(mSaveInterestB),
                        mFinalBTime
                    )

                    // The partial result reports plan A's saving as the headline saving, leaves
                    // the final date empty and carries both plans.
                    result = AdvanceResult(
                        CalculatorUtil.format22Point(mHasPayPrincipal),
                        CalculatorUtil.format22Point(mHasPayInterest),
                        CalculatorUtil.format22Point(MathUtil.addDouble(mHasPayPrincipal, mHasPayInterest)),
                        CalculatorUtil.format22Point(mCurrentMonthNeedPay),
                        CalculatorUtil.format22Point(mSaveInterestA),
                        null,
                        aModel, bModel
                    )
                } else {
                    // The full payoff ends the loan in the prepayment month, so that month is the
                    // final date and no plans are attached.
                    result = AdvanceResult(
                        CalculatorUtil.format22Point(mHasPayPrincipal),
                        CalculatorUtil.format22Point(mHasPayInterest),
                        CalculatorUtil.format22Point(MathUtil.addDouble(mHasPayPrincipal, mHasPayInterest)),
                        CalculatorUtil.format22Point(mCurrentMonthNeedPay),
                        CalculatorUtil.format22Point(mSaveInterest),
                        mPayAdvanceTime,
                        null,
                        null
                    )
                }
                AdvanceResultActivity.startActivity(context!!, result)
            }
        })
    }

    /**
     * 年限不变 每月月供降低
     */
    private fun calculatorPartPayB() {
        // For 360 months and mHasPayMonth 12 this gives 347; the extra 1 removes the prepayment
        // month itself, which is paid at the old installment.
        val remainMonth = mBusinessLoanYear * 12 - mHasPayMonth - 1
        calculatorAB(false, remainMonth)
        LogUtil.d("calculatorPartPayB ",
            "次月还款: $mNextPayB 节省利息： $mSaveInterestB mFinalBTime: $mFinalBTime")
    }

    /**
     * 缩短时间不变月供 提前还 月供
     */
    private fun calculatorPartPayA() {
        // Plan A keeps the installment size and shortens the term by the months whose principal
        // the prepayment covers.
        var hasPayPrincipal = 0.0 // 累计可抵消的本金
        mSaveInterestA = 0.0 // 提前还款节省利息
        var payAmountMonth = 0 // 可偿还月份

        val isBx = mBxTextView.isSelected
        val model = if (isBx) mBxModel else mBjModel

        val payPartAmount = mPayAmountInputLayout.getText()
        val payAmount = MathUtil.multiplyDouble(java.lang.Double.valueOf(payPartAmount), 10000.0)// 用户输入提前还款金额 元

        // The prepayment month's regular installment is due together with the extra sum.
        mCurrentMonthNeedPay = MathUtil.addDouble(payAmount, mAdvanceMonthAmount)

        // The loop label lets return@loop leave forEachIndexed early, in the way a break would.
        run loop@{
            model!!.dataList.forEachIndexed { index, repaymentModel ->
                if (index > mHasPayMonth) {
                    hasPayPrincipal = MathUtil.addDouble(hasPayPrincipal, repaymentModel.monthPrincipal)
                    payAmountMonth++
                    // 累计本金超过提前还款金额时停止
                    if (hasPayPrincipal > payAmount) {
                        return@loop
                    }
                }
            }
        }

        // Continuing the example with 360 months and mHasPayMonth 12, this gives 360 - 12 - 4 - 1
        // = 343.
        val remainMonth = mBusinessLoanYear * 12 - mHasPayMonth - payAmountMonth - 1
        calculatorAB(true, remainMonth)
        LogUtil.d("calculatorPartPayA：", "可抵消月数: $payAmountMonth 节省的利息: $mSaveInterestA 下月还款: $mNextPayA mHasPayMonth: $mHasPayMonth mFinalATime: $mFinalATime remainMonth: $remainMonth")
    }

    /**
     * @param isA 是否是A方案计算
     * @param remainMonth 剩余贷款月份
     */
    private fun calculatorAB(isA: Boolean, remainMonth: Int) {

        val isBx = mBxTextView.isSelected
        val model = if (isBx) mBxModel else mBjModel

        val payPartAmount = mPayAmountInputLayout.getText()
        val payAmount = MathUtil.multiplyDouble(java.lang.Double.valueOf(payPartAmount), 10000.0)// 用户输入提前还款金额

        // For example, 480000 remaining, 100000 prepaid and 1500 principal in the prepayment month
        // leave 378500; divided by 10000 this is 37.85, the unit calculatorData expects.
        val amount = MathUtil.subDouble(
            mRemainPrincipal, // 剩余本金
            payAmount,
            mAdvanceMonthPrincipal
        ) / 10000

        // Returns null only when the amount text is empty; the plan fields then keep their earlier
        // values.
        val rateData = calculatorData(mBusinessRate, amount.toString(), remainMonth)

        if (rateData != null) {

            val bxModel = rateData[0]

            // Uses the same schedule type as the original loan, so the two totals compare like for
            // like.
            val aModel = if (isBx) bxModel else rateData[1]

            if (isA) {
                mNextPayA = aModel.monthProvide
            } else {
                mNextPayB = aModel.monthProvide
            }

            if (isA) {
                // Saved interest is the old total interest minus what was already paid, minus the
                // prepayment month's interest and minus the new schedule's total interest.
                mSaveInterestA = MathUtil.subDouble(
                    model!!.totalInterest,
                    mHasPayInterest,
                    mAdvanceMonthInterest,
                    aModel.totalInterest
                )
            } else {
                mSaveInterestB = MathUtil.subDouble(
                    model!!.totalInterest,
                    mHasPayInterest,
                    mAdvanceMonthInterest,
                    aModel.totalInterest
                )
            }

            // Works on a fresh Calendar so that adding months leaves mPayAdvanceCalendar
            // unchanged.
            val date = Calendar.getInstance()
            date.time = mPayAdvanceCalendar!!.time
            date.add(Calendar.MONTH, remainMonth)
            if (isA) {
                mFinalATime = CommonCalendarUtil.formatToCNMonth(date.time)
            } else {
                mFinalBTime = CommonCalendarUtil.formatToCNMonth(date.time)
            }

        }
    }

    /**
     * 已还款利息 已还款本金  总利息
     */
    private fun calculatorAllPay() {
        // Resets the sums so that repeated calculations do not add onto the previous result.
        mHasPayInterest = 0.0
        mHasPayPrincipal = 0.0
        mAdvanceMonthInterest = 0.0

        val isBx = mBxTextView.isSelected

        var model: CalculatorModel? = null
        if (isBx) {
            model = mBxModel
        } else {
            model = mBjModel
        }

        // Adds up interest and principal for the months before the prepayment month.
        model?.dataList?.forEachIndexed { index, repaymentModel ->
            if (index < mHasPayMonth) {
                mHasPayInterest = MathUtil.addDouble(mHasPayInterest, repaymentModel.monthInterest)
                mHasPayPrincipal = MathUtil.addDouble(mHasPayPrincipal, repaymentModel.monthPrincipal)
            }
        }

        // Throws a NullPointerException when no schedule exists, meaning calculatorBusiness
        // produced none.
        val monthCount = model?.dataList?.size!!

        // The prepayment month's figures are read only while the index lies inside the schedule.
        if (mHasPayMonth < monthCount) {// 已还款月份 比总月份 要小的话
            mAdvanceMonthInterest = model.dataList[mHasPayMonth].monthInterest
            mAdvanceMonthPrincipal = model.dataList[mHasPayMonth].monthPrincipal
            mAdvanceMonthAmount = model.dataList[mHasPayMonth].monthlyAmount
        }

        // 节省利息 = 总利息 - 已支付利息 - 本月月供利息
        mSaveInterest = MathUtil.subDouble(model.totalInterest,
            mHasPayInterest,
            mAdvanceMonthInterest)

        // 剩余本金 = 总金额 - 总利息 - 已还款本金
        mRemainPrincipal = MathUtil.subDouble(model.totalAmount,
            model.totalInterest,
            mHasPayPrincipal)

        // 提前还款当月还款金额 = 剩余本金 + 当月利息
        mCurrentMonthNeedPay = MathUtil.addDouble(mRemainPrincipal, mAdvanceMonthInterest)

        LogUtil.d("calculatorAllPay: ", "已支付利息: $mHasPayInterest 已支付本金: $mHasPayPrincipal 已支付总额: " +
            "${MathUtil.addDouble(mHasPayInterest, mHasPayPrincipal)} 可节省利息: $mSaveInterest 应还: $mCurrentMonthNeedPay")
    }

    /**
     * 计算商贷利息 得出模型
     */
    private fun calculatorBusiness() {
        // Builds both schedules for the whole term from the entered amount in its input unit.
        mBusinessModel = null
        val businessAmount = mBusinessInputLayout.getText()
        val rateData = calculatorData(mBusinessRate, businessAmount, mBusinessLoanYear * 12)
        if (rateData != null) {
            mBxModel = rateData[0]
            mBjModel = rateData[1]
            mBusinessModel = LoanModel(mBusinessLoanYear, java.lang.Double.valueOf(businessAmount), mBusinessRate)
        }
    }

    override
    fun initData() {
        // Registers this fragment with EventBus so that onEventMainThread can receive a RateEvent.
        registerEventBus()
        initDefaultTime()
    }

    /**
     * 设置默认时间
     */
    private fun initDefaultTime() {
        // The default start is one year before now and the default prepayment month is now, so a
        // fresh screen passes the date checks.
        val date = Calendar.getInstance()
        date.add(Calendar.YEAR, -1)

        setPayStartTime(date.time)

        setPayAdvanceTime(Date())
    }

    /**
     * 计算器
     */
    private fun calculatorData(rate: Double, amount: String?, month: Int): Array<CalculatorModel>? {
        if (TextUtils.isEmpty(amount)) {
            toast(getString(R.string.please_input_loan_count))
            return null
        }
        return arrayOf(
            CalculatorUtil.calculatorInterest(rate / 100, month, java.lang.Double.valueOf(amount)),
            CalculatorUtil.calculatorPrincipal(rate / 100, month, java.lang.Double.valueOf(amount)))
    }

    /**
     * 设置开始还款时间
     */
    internal fun setPayStartTime(date: Date) {
        // Keeps the formatted month for the same-month check on calculate and a Calendar for the
        // month difference.
        mPayStartTime = CommonCalendarUtil.formatToCNMonth(date)
        mPayStartCalendar = Calendar.getInstance()
        mPayStartCalendar?.time = date
        mFirstTimeTextView.text = mPayStartTime
    }

    /**
     * 设置提前还款时间
     */
    internal fun setPayAdvanceTime(date: Date) {
        // Mirrors setPayStartTime for the prepayment month.
        mPayAdvanceTime = CommonCalendarUtil.formatToCNMonth(date)
        mPayAdvanceCalendar = Calendar.getInstance()
        mPayAdvanceCalendar?.time = date
        mAdvanceTimeTextView?.text = mPayAdvanceTime
    }

    /**
     * 初始化利率
     */
    private fun initLprData() {
        // Starts from the default LPR title and time, and the rate type flag starts as LPR.
        mLprSelectTime = RateUtil.getDefaultLprTime()
        mLprTitle = RateUtil.getDefaultLprTitle()
    }

    /**
     * 选择利率
     */
    private fun startActivity() {
        // Passes the current rate as text along with the LPR time and type, so the picker can show
        // the present choice.
        val intent = Intent(context!!, RateActivity::class.java)
        val bundle = Bundle()
        intent.putExtra("loan_type", RateActivity.BUSINESS_TYPE)
        intent.putExtra("select_rate", mBusinessRate.toString())
        intent.putExtra("select_time", mLprSelectTime)
        intent.putExtra("is_lpr_selected", isLprSelected)// 传入当前的利率类型
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 设置贷款年限和利率文本
     */
    internal fun setBusinessText() {
        // Shows the term both in years and in months, such as 30 and 360.
        mBusinessYearTextView.text = getString(R.string.loan_year_format, mBusinessLoanYear, mBusinessLoanYear * 12)
        // A stored title takes precedence over the bare numeric rate.
        mBusinessRateTextView.text = if (!TextUtils.isEmpty(mLprTitle)) mLprTitle else mBusinessRate.toString()
    }

    @Subscribe
    fun onEventMainThread(event: RateEvent) {

        // An empty rate is ignored, so the non-null assertion below always has text to work with.
        if (TextUtils.isEmpty(event.rate)) {
            return
        }

        // A business rate that is not LPR clears the LPR time, so it never keeps a stale one. An
        // event with neither flag (a provident rate) changes nothing here.
        val rate = event.rate!!
        if (event.isLpr) {
            isLprSelected = true
            mBusinessRate = rate.toDouble()
            mLprSelectTime = event.selectTime
            // Kept as the title, so setBusinessText shows the chosen rate after a term change.
            mLprTitle = event.title
            mBusinessRateTextView.text = event.title
        } else if (event.isBusiness) {
            isLprSelected = false
            mBusinessRate = rate.toDouble()
            mLprSelectTime = null
            mLprTitle = event.title
            mBusinessRateTextView.text = event.title
        }
    }

}
