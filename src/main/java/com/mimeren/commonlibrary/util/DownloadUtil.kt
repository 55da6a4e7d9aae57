/*
 * Fetches images or files over HTTP with OkHttp and writes them to MediaStore or to a file path.
 * Each public method wraps one blocking step in Observable.just(1).map, runs it on Schedulers.io()
 * and observes the result on the Android main thread. Each subscriber keeps the Disposable from
 * onSubscribe and disposes it on completion or error. Bitmaps follow one of two routes:
 * downloadImage and saveBitmap insert into MediaStore through onSaveBitmap, while saveBitmapFile
 * writes a plain file under CommonConstant.AUDIO_PATH through onSaveBitmapFile. Only downloadFile
 * and saveBitmapFile report to a listener.
 */
package com.mimeren.commonlibrary.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore

import com.mimeren.commonlibrary.constant.CommonConstant

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 下载保存
 */
object DownloadUtil {

    /**
     * Callbacks from downloadFile, on the main thread. onSubscribe hands over the Disposable so
     * the caller can cancel. onComplete passes back the requested url. onError covers bad
     * arguments, a non-200 response, a missing body or any thrown exception.
     */
    interface DownLoadListener {
        fun onSubscribe(d: Disposable)
        fun onComplete(url: String)
        fun onError()
    }

    fun downloadImage(context: Context, url: String) {
        // When PermissionUtil.requestStoragePermission returns true, the method returns at once
        // and downloads nothing.
        if (PermissionUtil.requestStoragePermission(context)) {
            return
        }

        var disposable: Disposable? = null

        Observable.just(1)
            .map {
                val request = Request.Builder()
                    .url(url)
                    .build()

                // The whole body is decoded to one Bitmap in memory. An exception here, such as
                // from body!! when there is no body, goes to onError, which only disposes, so the
                // caller is not told.
                val mBitmap =
                    OkHttpClient().newCall(request).execute().use { BitmapFactory.decodeStream(it.body!!.byteStream()) }

                onSaveBitmap(mBitmap, context)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Boolean) {

                }

                override fun onError(e: Throwable) {
                    disposable?.dispose()
                }

                override fun onComplete() {
                    disposable?.dispose()
                }
            })
    }

    /**
     * Inserts a row into external MediaStore images, named with a millisecond timestamp plus
     * ".jpg", then writes the bitmap as a JPEG at quality 100 to that Uri. Returns true after the
     * write, and false when the insert gives a null Uri or the write throws.
     */
    private fun onSaveBitmap(mBitmap: Bitmap, context: Context): Boolean {
        var result = false
        val filePath = "${System.currentTimeMillis()}.jpg"
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filePath)
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, filePath)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        if (uri != null) {
            try {
                val openOutputStream = context.contentResolver.openOutputStream(uri)

                openOutputStream.use {
                    mBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        openOutputStream
                    )
                }

                result = true
            } catch (e: Exception) {
                // The entry inserted above would stay behind empty.
                context.contentResolver.delete(uri, null, null)
                result = false
            }
        }

        return result
    }

    /**
     * Writes to AUDIO_PATH/<millisecond timestamp>.jpg and returns that full path. On failure it
     * deletes the partial file and rethrows.
     */
    private fun onSaveBitmapFile(mBitmap: Bitmap): String {
        val fileName = "${System.currentTimeMillis()}.jpg"
        // A failed write throws on, so onComplete only gets the path of a written file.
        val filePath = "${CommonConstant.AUDIO_PATH}/$fileName"

        try {
            val openOutputStream = FileOutputStream(filePath)

            openOutputStream.use {
                mBitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    openOutputStream
                )
            }
        } catch (e: Exception) {
            File(filePath).delete()
            throw e
        }

        return filePath
    }

    /**
     * listener.onComplete receives the written path on the main thread; on error the listener gets
     * no call.
     */
    fun saveBitmapFile(bitmap: Bitmap, listener: DownloadUtil.SaveBitmapListener) {
        var disposable: Disposable? = null
        Observable.just(1)
            .map {
                onSaveBitmapFile(bitmap)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: String) {
                    listener.onComplete(t)
                }

                override fun onError(e: Throwable) {
                    disposable?.dispose()
                }

                override fun onComplete() {
                    disposable?.dispose()
                }
            })
    }

    /**
     * 保存图片
     */
    fun saveBitmap(bitmap: Bitmap, context: Context) {
        // Same permission early return as downloadImage, then saves through onSaveBitmap; neither
        // the Boolean result nor an error reaches the caller.
        if (PermissionUtil.requestStoragePermission(context)) {
            return
        }

        var disposable: Disposable? = null

        Observable.just(1)
            .map {
                onSaveBitmap(bitmap, context)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Boolean) {

                }

                override fun onError(e: Throwable) {
                    disposable?.dispose()
                }

                override fun onComplete() {
                    disposable?.dispose()
                }
            })
    }

    /**
     *  下载并保存下载的文件
     */
    fun downloadFile(url: String?, path: String?, timeout: Int, mListener: DownLoadListener?) {
        // Saves the body of a 200 response to path and reports through mListener.
        LogUtil.d("DownloadUtil", "url : $url")

        // Checked before any subscription, so in this case the listener gets onError without an
        // onSubscribe.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            mListener?.onError()
            return
        }

        var disposable: Disposable? = null

        Observable.just(1)
            .map {
                // timeout, in seconds, limits only connecting; reads and writes keep OkHttp's
                // default timeouts.
                val client =
                    OkHttpClient.Builder()
                        .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
                        .build()

                val request = Request.Builder()
                    .url(url)
                    .build()

                val response = client.newCall(request).execute()

                var result = false
                response.use {
                    // Only status 200 counts. Any other code, 206 included, leaves result false,
                    // and onNext turns that into onError.
                    if (response.code == HttpURLConnection.HTTP_OK) {
                        val inputStream = response.body?.byteStream()

                        inputStream?.let {
                            // FileOutputStream(path) replaces any file already at path; a missing
                            // parent directory makes it throw into onError.
                            FileOutputStream(path).use { output ->
                                val buffer = ByteArray(1024)
                                var len = inputStream.read(buffer)

                                // read returns -1 at end of stream, which ends the loop; each pass
                                // copies up to 1024 bytes.
                                while (len > 0 ) {
                                    output.write(buffer, 0, len)
                                    len = inputStream.read(buffer)
                                }
                            }

                            result = true
                        }
                    }
                }

                result
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    LogUtil.d("DownloadUtil", "downloadFile onSubscribe")
                    disposable = d
                    mListener?.onSubscribe(d)
                }

                override fun onNext(t: Boolean) {
                    LogUtil.d("DownloadUtil", "downloadFile onNext t : $t")
                    if (t) {
                        mListener?.onComplete(url)
                    } else {
                        mListener?.onError()
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtil.d("DownloadUtil", "downloadFile onError $e")
                    disposable?.dispose()
                    mListener?.onError()
                }

                override fun onComplete() {
                    disposable?.dispose()
                }
            })
    }

    /**
     * Gets only the success path from saveBitmapFile; failures produce no callback.
     */
    interface SaveBitmapListener {
        fun onComplete(path: String)
    }
}
