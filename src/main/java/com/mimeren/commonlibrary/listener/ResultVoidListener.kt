/*
 * Single-method callback with no arguments and no return value.
 */
package com.mimeren.commonlibrary.listener

interface ResultVoidListener {

    fun onResult()

}
