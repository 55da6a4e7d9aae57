/*
 * Shows a loan repayment schedule as a list. initData reads the calculation inputs and the
 * CalculatorModel result from the fragment arguments, puts two empty RepaymentModel rows ahead of
 * the result's own rows, and passes everything to RepaymentListAdapter. initView sets the list's
 * layout manager and a scroll listener that shows mTopView once the first visible row is past
 * position 0. initData attaches the adapter to the same RecyclerView, so it expects the view to
 * exist already.
 */
package com.mimeren.housecalculator.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.adapter.RepaymentListAdapter
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.RepaymentModel
import java.util.ArrayList

class RepaymentDetailFragment : BaseFragment() {

    companion object {
        const val RESULT_TAG = "result_tag"
    }

    /**
     * Last first-visible row seen by the scroll listener, so mTopView is only touched when that
     * row changes.
     */
    private var mCurrentPosition: Int = 0
    private lateinit var mAdapter: RepaymentListAdapter
    private lateinit var mDataList: ArrayList<RepaymentModel>

    override fun getLayoutId(): Int {
        return R.layout.fragment_repayment_detail
    }

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // Example: when row 1 becomes the first visible row, mTopView appears;
                    // scrolling back to row 0 hides it.
                    if (mCurrentPosition >= 1) {
                        requireView().findViewById<View>(R.id.mTopView)?.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<View>(R.id.mTopView)?.visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            val providentModel = bundle.getSerializable("provident_tag")
            val businessModel = bundle.getSerializable("business_tag")
            // Cast without a null check: a missing result argument, or one of another type, throws
            // here.
            val resultModel = bundle.getSerializable(RESULT_TAG) as CalculatorModel
            val isBxTab = bundle.getBoolean("is_bx_tag")

            mDataList = ArrayList()
            //SectionItem
            mDataList.add(RepaymentModel())
            // With these two rows in front, the result's schedule entries start at adapter
            // position 2.
            mDataList.add(RepaymentModel())
            mDataList.addAll(resultModel.dataList)

            mAdapter = RepaymentListAdapter(
                context!!,
                mDataList,
                providentModel,
                businessModel,
                resultModel,
                isBxTab
            )
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

            // For a combination loan the third and fourth column headers are relabelled as the
            // business and provident payments.
            if (resultModel.isCombination) {
                requireView().findViewById<TextView>(R.id.mThirdTextView)?.text = getString(R.string.pay_business)
                requireView().findViewById<TextView>(R.id.mFourthTextView)?.text = getString(R.string.pay_provident)
            }
        }
    }

    override fun onFragmentVisibleChange(needLoadData: Boolean) {
    }

}
