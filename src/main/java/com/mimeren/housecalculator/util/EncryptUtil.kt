/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed key and IV
 * held as constants, so both directions share the same parameters. encrypt turns UTF-8 text into
 * Base64 ciphertext, and decrypt reverses it. Under Java's AES rules, KEY must yield 16, 24 or 32
 * bytes and IV exactly 16.
 */
package com.mimeren.housecalculator.util

import com.mimeren.housecalculator.encode.BASE64Decoder
import com.mimeren.housecalculator.encode.BASE64Encoder

import java.nio.charset.Charset

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptUtil {

    private const val KEY = "YOUR_AES_KEY_16B"

    private const val IV = "mndopdcdlshgiefd"

    @Throws(Exception::class)
    fun encrypt(sSrc: String): String {
        val encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val key = SecretKeySpec(KEY.toByteArray(), "AES")
        val iv = IvParameterSpec(IV.toByteArray())
        encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv)
        // The text is encoded as UTF-8 before encryption, and the ciphertext is Base64-encoded so
        // it can travel as a String.
        val encryptBytes = encryptCipher.doFinal(sSrc.toByteArray(charset("utf-8")))
        return BASE64Encoder().encode(encryptBytes)
    }

    @Throws(Exception::class)
    fun decrypt(sSrc: String): String {
        try {
            val key = SecretKeySpec(KEY.toByteArray(charset("ASCII")), "AES")
            val decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = IvParameterSpec(IV.toByteArray())
            decryptCipher.init(Cipher.DECRYPT_MODE, key, iv)
            // Any failure, such as malformed Base64, bad padding or a mismatched key, returns an
            // empty string instead of throwing. Callers therefore cannot tell an empty plaintext
            // from a failure.
            val decryptBytes: ByteArray = decryptCipher.doFinal(BASE64Decoder().decodeBuffer(sSrc))
            return String(decryptBytes, Charset.forName("utf-8"))
        } catch (e: Exception) {
            return ""
        }
    }
}
