/*
 * Starts view fades and sets bottom-edge slide transitions on a window. Neither helper keeps any
 * state between calls.
 */
package com.mimeren.commonlibrary.util

import android.animation.ObjectAnimator
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.Window

object AnimationUtil {

    private const val DURATION = 500L

    fun doAlphaAnimation(v: View, isShow: Boolean, duration: Long = DURATION): ObjectAnimator {
        // Fades from fully transparent to opaque when isShow is true, and the reverse otherwise;
        // the animator is already running when it is returned.
        val animator = ObjectAnimator.ofFloat(
            v,
            View.ALPHA,
            if (isShow) 0.0f else 1.0f,
            if (isShow) 1.0f else 0.0f
        )
        animator.setDuration(duration)
        animator.start()
        return animator
    }

    /**
     * Enter and exit both slide along the bottom edge and use the same duration.
     */
    fun startEnterSlideAnimation(window: Window, time: Long) {
        //入场动画
        val slideEnter = Slide(Gravity.BOTTOM)
        slideEnter.duration = time
        window.enterTransition = slideEnter
        //出场动画
        val slideExit = Slide(Gravity.BOTTOM)
        slideExit.duration = time
        window.exitTransition = slideExit
    }

}
