/*
 * Writes debug and error logs to Logcat only while the SDK config's debug flag is on; otherwise
 * every call is dropped.
 */
package com.mimeren.commonlibrary.util

import android.util.Log
import com.mimeren.commonlibrary.CommonSdk

object LogUtil {

    fun d(tag: String, msg: String) {
        // The flag is read on every call, so changing it at runtime takes effect at once.
        if (CommonSdk.mConfig.debug) {
            Log.d(tag, msg)
        }
    }

    fun e(tag: String, msg: String) {
        if (CommonSdk.mConfig.debug) {
            Log.e(tag, msg)
        }
    }

    fun e(tag: String, msg: String, exception: Exception) {
        if (CommonSdk.mConfig.debug) {
            Log.e(tag, msg, exception)
        }
    }

}
