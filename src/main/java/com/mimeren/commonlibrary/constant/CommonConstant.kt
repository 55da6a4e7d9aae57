package com.mimeren.commonlibrary.constant

import com.mimeren.commonlibrary.CommonSdk

object CommonConstant {

    /**
     * The app's cache dir, which always exists, so DownloadUtil can write into it without creating
     * it.
     */
    val AUDIO_PATH: String
        get() = CommonSdk.mConfig.mApplicationContext.cacheDir.absolutePath
}
