/*
 * Reports connectivity through the ConnectivityManager of CommonSdk's application context.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.net.ConnectivityManager
import com.mimeren.commonlibrary.CommonSdk

object NetworkUtil {

    /**
     * 当前是否有可用的网络连接
     */
    fun isAvailable(): Boolean {
        val manager = CommonSdk.mConfig.mApplicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the left side is null, which is not equal to true, so the result
        // is false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
