/*
 * Binds LprModel entries to item_lpr rows that show each entry's start and end time. A row is
 * white when its model's isSelected flag is set and light grey otherwise. A tap only passes the
 * model to OnRateTimeSelectListener, so the caller must change isSelected and refresh the adapter
 * to move the highlight. The adapter reads the list it was given directly, with no copy.
 */
package com.mimeren.housecalculator.ui.rate

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mimeren.housecalculator.R

class LprAdapter(mContext: Context, private val mDataList: ArrayList<LprModel>,private var mListener: OnRateTimeSelectListener)
        : RecyclerView.Adapter<LprAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = mInflater.inflate(R.layout.item_lpr, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mDataList[position]
        holder.mStartTimeTextView.text = model.startTime
        holder.mEndTimeTextView.text = model.endTime

        // Both branches set a color on every bind, so a recycled row never keeps the highlight of
        // its earlier item.
        holder.mSelectLayout.setBackgroundColor(if (model.isSelected) Color.parseColor("#ffffff") else Color.parseColor("#f5f5f5"))
        holder.mSelectLayout.setOnClickListener {
            mListener.onSelect(model)
        }
    }

    /**
     * Looks up the three views once per inflated row, so onBindViewHolder only assigns values.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mSelectLayout: LinearLayout = v.findViewById(R.id.mSelectLayout)
        val mStartTimeTextView: TextView = v.findViewById(R.id.mStartTimeTextView)
        val mEndTimeTextView: TextView = v.findViewById(R.id.mEndTimeTextView)
    }

    interface OnRateTimeSelectListener {
        fun onSelect(model: LprModel)
    }
}
