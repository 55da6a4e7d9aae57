/*
 * Shows the activity_house_knowledge layout under a toolbar with a back icon and the
 * house_knowledge title. View and data setup do nothing.
 */
package com.mimeren.housecalculator.ui.house

import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.housecalculator.R

/**
 * 房产基础知识
 */
class HouseKnowledgeActivity : BaseActivity() {

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initToolbar() {
        mToolbar?.setNavigationIcon(R.drawable.back_image)
        mToolbar?.title = getString(R.string.house_knowledge)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_house_knowledge
    }

}
