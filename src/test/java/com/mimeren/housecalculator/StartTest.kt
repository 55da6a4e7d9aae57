/*
 * Starts the app from its launcher intent and follows it through the policy consent, the splash
 * screen and MainActivity's tabs. The tests also cover refusing the policy, the policy links, the
 * score dialog on a second launch, and a remote ad flag. clean runs both before and after each
 * test and resets shared static state, which a Robolectric JVM keeps between tests. toMain fixes
 * when MainActivity must be started relative to the consent tap.
 */
package com.mimeren.housecalculator

import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.commonlibrary.util.ViewUtil
import com.mimeren.housecalculator.ui.CalculatorFragment
import com.mimeren.housecalculator.ui.MainActivity
import com.mimeren.housecalculator.ui.MeFragment
import com.mimeren.housecalculator.ui.SplashActivity
import com.mimeren.housecalculator.ui.WebViewActivity
import com.mimeren.housecalculator.ui.advance.AdvanceFragment
import com.umeng.cconfig.UMRemoteConfig
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.android.synthetic.main.bottom_layout.*
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launcher → consent → splash → MainActivity and its tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /** Splash screens left by other tests would hear TTConfigSuccessEvent and jump too; the ad SDK is initialised
     *  only by App.init; taps <600 ms apart are dropped. */
    @Before
    @After
    fun clean() {
        // Unregisters every tracked activity still subscribed to EventBus, so stale splash screens
        // stop receiving events.
        BaseActivity.LIST.ACTIVITY_LIST.filter { EventBus.getDefault().isRegistered(it) }
            .forEach { EventBus.getDefault().unregister(it) }
        // Clears the remote ad flag that adOpenNoAd sets.
        UMRemoteConfig.getInstance().setConfigValue("is_ad_open", null)
        // Resets the ad SDK's static config through reflection, so the next test sees it
        // uninitialised.
        TTAdSdk::class.java.getDeclaredField("sConfig").apply { isAccessible = true }.set(null, null)
        // Resets the click guard's last tap time, so the first tap of the next test is not
        // dropped.
        ViewUtil::class.java.getDeclaredField("mLastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /**
     * Uses the launcher intent, as the system would when the user opens the app.
     */
    private fun launch(): SplashActivity =
        Host.start(SplashActivity::class.java, Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName))

    /** Lets the splash run out: MainActivity started once, about 2.5 s after [from] (host frames move the clock a bit). */
    private fun toMain(splash: SplashActivity, from: Long): MainActivity {
        // Idles until 2400 ms after from and expects nothing started yet. For example, with from =
        // 1000 and now 1050, it idles 2350 ms. The next 200 ms must then start MainActivity, which
        // limits the start to between 2400 and 2600 ms.
        Host.idle(from + 2400 - SystemClock.uptimeMillis())
        assertNull(Host.next())
        Host.idle(200)
        val main = Host.startNext() as MainActivity
        assertTrue(splash.isFinishing)
        // Three more seconds with nothing queued shows that MainActivity is started only once.
        Host.idle(3000)
        assertNull(Host.next())
        return main
    }

    @Test
    fun launcherConsentMainTabs() {
        val splash = launch()
        assertTrue(splash.mPolicyContainer.isShown)
        val t = SystemClock.uptimeMillis()
        splash.mAgreeTextView.performClick()
        // Agreeing stores the consent flag that the other tests preset.
        assertTrue(MMKVUtil.getBoolean("show_policy", false))
        val main = toMain(splash, t)
        val tabs = listOf(main.mHouseTextView, main.mPayAdvanceTextView, main.mMeTextView)
        // single fails unless exactly one fragment is visible, and only tab i may be selected.
        fun assertTab(i: Int, type: Class<*>) {
            assertEquals(type, main.supportFragmentManager.fragments.single { it.isVisible }.javaClass)
            assertEquals(listOf(0, 1, 2).map { it == i }, tabs.map { it.isSelected })
        }
        assertTab(0, CalculatorFragment::class.java)
        tabs[1].performClick()
        assertTab(1, AdvanceFragment::class.java)
        tabs[2].performClick()
        assertTab(2, MeFragment::class.java)
        // Tapping the selected tab again keeps the same fragment.
        tabs[2].performClick()
        assertTab(2, MeFragment::class.java)
        tabs[0].performClick()
        assertTab(0, CalculatorFragment::class.java)
    }

    /** Re-created on 我的, one screen shows, the one the bar marks; no score dialog on the first launch. */
    @Test
    fun recreatedMainShowsOneTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().mMeTextView.performClick()
        // Recreation restores the saved fragments, but the activity comes back on the calculator
        // tab with only that tab selected.
        main.recreate()
        val a = main.get()
        val tabs = listOf(a.mHouseTextView, a.mPayAdvanceTextView, a.mMeTextView)
        fun shown() = a.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        assertEquals(listOf(CalculatorFragment::class.java), shown())
        assertEquals(listOf(true, false, false), tabs.map { it.isSelected })
        tabs[2].performClick()
        assertEquals(listOf(MeFragment::class.java), shown())
        // the restored fragments are reused: none is added twice
        assertEquals(listOf(CalculatorFragment::class.java, MeFragment::class.java), a.supportFragmentManager.fragments.map { it.javaClass })
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun notAgreeDialog() {
        val splash = launch()
        splash.mNotAgreeTextView.performClick()
        // The dialog's mAgreeText button moves the task to the back without storing consent or
        // starting anything.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mAgreeText).performClick()
        assertTrue(shadowOf(splash).isTaskMovedToBack)
        assertFalse(MMKVUtil.getBoolean("show_policy", false))
        Host.idle(3000)
        assertNull(Host.next())
        // Resets the click guard, so the second refusal tap is not dropped as too quick.
        clean()
        splash.mNotAgreeTextView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val t = SystemClock.uptimeMillis()
        // The dialog's mSureText button stores consent, closes the dialog and continues to
        // MainActivity on the usual schedule.
        dialog.findViewById<View>(R.id.mSureText).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(MMKVUtil.getBoolean("show_policy", false))
        toMain(splash, t)
    }

    @Test
    fun policyLinks() {
        // Clicks each ClickableSpan in order; every click must queue WebViewActivity, and the url
        // extras are returned in span order.
        fun urls(text: TextView) = (text.text as Spanned).run { getSpans(0, length, ClickableSpan::class.java) }.map {
            it.onClick(text)
            Host.next()!!.run { assertEquals(WebViewActivity::class.java.name, component!!.className); getStringExtra("url_tag") }
        }
        val splash = launch()
        assertEquals(listOf("https://www.calculator.example/static/calculator_agreement.html",
            "https://www.calculator.example/static/calculator_privacy.html"), urls(splash.mPolicyTextView))
        splash.mNotAgreeTextView.performClick()
        // The refusal dialog's two links point at a different host from the splash text's links.
        assertEquals(listOf("https://www.housecalc.example/static/calculator_agreement.html",
            "https://www.housecalc.example/static/calculator_privacy.html"),
            urls(ShadowDialog.getLatestDialog().findViewById(R.id.mDesTextView)))
    }

    @Test
    fun secondLaunchScoreDialog() {
        var t = 0L
        // A first launch with consent; no score dialog may follow it.
        launch().apply { t = SystemClock.uptimeMillis(); mAgreeTextView.performClick(); toMain(this, t) }
        assertNull(ShadowDialog.getLatestDialog())
        t = SystemClock.uptimeMillis()
        val splash = launch()
        // On the second launch the consent is stored, so the policy stays hidden.
        assertFalse(splash.mPolicyContainer.isShown)
        toMain(splash, t)
        // The second launch shows the score dialog; confirming it opens the app's market page and
        // stores has_score_app_tag.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mSureTextView).performClick()
        assertEquals("market://details?id=com.mimeren.housecalculator", Host.next()!!.dataString)
        assertTrue(MMKVUtil.getBoolean("has_score_app_tag", false))
    }

    @Test
    fun adOpenNoAd() {
        // With the remote ad flag on, the splash creates its ad view and still reaches
        // MainActivity on the same schedule.
        UMRemoteConfig.getInstance().setConfigValue("is_ad_open", "true")
        val splash = launch()
        val t = SystemClock.uptimeMillis()
        splash.mAgreeTextView.performClick()
        assertNotNull(SplashActivity::class.java.getDeclaredField("mSplashAdView").apply { isAccessible = true }.get(splash))
        toMain(splash, t)
    }
}
