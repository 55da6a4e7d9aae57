/*
 * Supplies the commercial and provident loan rates and their display titles. A rate string the
 * user saved under a fixed MMKV key takes priority; otherwise built-in defaults are used.
 * saveDefaultRate writes both keys, and every getter reads them back.
 */
package com.mimeren.housecalculator.util

import android.text.TextUtils
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.R

object RateUtil {

    /**
     * 最新的lpr利率
     */
    fun getDefaultLprRate(): Double {
        return 4.3
    }

    /**
     * 最新的LPR利率起用日
     */
    fun getDefaultLprTime(): String {
        return "2023年1月20日"
    }

    fun getBusinessRate(): Double {
        val defaultValue = getDefaultLprRate().toString()
        val bRate = MMKVUtil.getString("default_business_rate")
        if (!TextUtils.isEmpty(bRate)) {
            return bRate!!.toDouble()
        }
        return defaultValue.toDouble()
    }

    /**
     * This works like getBusinessRate, but falls back to the fixed 3.1 rather than a shared
     * default method.
     */
    fun getProvidentRate(): Double {
        val pRate = MMKVUtil.getString("default_provident_rate")
        if (!TextUtils.isEmpty(pRate)) {
            return pRate!!.toDouble()
        }

        return 3.1
    }

    /**
     * A saved rate uses the custom format with the raw saved string. Otherwise the title is the
     * default LPR start text followed by the formatted default rate.
     */
    fun getDefaultLprTitle(): String {
        val context = CommonSdk.mConfig.mApplicationContext
        val bRate = MMKVUtil.getString("default_business_rate")
        if (!TextUtils.isEmpty(bRate)) {
            return context.getString(
                R.string.custom_business_rate_format,
                bRate
            )
        }

        val defaultValue = getDefaultLprRate().toString()

        return getDefaultLprTime() + context.getString(R.string.lpr_rate_format, defaultValue)
    }

    fun getDefaultProvidentTitle(): String {
        val context = CommonSdk.mConfig.mApplicationContext
        val pRate = MMKVUtil.getString("default_provident_rate")
        if (!TextUtils.isEmpty(pRate)) {
            return context.getString(
                R.string.custom_provident_rate_format,
                pRate
            )
        }

        // This is the same 3.1 fallback as getProvidentRate, repeated as a literal, so the two
        // must be changed together.
        val defaultValue = 3.1.toString()

        return context.getString(R.string.provident_base_loan_format, defaultValue)
    }

    /**
     * Both keys are overwritten together, so saving only one rate still replaces the other key
     * with the passed value.
     */
    fun saveDefaultRate(business: String?, provident: String?) {
        MMKVUtil.putString("default_business_rate", business)
        MMKVUtil.putString("default_provident_rate", provident)
    }
}
