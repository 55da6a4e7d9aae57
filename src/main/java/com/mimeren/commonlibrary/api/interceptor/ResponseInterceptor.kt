/*
 * Passes each request through unchanged and returns the response as is.
 */
package com.mimeren.commonlibrary.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request)
    }
}
