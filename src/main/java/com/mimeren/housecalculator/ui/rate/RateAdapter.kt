/*
 * Recycler adapter that lists RateModel entries, shows the check image and selected text state for
 * entries whose isSelect is true, and reports row taps to the listener. It never changes isSelect
 * itself, so updating selection and refreshing the list is up to the listener's owner.
 */
package com.mimeren.housecalculator.ui.rate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.commonlibrary.extension.setTextSizePx
import com.mimeren.commonlibrary.util.ScreenUtil
import com.mimeren.housecalculator.R

class RateAdapter(
        mContext: Context,
        private val mDataList: ArrayList<RateModel>,
        private val isLpr: Boolean,
        private var mListener: OnRateSelectListener) : RecyclerView.Adapter<RateAdapter.ViewHolder>() {

    private val mInflater = LayoutInflater.from(mContext)

    interface OnRateSelectListener {
        fun onSelect(model: RateModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_rate, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = mDataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDataList[position]
        holder.mRateTextView.text = data.rateString
        holder.mSelectImageView.visibility = if (data.isSelect) View.VISIBLE else View.GONE
        holder.mRateTextView.isSelected = data.isSelect
        // The click handler captures this row's model and is replaced on every bind, so a recycled
        // row reports the model it currently shows.
        holder.mSelectLayout.setOnClickListener {
            mListener.onSelect(data)
        }

        // LPR rows get smaller text and a 15dp check image. There is no branch that resets these
        // sizes, and each adapter has a fixed isLpr, so all its rows are sized the same way.
        if (isLpr) {
            holder.mRateTextView.setTextSizePx(R.dimen.sp_13)
            val params = holder.mSelectImageView.layoutParams as RelativeLayout.LayoutParams
            val size = ScreenUtil.getDimension(R.dimen.dp_15)
            params.width = size
            params.height = size
            holder.mSelectImageView.layoutParams = params
        }
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mSelectLayout: RelativeLayout = v.findViewById(R.id.mSelectLayout)
        val mRateTextView: TextView = v.findViewById(R.id.mRateTextView)
        val mSelectImageView: ImageView = v.findViewById(R.id.mSelectImageView)
    }
}
