/*
 * Signs request bodies as the MD5 of their UTF-8 bytes.
 */
package com.mimeren.commonlibrary.util

import java.security.MessageDigest

object SignUtil {

    /**
     * x-sign请求头：明文请求JSON的MD5，小写十六进制
     */
    fun getHeaderSign(json: String): String {
        // %02x keeps leading zeros, so the 16 digest bytes always give 32 hex characters.
        return MessageDigest.getInstance("MD5").digest(json.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
