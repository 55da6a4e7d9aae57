/*
 * Covers device-facing helpers. Device facts are read off the main thread, and the maker chooses
 * the app-market intent. Headset state is posted over EventBus. The rest are notifications and
 * their count, call states, a countdown, the clipboard, version comparison and analytics tracking.
 * The test object subscribes to HeadsetEvent itself and records into seen, a list of mixed values
 * that the call and countdown test also uses. Tests poll or idle the main looper wherever the
 * helpers answer on another thread or by posting.
 */
package com.mimeren.commonlibrary.util

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.event.HeadsetEvent
import com.mimeren.commonlibrary.listener.CallListener
import com.mimeren.commonlibrary.listener.CountDownTimerListener
import com.mimeren.commonlibrary.listener.MyPhoneCallListener
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val app get() = Host.app
    /**
     * Results from several callbacks in arrival order; values are Booleans, Strings or Longs.
     */
    private val seen = ArrayList<Any>()

    @Subscribe
    fun onHeadset(e: HeadsetEvent) { seen += e.isHeadsetOn }

    /** The device facts are read on an io thread; the maker picks the market the app opens. */
    @Test
    fun deviceFactsPickTheMarket() {
        // Cached fields are cleared so initParams reads them again; the manufacturer comes back
        // lower-cased, "HUAWEI" as "huawei".
        DeviceUtil.mMftr = null
        DeviceUtil.mAndroidId = null
        ShadowBuild.setManufacturer("HUAWEI")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2")
        DeviceUtil.initParams()
        // Polls every 10 ms for at most 5 s until the Android ID appears; the manufacturer is
        // expected to be set by then too.
        val deadline = System.currentTimeMillis() + 5000
        while (DeviceUtil.mAndroidId == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf("huawei", "a1b2"), listOf(DeviceUtil.mMftr, DeviceUtil.mAndroidId))
        MarketUtil.toAppMarket(app, app.packageName, MarketUtil.getMarketPkgName())
        val market = Host.next()!!
        assertEquals(listOf("market://details?id=${app.packageName}", "com.huawei.appmarket"), listOf(market.dataString, market.`package`))
        // checkMarket with maker samsung yields an explicit component instead of a package.
        DeviceUtil.mMftr = "samsung"
        MarketUtil.toAppMarket(app, app.packageName, MarketUtil.checkMarket())
        assertEquals("com.sec.android.app.samsungapps.Main", Host.next()!!.component!!.className)
        // Reset so later tests do not inherit the maker.
        DeviceUtil.mMftr = null
    }

    /** The state seen at registration counts at once; each plug broadcast posts the combined state. */
    @Suppress("DEPRECATION")
    @Test
    fun headsetPlugPostsEvents() {
        // The headset is already on before registering, so the first value recorded is true.
        app.getSystemService(AudioManager::class.java).isWiredHeadsetOn = true
        EventBus.getDefault().register(this)
        HeadsetUtil.registerReceiver(app)
        seen += HeadsetUtil.isHeadsetOn()
        // State 0 posts false and state 1 posts true; the final value, read after unregistering,
        // is false.
        for (state in 0..1) app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state))
        // Delivers the queued broadcasts on the main looper before the receiver is unregistered.
        Host.idle()
        HeadsetUtil.unregisterReceiver(app)
        EventBus.getDefault().unregister(this)
        assertEquals(listOf(true, false, true, false), seen + HeadsetUtil.isHeadsetOn())
    }

    @Test
    fun notificationIsShownCountedAndCleared() {
        AppUtil.clearAllNotification()
        val helper = NotificationHelper()
        // After this one notify the count for id 7 reads 2, and after clearing it reads 1; the
        // channel is created with high importance.
        helper.notify(7, helper.getNotification("新消息", "你有一条回复"))
        val system = app.getSystemService(NotificationManager::class.java)
        val shown = shadowOf(system).getNotification(7)
        assertEquals(listOf("新消息", NotificationHelper.CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH, 2), listOf(shown.extras.getString(Notification.EXTRA_TITLE),
            shown.channelId, system.getNotificationChannel(NotificationHelper.CHANNEL_ID).importance, AppUtil.getNotifyCount(7)))
        AppUtil.clearNotification(7)
        assertEquals(listOf(0, 1), listOf(shadowOf(system).size(), AppUtil.getNotifyCount(7)))
    }

    /** Off-hook is a call and idle a hang-up, ringing neither; after release nothing is passed on. A countdown ticks, then finishes. */
    @Test
    fun callStatesAndCountdownReachTheirListeners() {
        val listener = MyPhoneCallListener()
        listener.setCallListener(object : CallListener {
            override fun onPhoneTalk() { seen += "talk" }
            override fun onHangUp() { seen += "hang" }
        })
        val phone = app.getSystemService(TelephonyManager::class.java)
        @Suppress("DEPRECATION") phone.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        // Cleared after listen so only the state changes below are recorded.
        seen.clear()
        // Ringing adds nothing, off-hook adds "talk" and idle adds "hang".
        for (state in listOf(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE))
            shadowOf(phone).setCallState(state)
        listener.release()
        // Sent after release, so nothing is added.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        // 3000 ms with a 1000 ms step: ticks give 3, 2 and 1 after dividing by 1000, then "end";
        // idling 3500 ms runs it on the main looper.
        CountDownTimerUtil.getTimer(3000, 1000, object : CountDownTimerListener {
            override fun onTick(millisUntilFinished: Long) { seen += millisUntilFinished / 1000 }
            override fun onFinish() { seen += "end" }
        }).start()
        Host.idle(3500)
        assertEquals(listOf("talk", "hang", 3L, 2L, 1L, "end"), seen)
    }

    @Test
    fun appClipboardProcessAndVersion() {
        AppUtil.clipData(app, "贷款100万")
        assertEquals(listOf("贷款100万", "已复制到剪贴板"), listOf(AppUtil.getClipData(), ShadowToast.getTextOfLatestToast()))
        // After clearing, getClipData returns an empty string.
        AppUtil.clearClipData()
        assertEquals(listOf("", true), listOf(AppUtil.getClipData(), AppUtil.isMainProcess(app)))
        // True when the other version is lower; segments compare as numbers and missing ones count as 0.
        assertEquals(listOf(true, false, false, true, false),
            listOf("1.10" to "1.2", "1.2" to "1.2.0", "1.2" to "1.3", "" to "1.0", "1.a" to "1.b").map { AppUtil.isLowerAppVersion(it.first, it.second) })
    }

    /** Events go to the analytics agent only outside debug, and only with a label. */
    @Test
    fun trackReportsLabelledEventsOutsideDebug() {
        // This agent records each event as "id:label"; clearing leaves only this test's events to
        // compare.
        MobclickAgent.events.clear()
        TrackUtil.track("003", R.string.track_003_history)
        // An empty label, resource id 0 and an empty map are each dropped.
        TrackUtil.track("002", "")
        TrackUtil.track("009", 0)
        TrackUtil.trackMap("004", hashMapOf())
        TrackUtil.trackMap("004", hashMapOf("type" to "商贷"))
        // The event sent in debug mode is dropped; debug is switched back off so later tests
        // report again.
        CommonSdk.mConfig.debug = true
        TrackUtil.track("002", "夜间")
        CommonSdk.mConfig.debug = false
        assertEquals(listOf("003:" + app.getString(R.string.track_003_history), "004:{type=商贷}"), MobclickAgent.events)
    }
}
