/*
 * Reads typed values from a loosely typed extras map. Each getter returns the value for key only
 * when it has the requested type, and null for a null map, a missing key or a wrong type.
 */
package com.mimeren.commonlibrary.util

object ChatExtraUtil {

    fun getStringExtra(extras: Map<String, Any>?, key: String): String? {
        var value: String? = null
        if (extras != null) {
            val temp = extras[key]
            if (temp is String) {
                value = temp
            }
        }
        return value
    }

    /**
     * Any Number subtype is returned as it is, so callers convert it themselves.
     */
    fun getNumberExtra(extras: Map<String, Any>?, key: String): Number? {
        var value: Number? = null
        if (extras != null) {
            val temp = extras[key]
            if (temp is Number) {
                value = temp
            }
        }
        return value
    }

    fun getBooleanExtra(extras: Map<String, Any>?, key: String): Boolean? {
        var value: Boolean? = null
        if (extras != null) {
            val temp = extras[key]
            if (temp is Boolean) {
                value = temp
            }
        }
        return value
    }

}
