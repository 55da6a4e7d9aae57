/*
 * Checks how RewardAdUtil answers when no ad comes back, counting the onError lines that the ad
 * view logs. After the first answer, a reload follows 30 s later, and at most three reloads are
 * made. setUp and tearDown call release on both sides, so no reload pending from another test adds
 * lines.
 */
package com.mimeren.housecalculator.ad

import android.app.Activity
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.housecalculator.Host
import com.umeng.cconfig.UMRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RewardAdTest {

    /** The stand-in's "no ad" answers as the ad view logs them; each names the code id it was asked for. */
    private fun answers() = ShadowLog.getLogsForTag("BaseRewardAdView").map { it.msg }.filter { it.startsWith("onError") }

    @Before
    fun setUp() {
        // Sets a reward code id in the remote config, which the logged answers are expected to
        // name.
        CommonSdk.mConfig.debug = true
        UMRemoteConfig.getInstance().setConfigValue("reward_id", "945000001")
        RewardAdUtil.release()
    }

    @After
    fun tearDown() {
        RewardAdUtil.release()
        UMRemoteConfig.getInstance().setConfigValue("reward_id", null)
    }

    @Test
    fun noAdIsReloadedThreeTimesThirtySecondsApart() {
        RewardAdUtil.loadAd()
        Host.idle()
        assertEquals(listOf("onError code: 20001 msg: 没有广告：945000001"), answers())
        // The first reload is due exactly 30 000 ms after the first answer: at 29 999 ms there is
        // still one answer, and one more millisecond brings the second.
        Host.idle(29_999)
        assertEquals(1, answers().size)
        // Answers 2, 3 and 4 come 30 s apart; after that, 300 s more bring no fifth, so the load
        // plus three reloads is the limit.
        for (count in 2..4) {
            Host.idle(if (count == 2) 1 else 30_000)
            assertEquals(count, answers().size)
        }
        Host.idle(300_000)
        assertEquals(4, answers().size)
        // With no ad loaded, playAd returns false.
        assertFalse(RewardAdUtil.playAd(Host.start(Activity::class.java)))
    }

    @Test
    fun releaseDropsTheAdAndItsReloads() {
        RewardAdUtil.loadAd()
        Host.idle()
        // Release cancels the pending reload, so the only answer ever logged is the first.
        RewardAdUtil.release()
        assertFalse(RewardAdUtil.playAd(Host.start(Activity::class.java)))
        Host.idle(300_000)
        assertEquals(1, answers().size)
    }
}
