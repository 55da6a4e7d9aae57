/*
 * Collects app-wide settings through a fluent Builder whose setters each store one value and
 * return the same builder for chaining. build hands the builder to the private constructor, which
 * copies each builder field into a property of the new config. Fields left unset keep the
 * builder's defaults, except the context, which must be set. All properties stay var, so a built
 * config can still be changed in place.
 */
package com.mimeren.commonlibrary

import android.content.Context
import com.mimeren.commonlibrary.model.UserModel

/**
 * Values are read from the builder only here, so changing the builder afterwards does not affect
 * this config.
 */
class CommonConfig private constructor(builder: Builder) {
    /**
     * Fails only if the public mVersionName was set to null directly, since setVersionName takes a
     * non-null String.
     */
    var mVersionName: String = builder.mVersionName!!
    var mVersionCode: Int = builder.mVersionCode
    var debug: Boolean = builder.isDebug
    var mFlavor: String = builder.mFlavor
    var mRootFileName: String = builder.mRootFileName
    var mPreferenceName: String = builder.mPreferenceName
    var mUserAgentName: String = builder.mUserAgentName
    /**
     * Throws NullPointerException when setContext was never called before build.
     */
    var mApplicationContext: Context = builder.mApplicationContext!!
    var mUserToken: String? = builder.mUserToken
    var mUserModel: UserModel? = builder.mUserModel

    class Builder {
        var mApplicationContext: Context? = null
        var mUserToken: String? = null
        /**
         * Defaults: version code 1, debug on, every string empty, token and user model null.
         */
        var mVersionName: String? = ""
        var mVersionCode: Int = 1
        var isDebug: Boolean = true
        var mFlavor: String = ""
        var mRootFileName: String = ""
        var mPreferenceName: String = ""
        var mUserAgentName: String = ""
        var mUserModel: UserModel? = null

        fun setContext(context: Context): Builder {
            this.mApplicationContext = context
            return this
        }

        fun setUserToken(token: String?): Builder {
            this.mUserToken = token
            return this
        }

        fun setVersionName(versionName: String): Builder {
            this.mVersionName = versionName
            return this
        }

        fun setVersionCode(versionCode: Int): Builder {
            this.mVersionCode = versionCode
            return this
        }

        fun setDebug(debug: Boolean): Builder {
            this.isDebug = debug
            return this
        }

        fun setFlavor(flavor: String): Builder {
            this.mFlavor = flavor
            return this
        }

        fun setRootFileName(rootFileName: String): Builder {
            this.mRootFileName = rootFileName
            return this
        }

        fun setPreferenceName(preferenceName: String): Builder {
            this.mPreferenceName = preferenceName
            return this
        }

        fun setUserAgentName(userAgentName: String): Builder {
            this.mUserAgentName = userAgentName
            return this
        }

        fun setUserModel(model: UserModel?): Builder {
            this.mUserModel = model
            return this
        }

        fun build(): CommonConfig {
            return CommonConfig(this)
        }
    }
}
