/*
 * Codes repeat: SUCCESS, LOGIN_SUCCESS and IS carry 1, while PHONE_FIRST_LOGIN and NOT carry 0.
 */
package com.mimeren.commonlibrary.enumeration

/**
 * 1 - 成功
 */
enum class ResultEnum(val code: Int) {
    SUCCESS(1),
    LOGIN_SUCCESS(1),
    PHONE_FIRST_LOGIN(0),
    IS(1),
    NOT(0),
}
