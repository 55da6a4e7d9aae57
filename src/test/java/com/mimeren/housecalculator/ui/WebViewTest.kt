/*
 * Opens WebViewActivity through its startActivity helper and checks the page it loads, its toolbar
 * title, and its back handling. It also parses redirect parameters and handles retrying without a
 * network. Page state is read and driven through the Robolectric shadow of the activity's
 * AppWebView.
 */
package com.mimeren.housecalculator.ui

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.mimeren.commonlibrary.web.AppWebView
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {

    /**
     * The helper needs a launching activity; a plain Activity serves, and the queued intent is
     * then started.
     */
    private fun open(url: String): WebViewActivity {
        WebViewActivity.startActivity(Host.start(Activity::class.java), url, false)
        return Host.startNext() as WebViewActivity
    }

    private val WebViewActivity.web get() = findViewById<AppWebView>(R.id.mWebView)
    private val WebViewActivity.toolbarTitle get() = findViewById<Toolbar>(R.id.mCommonToolBar).title

    @Test
    fun loadsUrlTakesTitleAndGoesBackInHistoryFirst() {
        val url = "https://www.calculator.example/static/calculator_agreement.html"
        val page = open(url)
        val web = shadowOf(page.web)
        assertEquals(url, web.lastLoadedUrl)
        // The page's title becomes the toolbar title when the url carries none.
        web.webChromeClient.onReceivedTitle(page.web, "用户协议")
        assertEquals("用户协议", page.toolbarTitle)
        // ShadowWebView keeps no history by itself: the loaded page, then a link the user followed.
        web.pushEntryToHistory(url)
        web.pushEntryToHistory("https://www.calculator.example/static/next.html")
        // With two history entries, back goes back in the web view, so the activity stays open;
        // the next back finishes it.
        page.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun parsesTheParametersOfAnInnerRedirect() {
        // The url, title and share parameters are percent-encoded, so the decoded values must come
        // out.
        val page = open("https://zouxinplp.example/web?url=https%3A%2F%2Fa.example%2Fp%3Fx%3D1&title=%E6%A0%87%E9%A2%98" +
            "&share_title=st&share_desc=sd&share_url=https%3A%2F%2Fs.example%2F")
        // The decoded url parameter is loaded, not the redirect address itself.
        assertEquals("https://a.example/p?x=1", shadowOf(page.web).lastLoadedUrl)
        shadowOf(page.web).webChromeClient.onReceivedTitle(page.web, "页面")
        // A title from the query wins over the title the page reports.
        assertEquals("标题", page.toolbarTitle)
        val share = listOf("mShareTitle", "mShareDesc", "mShareUrl").map {
            WebViewActivity::class.java.getDeclaredField(it).apply { isAccessible = true }.get(page)
        }
        assertEquals(listOf("st", "sd", "https://s.example/"), share)
    }

    @Test
    fun withoutNetworkTheRetryReloadsOnceTheNetworkIsBack() {
        val connectivity = shadowOf(Host.app.getSystemService(ConnectivityManager::class.java))
        // Kept so that the network can be restored later in the test.
        val network = Host.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val page = open("https://www.calculator.example/static/calculator_privacy.html")
        val reload = page.findViewById<View>(R.id.mCommonReloadLayout)
        val retry = page.findViewById<View>(R.id.mCommonRetryTextView)
        assertTrue(reload.isShown)
        retry.performClick()
        // Retrying while still offline keeps the reload layout and does not reload the web view.
        assertTrue(reload.isShown)
        assertEquals(0, shadowOf(page.web).reloadInvocations)
        connectivity.setActiveNetworkInfo(network)
        retry.performClick()
        assertFalse(reload.isShown)
        // Once the network is back, one retry hides the layout and reloads exactly once.
        assertEquals(1, shadowOf(page.web).reloadInvocations)
    }
}
