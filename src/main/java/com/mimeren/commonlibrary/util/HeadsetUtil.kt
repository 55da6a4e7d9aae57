/*
 * Tracks whether a wired or Bluetooth headset is connected and announces changes over EventBus.
 * registerReceiver seeds two shared flags from AudioManager and the Bluetooth adapter, then a
 * broadcast receiver updates whichever flag a plug or Bluetooth connection broadcast concerns.
 * Every update posts a HeadsetEvent carrying the OR of both flags, which is also what isHeadsetOn
 * returns. unregisterReceiver clears the flags, so they only reflect the device while registered.
 */
package com.mimeren.commonlibrary.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.mimeren.commonlibrary.event.HeadsetEvent
import org.greenrobot.eventbus.EventBus

object HeadsetUtil {

    /**
     * Written by the receiver and by the seeding poll, read by isHeadsetOn; the two flags are
     * always combined with OR.
     */
    private var isWiredHeadsetOn = false
    /**
     * Value of the plug broadcast's "state" extra that means a wired headset is plugged in.
     */
    private const val HEADSET_ON_STATE = 1
    private var isBlueHeadsetOn = false

    private var mReceiver: BroadcastReceiver? = null

    /**
     * 注册耳机接收器
     */
    fun registerReceiver(context: Context?) {
        // One receiver on the application context: a second call drops the first, and
        // unregisterReceiver reaches it from any screen.
        context?.applicationContext?.let {
            // Besides dropping an earlier receiver, this resets both flags to false before the
            // poll below.
            unregisterReceiver(it)
            // Seeds both flags from the current device state before any broadcast arrives.
            isHeadsetConnect(context = it)

            val receiver = object : BroadcastReceiver() {

                @SuppressLint("MissingPermission")
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.run {
                        when (action) {
                            Intent.ACTION_HEADSET_PLUG -> {
                                // A missing "state" extra counts as unplugged.
                                val state = intent.getIntExtra("state", 0)
                                // Unplugging wires while a Bluetooth headset is connected still
                                // posts isHeadsetOn = true.
                                isWiredHeadsetOn = state == HEADSET_ON_STATE
                                EventBus.getDefault()
                                    .post(HeadsetEvent(isHeadsetOn = isWiredHeadsetOn || isBlueHeadsetOn))

                            }
                            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                                val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                                val btDeviceClass = device?.bluetoothClass
                                // Only audio/video class devices count; a null device or any other
                                // class changes nothing and posts no event.
                                if (btDeviceClass?.majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO){
                                    // The -1 default and states such as connecting or
                                    // disconnecting all count as off; only STATE_CONNECTED sets
                                    // the flag.
                                    val bluetoothHeadsetState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                                    isBlueHeadsetOn = bluetoothHeadsetState == BluetoothProfile.STATE_CONNECTED
                                    EventBus.getDefault()
                                        .post(HeadsetEvent(isHeadsetOn = isWiredHeadsetOn || isBlueHeadsetOn))
                                }
                            }
                        }
                    }
                }
            }

            // Kept so unregisterReceiver can find it later.
            mReceiver = receiver

            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_HEADSET_PLUG)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            }
            it.registerReceiver(receiver, filter)
        }
    }

    /**
     * 取消注册接收器
     */
    fun unregisterReceiver(context: Context?) {
        // An exception from unregistering is discarded so the reset below always runs.
        try {
            val receiver = mReceiver
            if (receiver != null && context != null) {
                context.applicationContext.unregisterReceiver(receiver)
            }
        } catch (e: Exception) {
        }
        // From here isHeadsetOn returns false until registerReceiver polls again.
        mReceiver = null
        isWiredHeadsetOn = false
        isBlueHeadsetOn = false
    }

    /**
     * 耳机是否已连接
     */
    fun isHeadsetOn() = isWiredHeadsetOn || isBlueHeadsetOn

    /**
     * 耳机是否已连接
     */
    private fun isHeadsetConnect(context: Context?): Boolean {
        // A null context or missing service leaves the wired flag false.
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        isWiredHeadsetOn = audioManager?.isWiredHeadsetOn ?: false

        // Bluetooth is judged only by the A2DP profile; with no adapter, or the adapter off, the
        // flag keeps its earlier value.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            val a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
            isBlueHeadsetOn = a2dp == BluetoothProfile.STATE_CONNECTED
        }
        return isWiredHeadsetOn || isBlueHeadsetOn
    }
}
