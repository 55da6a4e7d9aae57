package com.mimeren.commonlibrary.event

import java.io.Serializable

/**
 * 瓶子回复
 */
class BottleReplyEvent : Serializable
