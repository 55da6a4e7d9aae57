/*
 * Two ad kinds, each giving back its fixed lowercase string from getType.
 */
package com.mimeren.adlibrary

enum class AdType(private val type: String) {
    YLH("ylh"),
    TT("tt")
    ;

    fun getType(): String {
        return type
    }
}
