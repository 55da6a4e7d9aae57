/*
 * Compares two repayment models, labelled bx and bj, as pairs of text bars for monthly payment,
 * total interest and total amount. newInstance stores both models in the fragment arguments.
 * initData reads them back, fills the bar texts through setData, and then sizes each pair with
 * setViewWidth. In each pair, the larger value gets the fixed full width and the smaller bar is
 * scaled in proportion to it, so bar length reflects relative size.
 */
package com.mimeren.housecalculator.ui.detail

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.commonlibrary.util.MathUtil.convertDoubleToString
import com.mimeren.commonlibrary.util.ScreenUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.model.CalculatorModel

import kotlinx.android.synthetic.main.fragment_compare.*

class CompareFragment : BaseFragment() {
    companion object {
        /**
         * Both models are stored as Serializable arguments under "bx_tag" and "bj_tag", the keys
         * initData reads.
         */
        fun newInstance(bxModel: CalculatorModel?, bjModel: CalculatorModel?): CompareFragment {
            return CompareFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bx_tag", bxModel)
                    putSerializable("bj_tag", bjModel)
                }
            }
        }
    }

    // The full bar width comes from the dp_250 dimension resource. It is given to the larger value
    // of each pair and is the base for scaling the smaller one.
    private val mViewWidth = ScreenUtil.getDimension(R.dimen.dp_250)
    override fun getLayoutId(): Int {
        return R.layout.fragment_compare
    }

    override fun initView() {

    }

    override fun initData() {
        arguments?.apply {
            // The casts are non-null, so both arguments must have been supplied as real models.
            val bxModel = getSerializable("bx_tag") as CalculatorModel
            val bjModel = getSerializable("bj_tag") as CalculatorModel
            // Texts are set first, then the three view pairs are resized one metric at a time.
            setData(bxModel, bjModel)
            val bxMonthView: View = mBxMonthTextView
            val bjMonthView: View = mBjMonthTextView
            setViewWidth(bxMonthView, bjMonthView, bxModel.monthProvide, bjModel.monthProvide)

            val bxInterestView: View = mBxInterestTextView
            val bjInterestView: View = mBjInterestTextView
            setViewWidth(bxInterestView, bjInterestView, bxModel.totalInterest, bjModel.totalInterest)

            val bxTotalView: View = mBxTotalTextView
            val bjTotalView: View = mBjTotalTextView
            setViewWidth(bxTotalView, bjTotalView, bxModel.totalAmount, bjModel.totalAmount)
        }
    }

    //设置值
    private fun setData(bxModel: CalculatorModel, bjModel: CalculatorModel) {
        mBxMonthTextView?.text = getString(R.string.compare_yuan_format, convertDoubleToString(bxModel.monthProvide))
        // The bj monthly text adds monthSub after a space. The StringBuilder is assigned directly
        // as the view's CharSequence.
        mBjMonthTextView?.text = StringBuilder().apply {
            append(getString(R.string.compare_yuan_format, convertDoubleToString(bjModel.monthProvide)))
            append(" ")
            append(getString(R.string.compare_sub_format, convertDoubleToString(bjModel.monthSub)))
        }
        mBxInterestTextView?.text = getString(R.string.compare_yuan_format, convertDoubleToString(bxModel.totalInterest))
        mBjInterestTextView?.text = getString(R.string.compare_yuan_format, convertDoubleToString(bjModel.totalInterest))
        mBxTotalTextView?.text = getString(R.string.compare_yuan_format, convertDoubleToString(bxModel.totalAmount))
        mBjTotalTextView?.text = getString(R.string.compare_yuan_format, convertDoubleToString(bjModel.totalAmount))
    }

    //设置长度
    private fun setViewWidth(bxView: View, bjView: View, bxValue: Double, bjValue: Double) {
        // This holds whichever view carries the larger value, so it can be widened to full width
        // after the smaller one is scaled. It stays null when the values are equal.
        var mView: View? = null
        when {
            // Equal values, including both zero, give both bars full width and avoid dividing by
            // zero.
            bxValue == bjValue -> {
                //一样的值
                val params = bxView.layoutParams as LinearLayout.LayoutParams
                params.width = mViewWidth
                bxView.layoutParams = params
                // Both views are given the same LayoutParams instance, taken from bxView.
                bjView.layoutParams = params
            }
            bxValue > bjValue -> {
                (bjView.layoutParams as LinearLayout.LayoutParams).apply {
                    // Example: mViewWidth 500, bxValue 4000, bjValue 3000 gives a bj width of 375.
                    // The result is truncated toward zero.
                    width = (mViewWidth * bjValue / bxValue).toInt()
                    bjView.layoutParams = this
                }
                // bx is the larger value, so it is set to full width below.
                mView = bxView
            }
            else -> {
                (bxView.layoutParams as LinearLayout.LayoutParams).apply {
                    // Example: with mViewWidth 500, bxValue 1000 and bjValue 4000, the bx width is
                    // 125.
                    width = (mViewWidth * bxValue / bjValue).toInt()
                    bxView.layoutParams = this
                }
                mView = bjView
            }
        }
        // Runs only in the unequal cases. It widens the larger view's bar to the full mViewWidth.
        if (mView != null) {
            val params = mView.layoutParams as  LinearLayout.LayoutParams
            params.width = mViewWidth
            mView.layoutParams = params
        }
    }

    override fun onFragmentVisibleChange(needLoadData: Boolean) {
    }
}
