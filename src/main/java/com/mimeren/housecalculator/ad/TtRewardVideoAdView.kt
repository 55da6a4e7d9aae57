/*
 * Loads one rewarded video ad through TTAdSdk and holds it until playAdVideo shows it. loadVideo
 * builds the AdSlot once from mAdBuilder and requests an ad. It forwards error, load, click,
 * completion, reward-verify and cache events to mRewardAdListener from the base class. The ad
 * reference is stored only when the SDK reports the video cached, so playAdVideo returns false
 * until then. After a show, playAdVideo clears the reference and asks RewardAdUtil to load the
 * next ad, and release drops both the ad and the slot.
 */
package com.mimeren.housecalculator.ad

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.mimeren.commonlibrary.util.LogUtil
import com.mimeren.housecalculator.application.App
import com.mimeren.housecalculator.util.AdUtil

class TtRewardVideoAdView(rewardId: String) : BaseRewardAdView() {
    private var mRewardVideoAd: TTRewardVideoAd? = null
    private var mAdSlot: AdSlot? = null
    /**
     * The slot's code id comes from AdUtil.getRewardId(), not from the constructor argument.
     * mRewardId only decides whether a load is attempted at all.
     */
    private val mAdBuilder = AdSlot.Builder().setCodeId(AdUtil.getRewardId()).setExpressViewAcceptedSize(500f, 500f)
            .setOrientation(1).setAdLoadType(TTAdLoadType.PRELOAD)
    private var hasToYlh = false

    init {
        mRewardId = rewardId
    }

    override fun playAdVideo(activity: Activity): Boolean {
        if (mRewardVideoAd != null) {
            mRewardVideoAd!!.showRewardVideoAd(activity)
            // Clearing the reference right after showing keeps the same ad from being shown a
            // second time.
            mRewardVideoAd = null
            //加载下一个广告
            RewardAdUtil.loadAd()
        } else {
            return false
        }
        return true
    }

    override fun loadVideo(activity: Activity?) {
        LogUtil.d("RewardAdM", "to loadTt")
        // Returning while an ad is held means at most one cached ad exists at a time, and no
        // request is made until it has been shown or released.
        if (mRewardVideoAd != null) {
            return
        }
        if (TextUtils.isEmpty(mRewardId)) {
            return
        }
        // The slot is built once and reused for every later request until release clears it.
        if (mAdSlot == null) {
            mAdSlot = mAdBuilder.build()
        }
        hasToYlh = false
        LogUtil.d("RewardAdM", "loadTt")
        TTAdSdk.getAdManager().createAdNative(App.context)
                .loadRewardVideoAd(mAdSlot, object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        mRewardVideoAd = null
                        mRewardAdListener.onError(code, message)
                    }

                    // A loaded ad is not stored here. Only its interaction listener is attached,
                    // so click, completion and reward-verify events reach mRewardAdListener
                    // whenever the ad is later shown.
                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                        mRewardAdListener.onAdLoaded()
                        ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onAdShow() {

                            }

                            override fun onAdVideoBarClick() {
                                mRewardAdListener.onVideoClick()
                            }

                            override fun onAdClose() {

                            }

                            override fun onVideoComplete() {
                                mRewardAdListener.onVideoComplete()
                            }

                            override fun onVideoError() {
                            }

                            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
                                mRewardAdListener.onRewardVerify(rewardVerify)
                            }

                            override fun onSkippedVideo() {
                            }

                            override fun onRewardArrived(p0: Boolean, p1: Int, p2: Bundle?) {

                            }
                        })
                    }

                    override fun onRewardVideoCached() {

                    }

                    // Only this overload stores the ad, so playAdVideo can show it only after
                    // caching has finished.
                    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                        mRewardAdListener.onRewardVideoCached()
                        mRewardVideoAd = ad
                    }
                })
    }

    fun getRewardAd(): TTRewardVideoAd? {
        return mRewardVideoAd
    }

    override fun release() {
        super.release()
        // Nulling mAdSlot makes the next loadVideo rebuild it from mAdBuilder.
        mRewardVideoAd = null
        mAdSlot = null
    }
}
