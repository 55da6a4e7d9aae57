/*
 * Loads one splash ad through TTAdSdk into a given container and reports back through AdListener.
 * loadSplashAd requests the ad with the configured splash id. On a successful render, the ad view
 * replaces the container's children and onAdLoaded is called. Show and click events are then
 * tracked, and close leads to toMain. Load and render failures are only logged. release drops the
 * activity, container and listener, so later callbacks do nothing.
 */
package com.mimeren.housecalculator.ad

import android.app.Activity
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mimeren.commonlibrary.util.LogUtil
import com.mimeren.commonlibrary.util.TrackUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.util.AdUtil

class SplashAdView(
    activity: Activity,
    container: ViewGroup,
    l: AdListener,
) {

    companion object {
        private const val TAG = "SplashAdView"
    }

    interface AdListener {
        fun onAdLoaded()

        fun onError()

        fun toMain()
    }

    /**
     * Nullable so release can drop the references; every use is null-safe.
     */
    private var mActivity: Activity? = activity
    private var mAdContainer: ViewGroup? = container

    private var mAdListener: AdListener? = l

    fun loadSplashAd() {
        LogUtil.d(TAG, "splashId: ${AdUtil.getSplashId()}")
        loadTTAd(AdUtil.getSplashId())
    }

    private fun loadTTAd(splashId: String?) {
        // Requests a 1080×1920 ad with deep links allowed.
        val adSlot = AdSlot.Builder()
            .setCodeId(splashId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setExpressViewAcceptedSize(1080f, 1920f)
            .build()
        // The 2500 argument is the load timeout in milliseconds; createAdNative receives
        // mActivity, which is null after release.
        TTAdSdk.getAdManager().createAdNative(mActivity)
            .loadSplashAd(adSlot, mTTSplashAdListener, 2500)
    }

    private val mTTSplashAdListener = object : TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess() {
            LogUtil.d(TAG, "onSplashLoadSuccess")
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            LogUtil.d(TAG, "onSplashLoadFail code: ${error?.code} msg: ${error?.msg}")
        }

        override fun onSplashRenderSuccess(splashAd: CSJSplashAd?) {
            LogUtil.d(TAG, "onSplashRenderSuccess")
            // A render success without an ad object counts as an error for the caller.
            splashAd?:run {
                mAdListener?.onError()
                return
            }
            mAdListener?.onAdLoaded()
            val splashView = splashAd.splashView
            // Clearing first leaves only the ad view in the container.
            mAdContainer?.removeAllViews()
            mAdContainer?.addView(splashView)
            splashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(p0: CSJSplashAd?) {
                    LogUtil.d(TAG, "onSplashAdShow")
                    trackAdExposure()
                }

                override fun onSplashAdClick(p0: CSJSplashAd?) {
                    LogUtil.d(TAG, "onSplashAdClick")
                    trackAdClick()
                }

                // Any close sends the caller on via toMain; the close type in p1 is not checked.
                override fun onSplashAdClose(p0: CSJSplashAd?, p1: Int) {
                    LogUtil.d(TAG, "onSplashAdClose")
                    mAdListener?.toMain()
                }
            })
        }

        // Like onSplashLoadFail, this only logs; the caller gets no AdListener call on this path.
        override fun onSplashRenderFail(splashAd: CSJSplashAd?, csjAdError: CSJAdError?) {
            LogUtil.d(TAG, "onSplashRenderFail code: ${csjAdError?.code} msg: ${csjAdError?.msg}")
        }
    }

    private fun trackAdExposure() {
        // Tracking is skipped once release has cleared mActivity.
        mActivity?.let {
            TrackUtil.track("006", R.string.track_006_ad_show)
        }
    }

    private fun trackAdClick() {
        mActivity?.let {
            TrackUtil.track("007", R.string.track_007_ad_click)
        }
    }

    fun release() {
        mActivity = null
        mAdContainer = null
        mAdListener = null
    }
}
