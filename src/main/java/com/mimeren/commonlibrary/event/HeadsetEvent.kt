package com.mimeren.commonlibrary.event

import java.io.Serializable

/**
 * 耳机状态事件
 */
data class HeadsetEvent(val isHeadsetOn: Boolean) : Serializable
