/*
 * Keeps one shared rewarded-video view, loads it with the configured reward id, and plays it only
 * once an ad is held. A check that finds no ad starts another load and reports false.
 */
package com.mimeren.housecalculator.ad

import android.app.Activity
import android.text.TextUtils

import com.mimeren.housecalculator.util.AdUtil

object RewardAdUtil {

    private var mTtRewardVideoAdView: TtRewardVideoAdView? = null

    fun loadAd() {
        val id = AdUtil.getRewardId()
        if (!TextUtils.isEmpty(id)) {
            loadTt(id)
        }
    }

    fun loadTt(rewardId: String?) {
        if (mTtRewardVideoAdView == null) {
            // Created only once, so a later rewardId is ignored until release; a null id becomes
            // an empty string.
            mTtRewardVideoAdView = TtRewardVideoAdView(rewardId ?: "")
        }
        mTtRewardVideoAdView?.loadVideo()
    }

    fun playAd(activity: Activity): Boolean {
        var hasPlayed = false
        if (isLoaded()) {
            hasPlayed = mTtRewardVideoAdView?.playAdVideo(activity) ?: false
        }
        return hasPlayed
    }

    /**
     * Has a side effect: when the view holds no ad, it starts loadVideo. With no view yet, the
     * null-safe call yields null too, so it returns false without loading.
     */
    fun isLoaded(): Boolean {
        var isLoaded = true
        if (mTtRewardVideoAdView?.getRewardAd() == null) {
            mTtRewardVideoAdView?.loadVideo()
            isLoaded = false
        }
        return isLoaded
    }

    fun release() {
        mTtRewardVideoAdView?.release()
        mTtRewardVideoAdView = null
    }
}
