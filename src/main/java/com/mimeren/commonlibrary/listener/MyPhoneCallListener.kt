/*
 * Turns telephony call-state changes into CallListener calls: idle maps to onHangUp, off-hook maps
 * to onPhoneTalk, and ringing is only logged. The target is set through setCallListener and
 * cleared by release. After release, states are still logged but forwarded nowhere, and the base
 * implementation runs after each dispatch.
 */
package com.mimeren.commonlibrary.listener

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.mimeren.commonlibrary.util.LogUtil

class MyPhoneCallListener : PhoneStateListener() {

    companion object {
        private const val TAG = "MyPhoneCallListener"
    }

    private var mCallListener: CallListener? = null

    fun setCallListener(callListener: CallListener) {
        mCallListener = callListener
    }

    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        when (state) {
            // 空闲状态
            TelephonyManager.CALL_STATE_IDLE -> {
                LogUtil.d(TAG, "初始状态")
                mCallListener?.onHangUp()
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                LogUtil.d(TAG, "正在通话...")
                mCallListener?.onPhoneTalk()
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                LogUtil.d(TAG, "电话响铃")
            }
        }
        super.onCallStateChanged(state, incomingNumber)
    }

    fun release() {
        mCallListener = null
    }
}
