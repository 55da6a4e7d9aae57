/*
 * Serializable photo record for Gson, where each id and URL field also accepts alternate JSON key
 * names.
 */
package com.mimeren.commonlibrary.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PhotoModel(
        @SerializedName(value = "pid", alternate = ["piid", "id"])
        val pid: String = "",
        @SerializedName(value = "original_url", alternate = ["large_url"])
        val originalUrl: String = "",
        @SerializedName(value = "thumb_url", alternate = ["url"])
        val thumbUrl: String = "",
        var status: Int = 0,
        var index: Int = -1, //索引
        var key: String = "${System.currentTimeMillis()}/$index",
        var height: Int = 0,
        var width: Int = 0
): Serializable
