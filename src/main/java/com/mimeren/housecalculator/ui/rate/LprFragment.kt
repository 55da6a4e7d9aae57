/*
 * Lets the user pick a rate either from a list of LPR periods or by typing a base rate plus a
 * point offset, then posts the choice as a RateEvent on EventBus and finishes the host activity.
 * initData reads the arguments, builds both adapters, marks the previously chosen period and rate,
 * and then wires the custom-rate inputs. The period list and the rate list share selection flags
 * held on LprModel and RateModel. onLprSelect copies the chosen period's rates into mRateList,
 * which the rate adapter shows. mCustomRate is recomputed on every input change and is read when
 * the confirm button is tapped.
 */
package com.mimeren.housecalculator.ui.rate

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.commonlibrary.util.ToastUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.util.RateUtil
import kotlinx.android.synthetic.main.fragment_lpr.*
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

class LprFragment : BaseFragment() {
    /**
     * Rate string to pre-select in the rate list; set to null in the custom case so no rate
     * matches.
     */
    private var mSelectRate: String? = null
    private var mSelectTime: String? = null
    /**
     * Base rate text for the custom inputs; falls back to RateUtil's default when the argument is
     * absent.
     */
    private var mCustomBaseRate: String? = null
    /**
     * Signed point offset: the sign chooses the plus or minus button, and the magnitude fills
     * mDotEditText.
     */
    private var mCustomPoint: Int = 0

    private var mLprList: ArrayList<LprModel>? = null
    /**
     * Backing list of RateAdapter; its contents are swapped in place on each period selection, so
     * the adapter keeps the same list object.
     */
    private var mRateList: ArrayList<RateModel>? = null

    private var mRateAdapter: RateAdapter? = null
    private var mLprAdapter: LprAdapter? = null
    private var mSelectLprModel: LprModel? = null

    /**
     * Rate list of the period selected at start, kept so resetListState can clear that rate's flag
     * even after another period has replaced mRateList's contents.
     */
    private var mLastRateList: ArrayList<RateModel>? = null
    /**
     * Last computed custom rate; null until calculatorCustomRate first runs.
     */
    private var mCustomRate: Double? = null

    companion object {
        fun newInstance(
            selectRate: String?,
            selectTime: String?,
            customBaseRate: String?,
            customPoint: Int
        ): LprFragment {
            val fragment = LprFragment()
            val bundle = Bundle()
            bundle.putString("select_rate", selectRate)
            bundle.putString("select_time", selectTime)
            bundle.putString("custom_base_lpr_rate", customBaseRate)
            bundle.putInt("custom_lpr_point", customPoint)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_lpr

    override fun initView() {
        mLprRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRateRecyclerView?.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {
        // A missing argument becomes an empty string, which initListData treats as "nothing
        // selected".
        mSelectRate = arguments?.getString("select_rate") ?: ""
        mSelectTime = arguments?.getString("select_time") ?: ""
        mCustomBaseRate = arguments?.getString("custom_base_lpr_rate")
            ?: RateUtil.getDefaultLprRate().toString()
        mCustomPoint = arguments?.getInt("custom_lpr_point") ?: 0
        // Both branches build the lists the same way; the custom branch only clears mSelectRate so
        // that no rate in the list is highlighted.
        if (!TextUtils.isEmpty(mSelectTime)) {
            //正常选择
            setAdapter()
            initListData()
        } else {
            //自定义
            mSelectRate = null
            setAdapter()
            initListData()
        }
        // Runs after the lists exist and fills the custom inputs from the arguments.
        initCustomRate()
    }

    private fun initCustomRate() {
        if (mCustomBaseRate != null) {
            mRateInputLayout?.setText(mCustomBaseRate!!)
        }
        // A zero offset counts as plus.
        mPlusTextView?.isSelected = mCustomPoint >= 0
        mSubTextView?.isSelected = mCustomPoint < 0
        // A zero offset leaves the point field empty rather than showing 0.
        if (mCustomPoint != 0) {
            mDotEditText?.setText(abs(mCustomPoint).toString())
        }
        // Computed before the listeners are attached so the result text shows the initial value.
        calculatorCustomRate()
        mPlusTextView?.setOnClickListener {
            // Tapping the sign that is already selected does nothing; otherwise the signs swap and
            // the rate is recomputed.
            if (mPlusTextView.isSelected) {
                return@setOnClickListener
            }
            mPlusTextView.isSelected = true
            mSubTextView.isSelected = false
            calculatorCustomRate()
        }
        mSubTextView?.setOnClickListener {
            if (mSubTextView.isSelected) {
                return@setOnClickListener
            }
            mPlusTextView.isSelected = false
            mSubTextView.isSelected = true
            calculatorCustomRate()
        }

        mRateInputLayout?.setTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    calculatorCustomRate()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        mDotEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                calculatorCustomRate()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mSureTextView?.setOnClickListener {
            var customRate = mCustomRate
            // When no rate has been computed the tap does nothing.
            if (customRate != null) {
                // Zero or negative results are refused, e.g. base 0.1 with minus 20 points gives
                // -0.1.
                if (customRate <= 0) {
                    ToastUtil.toast(R.string.lpr_not_legal_toast)
                    return@setOnClickListener
                }

                customRate = mCustomRate
                val lprName =
                    getString(R.string.custom_lpr_rate_format, customRate!!.toString())
                val customBaseLpr = mRateInputLayout.getText()
                val pointStr = mDotEditText.text.toString()
                // An empty point field is sent as 0; the sign is applied from the plus button when
                // posting.
                var point =
                    if (!TextUtils.isEmpty(pointStr)) pointStr.toInt() else 0

                resetListState()
                // Posts the custom rate, its label, the raw base text and the signed point; the
                // start time is null because no period applies.
                EventBus.getDefault().post(
                    RateEvent(
                        true,
                        mCustomRate?.toString(),
                        true,
                        lprName,
                        null,
                        customBaseLpr,
                        if (mPlusTextView.isSelected) point else -point
                    )
                )
                activity?.finish()
            }
        }

        calculatorCustomRate()
    }

    /**
     * Empty fields count as 0. The point text is divided by 100 and then added to or subtracted
     * from the base, e.g. base 4.65 with minus 20 gives 4.65 - 0.2 = 4.45.
     */
    private fun calculatorCustomRate() {
        val inputWeightStr = mDotEditText?.text?.toString()
        val inputPoint =
            if (!TextUtils.isEmpty(inputWeightStr)) inputWeightStr!!.toDouble() / 100 else 0.0

        val inputBaseRateStr = mRateInputLayout.getText()

        val inputBaseRate = if (!TextUtils.isEmpty(inputBaseRateStr)) inputBaseRateStr!!.toDouble() else 0.0

        mCustomRate = if (mPlusTextView.isSelected) {
            //点加上
            MathUtil.addDouble(inputPoint, inputBaseRate)
        } else {
            MathUtil.subDouble(inputBaseRate, inputPoint)
        }

        mResultTextView?.text = getString(R.string.percent_format, mCustomRate.toString())
    }

    /**
     * Finds the period whose startTime equals mSelectTime and marks it and its rate equal to
     * mSelectRate, remembering that rate's index for scrolling.
     */
    private fun initListData() {
        var select: LprModel? = null
        var scrollPosition = 0
        if (mLprList != null && !TextUtils.isEmpty(mSelectTime) && !TextUtils.isEmpty(mSelectRate) && mLprList != null) {
            select = mLprList!!.firstOrNull { it.startTime == mSelectTime }
            if (select != null) {
                select.isSelected = true
                for ((index, item) in select.rateList.withIndex()) {
                    if (item.rate == mSelectRate) {
                        scrollPosition = index
                        item.isSelect = true
                        mLastRateList = select.rateList
                        break
                    }
                }
            }
        }

        // With no match, the first period is shown, so the list must not be empty.
        if (select == null) {
            select = mLprList!![0]
        }

        onLprSelect(select)

        // Index 0 is already visible, so no scroll is needed.
        if (scrollPosition > 0) {
            mRateRecyclerView?.scrollToPosition(scrollPosition)
        }
    }

    override fun onFragmentVisibleChange(needLoadData: Boolean) {
    }

    private fun setAdapter() {
        // Rebuilds the period list from LprUtil on each call; the adapters below are bound to
        // these exact list instances.
        mLprList = LprUtil.getLprList()
        mRateList = ArrayList()

        mRateAdapter = RateAdapter(
            context!!,
            mRateList!!,
            true,
            object : RateAdapter.OnRateSelectListener {
                override fun onSelect(model: RateModel) {
                    // Clears earlier rate flags before posting the choice.
                    resetListState()
                    val lprRateStr = getString(R.string.lpr)
                    var rateName = model.rateString
                    val isLpr = rateName.contains(lprRateStr)
                    // Label is the period start time, then the LPR word unless the rate string
                    // already contains it, then the rate string.
                    rateName = mSelectLprModel?.startTime + (if (isLpr) getString(R.string.empty) else lprRateStr) + model.rateString
                    // Posts the chosen rate together with the period's start time, base rate and
                    // the rate's point value.
                    EventBus.getDefault()
                        .post(
                            RateEvent(
                                true,
                                model.rate,
                                true,
                                rateName,
                                mSelectLprModel?.startTime,
                                mSelectLprModel?.baseRate,
                                model.point
                            )
                        )
                    activity?.finish()
                }

            }
        )
        mRateRecyclerView?.adapter = mRateAdapter

        mLprAdapter = LprAdapter(
            context!!,
            mLprList!!,
            object : LprAdapter.OnRateTimeSelectListener {
                override fun onSelect(model: LprModel) {
                    onLprSelect(model)
                }

            }
        )

        mLprRecyclerView?.adapter = mLprAdapter
    }

    /**
     * 重置List状态
     */
    private fun resetListState() {
        mRateList?.apply {
            for (item in this) {
                item.isSelect = false
            }
        }

        mLastRateList?.apply {
            for (item in this) {
                item.isSelect = false
            }
        }
    }

    /**
     * Makes the given period the only selected one, shows its intro and loads its rates into the
     * shared rate list.
     */
    private fun onLprSelect(model: LprModel) {
        mSelectLprModel = model
        mLprList?.apply {
            for (item in this) {
                item.isSelected = false
            }
        }
        model.isSelected = true
        mIntroTextView?.text = model.intro

        // Clears and refills the same list instance, then refreshes both adapters so the selection
        // and the contents update together.
        mRateList?.clear()
        mRateList!!.addAll(model.rateList)
        mLprAdapter?.notifyDataSetChanged()
        mRateAdapter?.notifyDataSetChanged()
    }
}
