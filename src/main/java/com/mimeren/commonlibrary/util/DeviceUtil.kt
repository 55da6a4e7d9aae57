/*
 * Reads device and app details from Build, Settings.Secure and PackageManager, and caches each
 * device value in a field of this singleton. Each getter returns the cached field when it is
 * non-empty. Otherwise it reads the system value and stores it. A null or empty field counts as
 * unset, so an empty result is read again on the next call. initParams fills all five device
 * caches once on an RxJava io thread, so later reads are served from the fields.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings

import com.mimeren.commonlibrary.CommonSdk

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 设备相关信息
 */
object DeviceUtil {

    /**
     * The public vars can be written from outside; a non-empty value written there is returned by
     * the getters in place of the system value.
     */
    private var mDeviceBrand: String? = null
    var mReleaseVersion: String? = null
    var mMftr: String? = null
    private var mDeviceModel: String? = null
    var mAndroidId: String? = null
    private var mInstalledPackagesList: List<PackageInfo>? = null


    fun getDeviceBrand(): String? {
        if (!mDeviceBrand.isNullOrEmpty()) {
            return mDeviceBrand
        }

        mDeviceBrand = Build.BRAND

        return mDeviceBrand
    }

    fun getDeviceModel(): String? {
        if (!mDeviceModel.isNullOrEmpty()) {
            return mDeviceModel
        }

        mDeviceModel = Build.MODEL

        return mDeviceModel
    }

    private val androidId: String
        get() {
            if (!mAndroidId.isNullOrEmpty()) {
                return mAndroidId!!
            }

            // The lookup goes through the application context held in CommonSdk.mConfig. A null
            // result is stored as "", which counts as unset, so the lookup repeats on each read
            // until it returns a non-empty id.
            mAndroidId = Settings.Secure.getString(
                CommonSdk.mConfig.mApplicationContext.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: ""

            return mAndroidId!!
        }

    private val mftr: String
        get() {
            if (!mMftr.isNullOrEmpty()) {
                return mMftr!!
            }

            // The name is stored lowercased, so "Google" is cached as "google"; a null
            // manufacturer is returned as "" and not cached.
            mMftr = Build.MANUFACTURER?.toLowerCase()

            return mMftr ?: ""
        }

    private val releaseVersion: String
        get() {
            if (!mReleaseVersion.isNullOrEmpty()) {
                return mReleaseVersion!!
            }

            mReleaseVersion = Build.VERSION.RELEASE

            return mReleaseVersion ?: ""
        }

    /**
     * Reads the label through PackageManager for context's own package; any exception leaves the
     * result null.
     */
    fun getApplicationName(context: Context): String? {
        var applicationName: String? = null

        try {
            val applicationContext = context.applicationContext
            val packageManager = applicationContext.packageManager
            val applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
            applicationName = packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: java.lang.Exception) {
        }

        return applicationName
    }


    /**
     * Returns the number of installed packages. It takes the size of mInstalledPackagesList when
     * that list has entries, and otherwise asks PackageManager. It returns 0 if the query throws.
     */
    fun getTimeCount(): Int {
        var timeCount = 0

        try {
            timeCount =
                if (!CollectionUtil.isEmpty(mInstalledPackagesList))
                    mInstalledPackagesList!!.size
                else
                    CommonSdk.mConfig.mApplicationContext.packageManager.getInstalledPackages(0).size
        } catch (e: java.lang.Exception) {
        }

        return timeCount
    }

    /**
     * Touches each cached property once off the main thread; the mapped value is passed through
     * unchanged and subscribe() discards it.
     */
    fun initParams() {
        Observable.just(1)
            .map {

                releaseVersion
                mftr

                androidId
                getDeviceBrand()
                getDeviceModel()

                it
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }
}
