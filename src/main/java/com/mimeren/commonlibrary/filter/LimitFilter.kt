/*
 * Input filter that caps the field at mMaxCount characters after an edit. It drops all input once
 * the text kept outside the replaced range already reaches the cap. It rejects over-limit input
 * that PatternUtil.isEmoji accepts, and otherwise cuts the insertion to fit.
 */
package com.mimeren.commonlibrary.filter

import android.text.InputFilter
import android.text.Spanned

import com.mimeren.commonlibrary.util.PatternUtil

class LimitFilter(private val mMaxCount: Int) :
    InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        if (source == null || dest == null) return ""

        var result = source
        // The selected range dstart..dend is replaced, so it does not count.
        val keptCount = dest.length - (dend - dstart)
        var destCount = keptCount + result.length
        if (keptCount < mMaxCount) {
            result = source
        } else {
            result = ""
        }

        if (PatternUtil.isEmoji(source.toString()) && destCount > mMaxCount) {
            return ""
        }

        // Example: mMaxCount 10, 8 kept characters and source "abcd" give destCount 12 and keepNum
        // 2, so "ab" is returned.
        if (destCount > mMaxCount) {
            val keepNum = source.length - (destCount - mMaxCount)
            // 只保留不超出上限的部分
            if (keepNum < source.length && keepNum > 0) {
                destCount = destCount - mMaxCount
                result = source.subSequence(0, source.length - destCount).toString()
            }
        }
        return result
    }

}
