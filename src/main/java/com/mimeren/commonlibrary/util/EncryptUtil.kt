package com.mimeren.commonlibrary.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding，密文为单行Base64
 */
object EncryptUtil {

    fun encrypt(content: String, key: String, iv: String): String {
        val bytes = getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Returns "" when the content is null or cannot be decrypted.
     */
    fun decryptContent(content: String?, key: String, iv: String): String {
        return try {
            String(getCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    // Only the key is given here, so the key's own bytes serve as the IV too.
    fun decrypt(content: String?, key: String): String {
        return decryptContent(content, key, key)
    }

    /**
     * Key and IV bytes are cut or zero-padded to the 16 bytes AES-128 takes.
     */
    private fun getCipher(mode: Int, key: String, iv: String): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, SecretKeySpec(key.toByteArray().copyOf(16), "AES"), IvParameterSpec(iv.toByteArray().copyOf(16)))
        return cipher
    }
}
