/*
 * Treats a null, finishing or destroyed activity as no longer usable.
 */
package com.mimeren.housecalculator.util

import android.app.Activity

object ActivityUtil {
    fun isActivityDestroyed(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing || activity.isDestroyed
    }
}
