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
        // The context must be an Activity; any other Context fails this cast.
        val activity = context as Activity
        // Glide rejects a destroyed activity, so skip loading.
        if (ActivityUtil.isActivityDestroyed(activity)) {
            return
        }
        Glide.with(activity).load(Uri.fromFile(File(path))).placeholder(drawable).error(drawable)
            .into(imageView)
    }

}
