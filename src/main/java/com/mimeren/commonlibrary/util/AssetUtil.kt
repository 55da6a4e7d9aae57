/*
 * Builds a looping MediaPlayer for an asset file, prepared synchronously and ready to start. The
 * caller owns the returned player and must release it.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

import java.io.IOException

object AssetUtil {
    fun openAssetMusic(context: Context?, fileName: String): MediaPlayer? {
        var player: MediaPlayer? = null
        try {
            if (context != null) {
                context.assets?.let {
                    val afd: AssetFileDescriptor? = it.openFd(fileName)
                    afd?.use {
                        val mediaPlayer = MediaPlayer()
                        player = mediaPlayer
                        mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                        mediaPlayer.isLooping = true
                        mediaPlayer.prepare()
                    }
                }
            }
        } catch (e: IOException) {
            // If opening or preparing fails with an IOException, any player already created is
            // released and null is returned; a null context also yields null.
            player?.release()
            player = null
        }
        return player
    }

}
