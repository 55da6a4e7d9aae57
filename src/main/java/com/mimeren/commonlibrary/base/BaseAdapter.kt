/*
 * Gives RecyclerView adapters an inflater made from the context and an item count read straight
 * from the backing list, so list changes alter the reported size.
 */
package com.mimeren.commonlibrary.base

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/**
 * 设配器基类
 */
abstract class BaseAdapter<T : BaseViewHolder, V>(protected val mContext: Context, protected val mDataList: ArrayList<V>) : RecyclerView.Adapter<T>() {

    protected val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun getItemCount(): Int {
        return mDataList.size
    }
}
