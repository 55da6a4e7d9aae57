/*
 * Judges whether the app runs on an emulator from the Build constants alone, returning true as
 * soon as any one marker matches.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.os.Build

/**
 * 模拟器检测：按系统Build信息判断
 */
object EmulatorCheckUtil {

    fun readSysProperty(context: Context): Boolean {
        // && binds tighter than ||, so the last clause needs both BRAND and DEVICE to start with
        // "generic", while any other single clause suffices.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
    }
}
