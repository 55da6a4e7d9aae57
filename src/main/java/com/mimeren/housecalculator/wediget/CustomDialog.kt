/*
 * Builds a loading spinner: instance creates a dialog with the loading_dialog style whose only
 * content is a 40dp by 40dp ProgressBar. The caller still shows and dismisses it.
 */
package com.mimeren.housecalculator.wediget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar

import com.mimeren.commonlibrary.util.ScreenUtil
import com.mimeren.housecalculator.R

/**
 * A themeResId of 0 falls back to the context's default dialog theme.
 */
class CustomDialog(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {

    companion object {
        fun instance(activity: Activity): CustomDialog {
            val customDialog = CustomDialog(activity, R.style.loading_dialog)
            customDialog.setContentView(
                ProgressBar(activity, null, android.R.attr.progressBarStyle),
                ViewGroup.LayoutParams(
                    ScreenUtil.dp2px(40f),
                    ScreenUtil.dp2px(40f)
                )
            )
            return customDialog
        }
    }

}
