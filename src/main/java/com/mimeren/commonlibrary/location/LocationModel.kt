package com.mimeren.commonlibrary.location

/**
 * 定位结果，LocationListener.onLocation 的参数
 */
class LocationModel
