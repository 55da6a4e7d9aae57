/*
 * Builds and caches the list of LPR periods offered for choosing a loan rate. getLprList reads
 * four parallel string-array resources, indexed by the start-time array, and passes each period to
 * getLprModel. getLprModel expands the period's base rate into a list of selectable rates, each
 * tagged with a signed basis-point offset.
 */
package com.mimeren.housecalculator.ui.rate

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.util.AppUtil
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.MathUtil
import com.mimeren.housecalculator.R

object LprUtil {
    /**
     * Filled on the first call and returned after that. A null or empty list is rebuilt on the
     * next call.
     */
    private var mLprList: ArrayList<LprModel>? = null

    fun getLprList(): ArrayList<LprModel> {
        if (mLprList != null && !CollectionUtil.isEmpty(mLprList)) {
            return mLprList!!
        }
        mLprList = ArrayList()

        val startTimeArray = AppUtil.getArrayList(R.array.lpr_start_time_array)
        val endTimeArray = AppUtil.getArrayList(R.array.lpr_end_time_array)
        val introArray = AppUtil.getArrayList(R.array.lpr_intro_array)
        val baseLprRateArray = AppUtil.getArrayList(R.array.lpr_base_rate_array)

        // The end-time, intro and base-rate arrays are read at the same index, so each must have
        // at least as many entries as the start-time array.
        startTimeArray.forEachIndexed { index, startTime ->
            mLprList?.apply {
                val endTime = endTimeArray[index]
                val intro = introArray[index]
                val baseRate = baseLprRateArray[index].toDouble()
                add(getLprModel(startTime, endTime, intro, baseRate))
            }
        }

        return mLprList!!
    }

    private fun getLprModel(startTime: String,
                            endTime: String,
                            intro: String,
                            baseRate: Double): LprModel {

        val baseRateString = String.format(CommonSdk.mConfig.mApplicationContext.getString(R.string.lpr_rate_format), baseRate.toString())
        // The base rate is always the first entry, with point 0, so the offset entries start at
        // list index 1.
        val baseRateModel = RateModel(baseRateString, baseRate.toString(), false, 0)
        val resultList = ArrayList<RateModel>().also {
            it.add(baseRateModel)
        }
        val rateArray = AppUtil.getArrayList(R.array.lpr_rate_array)

        // Offsets are in basis points: ten below the base (50 down to 5), then forty above (5 up
        // to 200), in steps of 5.
        val minusList = (50 downTo 5 step 5).toList()
        val addList = (5..200 step 5).toList()
        val minusSize = minusList.size

        // The first minusSize entries of the rate array pair with minusList and the rest with
        // addList. For example, index 0 gives point -50 with an offset of 0.50, and index 10 gives
        // point 5 with an offset of 0.05.
        rateArray.forEachIndexed { index, s ->
            val modelPoint: Int
            val rate: Double
            if (index < minusSize) {
                modelPoint = 0 - minusList[index]
                rate = MathUtil.subDouble(baseRate, MathUtil.divideDouble(minusList[index].toDouble(), 100.0))
            } else {
                modelPoint = addList[index - minusSize]
                rate = MathUtil.addDouble(baseRate, addList[index - minusSize].toDouble() / 100)
            }
            // Each rate-array entry is a format pattern filled with the computed rate, while
            // rate.toString() keeps the raw value.
            val formatString = String.format(s, rate)
            val rateModel = RateModel(formatString, rate.toString(), false, modelPoint)
            resultList.add(rateModel)
        }

        return LprModel(startTime, endTime, intro, baseRate.toString(), resultList, false)
    }

}
