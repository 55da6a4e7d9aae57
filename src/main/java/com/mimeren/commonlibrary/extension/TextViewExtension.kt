/*
 * Adds TextView helpers that put one compound drawable on a chosen side or clear all four, and
 * that set text size and color from resource ids. Each draw helper passes null for the other three
 * sides, so calling drawTop and then drawEnd leaves only the end icon.
 */
package com.mimeren.commonlibrary.extension

import android.util.TypedValue
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.util.ScreenUtil

fun TextView.drawTop(iconId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, iconId), null, null)
}

fun TextView.drawStart(iconId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, iconId), null, null, null)
}

fun TextView.drawEnd(iconId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, iconId), null)
}

fun TextView.drawBottom(iconId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(context, iconId))
}

fun TextView.clearDraw() {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
}

/**
 * COMPLEX_UNIT_PX applies the float from ScreenUtil as raw pixels, with no sp scaling.
 */
fun TextView.setTextSizePx(id: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimensionFloat(id))
}

fun TextView.setTextColor2(@ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(CommonSdk.mConfig.mApplicationContext, color))
}
