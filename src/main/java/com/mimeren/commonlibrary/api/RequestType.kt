package com.mimeren.commonlibrary.api

/**
 * Each constant carries its lowercase string in type.
 */
enum class RequestType(val type: String) {
    MULTIPART("multipart"),
    APPLICATION("application")
}
