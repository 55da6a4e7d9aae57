/*
 * Initializes TTAdSdk asynchronously with a fixed configuration and exposes ad settings read
 * through AppUtil.getOnlineValue. Success is broadcast as a TTConfigSuccessEvent on the default
 * EventBus, so subscribers can hold off loading ads until then. Failure is only logged. The ID
 * getters fall back to built-in IDs when no online value exists.
 */
package com.mimeren.housecalculator.util

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mimeren.commonlibrary.util.AppUtil
import com.mimeren.commonlibrary.util.LogUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ad.TTConfigSuccessEvent
import org.greenrobot.eventbus.EventBus

object AdUtil {
    private const val TAG = "AdUtil-"

    fun configTTAd(context: Context) {
        TTAdSdk.init(
            context,
            TTAdConfig.Builder().appId("YOUR_TT_APP_ID").useTextureView(true).appName(context.getString(R.string.app_name)).titleBarTheme(1).allowShowNotify(true).debug(false).directDownloadNetworkType(4, 5, 6).supportMultiProcess(false).asyncInit(true).build(),
            object : TTAdSdk.InitCallback {
                override fun success() {
                    LogUtil.d(TAG, "configTTAd: success")
                    EventBus.getDefault().post(TTConfigSuccessEvent())
                }

                override fun fail(code: Int, msg: String?) {
                    LogUtil.d(TAG, "configTTAd: code: $code msg: $msg")
                }
            })
    }

    fun getSplashId(): String = AppUtil.getOnlineValue("splash_id") ?: "YOUR_SPLASH_AD_ID"
    fun getRewardId(): String = AppUtil.getOnlineValue("reward_id") ?: "YOUR_REWARD_AD_ID"
    /**
     * Null when the online value is absent; otherwise true only for the text "true", ignoring
     * case.
     */
    fun isAdOpen() = AppUtil.getOnlineValue("is_ad_open")?.toBoolean()
}
