/*
 * Shows the app name and CommonSdk's version name under a toolbar with a back icon. The companion
 * startActivity is the way in from any context.
 */
package com.mimeren.housecalculator.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.housecalculator.R

class AboutUsActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initToolbar() {
        // mToolbar may be null, and then nothing is set.
        mToolbar?.run {
            setNavigationIcon(R.drawable.back_image)
            setTitle(R.string.about_us)
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.mAppNameTextView).setText(R.string.app_name)
        // Prefixes V, so version name 1.0.0 shows as V1.0.0.
        findViewById<TextView>(R.id.mVersionTextView).text = "V${CommonSdk.mConfig.mVersionName}"
    }

    override fun initData() {
    }
}
