/*
 * Extracts the plaintext JSON carried in an OkHttp request body and filters header values; every
 * failure path returns an empty string rather than null or an exception.
 */
package com.mimeren.commonlibrary.api.interceptor

import com.mimeren.commonlibrary.api.RequestType
import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.HeaderUtil
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okio.Buffer
import java.io.IOException

object InterceptorUtil {

    /**
     * 根据 请求体 获取请求参数 JSON
     */
    fun getRequestJson(original: Request?): String {
        var json = ""
        if (original == null) {
            return json
        }

        // Only the top-level media type is compared, so "application/json" is read as
        // "application"; any other type, or a missing body, leaves json empty.
        val requestType = original.body?.contentType()?.type
        if (requestType == RequestType.APPLICATION.getType()) {
            json = bodyToString(original.body)
        } else if (requestType == RequestType.MULTIPART.getType()) {
            val multipartBody = original.body as MultipartBody
            // jsonPart 只有 1 个
            val jsonPartList: List<MultipartBody.Part> = multipartBody.parts
            if (!CollectionUtil.isEmpty(jsonPartList)) {
                // Only the first multipart part is read; an empty part list gives "".
                json = bodyToString(jsonPartList[0].body)
            }
        }

        return json
    }

    /**
     * header 中不允许出现中文和非法字符
     */
    fun isHeaderLegal(headerStr: String): String {
        // An illegal value becomes "", so the header is still added but blank.
        return if (HeaderUtil.isHeaderLegal(headerStr)) headerStr else ""
    }

    /**
     * 请求体转字符串
     */
    fun bodyToString(body: RequestBody?): String {
        var json = ""

        if (body == null) {
            return json
        }

        try {
            val buffer = Buffer()
            // The body is written into an in-memory buffer; an IOException is swallowed and "" is
            // returned.
            body.writeTo(buffer)
            json = buffer.readUtf8()
        } catch (e: IOException) {
        }

        return json
    }
}
