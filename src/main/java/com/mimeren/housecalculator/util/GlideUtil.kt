/*
 * Loads a local image file into an ImageView with Glide, and skips the load once the hosting
 * activity is destroyed; one drawable serves as both the placeholder and the error image.
 */
package com.mimeren.housecalculator.util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

object GlideUtil {

    fun loadImage(context: Context, imageView: ImageView, path: String?, drawable: ColorDrawable) {
        // The context must be an Activity, or this cast throws ClassCastException.
        val activity = context as Activity
        if (ActivityUtil.isActivityDestroyed(activity)) {
            return
        }
        // With no path Glide loads nothing and shows the error drawable.
        Glide.with(activity).load(path?.let { Uri.fromFile(File(it)) }).placeholder(drawable).error(drawable)
            .into(imageView)
    }

}
