/*
 * Two request kinds, each giving back its fixed lowercase string from getType.
 */
package com.mimeren.commonlibrary.api

enum class RequestType(private val type: String) {
    MULTIPART("multipart"),
    APPLICATION("application")
    ;

    fun getType(): String {
        return type
    }
}
