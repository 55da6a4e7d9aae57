/*
 * Null-tolerant checks on maps, plus a Gson helper that parses a JSON object into a Map.
 */
package com.mimeren.commonlibrary.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object MapUtil {
    /**
     * 是否空
     * @param map 集合参数
     */
    fun isEmpty(map: Map<*, *>?): Boolean {
        return map == null || map.isEmpty()
    }

    /**
     * 是否存在某个位置
     * @param map 集合参数
     * @param position 列表位置
     */
    fun isPosition(map: Map<*, *>, position: Int): Boolean {
        return !isEmpty(map) && position >= 0 && position < map.size
    }

    /**
     * 转换为Map列表
     */
    inline fun <reified K, reified V> fromJson(json: String?): Map<K, V>? {
        if (TextUtils.isEmpty(json)) return null
        val gType: Type = object : TypeToken<Map<K, V>?>() {}.type
        val map: Map<K, V>? = try {
            Gson().fromJson(json, gType)
        } catch (e: Exception) {
            null
        }
        // Blank input, a Gson failure and an empty result all become null, so callers only need to
        // test for null; for example "{}" yields null, not an empty map. Reified K and V let the
        // TypeToken above capture the concrete map type.
        return if (isEmpty(map)) null else map
    }
}
