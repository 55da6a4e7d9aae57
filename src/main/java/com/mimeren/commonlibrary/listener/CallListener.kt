package com.mimeren.commonlibrary.listener

/**
 * 电话监听
 */
interface CallListener {
    // 有电话通话
    fun onPhoneTalk()
    // 挂断电话
    fun onHangUp()
}
