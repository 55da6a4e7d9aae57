/*
 * Lists the saved history records from HistoryDao in a RecyclerView, and lets the user delete one
 * record or all of them, each after a confirm dialog. initData loads the rows once into mDataList.
 * That list is the one the adapter shows and the one both delete handlers change. Each delete
 * removes the entry from the list and from the database, then refreshes the adapter and calls
 * setViewState. setViewState switches between the list and the empty-state text.
 */
package com.mimeren.housecalculator.ui.history

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.dialog.CommonDialogUtil
import com.mimeren.commonlibrary.dialog.CustomDialogConfig
import com.mimeren.commonlibrary.dialog.DialogListenerAdapter
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.room.AppDatabase
import com.mimeren.housecalculator.room.dao.HistoryDao
import com.mimeren.housecalculator.room.entity.HistoryEntity

import kotlinx.android.synthetic.main.activity_history_record.*

/**
 * 查看历史记录
 */
class HistoryRecordActivity : BaseActivity() {

    companion object {
        /**
         * Launches the screen with a plain Intent that carries no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, HistoryRecordActivity::class.java))
        }
    }


    private lateinit var mHistoryDao: HistoryDao
    // The adapter keeps this same list, so removing or clearing entries here changes what it
    // shows.
    private var mDataList: ArrayList<HistoryEntity>? = null

    private var mAdapter: HistoryAdapter? = null




    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mBackImageView?.setOnClickListener { finish() }
        mDeleteAllTextView?.setOnClickListener {
            CommonDialogUtil.showCustomDialog(
                CustomDialogConfig.Builder()
                    .setContext(this@HistoryRecordActivity)
                    .setContent(getString(R.string.delete_all_history))
                    .setSureText(getString(R.string.delete))
                    .setCancelable(true)
                    .setListener(object : DialogListenerAdapter() {
                        override fun onConfirm() {
                            // Clears the shared list before the database rows, so the notify below
                            // redraws an empty list. If nothing was loaded, mAdapter is null and
                            // only setViewState runs.
                            mDataList?.clear()
                            mHistoryDao.deleteDb()

                            mAdapter?.notifyDataSetChanged()
                            setViewState()
                        }
                    })
                    .build()
            )
        }
    }

    override fun initData() {
        mHistoryDao = AppDatabase.getHistoryDao()
        // Loaded once per initData. Later deletes edit this list in place instead of querying
        // again.
        mDataList = mHistoryDao.queryModelList() as ArrayList<HistoryEntity>
        // An adapter is created only when there are records. With none, the RecyclerView stays
        // without an adapter and setViewState hides it.
        if (!CollectionUtil.isEmpty(mDataList)) {
            mAdapter = HistoryAdapter(this, mDataList!!, object : HistoryAdapter.OnLongClickListener {
                override fun delete(position: Int) {
                    CommonDialogUtil.showCustomDialog(
                        CustomDialogConfig.Builder()
                            .setContext(this@HistoryRecordActivity)
                            .setContent(getString(R.string.delete_prompt_text))
                            .setSureText(getString(R.string.delete))
                            .setCancelable(true)
                            .setListener(object : DialogListenerAdapter() {
                                override fun onConfirm() {
                                    // removeAt returns the removed entity, and its id is the key
                                    // used to delete the matching database row. The position is
                                    // the one the adapter reported when the row was long-clicked.
                                    val entity = mDataList!!.removeAt(position)
                                    mHistoryDao.deleteModel(entity.id)

                                    // A full refresh rebinds every row, so the rows after the
                                    // removed one get their new positions.
                                    mAdapter?.notifyDataSetChanged()
                                    setViewState()
                                }
                            })
                            .build()
                    )
                }
            })
            mRecyclerView.adapter = mAdapter
        }
        setViewState()
    }


    /**
     * 空布局显隐判断
     */
    private fun setViewState() {
        // When the list is empty, only the no-data text is visible and both the list and the
        // delete-all button are hidden. Otherwise the reverse holds.
        val empty = CollectionUtil.isEmpty(mDataList)
        mNoDataTextView?.visibility = if (empty) View.VISIBLE else View.GONE
        mRecyclerView?.visibility = if (empty) View.GONE else View.VISIBLE
        mDeleteAllTextView?.visibility = if (empty) View.GONE else View.VISIBLE
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_history_record
    }

    override fun initToolbar() {
    }
}
