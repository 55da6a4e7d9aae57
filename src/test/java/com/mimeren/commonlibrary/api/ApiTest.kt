/*
 * Sends OkHttp calls through the request interceptors to a local server and checks the headers and
 * encrypted body they produce. It also feeds responses through ResponseBodyConverter for each
 * BodyType. The server records each exchange and its body, then replies with the JSON encrypted
 * under the response key and IV. The converter must turn that reply back into the same JSON.
 */
package com.mimeren.commonlibrary.api

import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mimeren.commonlibrary.LocalServer
import com.mimeren.commonlibrary.api.converter.ResponseBodyConverter
import com.mimeren.commonlibrary.api.interceptor.HeaderInterceptor
import com.mimeren.commonlibrary.api.interceptor.ResponseInterceptor
import com.mimeren.commonlibrary.api.interceptor.TextHeaderInterceptor
import com.mimeren.commonlibrary.enumeration.BodyType
import com.mimeren.commonlibrary.util.EncryptUtil
import com.mimeren.commonlibrary.util.SignUtil
import com.sun.net.httpserver.HttpExchange
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val json = """{"city":"上海","years":30}"""
    /**
     * Set by the server handler, which has run by the time execute returns, so each test reads it
     * only afterwards.
     */
    private lateinit var got: HttpExchange
    private var body = ""
    private val server = LocalServer {
        got = it
        body = it.requestBody.readBytes().decodeToString()
        // Every reply is the same encrypted JSON, whatever the request.
        200 to EncryptUtil.encrypt(json, "SECRET_DECRYPT_KEY_PLACEHOLDER", "SECRET_DECRYPT_IV_PLACEHOLDER").toByteArray()
    }

    @After
    fun stop() = server.stop()

    /**
     * ResponseInterceptor is added second, so it runs after the interceptor under test, closer to
     * the network.
     */
    private fun post(interceptor: Interceptor, request: RequestBody): ResponseBody =
        OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(ResponseInterceptor()).build()
            .newCall(Request.Builder().url(server.url).post(request).build()).execute().body!!

    private fun convert(type: BodyType, response: ResponseBody) =
        Gson().let { ResponseBodyConverter(it, it.getAdapter(JsonObject::class.java)).setBodyType(type).convert(response) }

    /**
     * Gives null for any header the request did not carry.
     */
    private fun sent(vararg names: String) = names.map { got.requestHeaders.getFirst(it) }

    /**
     * Decrypts the captured body with the text key and IV, and gives "" if it was not encrypted
     * under them.
     */
    private fun sentJson() = EncryptUtil.decryptContent(body, "TEXT_ENCRYPT_KEY_PLACEHOLDER", "TEXT_ENCRYPT_IV_PLACEHOLDER")

    @Test
    fun headerInterceptorAndConverter() {
        val response = post(HeaderInterceptor(), json.toRequestBody("application/json; charset=utf-8".toMediaType()))
        // The market header is sent empty, and after encryption the JSON body goes out as
        // text/plain.
        assertEquals(listOf("zouxin", "android", "1.0.0", SignUtil.getHeaderSign(json), "/1.0.0 (${Build.MODEL}) android/${Build.VERSION.RELEASE}", "", "text/plain;charset=utf-8"),
            sent("x-app", "x-os", "x-version", "x-sign", "User-Agent", "market", "Content-Type"))
        assertEquals(listOf("POST", json), listOf(got.requestMethod, sentJson()))
        val parsed = JsonParser.parseString(json)
        // SECRET must decrypt the server's reply, while UN_ENCRYPT parses plain JSON text as it
        // is.
        assertEquals(parsed, convert(BodyType.SECRET, response))
        assertEquals(parsed, convert(BodyType.UN_ENCRYPT, json.toResponseBody()))
        // ONLINE_CONFIG content is encrypted here with one value as both key and IV.
        val config = EncryptUtil.encrypt(json, "CONFIG_DECRYPT_KEY_PLACEHOLDER", "CONFIG_DECRYPT_KEY_PLACEHOLDER")
        assertEquals(parsed, convert(BodyType.ONLINE_CONFIG, config.toResponseBody()))
    }

    /** Of a multipart request only the first part is signed and sent; no x-app/x-os here. */
    @Test
    fun textHeaderInterceptorSendsTheFirstPart() {
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("json", json).addFormDataPart("file", "a.txt", "abc".toRequestBody()).build()
        // close releases the response, whose body is never read.
        post(TextHeaderInterceptor(), multipart).close()
        assertEquals(listOf("1.0.0", SignUtil.getHeaderSign(json), null, null), sent("x-version", "x-sign", "x-app", "x-os"))
        assertEquals(json, sentJson())
    }
}
