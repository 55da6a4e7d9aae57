/*
 * One callback receiving a bitmap, its blurred version and the URL, each nullable.
 */
package com.mimeren.commonlibrary.listener

import android.graphics.Bitmap

/**
 * @describe 图片高斯模糊处理后的回调
 */
interface BlurryListener {
    fun onResult(resource: Bitmap?, blurryBitmap: Bitmap?, url: String?)
}
