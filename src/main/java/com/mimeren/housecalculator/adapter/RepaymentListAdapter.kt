/*
 * Shows a repayment schedule in a RecyclerView. Position 0 is a summary header, position 1 is a
 * column-title row, and each later position is a repayment row read from mDataList at that same
 * index. onCreateViewHolder picks the layout from the type that getItemViewType returns, and
 * onBindViewHolder branches on the holder class. resultModel.isCombination switches both the
 * column titles and the row values from principal and interest to business and provident amounts.
 * The item count is the list size, so the list entries at indices 0 and 1 are never shown as rows.
 */
package com.mimeren.housecalculator.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.enumeration.ResultType
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.RepaymentModel
import com.mimeren.housecalculator.wediget.RepayDetailTopLayout

import java.io.Serializable

class RepaymentListAdapter(mContext: Context, private val mDataList: List<RepaymentModel>?, private val providentModel: Serializable?, private val businessModel: Serializable?, private val resultModel: CalculatorModel, private val isBxTab: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mLayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == ResultType.RESULT.type -> {
                val view = mLayoutInflater.inflate(R.layout.item_detail_top, parent, false)
                ResultViewHolder(view)
            }
            viewType == ResultType.COLUMN.type -> {
                val view = mLayoutInflater.inflate(R.layout.layout_repayment_column, parent, false)
                ColumnViewHolder(view)
            }
            else -> {
                val view = mLayoutInflater.inflate(R.layout.item_repayment, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val isCombination = resultModel.isCombination
        // Strings are resolved from the application context held by CommonSdk. The constructor
        // context is used only to create the inflater.
        val mContext = CommonSdk.mConfig.mApplicationContext

        when (holder) {
            is ColumnViewHolder -> {
                // In combination mode the third and fourth columns hold the business and provident
                // amounts instead of principal and interest.
                holder.mThirdTextView.text = mContext.getString(if (isCombination) {
                    R.string.pay_business
                } else {
                    R.string.repayment_principal
                })
                holder.mFourthTextView.text = mContext.getString(if (isCombination) {
                    R.string.pay_provident
                } else {
                    R.string.repayment_interest
                })
                return
            }
            is ResultViewHolder -> {
                // The summary header receives both loan models and the result model, and isBxTab
                // is passed through unchanged.
                holder.mDetailTopLayout.setDetailData(providentModel, businessModel, resultModel, isBxTab)
            }
            else -> {
                // This cast holds because onCreateViewHolder creates only these three holder
                // types.
                val viewHolder = holder as ViewHolder
                // A null list leaves the row unbound.
                val itemData = mDataList?.get(position) ?: return
                viewHolder.periodTextView.text = itemData.period.toString()

                // Combination rows show the sum of both loans' monthly amounts. For example,
                // business 3000.5 plus provident 1200.0 gives 4200.5, which is then formatted.
                viewHolder.monthAmountTextView.text = if (isCombination) MathUtil.convertDoubleToString(MathUtil.addDouble(itemData.businessMonthAmount, itemData.providentMonthAmount)) else MathUtil.convertDoubleToString(itemData.monthlyAmount)
                viewHolder.monthPrincipalTextView.text = if (isCombination) {
                    // An amount that is not above zero shows the zero string instead of a
                    // formatted number.
                    if (itemData.businessMonthAmount > 0L) MathUtil.convertDoubleToString(itemData.businessMonthAmount) else mContext.getString(R.string.zero)
                } else {
                    MathUtil.convertDoubleToString(itemData.monthPrincipal)
                }
                viewHolder.monthInterestTextView.text = if (isCombination) {
                    if (itemData.providentMonthAmount > 0L) MathUtil.convertDoubleToString(itemData.providentMonthAmount) else mContext.getString(R.string.zero)
                } else {
                    MathUtil.convertDoubleToString(itemData.monthInterest)
                }
                // The remaining balance is shown the same way in both modes.
                viewHolder.remainTextView.text = MathUtil.convertDoubleToString(itemData.remain)

            }
        }
    }

    /**
     * Positions 0 and 1 are fixed headers. Every other position falls back to the default view
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> ResultType.RESULT.type
            1 -> ResultType.COLUMN.type
            else -> super.getItemViewType(position)
        }
    }

    /**
     * A null list yields no items, so even the two headers are not shown.
     */
    override fun getItemCount(): Int {
        return mDataList?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        //期数
        val periodTextView = view.findViewById<TextView>(R.id.periodTextView)
        //月供
        val monthAmountTextView = view.findViewById<TextView>(R.id.monthAmountTextView)
        //月本金
        val monthPrincipalTextView = view.findViewById<TextView>(R.id.monthPrincipalTextView)
        //月利息
        val monthInterestTextView = view.findViewById<TextView>(R.id.monthInterestTextView)
        //剩余本息
        val remainTextView = view.findViewById<TextView>(R.id.remainTextView)
    }

    class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mDetailTopLayout = view.findViewById<RepayDetailTopLayout>(R.id.mDetailTopLayout)
    }

    class ColumnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSecondTextView = view.findViewById<TextView>(R.id.mSecondTextView)
        val mThirdTextView = view.findViewById<TextView>(R.id.mThirdTextView)
        val mFourthTextView = view.findViewById<TextView>(R.id.mFourthTextView)
    }
}
