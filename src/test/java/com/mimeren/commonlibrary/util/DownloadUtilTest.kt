/*
 * Checks DownloadUtil against a LocalServer reached over HTTP. A file is written only on a 200
 * reply, and the listener sees subscribe, then either the URL or an error. Both bitmap-saving
 * paths are checked by decoding what was written and reading its width. The work finishes on other
 * threads, so each check first waits with waitFor.
 */
package com.mimeren.commonlibrary.util

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import com.mimeren.commonlibrary.LocalServer
import com.mimeren.commonlibrary.waitFor
import com.mimeren.housecalculator.Host
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadUtilTest {
    /**
     * Decodes the bytes as an image and returns its width, confirming the saved data is a readable
     * picture.
     */
    private fun ByteArray.width() = BitmapFactory.decodeByteArray(this, 0, size).width

    /** Only a 200 answer is saved; a 404 ends in onError and writes nothing. */
    @Test
    fun downloadsAFile() {
        // 5000 bytes cycling through every byte value, so a truncated or reordered copy fails the
        // array check.
        val data = ByteArray(5000) { it.toByte() }
        // Only /f.bin gets 200; any other path gets 404 with the same body, so writing on a 404
        // would leave a file behind.
        val server = LocalServer { (if (it.requestURI.path == "/f.bin") 200 else 404) to data }
        val file = File(Host.app.cacheDir, "f.bin")
        val calls = mutableListOf<String>()
        val listener = object : DownloadUtil.DownLoadListener {
            override fun onSubscribe(d: Disposable) { calls += "subscribe" }
            override fun onComplete(url: String) { calls += url }
            override fun onError() { calls += "error" }
        }
        // Each download adds two calls, subscribe and then the outcome, hence the waits for 2 and
        // then 4.
        DownloadUtil.downloadFile(server.url + "none", file.path, 5, listener)
        waitFor { calls.size == 2 }
        assertFalse(file.exists())
        DownloadUtil.downloadFile(server.url + "f.bin", file.path, 5, listener)
        waitFor { calls.size == 4 }
        server.stop()
        assertEquals(listOf("subscribe", "error", "subscribe", server.url + "f.bin"), calls)
        assertArrayEquals(data, file.readBytes())
    }

    /** saveBitmapFile writes a JPEG file and hands its path on; saveBitmap puts the JPEG in the gallery. */
    @Test
    fun savesTheImage() {
        // 30 wide and 20 high, so a width of 30 after decoding shows the orientation was kept.
        val bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
        var saved: String? = null
        DownloadUtil.saveBitmapFile(bitmap, object : DownloadUtil.SaveBitmapListener {
            override fun onComplete(path: String) { saved = path }
        })
        waitFor { saved != null }
        assertEquals(30, File(saved!!).readBytes().width())

        val gallery = ByteArrayOutputStream()
        // Robolectric hands this stream to whoever opens the gallery item URI ending in /1, so the
        // JPEG written there can be read back.
        shadowOf(Host.app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), gallery)
        shadowOf(Host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        DownloadUtil.saveBitmap(bitmap, Host.app)
        waitFor { gallery.toByteArray().takeLast(2) == listOf((-1).toByte(), (-39).toByte()) } // JPEG end mark FF D9
        assertEquals(30, gallery.toByteArray().width())
    }
}
