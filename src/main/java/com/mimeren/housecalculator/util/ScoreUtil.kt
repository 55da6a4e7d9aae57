/*
 * Builds the rating prompt text, naming the kind of store that fits the phone's manufacturer.
 * Xiaomi and vivo get one store name, OPPO another, and every other maker gets a generic market
 * name.
 */
package com.mimeren.housecalculator.util

import android.os.Build
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.housecalculator.R
import java.util.Locale

object ScoreUtil {

    /**
     * 按手机厂商生成评分提示文案
     */
    fun getScoreDes(): String {
        // Lowercasing with Locale.ROOT makes the match case-insensitive regardless of device
        // language. A null manufacturer becomes "" and falls to the generic branch.
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: ""
        val context = CommonSdk.mConfig.mApplicationContext
        val channel = when (manufacturer) {
            "xiaomi", "vivo" -> {
                context.getString(R.string.app_store)
            }
            "oppo" -> {
                context.getString(R.string.software_store)
            }
            else -> {
                context.getString(R.string.app_market)
            }
        }

        return context.getString(R.string.score_des, channel)
    }
}
