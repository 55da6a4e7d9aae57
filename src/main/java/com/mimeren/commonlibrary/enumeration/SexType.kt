package com.mimeren.commonlibrary.enumeration

/**
 * 性别
 */
enum class SexType(val type: Int) {

    //1-男，2-女
    MALE(1),
    //1-男，2-女
    FEMALE(2)
}
