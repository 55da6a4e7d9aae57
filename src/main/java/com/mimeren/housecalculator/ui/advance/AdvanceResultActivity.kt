/*
 * Displays a prepayment result passed in through an Intent. Callers use startActivity, which packs
 * the Serializable AdvanceResult under the RESULT key, and initData unpacks it and hands it to
 * setViewData. The screen has two modes. When both monthWay and yearWay are present, a
 * partial-prepayment block shows two options side by side. Otherwise a single full-prepayment
 * block is shown.
 */
package com.mimeren.housecalculator.ui.advance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.housecalculator.R

import kotlinx.android.synthetic.main.activity_advance_result.*

class AdvanceResultActivity : BaseActivity() {
    companion object {
        private const  val RESULT = "result"
        /**
         * Entry point for opening this screen. The result is stored as a Serializable extra under
         * RESULT, which is the same key initData reads back.
         */
        fun startActivity(context: Context, result: AdvanceResult) {
            val intent = Intent(context, AdvanceResultActivity::class.java)
            val bundle = Bundle()
            intent.putExtra(RESULT, result)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun initToolbar() {
        mToolbar?.apply {
            setNavigationIcon(R.drawable.back_image)
            setTitle(R.string.pay_advance_result)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advance_result
    }

    override fun initData() {
        // If no result extra is present, nothing is filled in and the views keep their layout
        // defaults.
        val result = intent.extras?.get(RESULT) as AdvanceResult?
        result?.let {
            setViewData(result)
        }
    }

    override fun initView() {
    }

    private fun setViewData(result:AdvanceResult) {
        // Partial mode needs both option models. If only one of them is set, the full-prepayment
        // layout is chosen.
        val monthPayTag = result.monthWay != null && result.yearWay != null
        mPayWayTextView.text = getString(if (monthPayTag) R.string.month_pay_part else R.string.month_pay_all)
        //全额
        mTopLayout?.visibility = if (monthPayTag) View.GONE else View.VISIBLE
        // The two layouts are mutually exclusive: the top block shows in full mode and the
        // part-pay block in partial mode.
        mPartPayLayout?.visibility = if (monthPayTag) View.VISIBLE else View.GONE
        // The current month's payment and the three amounts paid so far are shown in both modes.
        mPayAmountTextView?.text = getString(R.string.compare_yuan_format, MathUtil.convertDoubleToString(result.currentMonthPay))
        mHasPayPrincipalTextView?.text = MathUtil.convertDoubleToString(result.hasPayPrincipal) //已还本金
        mHasPayInterestTextView?.text = MathUtil.convertDoubleToString(result.hasPayInterest) //已还利息
        mHasPayAmountTextView?.text = MathUtil.convertDoubleToString(result.hasPayTotal) //已还总额
        if (monthPayTag) {
            // The `!!` cannot fail here because monthPayTag has already confirmed both models are
            // non-null. After this, smart casts allow plain access.
            mNextMonthPayATextView?.text = MathUtil.convertDoubleToString(result.monthWay!!.nextMonthPay) //A下月还款额
            mSaveInterestATextView?.text = MathUtil.convertDoubleToString(result.monthWay.saveInterest) //A节省利息
            mFinalPayDateATextView?.text = result.monthWay.finalPayDate //A新还款日期
            mNextMonthPayBTextView?.text = MathUtil.convertDoubleToString(result.yearWay!!.nextMonthPay) //B下月还款额
            mSaveInterestBTextView?.text = MathUtil.convertDoubleToString(result.yearWay.saveInterest) //B节省利息
            mFinalPayDateBTextView?.text = result.yearWay.finalPayDate //B新还款日期
        } else {
            // The full-prepayment branch relies on saveInterest being set, since a null fails the
            // `!!`.
            mSaveInterestTextView?.text = MathUtil.convertDoubleToString(result.saveInterest!!)
            // A missing final date shows as empty text.
            mFinalPayDateTextView?.text = result.finalPayDate ?: ""
        }
    }

}
