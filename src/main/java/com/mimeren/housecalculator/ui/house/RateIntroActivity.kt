/*
 * Shows the activity_rate_intro layout under a toolbar with a back icon and the rate_title title.
 * initView only removes the toolbar elevation, and no data is loaded.
 */
package com.mimeren.housecalculator.ui.house

import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.housecalculator.R

/**
 * 中国历次基准利率调整一览表
 */
class RateIntroActivity : BaseActivity() {

    override fun initView() {
        removeToolBarElevation()
    }

    override fun initData() {
    }

    override fun initToolbar() {
        mToolbar?.setNavigationIcon(R.drawable.back_image)
        mToolbar?.title = getString(R.string.rate_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rate_intro
    }
}
