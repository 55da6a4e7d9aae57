/*
 * Generic single-method callback that hands one value of type T to its receiver.
 */
package com.mimeren.commonlibrary.listener

interface ResultListener<T> {

    fun onResult(t: T)

}
