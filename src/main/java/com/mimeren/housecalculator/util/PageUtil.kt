/*
 * Opens the FeedbackAPI feedback screen, then sets its back icon to the app's back image.
 */
package com.mimeren.housecalculator.util

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.mimeren.housecalculator.R

object PageUtil {

    fun toFeedbackPage() {
        FeedbackAPI.openFeedbackActivity()
        FeedbackAPI.setBackIcon(R.drawable.back_image)
    }
}
