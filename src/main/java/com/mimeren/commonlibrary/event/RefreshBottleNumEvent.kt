package com.mimeren.commonlibrary.event

import java.io.Serializable

/**
 * 刷新瓶子数量
 */
class RefreshBottleNumEvent : Serializable
