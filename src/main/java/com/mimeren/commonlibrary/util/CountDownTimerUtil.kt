/*
 * Wraps a CountDownTimerListener in a platform CountDownTimer that forwards each tick and the
 * finish callback; the timer comes back unstarted, so callers must call start().
 */
package com.mimeren.commonlibrary.util

import android.os.CountDownTimer
import com.mimeren.commonlibrary.listener.CountDownTimerListener

object CountDownTimerUtil {

    fun getTimer(millisInFuture: Long, countDownInterval: Long = 1000L, listener: CountDownTimerListener): CountDownTimer {
        return object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                listener.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener.onFinish()
            }
        }
    }
}
