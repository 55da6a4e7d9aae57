/*
 * Rewrites every outgoing request before it is sent. It pulls the plaintext JSON out of the body
 * through InterceptorUtil, then adds app, platform, version, signature, user-agent and market
 * headers. The JSON is then replaced by an encrypted text/plain body and sent as a POST. The
 * signature is computed over the plaintext JSON, and header values that fail HeaderUtil's check
 * are sent empty.
 */
package com.mimeren.commonlibrary.api.interceptor

import android.util.Log
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.enumeration.ClientType
import com.mimeren.commonlibrary.util.EncryptUtil
import com.mimeren.commonlibrary.util.HeaderUtil
import com.mimeren.commonlibrary.util.SignUtil
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()

        val requestJson = InterceptorUtil.getRequestJson(originRequest)
        if (CommonSdk.mConfig.debug) {
            // The plaintext body is logged only when the SDK config has debug enabled.
            Log.d("requestJson", requestJson)
        }

        // newBuilder keeps the original URL and headers, and addHeader appends, so a header the
        // caller already set is sent twice.
        val requestBuilder = originRequest.newBuilder()
            .addHeader("x-app", "zouxin")
            .addHeader("x-os", ClientType.ANDROID.type)
            .addHeader("x-version", InterceptorUtil.isHeaderLegal(CommonSdk.mConfig.mVersionName))
            .addHeader("x-sign", InterceptorUtil.isHeaderLegal(SignUtil.getHeaderSign(InterceptorUtil.getRequestJson(originRequest))))
            .addHeader("User-Agent", HeaderUtil.getUserAgent())
            .addHeader("market", InterceptorUtil.isHeaderLegal(CommonSdk.mConfig.mFlavor))

        // 请求体以加密后的纯文本发送
        val requestBody = EncryptUtil.encrypt(
            requestJson,
            "TEXT_ENCRYPT_KEY_PLACEHOLDER",
            "TEXT_ENCRYPT_IV_PLACEHOLDER"
        ).toRequestBody("text/plain;charset=utf-8".toMediaTypeOrNull())

        val request = requestBuilder
            .post(requestBody)
            .build()
        return chain.proceed(request)
    }
}
