/*
 * Builds values for HTTP request headers: screen size, package name and a user agent, the last one
 * checked so it never holds characters a header cannot carry.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.mimeren.commonlibrary.CommonSdk

object HeaderUtil {

    fun getScreenAttribute(): String {
        // Produces a string such as "1080x1920".
        return "${ScreenUtil.getScreenWidth()}x${ScreenUtil.getScreenHeight()}"
    }

    fun getPackageName(context: Context?): String {
        if (context == null) {
            return ""
        }
        return context.packageName
    }

    fun getUserAgent(): String {
        // Gives e.g. "name/1.0 (model) android/13"; if any character fails isHeaderLegal the whole
        // value becomes "".
        return (CommonSdk.mConfig.mUserAgentName + "/" +
                CommonSdk.mConfig.mVersionName + " (" + Build.MODEL + ")" +
                " android/" + Build.VERSION.RELEASE)
            .run { if (isHeaderLegal(this)) this else "" }
    }

    fun isHeaderLegal(header: String): Boolean {
        if (TextUtils.isEmpty(header)) {
            return false
        }
        // Allows tab and 0x20–0x7E only: control characters, DEL and any non-ASCII letter, such as
        // in a model name, make the header illegal.
        for (c in header) {
            if (c < '\u0020' && c != '\u0009' || c >= '\u007F') {
                return false
            }
        }
        return true
    }
}
