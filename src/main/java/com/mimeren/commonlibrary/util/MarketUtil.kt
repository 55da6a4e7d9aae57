package com.mimeren.commonlibrary.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.mimeren.commonlibrary.R

object MarketUtil {

    private const val HUAWEI_MARKET = "com.huawei.appmarket"
    private const val XIAOMI_MARKET = "com.xiaomi.market"
    private const val OPPO_MARKET = "com.oppo.market"
    private const val VIVO_MARKET = "com.bbk.appstore"
    private const val MEIZU_MARKET = "com.meizu.mstore"
    private const val SAMSUNG_MARKET = "com.sec.android.app.samsungapps"

    /**
     * 跳转应用商店的代码
     * 如果marketPkgName为空则展示应用商店列表，需要指定商店的需要传在marketPkgName
     * @param context 上下文
     * @param packageName 包名
     * @param marketPkgName 市场包名
     */
    fun toAppMarket(context: Context?, packageName: String, marketPkgName: String = "") {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("market://details?id=$packageName")
            when {
                // Samsung's store is targeted by an explicit component rather than by package
                // alone. Any other non-empty name only narrows resolution through setPackage.
                SAMSUNG_MARKET == marketPkgName -> {
                    intent.setClassName(
                        "com.sec.android.app.samsungapps",
                        "com.sec.android.app.samsungapps.Main"
                    )
                }
                !TextUtils.isEmpty(marketPkgName) -> {
                    intent.setPackage(marketPkgName)
                }
            }
            // A null context skips the launch with no error and no fallback.
            context?.startActivity(intent)
        } catch (e: Exception) {
            if (!TextUtils.isEmpty(marketPkgName)) {
                // Retries with the default empty market so the system can pick any handler. The
                // retry cannot recurse again because its market name is empty, so a second failure
                // goes to the toast branch.
                toAppMarket(context, packageName)
            } else {
                context ?: return
                Toast.makeText(
                    context,
                    R.string.common_do_not_install_market,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 获取市场的方法 不同手机厂商的判断不同写法不同
     */
    fun getMarketPkgName(): String {
        return when (DeviceUtil.mMftr) {
            "huawei" -> HUAWEI_MARKET
            "xiaomi" -> XIAOMI_MARKET
            "oppo" -> OPPO_MARKET
            "vivo" -> VIVO_MARKET
            "meizu" -> MEIZU_MARKET
            "samsung" -> SAMSUNG_MARKET
            else -> ""
        }
    }

    /**
     * 手机所在市场
     */
    fun checkMarket(): String {
        // Same mapping as getMarketPkgName except "meizu", which falls to the empty string here.
        // Matching is exact, so only these lowercase values select a store.
        return when (DeviceUtil.mMftr) {
            "huawei" -> HUAWEI_MARKET
            "xiaomi" -> XIAOMI_MARKET
            "oppo" -> OPPO_MARKET
            "vivo" -> VIVO_MARKET
            "samsung" -> SAMSUNG_MARKET
            else -> ""
        }
    }

}
