/*
 * Keeps one shared CommonConfig; init must run before anything reads mConfig.
 */
package com.mimeren.commonlibrary

object CommonSdk {


    lateinit var mConfig: CommonConfig


    fun init(config: CommonConfig) {
        mConfig = config
    }
}
