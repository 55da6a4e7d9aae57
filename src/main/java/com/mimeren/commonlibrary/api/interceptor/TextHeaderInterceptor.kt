/*
 * Encrypts the body the same way as HeaderInterceptor, but adds only version, user-agent, market
 * and signature headers, with no x-app or x-os, and does no debug logging.
 */
package com.mimeren.commonlibrary.api.interceptor

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.util.EncryptUtil
import com.mimeren.commonlibrary.util.HeaderUtil
import com.mimeren.commonlibrary.util.SignUtil
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

//text/plain 请求头 参无统一填写
class TextHeaderInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest=chain.request()

        //获取请求 JSON
        val requestJson=InterceptorUtil.getRequestJson(originRequest)

        // run returns its last expression, and addHeader returns the builder, so requestBuilder is
        // the same builder with all four headers.
        val requestBuilder=originRequest.newBuilder().run {
            addHeader("x-version", InterceptorUtil.isHeaderLegal(CommonSdk.mConfig.mVersionName))
            addHeader("User-Agent", HeaderUtil.getUserAgent())
            addHeader("market", InterceptorUtil.isHeaderLegal(CommonSdk.mConfig.mFlavor))
            // Signs the already extracted plaintext JSON, not the encrypted body.
            addHeader("x-sign", InterceptorUtil.isHeaderLegal(SignUtil.getHeaderSign(requestJson)))
        }
        val requestBody = EncryptUtil.encrypt(
            requestJson,
            "TEXT_ENCRYPT_KEY_PLACEHOLDER",
            "TEXT_ENCRYPT_IV_PLACEHOLDER").toRequestBody("text/plain;charset=utf-8".toMediaTypeOrNull())
        // post() replaces the original method, so every request leaves as a POST with the
        // encrypted text body.
        val request=requestBuilder.post(requestBody).build()
        return chain.proceed(request)
    }

}
