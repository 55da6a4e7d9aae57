/*
 * Maps each client platform constant to the lowercase string held in type.
 */
package com.mimeren.commonlibrary.enumeration

enum class ClientType(val type: String) {
    ANDROID("android"),
    IOS("ios")
}
