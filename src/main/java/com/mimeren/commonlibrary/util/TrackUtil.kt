/*
 * Sends analytics events through Umeng's MobclickAgent with either a single label or a key-value
 * map, using the application context from CommonSdk's config. Each call logs what it would send,
 * and in debug configuration it stops there without reporting.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.text.TextUtils

import com.mimeren.commonlibrary.CommonSdk
import com.umeng.analytics.MobclickAgent

/**
 *   统计
 */
object TrackUtil {
    private const val TAG = "TrackUtil";

    /**
     * A resource id of 0 or a label resolving to empty text sends nothing.
     */
    fun track(eventId: String, labelResId: Int) {
        if (labelResId == 0) {
            return
        }

        val label = getContext().getString(labelResId)
        if (TextUtils.isEmpty(label)) {
            return
        }
        LogUtil.d(TAG, "eventId: $eventId label: $label")

        if (isDebug()) return

        MobclickAgent.onEvent(getContext(), eventId, label)

    }

    fun track(eventId: String, label: String?) {
        if (TextUtils.isEmpty(label)) {
            return
        }
        LogUtil.d(TAG, "eventId: $eventId label: $label")

        if (isDebug()) return

        MobclickAgent.onEvent(getContext(), eventId, label)
    }

    fun trackMap(eventId: String, map: HashMap<String, String>) {
        // An empty map sends nothing; its entries are logged one by one only in debug.
        if (MapUtil.isEmpty(map)) {
            return
        }
        map.forEach {
            if (isDebug()) {
                LogUtil.d(TAG, "map: eventId: $eventId key: ${it.key} value: ${it.value}")
            }
        }
        if (isDebug()) return

        MobclickAgent.onEvent(getContext(), eventId, map)
    }

    private fun isDebug() = CommonSdk.mConfig.debug

    private fun getContext(): Context = CommonSdk.mConfig.mApplicationContext
}
