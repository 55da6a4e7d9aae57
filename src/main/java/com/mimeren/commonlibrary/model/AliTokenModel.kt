/*
 * Serializable credential bundle with token, key pair and expiration; every field may be null.
 */
package com.mimeren.commonlibrary.model

import java.io.Serializable

data class AliTokenModel(val securityToken: String?, val accessKeySecret: String?, val accessKeyId: String?, val expiration: String?): Serializable
