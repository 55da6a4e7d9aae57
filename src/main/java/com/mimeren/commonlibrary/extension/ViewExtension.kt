/*
 * Lists a ViewGroup's direct children, or recursively only its non-ViewGroup leaves, and adds a
 * guarded click helper.
 */
package com.mimeren.commonlibrary.extension

import android.view.View
import android.view.ViewGroup

import com.mimeren.commonlibrary.util.ViewUtil

fun ViewGroup.getViews(): List<View> = (0 until childCount).map { getChildAt(it) }
// 特例方法，层数太深则有可能堆栈溢出
fun ViewGroup.getViewsRecursive(): List<View> = getViews().flatMap { if (it is ViewGroup) it.getViewsRecursive() else listOf(it) }

/**
 * Taps for which ViewUtil.isFastDoubleClick returns true are dropped before onClick runs.
 */
inline fun View.click(crossinline onClick: () -> Unit) {
    setOnClickListener {
        if (ViewUtil.isFastDoubleClick()) return@setOnClickListener
        onClick()
    }
}
