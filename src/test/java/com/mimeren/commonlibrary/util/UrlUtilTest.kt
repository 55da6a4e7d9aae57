/*
 * Checks switching among the comma-separated server URLs held in remote config. setNextUrl moves
 * to the next entry, wrapping at the end. connectJudge probes the current base URL; when it does
 * not answer, the code moves on and posts ChangeBaseUrl. The LocalServer answers 200 only under
 * /up/ and logs every probed path. tearDown unregisters, stops the server and clears the three
 * config keys so values do not carry into the next test.
 */
package com.mimeren.commonlibrary.util

import com.mimeren.commonlibrary.LocalServer
import com.mimeren.commonlibrary.waitFor
import com.mimeren.housecalculator.Host
import com.umeng.cconfig.UMRemoteConfig
import event.ChangeBaseUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class UrlUtilTest {
    /**
     * Written from the server's threads and read on the test thread, so a thread-safe list is
     * used.
     */
    private val probed = CopyOnWriteArrayList<String>()
    private val server = LocalServer { probed += it.requestURI.path; (if (it.requestURI.path.startsWith("/up/")) 200 else 404) to ByteArray(0) }
    private val down = server.url + "down/"
    private val up = server.url + "up/"
    /**
     * Number of ChangeBaseUrl events received.
     */
    private var events = 0

    @Subscribe
    fun onChange(event: ChangeBaseUrl) {
        events++
    }

    private fun config(key: String, value: String?) = UMRemoteConfig.getInstance().setConfigValue(key, value)

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
        listOf("config_url", "base_url", "java_url").forEach { config(it, null) }
    }

    /** A base URL that does not answer gives way to the next, with ChangeBaseUrl; one that answers is kept. */
    @Test
    fun keepsTheServerThatAnswers() {
        EventBus.getDefault().register(this)
        config("base_url", "$down,$up")
        // The first move selects the first entry, down.
        UrlUtil.setNextUrl(UrlUtil.BASE_TYPE)
        assertEquals(down, AppUtil.getBaseUrl())
        // The probe hits /down/service/status and gets 404, so the base URL moves to up and one
        // event is posted.
        UrlUtil.connectJudge(UrlUtil.BASE_TYPE)
        waitFor { events == 1 }
        assertEquals(up, AppUtil.getBaseUrl())
        // Up answers 200, so the URL stays. The twenty idle-and-sleep rounds give any late event
        // time to arrive before the count is checked.
        UrlUtil.connectJudge(UrlUtil.BASE_TYPE)
        waitFor { probed.size == 2 }
        repeat(20) { Host.idle(); Thread.sleep(10) }
        assertEquals(listOf(listOf("/down/service/status", "/up/service/status"), up, 1), listOf(probed, AppUtil.getBaseUrl(), events))

        // config_url has a single entry, and two moves through the two-entry java_url end on up.
        config("config_url", up)
        config("java_url", "$down,$up")
        UrlUtil.setNextUrl(UrlUtil.CONFIG_TYPE)
        repeat(2) { UrlUtil.setNextUrl(UrlUtil.JAVA_TYPE) }
        assertEquals(listOf(up, up), listOf(AppUtil.getConfigUrl(), AppUtil.getBaseUrlJava()))
    }

    /** Spaces after the commas are trimmed off, and every entry is still reached in turn. */
    @Test
    fun movesThroughAListWithSpaces() {
        config("java_url", "http://a/, http://b/, http://c/")
        // Three entries and four moves: the fourth wraps back to the first entry.
        val kept = (1..4).map { UrlUtil.setNextUrl(UrlUtil.JAVA_TYPE); AppUtil.getBaseUrlJava() }
        assertEquals(listOf("http://a/", "http://b/", "http://c/", "http://a/"), kept)
    }
}
