/*
 * A null EditText yields an empty string; otherwise every space character is stripped.
 */
package com.mimeren.commonlibrary.extension

import android.widget.EditText

/** 获取去除空格的手机号码 */
inline fun EditText?.getPhone(): String {
    return (this?.text ?: "").toString().replace(" ", "")
}
