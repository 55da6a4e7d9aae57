/*
 * Turns a Retrofit response body into a T in three steps: decrypt the body text as the chosen
 * BodyType says, log the result when the shared config has debug on, then parse it with the Gson
 * TypeAdapter. setBodyType should be called before convert, since a null body type yields empty
 * text.
 */
package com.mimeren.commonlibrary.api.converter

import android.util.Log
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.enumeration.BodyType
import com.mimeren.commonlibrary.util.EncryptUtil
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.StringReader

class ResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    /**
     * Null until setBodyType; a null value reaches the else branch in getDecryptValue and produces
     * empty text.
     */
    var mBodyType: BodyType? = null

    fun setBodyType(bodyType: BodyType): ResponseBodyConverter<T> {
        this.mBodyType = bodyType
        return this
    }

    override fun convert(value: ResponseBody?): T {
        // string() consumes the whole body, so it is read only here; a null body gives null.
        val jsonString = value?.string()
        val decryptJson = getDecryptValue(jsonString)
        // Reading mConfig needs CommonSdk.init to have run, or it throws.
        if (CommonSdk.mConfig.debug) {
            Log.d("decryptJson", decryptJson)
        }
        val jsonReader = gson.newJsonReader(StringReader(decryptJson))
        return adapter.read(jsonReader)
    }

    private fun getDecryptValue(jsonString: String?): String {
        return when (mBodyType) {
            //不加密
            BodyType.UN_ENCRYPT -> {
                jsonString ?: ""
            }
            //业务数据加密
            BodyType.SECRET -> {
                EncryptUtil.decryptContent(
                    jsonString,
                    "SECRET_DECRYPT_KEY_PLACEHOLDER",
                    "SECRET_DECRYPT_IV_PLACEHOLDER"
                )
            }
            //在线配置加密
            BodyType.ONLINE_CONFIG -> {
                EncryptUtil.decrypt(jsonString, "CONFIG_DECRYPT_KEY_PLACEHOLDER")
            }
            else -> {
                ""
            }
        }
    }

}
