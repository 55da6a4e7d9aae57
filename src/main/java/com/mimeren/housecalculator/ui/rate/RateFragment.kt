/*
 * Lets the user pick a business or provident loan interest rate, either from a preset list or by
 * typing one into a header input, and reports the choice. newInstance stores the loan type and the
 * current rate in the arguments, and initView reads them back and builds the header. initData then
 * fills mDataList from paired string-array resources and attaches a RateAdapter. List taps and the
 * confirm button both go through selectRate, which formats a title, posts a RateEvent on EventBus
 * and finishes the host activity. initListData depends on isBusiness and mSelectRate, which
 * initView sets.
 */
package com.mimeren.housecalculator.ui.rate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.commonlibrary.util.AppUtil
import com.mimeren.commonlibrary.util.ToastUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.wediget.InputLayout
import kotlinx.android.synthetic.main.fragment_rate.*
import kotlinx.android.synthetic.main.layout_rate_header_view.*
import org.greenrobot.eventbus.EventBus

class RateFragment : BaseFragment() {

    companion object {
        private const val LOAN_TYPE = "loan_type"

        private const val SELECT_RATE = "select_rate"

        /**
         * selectRate may be null. initView then reads it as an empty string, so no row is marked
         * and the input stays blank.
         */
        fun newInstance(type: Int, selectRate: String?): RateFragment {
            val fragment = RateFragment()
            val bundle = Bundle()
            bundle.putInt(LOAN_TYPE, type)
            bundle.putString(SELECT_RATE, selectRate)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mType: Int = 0

    private var mSelectRate: String = ""

    /**
     * Derived from mType in initView. It decides which resource arrays are loaded and which title
     * formats selectRate uses.
     */
    private var isBusiness: Boolean = false

    private var mAdapter: RateAdapter? = null

    /**
     * Built by initListData and then handed to RateAdapter, which requires it to be non-null.
     */
    private var mDataList: ArrayList<RateModel>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_rate
    }

    override fun onFragmentVisibleChange(needLoadData: Boolean) {
    }

    override fun initView() {
        mType = arguments?.getInt(LOAN_TYPE) ?: 0
        isBusiness = mType == RateActivity.BUSINESS_TYPE
        mSelectRate = arguments?.getString(SELECT_RATE) ?: ""
        mRecyclerView.run {
            layoutManager = LinearLayoutManager(context)
            this.setPullRefreshEnabled(false)
            this.setLoadingMoreEnabled(true)
            this.setNoMore(true)
        }
        //添加HeaderView
        val headerView = LayoutInflater.from(context).inflate(R.layout.layout_rate_header_view, null)
        mRecyclerView.addHeaderView(headerView)
        val mSureBtn = headerView.findViewById<TextView>(R.id.mSureTextView)
        val mInputLayout = headerView.findViewById<InputLayout>(R.id.mRateInputLayout)
        // Prefills the input with the rate passed in, whether it came from a preset row or was
        // typed earlier.
        if (!TextUtils.isEmpty(mSelectRate)) {
            //initInputLayout
            mInputLayout.setText(mSelectRate)
        }
        mSureBtn.setOnClickListener {
            // Empty input is ignored without a message. Any zero ("0", "0.0", "0.00") is rejected
            // with a toast.
            val text = mRateInputLayout.getText()
            if (TextUtils.isEmpty(text)) {
                return@setOnClickListener
            } else if (text.toDoubleOrNull() == 0.0) {
                ToastUtil.toast(R.string.rate_not_legal)
                return@setOnClickListener
            }
            // A typed rate has no label, so selectRate takes its custom branch.
            selectRate(rate = text, isCustom = true)
        }
    }

    override fun initData() {
        initListData()
        setAdapter()
    }

    private fun setAdapter() {
        // context and mDataList are asserted non-null; initData fills mDataList just before this
        // call.
        mAdapter = RateAdapter(context!!, mDataList!!, false, object : RateAdapter.OnRateSelectListener {
            override fun onSelect(model: RateModel) {
                selectRate(model.rate, model.rateString)
            }
        })
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Picks a title format by case. Custom input uses the custom format with the number. A label
     * containing the base_loan text uses the base format with the number. Any other label goes
     * into the float format itself. For example, a business row labelled with the base text and
     * rate "4.9" yields business_base_loan_format filled with "4.9".
     */
    private fun selectRate(rate: String, rateString: String? = null, isCustom: Boolean = false) {
        val rateText = when {
            isCustom -> {
                getString(if (isBusiness) R.string.custom_business_rate_format else R.string.custom_provident_rate_format, rate)
            }
            rateString?.contains(getString(R.string.base_loan)) == true -> {
                getString(if (isBusiness) R.string.business_base_loan_format else R.string.provident_base_loan_format, rate)
            }
            rateString != null -> {
                getString(if (isBusiness) R.string.business_float_loan_format else R.string.provident_float_loan_format, rateString)
            }
            else -> {
                getString(if (isBusiness) R.string.business_float_loan_format else R.string.provident_float_loan_format, rateString)
            }
        }
        // 发送选中的利率事件
        EventBus.getDefault().post(RateEvent(isBusiness, rate = rate, title = rateText)).run {
            activity?.finish()
        }
    }

    private fun initListData() {
        mDataList = ArrayList()
        // Labels and values come from two parallel arrays matched by index. The label array needs
        // at least as many entries as the value array, or stringList[index] throws.
        val rateResId = if (isBusiness) R.array.business_rate_string_array else R.array.provident_rate_string_array
        val stringList = AppUtil.getArrayList(rateResId)
        val rateNumberListResId = if (isBusiness) R.array.business_rate_array else R.array.provident_rate_array
        val rateNumberList = AppUtil.getArrayList(rateNumberListResId)
        var selectPosition = 0
        for ((index, rate) in rateNumberList.withIndex()) {
            // A row is marked only on an exact string match, so "4.9" and "4.90" count as
            // different. If values repeat, every match is marked and the last index is kept.
            val model = RateModel(stringList[index], rate, rate == mSelectRate)
            if (rate == mSelectRate) {
                selectPosition = index
            }
            mDataList!!.add(model)
        }
        // 选中项靠后时滚动到该项
        if (selectPosition > 6) {
            mRecyclerView?.scrollToPosition(selectPosition)
        }
    }
}
