/*
 * Mortgage calculator screen for three loan modes: business, provident and a combination of both.
 * The chosen tab is persisted in MMKV, and rate changes made in RateActivity come back as
 * RateEvent messages. Those messages overwrite the rate fields and labels here. When the calculate
 * button is pressed, startCalculator dispatches on mSelectPosition and fills two shared pairs of
 * fields: mBxModel/mBjModel, the two repayment schedules, and mProvidentModel/mBusinessModel, the
 * loan inputs. onClick then reads those fields to store a history row and open
 * RepaymentDetailActivity, so the calculation must always run before insertHistoryData.
 */
package com.mimeren.housecalculator.ui

import android.os.Bundle
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.commonlibrary.util.TrackUtil
import com.mimeren.commonlibrary.util.ViewUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.listener.DataSelectListener
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.LoanModel
import com.mimeren.housecalculator.model.RepaymentModel
import com.mimeren.housecalculator.room.AppDatabase
import com.mimeren.housecalculator.room.dao.HistoryDao
import com.mimeren.housecalculator.room.entity.HistoryEntity
import com.mimeren.housecalculator.ui.history.HistoryRecordActivity
import com.mimeren.housecalculator.ui.rate.RateActivity
import com.mimeren.housecalculator.ui.rate.RateEvent
import com.mimeren.housecalculator.util.CalculatorUtil
import com.mimeren.housecalculator.util.InputManager
import com.mimeren.housecalculator.util.PickerUtil
import com.mimeren.housecalculator.util.RateUtil
import com.mimeren.housecalculator.wediget.InputLayout
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_calculator.*
import org.greenrobot.eventbus.Subscribe

/**
 * All calculator state lives in mutable fields of the fragment, so every method below reads and
 * writes the same rates, years and results.
 */
class CalculatorFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator
    }

    /**
     * Positions 0..2 double as tab indices, as the value saved under "last_position", and, plus
     * one, as the history type (1..3). The two default rates only feed the prompt text; the
     * working rates start from RateUtil.
     */
    companion object {
        const val BUSINESS_POSITION = 0
        const val PROVIDENT_POSITION = 1
        const val COMBINATION_POSITION = 2

        const val DEFAULT_PRINCIPAL_RATE = 3.10
        const val DEFAULT_BUSINESS_RATE = 4.90
        const val DEFAULT_LOAN_YEAR = 30
    }

    /**
     * Provident rate in percent, e.g. 3.10; calculatorData divides it by 100 to 0.031. It is
     * replaced by any RateEvent that is neither LPR nor business.
     */
    private var mPrincipalRate = RateUtil.getProvidentRate()

    /**
     * Business rate in percent; it is replaced by both LPR and plain business RateEvents.
     */
    private var mBusinessRate = RateUtil.getBusinessRate()
    /**
     * Titles are only read by refreshRateArray during initData; later rate changes write the label
     * text directly from the event title.
     */
    private var mLprTitle: String? = null

    private var mProvidentTitle: String? = null

    /**
     * Forwarded to RateActivity so it can show which kind of business rate is active.
     */
    private var isLprSelected = true

    //自定义LPR的基准利率
    private var mCustomLprRate: String? = null
    //自定义LPR的基点
    private var mCustomLprPoint = 0

    /**
     * Changed only through onTabSelected; startCalculator and insertHistoryData both branch on it.
     */
    private var mSelectPosition = BUSINESS_POSITION
    /**
     * Forwarded to RateActivity; it is cleared when a plain business rate replaces an LPR rate.
     */
    private var mLprSelectTime: String? = null
    /**
     * Terms are kept in years and turned into months as years * 12, e.g. 30 years -> 360 periods.
     */
    private var mBusinessLoanYear = DEFAULT_LOAN_YEAR
    private var mProvidentLoanYear = DEFAULT_LOAN_YEAR
    /**
     * Index 0 and index 1 of the last successful calculation. A failed calculation does not clear
     * them, so onClick checks the loan models instead.
     */
    private var mBxModel: CalculatorModel? = null
    private var mBjModel: CalculatorModel? = null

    /**
     * Both are reset to null at the start of every calculation, so a non-null value means the most
     * recent click produced results.
     */
    private var mProvidentModel: LoanModel? = null
    private var mBusinessModel: LoanModel? = null

    /**
     * Fetched lazily on the first history insert and reused afterwards.
     */
    private var mHistoryDao: HistoryDao? = null

    override fun initView() {
        mCalculatorButton.setOnClickListener(this)

        mBusinessYearLayout.setOnClickListener(this)
        mProvidentYearLayout.setOnClickListener(this)
        mProvidentRateLayout.setOnClickListener(this)
        mBusinessRateLayout.setOnClickListener(this)
        initTabLayout()

        setBusinessYearText()
        setProvidentYearText()

        mRatePromptTextView?.text =  getString(R.string.home_rate_prompt_text_format, RateUtil.getDefaultLprRate().toString(),
            DEFAULT_BUSINESS_RATE.toString(), DEFAULT_PRINCIPAL_RATE.toString())


        // The two repayment toggles exclude each other, and clicking the already selected one does
        // nothing, so exactly one stays selected. Its state is read at calculate time and stored
        // with the history row.
        mBxTextView.setOnClickListener {
            if (!mBxTextView.isSelected){
                mBxTextView.isSelected = true
                mBjTextView.isSelected = false
            }
        }

        mBjTextView.setOnClickListener {
            if (!mBjTextView.isSelected) {
                mBjTextView.isSelected = true
                mBxTextView.isSelected = false
            }
        }

        // Makes the mBxTextView option the default before any user input.
        mBxTextView?.performClick()

        //历史记录
        mHistoryLayout?.setOnClickListener {
            // Debounces repeated taps; the isAdded check comes before context!! so a detached
            // fragment does not start an activity.
            if (ViewUtil.isFastDoubleClick()) return@setOnClickListener
            if (isAdded) {
                TrackUtil.track("003", R.string.track_003_history)
                HistoryRecordActivity.startActivity(context!!)
            }
        }

        //利率配置
        mConfigRateLayout?.setOnClickListener {
            if (ViewUtil.isFastDoubleClick()) return@setOnClickListener
            if (isAdded) {
                RateConfigActivity.startActivity(context!!)
            }
        }
    }

    private fun initTabLayout() {
        mBusinessTextView?.setOnClickListener {
            onTabSelected(BUSINESS_POSITION)
        }
        mProvidentTextView?.setOnClickListener {
            onTabSelected(PROVIDENT_POSITION)
        }
        mCombinationTextView?.setOnClickListener {
            onTabSelected(COMBINATION_POSITION)
        }
    }

    /**
     * initLprData must run before refreshRateArray, because that method prefers the titles it
     * loads over the numeric rates.
     */
    override fun initData() {
        registerEventBus()
        initLprData()
        setTabSelectPosition()
        refreshRateArray()
    }

    private fun setTabSelectPosition(){
        // A stored value outside 0..2 falls back to business; e.g. 5 -> BUSINESS_POSITION.
        val lastPosition =  MMKVUtil.getInt("last_position",BUSINESS_POSITION)
        onTabSelected(when(lastPosition){
            in(BUSINESS_POSITION..COMBINATION_POSITION) -> lastPosition
            else -> BUSINESS_POSITION
        })
    }

    private fun initLprData() {
        mLprSelectTime = RateUtil.getDefaultLprTime()
        mLprTitle = RateUtil.getDefaultLprTitle()
        mProvidentTitle = RateUtil.getDefaultProvidentTitle()
    }

    /**
     * Sends the current rate and LPR state, including the custom base rate and point, so
     * RateActivity opens on the present selection. The fragment does not read an activity result
     * here; changes are applied in onEventMainThread.
     */
    private fun startActivity(type: Int, selectRate: String? = null) {
        val intent = Intent(context!!, RateActivity::class.java)
        val bundle = Bundle()
        intent.putExtra("loan_type", type)
        intent.putExtra("select_rate", selectRate)
        intent.putExtra("select_time", mLprSelectTime)
        intent.putExtra("is_lpr_selected", isLprSelected)
        intent.putExtra("custom_base_lpr_rate", mCustomLprRate)
        intent.putExtra("custom_lpr_point", mCustomLprPoint)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     *  刷新利率显示
     */
    private fun refreshRateArray() {
        // A non-empty title wins over the bare number, e.g. the LPR title is shown instead of
        // "4.9".
        mPrincipalRateTextView.text = if (!TextUtils.isEmpty(mProvidentTitle)) mProvidentTitle else mPrincipalRate.toString()
        mBusinessRateTextView.text = if (!TextUtils.isEmpty(mLprTitle)) mLprTitle else mBusinessRate.toString()
    }

    private fun calculatorPrincipal() {
        mBusinessModel = null
        mProvidentModel = null

        val input = mProvidentInputLayout.getText()
        val rate = mPrincipalRate
        val array = calculatorData(rate, input, true)

        if (null != array) {
            mBxModel = array[0]
            mBjModel = array[1]
            mProvidentModel = LoanModel(mProvidentLoanYear, input.toDouble(), rate)
            mBusinessModel = null
        }
    }

    private fun calculatorBusiness() {
        mBusinessModel = null
        mProvidentModel = null
        val input = mBusinessInputLayout.getText()
        val rate = mBusinessRate
        val array = calculatorData(rate, input, false)

        if (null != array) {
            mBxModel = array[0]
            mBjModel = array[1]
            mBusinessModel = LoanModel(mBusinessLoanYear, input.toDouble(), rate)
            mProvidentModel = null
        }
    }

    /**
     * Both amounts are required; if either is empty the result is null. calculatorData toasts once
     * per empty field, so two empty fields give two toasts.
     */
    private fun calculatorCombination(): ArrayList<CalculatorModel>? {
        val inputProvident = mProvidentInputLayout.getText()
        val inputBusiness = mBusinessInputLayout.getText()

        val providentRate = mPrincipalRate
        val businessRate = mBusinessRate

        val providentArray = calculatorData(providentRate, inputProvident, true)
        val businessArray = calculatorData(businessRate, inputBusiness, false)
        if (null != providentArray && null != businessArray) {

            mProvidentModel = LoanModel(mProvidentLoanYear, inputProvident.toDouble(), providentRate)
            mBusinessModel = LoanModel(mBusinessLoanYear, inputBusiness.toDouble(), businessRate)

            //公共（等额本金 或者 等额本息）
            val commonArray = ArrayList<CalculatorModel>()
            // Entries are paired by index: index 0 of both loans came from calculatorInterest, and
            // index 1 of both from calculatorPrincipal.
            providentArray.forEachIndexed { index, providentModel ->
                //获取对应企业贷款的数据
                val businessModel = businessArray[index]

                val repaymentArray = ArrayList<RepaymentModel>()
                val providentRepayment = providentModel.dataList
                val businessRepayment = businessModel.dataList
                // The loan with the longer term drives the period count, and a tie counts as
                // business. E.g. business 30 years and provident 20 years: periods 241..360 take
                // 0.0 from the provident side.
                val isBusinessLengthLonger = mBusinessLoanYear >= mProvidentLoanYear

                val tempArray = if (isBusinessLengthLonger) businessRepayment else providentRepayment

                tempArray?.forEachIndexed { repaymentIndex, masterModel ->
                    val repaymentModel: RepaymentModel? = if (isBusinessLengthLonger) {
                        // isPositionLegal guards the shorter schedule, so periods past its end get
                        // a null entry that counts as 0.0 below.
                        if (CollectionUtil.isPositionLegal(providentRepayment, repaymentIndex)) {
                            providentRepayment!![repaymentIndex]
                        } else null
                    } else {
                        if (CollectionUtil.isPositionLegal(businessRepayment, repaymentIndex)) {
                            businessRepayment!![repaymentIndex]
                        } else null
                    }

                    val masterPeriodAmount = masterModel.monthlyAmount ?: 0.0
                    val secondPeriodAmount = repaymentModel?.monthlyAmount ?: 0.0

                    // Reorders the two amounts so that the sixth RepaymentModel argument is always
                    // the business monthly amount and the seventh the provident one, whichever
                    // loan is longer.
                    val masterAmount = if (isBusinessLengthLonger) masterPeriodAmount else secondPeriodAmount
                    val secondAmount = if (isBusinessLengthLonger) secondPeriodAmount else masterPeriodAmount

                    val period = masterModel.period
                    // Each figure is the sum of both loans via MathUtil.addDouble, rounded by
                    // format22Point.
                    val monthlyAmount = CalculatorUtil.format22Point(MathUtil.addDouble(masterModel.monthlyAmount, repaymentModel?.monthlyAmount ?: 0.0))
                    val monthPrincipal = CalculatorUtil.format22Point(MathUtil.addDouble(masterModel.monthPrincipal, repaymentModel?.monthPrincipal ?: 0.0))
                    val monthInterest = CalculatorUtil.format22Point(MathUtil.addDouble(masterModel.monthInterest, repaymentModel?.monthInterest ?: 0.0))
                    val remain = CalculatorUtil.format22Point(MathUtil.addDouble(masterModel.remain, repaymentModel?.remain ?: 0.0))

                    repaymentArray.add(RepaymentModel(period, monthlyAmount, monthPrincipal, monthInterest, remain, CalculatorUtil.format22Point(masterAmount), CalculatorUtil.format22Point(secondAmount)))
                }

                // Whole-loan totals are also summed across the two loans, and the combined model
                // is built with the final flag set to true.
                val monthProvide = CalculatorUtil.format22Point(MathUtil.addDouble(providentModel.monthProvide, businessModel.monthProvide))
                val monthSub = CalculatorUtil.format22Point(MathUtil.addDouble(providentModel.monthSub, businessModel.monthSub))
                val interest = CalculatorUtil.format22Point(MathUtil.addDouble(providentModel.totalInterest, businessModel.totalInterest))
                val amount = CalculatorUtil.format22Point(MathUtil.addDouble(providentModel.totalAmount, businessModel.totalAmount))

                CalculatorModel(monthProvide, monthSub, interest, amount, repaymentArray, true).apply {
                    commonArray.add(this)
                }
            }
            return commonArray
        }
        return null
    }

    /**
     * Converts the percent rate to a fraction and the term to months. E.g. 4.9%, 30 years and
     * 1000000 give calculatorInterest(0.049, 360, 1000000.0) at index 0 and calculatorPrincipal
     * with the same arguments at index 1. An empty amount shows a toast and returns null.
     */
    private fun calculatorData(rate: Double, amount: String, isProvident: Boolean): Array<CalculatorModel>? {
        var amount = amount
        val result = rate/100
        if (TextUtils.isEmpty(amount)) {
            amount = getString(R.string.please_input_loan_count)
            toast(amount)
            return null
        } else {
            return arrayOf(CalculatorUtil.calculatorInterest(result, 12 * if (isProvident) mProvidentLoanYear else mBusinessLoanYear, amount.toDouble()), CalculatorUtil.calculatorPrincipal(result, 12 * if (isProvident) mProvidentLoanYear else mBusinessLoanYear, amount.toDouble()))
        }
    }

    /**
     * The single modes set the result fields inside their helpers. Combination assigns them here
     * and returns early on null, which leaves the loan models null.
     */
    private fun startCalculator() {
        when (mSelectPosition) {
            BUSINESS_POSITION -> {
                calculatorBusiness()
            }
            PROVIDENT_POSITION -> {
                calculatorPrincipal()
            }
            COMBINATION_POSITION -> {
                mBusinessModel = null
                mProvidentModel = null
                val array = calculatorCombination() ?: return
                mBxModel = array[0]
                mBjModel = array[1]
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mCalculatorButton -> {
                startCalculator()
                // Only a successful calculation leaves a loan model non-null. The history row is
                // written before RepaymentDetailActivity is started with both result models and
                // the current toggle state.
                if (mProvidentModel != null || mBusinessModel != null) {
                    insertHistoryData()
                    RepaymentDetailActivity.startActivity(mContext!!, mProvidentModel, mBusinessModel, mBxModel, mBjModel, mBxTextView.isSelected)
                }
            }

            R.id.mBusinessRateLayout -> {
                startActivity(RateActivity.BUSINESS_TYPE, mBusinessRate.toString())
            }

            R.id.mProvidentRateLayout -> {
                startActivity(RateActivity.PROVIDENT_TYPE, mPrincipalRate.toString())
            }

            // The picked string is parsed as whole years. Only the field and its label change;
            // results are not recomputed until the next calculate click.
            R.id.mBusinessYearLayout -> PickerUtil.showOptionsPicker(context!!, 1, mBusinessLoanYear.toString(), object : DataSelectListener {
                override fun select(value: String) {
                    mBusinessLoanYear = value.toInt()
                    setBusinessYearText()
                }

            }, true)

            R.id.mProvidentYearLayout -> PickerUtil.showOptionsPicker(context!!, 1, mProvidentLoanYear.toString(), object : DataSelectListener {
                override fun select(value: String) {
                    mProvidentLoanYear = value.toInt()
                    setProvidentYearText()
                }

            }, true)
        }
    }

    private fun setBusinessYearText() {
        // Shows years and derived months, e.g. 30 -> 30 and 360.
        mBusinessYearTextView.text = getString(R.string.loan_year_format, mBusinessLoanYear, mBusinessLoanYear * 12)
    }

    private fun setProvidentYearText() {
        mProvidentYearTextView.text = getString(R.string.loan_year_format, mProvidentLoanYear, mProvidentLoanYear * 12)
    }

    /**
     * The tab is persisted before the UI changes. Each branch hides the keyboard for an input and
     * relabels the prompts: generic labels in the single modes, loan-specific labels in
     * combination. Combination only shows views and hides none. The business branch leaves
     * mProvidentAmountLayout's background as the last branch set it.
     */
    private fun onTabSelected(position : Int) {
        MMKVUtil.putInt("last_position",position)
        mSelectPosition = position

        when (position) {
            BUSINESS_POSITION -> {
                InputManager.hideInputManager(mContext!!,mBusinessInputLayout)
                setVisible(mBusinessAmountLayout, mBusinessRateLayout, mBusinessYearLayout)
                setGone(mProvidentAmountLayout, mProvidentRateLayout, mProvidentYearLayout)
                mBusinessPromptTextView?.text = getString(R.string.loan_amount)
                mBusinessYearPromptTextView?.text = getString(R.string.loan_year)
                mBusinessRatePromptTextView?.text = getString(R.string.loan_rate)
                mBusinessTextView?.isSelected = true
                mProvidentTextView?.isSelected = false
                mCombinationTextView?.isSelected = false
            }

            PROVIDENT_POSITION -> {
                InputManager.hideInputManager(mContext!!,mProvidentInputLayout)
                setVisible(mProvidentAmountLayout, mProvidentRateLayout, mProvidentYearLayout)
                setGone(mBusinessAmountLayout, mBusinessRateLayout, mBusinessYearLayout)
                mProvidentPromptTextView?.text = getString(R.string.loan_amount)
                mProvidentYearPromptTextView?.text = getString(R.string.loan_year)
                mProvidentRatePromptTextView?.text = getString(R.string.loan_rate)
                mBusinessTextView?.isSelected = false
                mProvidentTextView?.isSelected = true
                mCombinationTextView?.isSelected = false
                mProvidentAmountLayout?.setBackgroundResource(R.drawable.shape_home_page_top_radius)
            }
            COMBINATION_POSITION -> {
                InputManager.hideInputManager(mContext!!,mBusinessInputLayout)
                setVisible(mBusinessAmountLayout, mBusinessRateLayout, mProvidentAmountLayout, mProvidentRateLayout, mBusinessYearLayout, mProvidentYearLayout)
                mProvidentPromptTextView?.text = getString(R.string.provident_loan_amount)
                mBusinessPromptTextView?.text = getString(R.string.business_loan_amount)
                mBusinessYearPromptTextView?.text = getString(R.string.business_year)
                mBusinessRatePromptTextView?.text = getString(R.string.business_loan_rate)
                mProvidentYearPromptTextView?.text = getString(R.string.provident_year)
                mProvidentRatePromptTextView?.text = getString(R.string.provident_loan_rate)
                mBusinessTextView?.isSelected = false
                mProvidentTextView?.isSelected = false
                mCombinationTextView?.isSelected = true
                mProvidentAmountLayout?.setBackgroundColor(Color.WHITE)
            }
        }
    }

    /**
     * Needs at least one schedule. Rows are deduplicated on every input plus the toggle state: a
     * match only gets a new time and is updated, and otherwise a new row is inserted.
     */
    private fun insertHistoryData() {
        if (mBxModel == null && mBjModel == null) return

        if (mHistoryDao == null) mHistoryDao = AppDatabase.getHistoryDao()

        var history: HistoryEntity? = null
        val bx = mBxTextView.isSelected
        when (mSelectPosition) {

            BUSINESS_POSITION -> {
                // The single modes recheck their own amount. The combination branch relies on the
                // calculation having succeeded, which requires both amounts.
                if (TextUtils.isEmpty(mBusinessInputLayout.getText())) return
                val amount = mBusinessInputLayout.getText().toDouble()
                val rate = mBusinessRate
                val loanYear = mBusinessLoanYear
                history = HistoryEntity(businessAmount = amount, businessRate = rate, businessYear = loanYear, type = BUSINESS_POSITION + 1)
            }

            PROVIDENT_POSITION -> {
                if (TextUtils.isEmpty(mProvidentInputLayout.getText())) return
                val amount = mProvidentInputLayout.getText().toDouble()
                val rate = mPrincipalRate
                val loanYear = mProvidentLoanYear
                history = HistoryEntity(providentAmount = amount, providentRate = rate, providentYear = loanYear, type = PROVIDENT_POSITION + 1)
            }

            COMBINATION_POSITION -> {
                val providentAmount = mProvidentInputLayout.getText().toDouble()
                val providentRate = mPrincipalRate
                val businessAmount = mBusinessInputLayout.getText().toDouble()
                val businessRate = mBusinessRate
                val businessYear = mBusinessLoanYear
                val providentYear = mProvidentLoanYear
                history = HistoryEntity(providentAmount = providentAmount, businessAmount = businessAmount, providentRate = providentRate, businessRate = businessRate, businessYear = businessYear, providentYear = providentYear, type = COMBINATION_POSITION + 1)
            }
        }

        // Both schedules are stored as Gson JSON on the new entity. An existing matching row keeps
        // its stored JSON, because only its time is changed.
        history?.bxJson = Gson().toJson(mBxModel)
        history?.bjJson = Gson().toJson(mBjModel)
        history?.isBx = bx

        if (null == history) return

        // The query runs synchronously inside the click handler, before the detail screen starts.
        val dbHistory = mHistoryDao!!.queryModel(history.providentAmount, history.providentRate, history.businessAmount, history.businessRate, history.businessYear, history.providentYear, history.type, bx)

        if (dbHistory == null) {
            mHistoryDao!!.insertModel(history)
        } else {
            dbHistory.time = System.currentTimeMillis()
            mHistoryDao!!.updateModel(dbHistory)
        }
    }

    /**
     * Events with an empty rate are ignored. The custom LPR base rate and point change only on LPR
     * events, so a later plain business event keeps the previous custom values for the next
     * RateActivity launch.
     */
    @Subscribe
    fun onEventMainThread(event: RateEvent) {
        if (TextUtils.isEmpty(event.rate)) return

        // Set by LPR events and cleared by plain business ones; a provident rate leaves it.
        val rate = event.rate!!

        if (event.isLpr) {
            isLprSelected = true
            mBusinessRate = rate.toDouble()
            mLprSelectTime = event.selectTime
            mBusinessRateTextView.text = event.title
            mCustomLprRate = event.lprBaseRate
            mCustomLprPoint = event.lprPoint
        } else if (event.isBusiness) {
            isLprSelected = false
            mBusinessRate = rate.toDouble()
            mLprSelectTime = null
            mBusinessRateTextView.text = event.title
        } else {
            mPrincipalRate = rate.toDouble()
            mPrincipalRateTextView.text = event.title
        }
    }

    /**
     * Left empty; visibility changes trigger no reload, since data is set up in initData.
     */
    override fun onFragmentVisibleChange(needLoadData: Boolean) {

    }
}
