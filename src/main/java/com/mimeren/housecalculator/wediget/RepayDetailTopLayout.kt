/*
 * Shows a loan's terms and repayment results in an inflated header layout. setDetailData drives
 * everything: it hides the provident or business section whose model is null, casts each remaining
 * model to LoanModel and writes its amount, rate and year through one-argument format strings,
 * then sets the monthly label from the tab flag and fills monthly payment, total interest and
 * total amount from CalculatorModel.
 */
package com.mimeren.housecalculator.wediget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.LoanModel
import kotlinx.android.synthetic.main.layout_detail_top.view.*
import java.io.Serializable

class RepayDetailTopLayout : RelativeLayout {

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot false returns the layout's root instead of this view, so it
        // is added explicitly; the two-argument constructor does the same.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_detail_top, this, false))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_detail_top, this, false))
    }

    private fun setProvidentLoan(providentModel: LoanModel) {
        mProvidentAmountTextView.text = getFormatText(R.string.format_amount, MathUtil.convertDoubleToString(providentModel.amount))
        mProvidentRateTextView.text = getFormatText(R.string.format_rate, providentModel.rate.toString())
        mProvidentYearTextView.text = getFormatText(R.string.format_year, providentModel.year.toString())
    }

    private fun setBusinessLoan(businessModel: LoanModel) {
        mBusinessAmountTextView.text = getFormatText(R.string.format_amount, MathUtil.convertDoubleToString(businessModel.amount))
        mBusinessRateTextView.text = getFormatText(R.string.format_rate, businessModel.rate.toString())
        mBusinessYearTextView.text = getFormatText(R.string.format_year, businessModel.year.toString())
    }

    /**
     * Loads the format resource and substitutes the already converted string as its single
     * argument.
     */
    private fun getFormatText(formatId: Int, value: String) = String.format(context.getString(formatId), value)

    fun setDetailData(providentModel: Serializable?, businessModel: Serializable?, calculatorModel: CalculatorModel, isBxTab: Boolean) {
        // At least one model must be non-null, and each non-null one must be a LoanModel, or the
        // cast fails; the business check runs first.
        when {
            businessModel == null -> {
                // No branch sets VISIBLE again, so a hidden section stays hidden on later calls.
                mBusinessLayout.visibility = View.GONE
                setProvidentLoan(providentModel as LoanModel)
            }
            providentModel == null -> {
                mProvidentLayout.visibility = View.GONE
                setBusinessLoan(businessModel as LoanModel)
            }
            else -> {
                setProvidentLoan(providentModel as LoanModel)
                setBusinessLoan(businessModel as LoanModel)
            }
        }

        // True selects the plain monthly label, false the first-month label.
        mMonthProvidePromptTextView.text = context.getString(if (isBxTab) R.string.month_provide else R.string.first_month_provide)

        setInterestResult(calculatorModel)
    }

    private fun setInterestResult(calculatorModel: CalculatorModel) {
        mMonthProvideTextView.text =  getFormatText(R.string.format_month_provide, MathUtil.convertDoubleToString(calculatorModel.monthProvide))
        mTotalInterestTextView.text = MathUtil.convertDoubleToString(calculatorModel.totalInterest)
        mTotalAmountTextView.text = MathUtil.convertDoubleToString(calculatorModel.totalAmount)
    }
}
