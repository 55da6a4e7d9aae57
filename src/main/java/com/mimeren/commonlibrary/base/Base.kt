package com.mimeren.commonlibrary.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 请求结果基类
 * Java bean 类需要实现 Serialzable 接口
 * @param [T] 请求所得数据类对象
 */
class Base<T>(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val result: T
) : Serializable
