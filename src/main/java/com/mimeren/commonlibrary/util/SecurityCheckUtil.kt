/*
 * Treats the device as rooted when the build carries test-keys or an su binary exists at any
 * listed path.
 */
package com.mimeren.commonlibrary.util

import android.os.Build
import java.io.File

/**
 * Root检测
 */
object SecurityCheckUtil {

    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
        "/vendor/bin/su", "/su/bin/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    fun isRoot(): Boolean {
        // A null TAGS makes that part false, and the path check stops at the first file that
        // exists.
        return Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }
    }
}
