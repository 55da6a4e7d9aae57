/*
 * Three plain constants with no attached values, distinguished only by name and ordinal.
 */
package com.mimeren.commonlibrary.enumeration

/**
 * 服务器返回的Body字段类型
 */
enum class BodyType {
    ONLINE_CONFIG,

    SECRET,

    UN_ENCRYPT
}
