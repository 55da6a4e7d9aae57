/*
 * Base class for request bodies that carry common client fields. At construction it fills the OS
 * type and release, app version, user token, flavor as market, Android id, device brand and model,
 * a random nonce and a millisecond timestamp from CommonSdk config and DeviceUtil.
 */
package com.mimeren.commonlibrary.base

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.enumeration.ClientType
import com.mimeren.commonlibrary.util.DeviceUtil
import com.mimeren.commonlibrary.util.MathUtil

abstract class BaseRequest {
    val os: String
    val osVer: String?
    var timestamp: Long
    val ver: String
    /**
     * Property initializers and the init block run in declaration order, so the token is read when
     * each request is created.
     */
    var token = CommonSdk.mConfig.mUserToken
    val market: String
    val aid: String?
    val nonce: Int
    val phoneBrand: String?
    val phoneModel: String?

    init {

        this.os = ClientType.ANDROID.type
        this.osVer = DeviceUtil.mReleaseVersion
        this.ver = CommonSdk.mConfig.mVersionName
        this.market = CommonSdk.mConfig.mFlavor
        this.aid = DeviceUtil.mAndroidId
        this.phoneBrand = DeviceUtil.getDeviceBrand()
        this.phoneModel = DeviceUtil.getDeviceModel()
        this.nonce = MathUtil.getBaseRandom()
        this.timestamp = System.currentTimeMillis()
    }

}
