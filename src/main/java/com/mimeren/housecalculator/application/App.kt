/*
 * Sets the application up once at start. It stores the context and starts the common SDK with the
 * package version, then MMKV and the skin manager. The SDKs that wait for consent start only if
 * the policy was already accepted.
 */
package com.mimeren.housecalculator.application

import android.app.Application
import android.content.Context
import com.mimeren.commonlibrary.CommonConfig
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.util.DeviceUtil
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.util.AdUtil
import com.tencent.mmkv.MMKV
import skin.support.SkinCompatManager

class App : Application() {

    companion object {
        /**
         * Assigned first in onCreate; reading it before then throws.
         */
        lateinit var context: Context

        /**
         * 用户同意隐私政策前为true
         */
        fun showPolicyDialog(): Boolean = !MMKVUtil.getBoolean("show_policy", false)

        /**
         * 同意隐私政策后才初始化的SDK
         */
        fun init() {
            AdUtil.configTTAd(context)
            DeviceUtil.initParams()
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        CommonSdk.init(CommonConfig.Builder()
            .setContext(this)
            .setVersionName(packageInfo.versionName)
            .setVersionCode(packageInfo.versionCode)
            .setDebug(false)
            .build())
        // MMKV is initialized before showPolicyDialog below reads the stored flag through
        // MMKVUtil.
        MMKV.initialize(this)
        SkinCompatManager.withoutActivity(this)
        // 已同意过隐私政策时，启动页不会再调用init
        if (!showPolicyDialog()) {
            init()
        }
    }
}
