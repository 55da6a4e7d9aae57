/*
 * Encodes bytes as Base64 on a single line with no breaks.
 */
package com.mimeren.housecalculator.encode

import android.util.Base64

class BASE64Encoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
