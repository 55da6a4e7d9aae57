/*
 * Reads dimensions and display metrics from the application resources, fetched anew on each call
 * through the resources getter.
 */
package com.mimeren.commonlibrary.util

import com.mimeren.commonlibrary.CommonSdk

/**
 * 尺寸与屏幕信息，均取自CommonSdk的Context
 */
object ScreenUtil {

    private val resources get() = CommonSdk.mConfig.mApplicationContext.resources

    /**
     * 像素尺寸
     */
    fun getDimension(resId: Int): Int = resources.getDimensionPixelSize(resId)

    fun getDimensionFloat(resId: Int): Float = resources.getDimension(resId)

    fun getScreenWidth(): Int = resources.displayMetrics.widthPixels

    fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    /**
     * Adds 0.5 before truncating so the result rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
}
