/*
 * Binds saved loan-calculation history records to list rows. onBindViewHolder reads one
 * HistoryEntity, shows its amounts and years, and decodes its bxJson and bjJson strings into
 * CalculatorModel objects through getCalculatorModel. It picks the monthly, interest, total and
 * decrease figures from one of the two models according to isBx. A tap opens
 * RepaymentDetailActivity with LoanModels built from the entity, and a long press hands the row
 * position to the caller's OnLongClickListener.
 */
package com.mimeren.housecalculator.ui.history

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.commonlibrary.util.CommonCalendarUtil
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.commonlibrary.util.ViewUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.LoanModel
import com.mimeren.housecalculator.room.entity.HistoryEntity
import com.mimeren.housecalculator.ui.RepaymentDetailActivity
import com.mimeren.housecalculator.util.CalculatorUtil
import com.google.gson.Gson
import java.util.Date

/**
 * The adapter shows mDataList directly, so the caller must call the notify methods after it
 * changes the list, for example after deleting from the long-press callback.
 */
class HistoryAdapter(
    val mContext: Context,
    private val mDataList: MutableList<HistoryEntity>,
    private val mOnLongClickListener: OnLongClickListener
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    private val mInflater = LayoutInflater.from(mContext)

    /**
     * The three format strings are read once here rather than on every bind, and each needs one
     * string argument.
     */
    private val mYearFormat = mContext.getString(R.string.year_format)
    private val mWanFormat = mContext.getString(R.string.wan_format)
    private val mYuanFormat = mContext.getString(R.string.yuan_format)

    /**
     * Looks up every view of item_history_record once per inflated row, so binding does not search
     * the view tree again.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mProvidentLoanTextView: TextView = v.findViewById(R.id.mProvidentLoanTextView)
        val mBusinessAmountTextView: TextView = v.findViewById(R.id.mBusinessAmountTextView)
        val mBusinessLoanYearTextView: TextView = v.findViewById(R.id.mBusinessLoanYearTextView)
        val mRepaymentTypeTextView: TextView = v.findViewById(R.id.mRepaymentTypeTextView)
        val mMonthProvideTextView: TextView = v.findViewById(R.id.mMonthProvideTextView)
        val mTotalInterestTextView: TextView = v.findViewById(R.id.mTotalInterestTextView)
        val mTotalAmountTextView: TextView = v.findViewById(R.id.mTotalAmountTextView)
        val mMonthSubTextView: TextView = v.findViewById(R.id.mMonthSubTextView)
        val mTimeTextView: TextView = v.findViewById(R.id.mTimeTextView)
        val mHistoryLayout: RelativeLayout = v.findViewById(R.id.mHistoryLayout)
        val mBusinessLayout: LinearLayout = v.findViewById(R.id.mBusinessLayout)
        val mProvidentLayout: LinearLayout = v.findViewById(R.id.mProvidentLayout)
        val mSubLayout: LinearLayout = v.findViewById(R.id.mSubLayout)
        val mEmptyView: View = v.findViewById(R.id.mEmptyView)
        val mEmptyView2: View = v.findViewById(R.id.mEmptyView2)
    }


    override fun getItemCount() = mDataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_history_record, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every value and visibility is set again on each bind, because a recycled holder still
     * carries the previous entity's state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = mDataList[position]
        //公积金基数
        holder.mProvidentLoanTextView.text =
            String.format(mWanFormat, MathUtil.convertDoubleToString(entity.providentAmount))
        //商贷基数
        holder.mBusinessAmountTextView.text =
            String.format(mWanFormat, MathUtil.convertDoubleToString(entity.businessAmount))
        holder.mRepaymentTypeTextView.text =
            if (entity.isBx) {
                mContext.getString(R.string.repayment_equals_interest)
            } else {
                mContext.getString(R.string.repayment_equals_gold)
            }
        //默认不显示
        ViewUtil.gone(
            holder.mBusinessLayout,
            holder.mProvidentLayout,
            holder.mEmptyView,
            holder.mSubLayout,
            holder.mEmptyView2
        )
        // Because all five views were hidden just above, exactly one of mEmptyView2 and mSubLayout
        // ends up visible, chosen by isBx.
        if (entity.isBx) {
            ViewUtil.visible(holder.mEmptyView2)
        } else {
            ViewUtil.visible(holder.mSubLayout)
        }
        // type 1 shows the business block, type 2 the provident block and type 3 both, and each
        // writes its year text into mBusinessLoanYearTextView. Any other value leaves both blocks
        // hidden.
        when (entity.type) {
            1 -> {
                ViewUtil.visible(holder.mBusinessLayout, holder.mEmptyView)
                //商贷调整
                holder.mBusinessLoanYearTextView.text = String.format(
                    mYearFormat, entity.businessYear.toString())
            }
            2 -> {
                ViewUtil.visible(holder.mProvidentLayout, holder.mEmptyView)
                //公积金调整
                holder.mBusinessLoanYearTextView.text = String.format(
                    mYearFormat, entity.providentYear.toString())
            }
            // Both years are formatted and joined with a comma, so a business year of 20 and a
            // provident year of 30 give two year_format strings separated by ",".
            3 -> {
                ViewUtil.visible(holder.mBusinessLayout, holder.mProvidentLayout)
                //组合调整
                holder.mBusinessLoanYearTextView.text = "${String.format(
                    mYearFormat, entity.businessYear.toString())},${String.format(
                    mYearFormat, entity.providentYear.toString())}"
            }
        }
        //解析等额本息和等额本金的计算结果
        val bxModel = getCalculatorModel(entity.bxJson)
        val bjModel = getCalculatorModel(entity.bjJson)
        // A missing or unparsable model falls back to 0.0 for all four figures, so the row still
        // shows numbers instead of failing.
        val (monthProvide, totalInterest, totalAmount, monthSub) = when {
            entity.isBx -> Quadruple(
                bxModel?.monthProvide ?: 0.0,
                bxModel?.totalInterest ?: 0.0,
                bxModel?.totalAmount ?: 0.0,
                bxModel?.monthSub ?: 0.0
            )
            else -> Quadruple(
                bjModel?.monthProvide ?: 0.0,
                bjModel?.totalInterest ?: 0.0,
                bjModel?.totalAmount ?: 0.0,
                bjModel?.monthSub ?: 0.0
            )
        }
        holder.mMonthProvideTextView.text = MathUtil.convertDoubleToString(monthProvide)
        //总利息
        holder.mTotalInterestTextView.text = formatAmount(totalInterest)
        //还款总额
        holder.mTotalAmountTextView.text = formatAmount(totalAmount)
        //首月递减
        holder.mMonthSubTextView.text = MathUtil.convertDoubleToString(monthSub)

        //跳转对应的详情
        holder.mHistoryLayout.setOnClickListener {
            // The LoanModels are rebuilt from the entity's own year, amount and rate fields, and a
            // side that the type does not use is passed as null.
            val newBusinessModel: LoanModel?
            val newProvidentModel: LoanModel?
            when (entity.type) {
                1 -> {
                    newBusinessModel =
                        LoanModel(entity.businessYear, entity.businessAmount, entity.businessRate)
                    newProvidentModel = null
                }
                2 -> {
                    newBusinessModel = null
                    newProvidentModel =
                        LoanModel(entity.providentYear, entity.providentAmount, entity.providentRate)
                }
                3 -> {
                    newBusinessModel =
                        LoanModel(entity.businessYear, entity.businessAmount, entity.businessRate)
                    newProvidentModel =
                        LoanModel(entity.providentYear, entity.providentAmount, entity.providentRate)
                }
                else -> {
                    newBusinessModel = null
                    newProvidentModel = null
                }
            }
            // Both parsed result models go to the detail screen whichever is displayed, and isBx
            // tells it which one was shown here.
            RepaymentDetailActivity.startActivity(
                mContext,
                newProvidentModel,
                newBusinessModel,
                bxModel,
                bjModel,
                entity.isBx)
        }
        //时间判断是否今年
        val date = Date(entity.time)
        // Date(long) reads entity.time as milliseconds since the epoch, and records from the
        // current year use the shorter format without a year.
        val isThisYear = CommonCalendarUtil.isThisYear(date)
        holder.mTimeTextView.text =
            if (isThisYear) {
                CommonCalendarUtil.formatToHistoryNoYearTime(date)
            } else {
                CommonCalendarUtil.formatToHistoryTime(date)
            }
        //长按删除
        holder.mHistoryLayout.setOnLongClickListener {
            // The position captured when the row was bound is passed on, and returning true
            // consumes the long press so no click follows it.
            mOnLongClickListener.delete(position)
            true
        }
    }

    /**
     * Lets the when expression above return four values at once so they can be destructured in one
     * step.
     */
    private data class Quadruple<A,B,C,D>(val first:A,val second:B,val third:C,val fourth:D)

    /**
     * Implemented by the screen that owns the list, which receives the adapter position of the
     * long-pressed row.
     */
    interface OnLongClickListener {
        fun delete(position:Int)
    }

    /**
     * Null or empty JSON returns null without calling Gson, and any parse exception is caught and
     * also turns into null.
     */
    private fun getCalculatorModel(json: String?): CalculatorModel? = if (TextUtils.isEmpty(json)) {
            null
        } else {
            try {
                Gson().fromJson(json, CalculatorModel::class.java)
            } catch (e: Exception) {
                null
            }
        }

    /**
     * If amount is null the result is an empty string. Otherwise the amount is shown in wan units
     * when its string form is long and in yuan units when it is short.
     */
    private fun formatAmount(amount: Double?): String {
        return if (amount == null) "" else {
            // The length test uses the same converted string that would be shown, so a string
            // longer than five characters, such as one for 123456, is divided by 10000 before it
            // is formatted.
            if (MathUtil.convertDoubleToString(amount).length > 5) {
                String.format(
                    mWanFormat, MathUtil.convertDoubleToString(CalculatorUtil.format22Point(amount / 10000)))
            } else {
                String.format(
                    mYuanFormat, MathUtil.convertDoubleToString(CalculatorUtil.format22Point(amount)))
            }
        }
    }
}
