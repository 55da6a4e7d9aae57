/*
 * Base for rewarded-video loaders that retries failed loads on a timer. The shared listener logs
 * every ad event. Its onError calls sendMessage, which posts a delayed message whose handler bumps
 * mRepeatCount and calls loadVideo again. onRewardVideoCached resets the count and cancels any
 * pending retry. The retry path calls loadVideo with no activity.
 */
package com.mimeren.housecalculator.ad

import android.app.Activity
import android.os.Handler
import android.os.Message

import com.mimeren.commonlibrary.util.LogUtil
import com.mimeren.todolist.ad.RewardAdListener

abstract class BaseRewardAdView {

    companion object {

        private const val TAG = "BaseRewardAdView"

        const val MESSAGE_WHAT = 1
        /**
         * 30 000 ms between a failed load and its retry.
         */
        const val MESSAGE_DELAY = 30 * 1000L

        const val MAX_REPEAT_COUNT = 3
    }

    protected var mHandler: Handler? = null

    protected var mRewardId: String? = null
    protected var mRepeatCount = 0
    protected val mRewardAdListener = object : RewardAdListener {
        override fun onAdLoaded() {
            LogUtil.d(TAG, "onAdLoaded")
        }

        override fun onVideoClick() {
            LogUtil.d(TAG, "onVideoClick")
        }

        override fun onVideoComplete() {
            LogUtil.d(TAG, "onVideoComplete mRewardId: $mRewardId")
        }

        override fun onRewardVerify(rewardVerify: Boolean) {
            LogUtil.d(TAG, "onRewardVerify rewardVerify: $rewardVerify")
        }

        override fun onRewardVideoCached() {
            LogUtil.d(TAG, "onRewardVideoCached")
            mRepeatCount = 0
            releaseHandler()
        }

        override fun onError(code: Int, msg: String?) {
            LogUtil.d(TAG, "onError code: $code msg: $msg")
            sendMessage()
        }
    }

    /**
     * With MAX_REPEAT_COUNT at 3, a load that keeps failing is retried three times: errors at
     * counts 0, 1 and 2 schedule a retry, and the error at count 3 only releases the handler. The
     * no-argument Handler uses the calling thread's Looper.
     */
    protected fun sendMessage() {
        if (mRepeatCount >= MAX_REPEAT_COUNT) {
            releaseHandler()
            return
        }
        if (mHandler == null) {
            mHandler = object : Handler() {
                override fun handleMessage(msg: Message) {
                    mRepeatCount++
                    loadVideo()
                }
            }
        }
        mHandler?.sendEmptyMessageDelayed(MESSAGE_WHAT, MESSAGE_DELAY)
    }

    protected fun releaseHandler() {
        mHandler?.removeMessages(MESSAGE_WHAT)
        // Nulling the handler makes the next sendMessage build a new one.
        mHandler = null
    }

    abstract fun loadVideo(activity: Activity? = null)

    abstract fun playAdVideo(activity: Activity): Boolean

    open fun release() {
        releaseHandler()
    }
}
