/*
 * Detects Xiaomi devices by an exact, case-sensitive match on manufacturer or model.
 */
package com.mimeren.commonlibrary.util

import android.os.Build

object MIUIUtil {

    private const val XIAO_MI = "Xiaomi"

    fun isMIUI(): Boolean {
        return Build.MANUFACTURER == XIAO_MI || Build.MODEL == XIAO_MI
    }
}
