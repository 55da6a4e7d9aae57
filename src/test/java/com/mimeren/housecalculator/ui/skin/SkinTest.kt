/*
 * One Robolectric test drives the skin screen from the Me tab. Tapping blue stores skin type 4 in
 * MMKV, makes blue the skin manager's current skin, finishes the screen and renames the Me tab's
 * skin label; reopening then marks blue instead of default. The manager is reset before
 * AboutUsActivity starts, to show that a new screen restores the stored skin, and tapping default
 * clears the name. Each opening and the @After pause wait out the double-tap guard.
 */
package com.mimeren.housecalculator.ui.skin

import android.view.View
import android.widget.TextView
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.AboutUsActivity
import com.mimeren.housecalculator.ui.MainActivity
import kotlinx.android.synthetic.main.activity_skin.*
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import skin.support.SkinCompatManager

@RunWith(RobolectricTestRunner::class)
class SkinTest {

    /** Later tests in this JVM share the double-tap guard's last tap time. */
    @After
    fun letTheGuardLapse() = Thread.sleep(700)

    @Test
    fun choosingBlueStoresMarksShowsAndLoadsIt() {
        val main = Host.start(MainActivity::class.java)
        main.findViewById<View>(R.id.mMeTextView).performClick()
        val skinText = main.findViewById<TextView>(R.id.mSkinTextView)
        // Each call waits before clicking, so the second opening is not taken for a double tap of
        // the first. The activity it starts must be SkinActivity.
        fun openSkin(): SkinActivity {
            Thread.sleep(700) // the double-tap guard reads the wall clock
            main.findViewById<View>(R.id.mSkinLayout).performClick()
            return Host.startNext() as SkinActivity
        }
        var skin = openSkin()
        assertEquals(listOf(true, false), listOf(skin.mDefaultMarkImageView, skin.mBlueMarkImageView).map { it.isShown })
        skin.mBlueLayout.performClick()
        assertEquals(4, MMKVUtil.getInt("skin_type"))
        assertEquals("blue", SkinCompatManager.getInstance().curSkinName)
        assertTrue(skin.isFinishing)
        assertEquals(main.getString(R.string.blue), skinText.text)

        skin = openSkin()
        assertEquals(listOf(false, true), listOf(skin.mDefaultMarkImageView, skin.mBlueMarkImageView).map { it.isShown })
        // Any screen that opens loads the stored skin, with light status-bar icons on a coloured skin.
        SkinCompatManager.getInstance().loadSkin("", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN)
        val about = Host.start(AboutUsActivity::class.java)
        assertEquals("blue", SkinCompatManager.getInstance().curSkinName)
        // A zero result means the light-status-bar flag is clear, which gives light icons.
        assertEquals(0, about.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        // Back to the default: the manager gets the empty name.
        skin.mDefaultLayout.performClick()
        assertEquals("", SkinCompatManager.getInstance().curSkinName)
        assertEquals(main.getString(R.string.default_text), skinText.text)
    }
}
