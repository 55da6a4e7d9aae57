/*
 * Input filter that drops a typed single space when the field is empty or when the field's final
 * character, not the one at the cursor, fails PatternUtil.isEnglishLetter; all other input passes
 * unchanged, with null treated as empty.
 */
package com.mimeren.commonlibrary.filter

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import com.mimeren.commonlibrary.util.PatternUtil

class EmptyFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        if (source == " ") {
            if (TextUtils.isEmpty(dest)) {
                return ""
            } else {
                if (!PatternUtil.isEnglishLetter(dest?.last().toString())) {
                    return ""
                }
            }
        }
        return source ?: ""
    }
}
