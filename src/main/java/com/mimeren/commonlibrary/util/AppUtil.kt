/*
 * Groups app-wide helpers: base URLs read from stored settings with a fixed fallback, asset
 * readers, clipboard access, settings-page and market intents, process and device checks, version
 * comparison and notification cancelling. Several helpers take the application context from
 * CommonSdk.mConfig instead of a Context parameter, so they depend on that config being set. The
 * only shared state is mNotifyMap, a counter per notification id. addNotifyCount raises it,
 * getNotifyCount reads it, and clearNotification or clearAllNotification drop it along with the
 * posted notifications.
 */
package com.mimeren.commonlibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.base.BaseContract
import com.umeng.cconfig.UMRemoteConfig

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.abs

object AppUtil {

    /**
     * While this is false, the URL getters read their stored values; getBaseUrl and getBaseUrlJava
     * still return the fixed default when CommonSdk.mConfig.debug is true.
     */
    private const val DEBUG_ONLINE = false
    /**
     * Maps a notification id to how many times addNotifyCount was called for it; entries are
     * removed only by clearNotification or clearAllNotification.
     */
    private val mNotifyMap = HashMap<Int, Int>()

    /**
     * Returns the string stored under valid_config_key; when that is null or empty, the fixed
     * default is stored under the key first and then returned, so later calls find a value.
     */
    fun getConfigUrl(): String? {
        return if (DEBUG_ONLINE) "http://www.baidu.com/" else {
            var url = MMKVUtil.getString("valid_config_key")
            if (url.isNullOrEmpty()) {
                url = "http://www.baidu.com/"
                MMKVUtil.putString("valid_config_key", url)
            }
            url
        }
    }

    /**
     * Same lookup as getConfigUrl under valid_base_url_key, except that the default is returned
     * without touching storage when the SDK config is in debug mode.
     */
    fun getBaseUrl(): String? {
        return if (DEBUG_ONLINE || CommonSdk.mConfig.debug) "http://www.baidu.com/" else {
            var url = MMKVUtil.getString("valid_base_url_key")
            if (url.isNullOrEmpty()) {
                url = "http://www.baidu.com/"
                MMKVUtil.putString("valid_base_url_key", url)
            }
            url
        }
    }

    /**
     * Same as getBaseUrl but under valid_java_url_key, so the two base URLs are stored and
     * overridden separately.
     */
    fun getBaseUrlJava(): String? {
        return if (DEBUG_ONLINE || CommonSdk.mConfig.debug) "http://www.baidu.com/" else {
            var url = MMKVUtil.getString("valid_java_url_key")
            if (url.isNullOrEmpty()) {
                url = "http://www.baidu.com/"
                MMKVUtil.putString("valid_java_url_key", url)
            }
            url
        }
    }

    /**
     * Joins the asset's lines with no separator, so line breaks are dropped. On an IOException it
     * logs and returns whatever was read so far, which is empty if the file could not be opened.
     */
    fun getJsonFromAssets(fileName: String): String {
        val jsonStringBuilder = StringBuilder()
        try {
            val bf =
                BufferedReader(
                    InputStreamReader(
                        CommonSdk.mConfig.mApplicationContext.assets.open(fileName)
                    )
                )
            bf.use {
                var line = bf.readLine()
                while (line != null) {
                    jsonStringBuilder.append(line)
                    line = bf.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return jsonStringBuilder.toString()
    }

    fun getLineFromAssets(context: Context, fileName: String): ArrayList<String> {
        val list = arrayListOf<String>()
        try {
            val bf = BufferedReader(InputStreamReader(context.assets.open(fileName)))
            bf.use {
                var line = bf.readLine()
                // The first line read is overwritten here and never reaches the list, so only the
                // second line onward is collected, and empty lines are skipped.
                line = bf.readLine()
                while (line != null) {
                    if (!line.isNullOrEmpty()) {
                        list.add(line)
                    }
                    line = bf.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Puts s on the clipboard as plain text, then toasts toastMsg, or the default copy prompt when
     * toastMsg is empty.
     */
    fun clipData(context: Context, s: String, toastMsg: String = "") {
        val myClip = ClipData.newPlainText("", s)
        var clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE)
                as ClipboardManager
        clipboard.setPrimaryClip(myClip)
        if (!toastMsg.isNullOrEmpty()) {
            ToastUtil.toast(toastMsg)
        } else {
            ToastUtil.toast(com.mimeren.commonlibrary.R.string.common_copy_text_prompt)
        }
    }

    fun toNotificationSet(context: Context) {
        try {
            //跳转到手机原生设置页面
            val intent = Intent()
            // On Android O and later the system notification-settings action is used with the
            // package name, and the channel-id extra carries the app uid; older releases use the
            // literal action with app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    context.packageName
                )
                intent.putExtra(
                    Settings.EXTRA_CHANNEL_ID,
                    context.applicationInfo.uid
                )
            } else {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
    }

    /**
     * Does nothing for a null view; otherwise it only checks the network, which toasts when the
     * network is unavailable, and the result is ignored.
     */
    fun onErrorToast(view: BaseContract.BaseView?) {
        if (view == null) {
            return
        }
        isNetOk()
    }

    fun isPhone(context: Context, phone: String, phoneCode: String): Boolean {
        if (phone.isNullOrEmpty()) {
            return false
        }
        // For the China code from resources, the number must pass PatternUtil.isPhoneNumber; any
        // other code accepts five or more characters, e.g. "12345".
        return if (phoneCode == context.getString(R.string.common_china_code)) {
            PatternUtil.isPhoneNumber(phone)
        } else {
            phone.length >= 5
        }
    }

    fun isPassword(password: String): Boolean {
        return !password.isNullOrEmpty() && password.length >= 6
    }

    fun checkIsEmulator(context: Context): Boolean {
        return EmulatorCheckUtil.readSysProperty(context)
    }

    fun checkIsRoot(): Boolean {
        // true: Root, false：Unroot
        return SecurityCheckUtil.isRoot()
    }

    /**
     * True only when the current process name equals the package name, which is the name of an
     * app's default process; an empty name from getCurrentProcessName gives false.
     */
    fun isMainProcess(context: Context): Boolean {
        return context.packageName == getCurrentProcessName(context)
    }

    /**
     * Finds this process by pid among the running processes; returns an empty string when the list
     * is null, the lookup throws, or no entry matches.
     */
    fun getCurrentProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        val mActivityManager = context.applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processInfos: MutableList<ActivityManager.RunningAppProcessInfo>? = null
        try {
            processInfos = mActivityManager.runningAppProcesses
        } catch (ignore: Exception) {
        }
        var strProcess = ""
        if (processInfos != null) {
            for (appProcess in processInfos) {
                if (appProcess.pid == pid) {
                    strProcess = appProcess.processName
                }
            }
        }
        return strProcess
    }

    /**
     * Null counts as destroyed, and an Activity counts when it is finishing or destroyed; any
     * other Context is never treated as destroyed.
     */
    fun isActivityDestroyed(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        if (context is Activity) {
            return context.isFinishing || context.isDestroyed
        }
        return false
    }

    /**
     * True only when http.proxyHost is non-empty and http.proxyPort parses as an integer; a
     * missing or non-numeric port leaves port at -1 and gives false.
     */
    fun isProxy(): Boolean {
        var proxyHost: String? = System.getProperty("http.proxyHost")
        val prot = System.getProperty("http.proxyPort")
        var port = -1
        if (!TextUtils.isEmpty(prot)) {
            try {
                port = prot.toInt()
            } catch (ignore: Exception) {
            }
        }
        return !(proxyHost.isNullOrEmpty() || port == -1)
    }

    /**
     * Sets fontScale to 1.0, keeps the display density, and returns the resources of a context
     * built from that configuration, so text ignores the system font-size setting.
     */
    fun getDefaultFontResources(context: Context, superResources: Resources): Resources {
        val configuration = superResources.configuration
        configuration.fontScale = 1.0f
        configuration.densityDpi = superResources.displayMetrics.densityDpi
        val configContext: Context = context.createConfigurationContext(configuration)
        return configContext.resources
    }

    /**
     * 和权限相关的
     */

    fun canDrawOverlay(context: Context): Boolean {
        // Below Android M there is no overlay permission check, so the result is always true
        // there.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context))
    }

    fun isNetOk(withToast: Boolean = true): Boolean {
        val isOk = NetworkUtil.isAvailable()
        if (!isOk && withToast) {
            ToastUtil.toast(com.mimeren.commonlibrary.R.string.common_net_not_work)
        }
        return isOk
    }

    /**
     * Splits both versions on dots and pads the shorter one with "0" segments. At the first
     * segment whose text differs, it returns whether other is numerically lower than current.
     * Example: current "1.2" and other "1.1.5" pad to 1.2.0 and 1.1.5; index 1 compares 1 < 2, so
     * the result is true. Equal versions give false, a null or empty input gives true, and a
     * non-numeric differing segment gives false.
     */
    fun isLowerAppVersion(current: String?, other: String?): Boolean {
        if (current.isNullOrEmpty() || other.isNullOrEmpty()) {
            return true
        }
        val currentVersion = current!!.split(".").toMutableList()
        val onlineVersion = other!!.split(".").toMutableList()
        if (CollectionUtil.isEmpty(currentVersion) || CollectionUtil.isEmpty(onlineVersion)) {
            return true
        }
        val cSize = currentVersion.size
        val oSize = onlineVersion.size
        for (index in 0 until abs(oSize - cSize)) {
            if (cSize < oSize) {
                currentVersion.add("0")
            } else {
                onlineVersion.add("0")
            }
        }
        // Comparison stops at the first textual difference, so "01" against "1" compares 1 < 1 and
        // returns false without looking at later segments.
        for (index in onlineVersion.withIndex()) {
            if (index.value != currentVersion[index.index]) {
                try {
                    return index.value.toInt() < currentVersion[index.index].toInt()
                } catch (ignore: Exception) {
                }
                return false
            }
        }
        return false
    }

    /**
     * Cancels every notification of the app and resets all counters in mNotifyMap.
     */
    fun clearAllNotification() {
        val notificationManager = CommonSdk.mConfig.mApplicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancelAll()
        mNotifyMap.clear()
    }

    fun clearNotification(id: Int) {
        val notificationManager = CommonSdk.mConfig.mApplicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        notificationManager.cancel(id)
        mNotifyMap.remove(id)
    }

    /**
     * Increments the stored count for id, starting from zero; two calls store 2.
     */
    fun addNotifyCount(id: Int) {
        var count = mNotifyMap[id]
        if (count == null) {
            count = 0
        }
        mNotifyMap[id] = ++count
    }

    /**
     * Returns the stored count plus one without changing the map, so after two addNotifyCount
     * calls it returns 3, and for an unknown id it returns 1.
     */
    fun getNotifyCount(id: Int): Int {
        var count = mNotifyMap[id]
        if (count == null) {
            count = 0
        }
        return ++count
    }

    /**
     * Integer division drops the milliseconds, so 1999 ms becomes 1.
     */
    fun getCurrentTimeSeconds(): Long {
        return System.currentTimeMillis() / 1000
    }

    /**
     * Scans every installed package for an exact package-name match; any exception while querying
     * gives false.
     */
    fun isInstall(pk: String): Boolean {
        try {
            val installedPackages: List<PackageInfo> =
                CommonSdk.mConfig.mApplicationContext.packageManager.getInstalledPackages(0)
            if (installedPackages.isEmpty()) {
                return false
            }
            for (info in installedPackages) {
                if (info.packageName == pk) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    //获取剪贴板第一条数据的文本
    fun getClipData(): String? {
        val cmb: ClipboardManager = CommonSdk.mConfig.mApplicationContext.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        if (cmb.primaryClip == null) {
            return null
        }
        var text: String? = null
        // Returns the first item's text as a string, or null when there are no items or the item
        // holds no text.
        if (cmb.hasPrimaryClip() && cmb.primaryClip!!.itemCount > 0) {
            text = cmb.primaryClip!!.getItemAt(0).text?.toString()
        }
        return text
    }

    //将剪切板置空
    fun clearClipData() {
        val cmb: ClipboardManager = CommonSdk.mConfig.mApplicationContext.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        if (cmb.primaryClip == null) {
            return
        }
        // The current clip is set again and then replaced by a new plain-text clip, so getClipData
        // afterwards reads that clip instead of the old one; exceptions from either call are
        // swallowed.
        try {
            cmb.setPrimaryClip(cmb.primaryClip!!)
            val mClipData = ClipData.newPlainText("", "")
            cmb.setPrimaryClip(mClipData)
        } catch (ignore: Exception) {
        }
    }

    //开启应用page
    fun toOpenPermissionPage(context: Context?) {
        // A null context does nothing; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
        // the settings page.
        if (context != null) {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
    }

    fun toAppMarket(context: Context, packageName: String) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.do_not_install_market, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies the string-array resource into a new mutable ArrayList in resource order.
     */
    fun getArrayList(arrayId: Int): ArrayList<String> {
        val list = arrayListOf<String>()
        val array =
            CommonSdk.mConfig.mApplicationContext.resources.getStringArray(arrayId)
        for (item in array) {
            list.add(item)
        }
        return list
    }

    /**
     * Reads the value for key from the UMRemoteConfig singleton and returns it unchanged.
     */
    fun getOnlineValue(key: String): String? {
        return UMRemoteConfig.getInstance().getConfigValue(key)
    }
}
