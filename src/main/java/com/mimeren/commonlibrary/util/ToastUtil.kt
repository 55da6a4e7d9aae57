/*
 * Shows short or long toasts from a string or a string resource using the application context in
 * CommonSdk's config, keeping the last toast in mToast so that each new one cancels it first.
 */
package com.mimeren.commonlibrary.util

import android.text.TextUtils
import android.widget.Toast

import com.mimeren.commonlibrary.CommonSdk

object ToastUtil {
    private var mToast: Toast? = null

    fun toast(resId: Int) {
        toast(CommonSdk.mConfig.mApplicationContext.resources.getString(resId))
    }

    fun toast(msg: String?) {
        getToast(msg, Toast.LENGTH_SHORT)?.show()
    }

    fun longToast(resId: Int) {
        longToast(CommonSdk.mConfig.mApplicationContext.resources.getString(resId))
    }

    fun longToast(msg: String?) {
        getToast(msg, Toast.LENGTH_LONG)?.show()
    }

    private fun getToast(msg: String?, length: Int): Toast? {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg))  return null
        mToast?.cancel()
        mToast = Toast.makeText(CommonSdk.mConfig.mApplicationContext, msg, length)
        return mToast!!
    }
}
