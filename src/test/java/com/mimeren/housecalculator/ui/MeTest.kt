/*
 * Opens MainActivity's Me tab and checks where each row leads: the rate and knowledge pages, the
 * market page, feedback and About. Every tap helper call waits out the 600 ms click guard and then
 * taps quickly. It returns the single intent queued and asserts that no second intent was queued.
 * The guard reads the wall clock, so the pauses are real sleeps, not looper idles.
 */
package com.mimeren.housecalculator.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.house.HouseKnowledgeActivity
import com.mimeren.housecalculator.ui.house.RateIntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MeTest {
    /**
     * A new MainActivity for each test, already on the Me tab.
     */
    private lateinit var main: MainActivity

    @Before
    fun openMeTab() {
        MMKVUtil.putBoolean("show_policy", true)
        main = Host.start(MainActivity::class.java)
        main.findViewById<View>(R.id.mMeTextView).performClick()
    }

    /** Later tests in this JVM share the guard's last tap time. */
    @After
    fun letTheGuardLapse() = Thread.sleep(700)

    /** Taps a row [times] in quick succession, after a pause longer than the guard's 600 ms (it reads the wall clock). */
    private fun tap(id: Int, times: Int = 1): Intent? {
        // A real pause longer than the guard's window, so the first tap always counts.
        Thread.sleep(700)
        // The guard lets through a second tap in the same millisecond, so the taps are 2 ms apart.
        repeat(times) { if (it > 0) Thread.sleep(2); main.findViewById<View>(id).performClick() }
        // Returns the one intent queued, or null, and fails if a second intent was queued, so a
        // double tap opens at most one page.
        return Host.next().also { assertNull(Host.next()) }
    }

    @Test
    fun rowsOpenTheirPagesOncePerQuickDoubleTap() {
        assertEquals(RateIntroActivity::class.java.name, tap(R.id.mHouseRateLayout, 2)!!.component!!.className)
        assertEquals(HouseKnowledgeActivity::class.java.name, tap(R.id.mKnowledgeLayout, 2)!!.component!!.className)
        val market = tap(R.id.mScoreLayout, 2)!!
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.mimeren.housecalculator", market.dataString)
        // The feedback row starts no intent; it opens feedback once and sets the back icon, which
        // the counter and the reset icon show.
        val opened = FeedbackAPI.openRequests
        FeedbackAPI.backIcon = 0
        assertNull(tap(R.id.mFeedbackLayout, 2))
        assertEquals(opened + 1, FeedbackAPI.openRequests)
        assertEquals(R.drawable.back_image, FeedbackAPI.backIcon)
        // Starts AboutUsActivity with the intent the row queued, then reads its title and version.
        val about = Host.start(AboutUsActivity::class.java, tap(R.id.mAboutUsLayout, 2))
        assertEquals("关于我们", about.findViewById<Toolbar>(R.id.mCommonToolBar).title)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.mVersionTextView).text.toString())
    }

    @Test
    fun scoreWithoutAnAppMarketSaysSo() {
        // Makes startActivity fail when no activity can resolve the intent, so the score row shows
        // the no-market toast and queues nothing.
        shadowOf(Host.app).checkActivities(true)
        assertNull(tap(R.id.mScoreLayout))
        assertEquals(main.getString(R.string.common_do_not_install_market), ShadowToast.getTextOfLatestToast())
    }
}
