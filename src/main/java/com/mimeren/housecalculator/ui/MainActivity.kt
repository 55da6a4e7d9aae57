/*
 * Hosts three tab pages in one container and shows one at a time. The bottom bar's selection
 * drives onTabSelected, which initView also calls for tab 0 at start.
 */
package com.mimeren.housecalculator.ui

import androidx.fragment.app.Fragment
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.advance.AdvanceFragment
import com.mimeren.housecalculator.util.DialogUtil
import com.mimeren.housecalculator.wediget.BottomLayout

class MainActivity : BaseActivity(), BottomLayout.OnTabSelectedListener {

    // 底部tab顺序：0 房贷计算，1 提前还款，2 我的
    private val mFragmentList = listOf<Fragment>(CalculatorFragment(), AdvanceFragment(), MeFragment())

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initToolbar() {
    }

    override fun initView() {
        findViewById<BottomLayout>(R.id.mBottomLayout).setTabListener(this)
        onTabSelected(0)
    }

    override fun initData() {
        // 每次启动调用一次（重建不算），由启动次数决定是否弹出评分框
        if (mSavedInstanceState == null) DialogUtil.showScoreDialog(this)
    }

    override fun onTabReselected(position: Int) {
    }

    override fun onTabSelected(position: Int) {
        // 重建后复用FragmentManager恢复的页面，并隐藏其余页面
        val fragment = supportFragmentManager.findFragmentByTag("$position") ?: mFragmentList[position]
        val transaction = supportFragmentManager.beginTransaction()
        // Every attached fragment is hidden first, the target included, and show at the end brings
        // that one back.
        supportFragmentManager.fragments.forEach { transaction.hide(it) }
        if (!fragment.isAdded) {
            transaction.add(R.id.mFragmentContainer, fragment, "$position")
        }
        // commitNow applies the change at once, so isAdded is already true if the same tab is
        // picked again right away.
        transaction.show(fragment).commitNow()
    }
}
