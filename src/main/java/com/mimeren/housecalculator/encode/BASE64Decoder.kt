/*
 * Decodes Base64 with the platform decoder's DEFAULT flags.
 */
package com.mimeren.housecalculator.encode

import android.util.Base64

class BASE64Decoder {
    fun decodeBuffer(s: String): ByteArray = Base64.decode(s, Base64.DEFAULT)
}
