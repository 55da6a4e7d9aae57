/*
 * Two callbacks: one taking a millisecond count, one signalling completion.
 */
package com.mimeren.commonlibrary.listener

/**
 * @describe 倒计时监听
 */
interface CountDownTimerListener {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
}
