/*
 * Screen for picking a loan rate, started with a loan type and the current selection in its intent
 * extras. initToolbar sets isBusiness, so it must run before initView and initData, which both
 * branch on it. Business loans get two pages, LPR and business rate, behind a tab layout with a
 * custom title bar. Provident loans get one rate page under the plain toolbar. setAdapter builds
 * the fragment list, and the inner pager adapter reads that list by position.
 */
package com.mimeren.housecalculator.ui.rate

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.housecalculator.R
import kotlinx.android.synthetic.main.activity_rate.*

class RateActivity : BaseActivity() {
    private var isBusiness: Boolean = false
    private var mType: Int = 0

    // Pages in display order. The adapter reads this list with !!, so it must be filled before the
    // adapter is attached.
    private var mFragmentList : ArrayList<Fragment>? = null
    private var mAdapter : RateViewPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_rate
    }

    override fun initToolbar() {
        // Throws if the intent has no extras. Any type other than BUSINESS_TYPE is treated as
        // provident.
        mType = intent.extras!!.getInt(LOAN_TYPE)
        isBusiness = mType == BUSINESS_TYPE

        mToolbar?.run {
            setNavigationIcon(R.drawable.back_image)
            setTitle(if (isBusiness) R.string.business_loan_rate2 else R.string.provident_loan_rate2)
        }
    }

    override fun initView() {
        if (isBusiness) {
            mBusinessTitleContainer?.visibility = View.VISIBLE
            mToolbarContainer?.visibility = View.GONE

            mTabLayout?.visibility = View.VISIBLE
            mTabLayout?.apply {
                // setupWithViewPager rebuilds the tabs from the pager adapter's page titles once
                // an adapter is set, so the visible titles then come from getPageTitle.
                addTab(mTabLayout.newTab().setText(R.string.lpr_rate_title))
                addTab(mTabLayout.newTab().setText(R.string.business_rate_title))
                setupWithViewPager(mViewPager)
            }

            // In business mode the toolbar container is hidden, so this image provides the back
            // action.
            mBackImageView?.setOnClickListener {
                finish()
            }
        } else {
            mToolbarContainer?.visibility = View.VISIBLE
            mBusinessTitleContainer?.visibility = View.GONE
        }
    }

    override fun initData() {
        setAdapter()
    }

    private fun setAdapter() {
        mFragmentList = ArrayList()

        // Only the selected rate falls back to an empty string. The three LPR extras may be null
        // and are passed on as they are.
        val selectRate = intent.getStringExtra(SELECT_RATE) ?: ""
        val selectTime = intent.getStringExtra(LPR_SELECT_TIME)
        val baseLprRate = intent.getStringExtra(CUSTOM_BASE_LPR_RATE)
        val lprPoint = intent.getIntExtra(CUSTOM_LPR_POINT, 0)

        if (isBusiness) {
            // The add order below must match LPR_POSITION and BUSINESS_POSITION.
            val lprFragment = LprFragment.newInstance(selectRate, selectTime, baseLprRate, lprPoint)
            val rateFragment = RateFragment.newInstance(BUSINESS_TYPE, selectRate)
            mFragmentList?.apply {
                add(lprFragment)
                add(rateFragment)
            }
        } else {
            val rateFragment = RateFragment.newInstance(PROVIDENT_TYPE, selectRate)
            mFragmentList?.add(rateFragment)
        }

        mAdapter = RateViewPagerAdapter(supportFragmentManager)
        mViewPager?.adapter = mAdapter

        if (this.isBusiness) {
            // Open the LPR tab unless the caller asked for the business tab
            val isLprSelected = intent.getBooleanExtra(IS_LPR_SELECTED, true)
            mViewPager.currentItem = if (isLprSelected) LPR_POSITION else BUSINESS_POSITION
        }
    }

    private inner class RateViewPagerAdapter(fm: FragmentManager)
        : FragmentStatePagerAdapter(fm) {

        /**
         * Provident mode has a single page, so every position gets the provident title.
         */
        override fun getPageTitle(position: Int) = if (isBusiness) {
            when (position) {
                LPR_POSITION -> getString(R.string.lpr_rate_title)
                BUSINESS_POSITION -> getString(R.string.business_rate_title)
                else -> super.getPageTitle(position)
            }
        } else {
            getString(R.string.provident_rate_title)
        }

        override fun getCount() = mFragmentList!!.size

        override fun getItem(position: Int) = mFragmentList!![position]

        /**
         * Returning POSITION_NONE makes the pager recreate every page whenever the adapter's
         * data-set change is notified.
         */
        override fun getItemPosition(`object`: Any) = POSITION_NONE
    }

    // Intent extra keys and loan-type values shared with callers that start this screen.
    companion object {

        /**
         * 利率类型
         */
        const val LOAN_TYPE = "loan_type"
        const val BUSINESS_TYPE = 1
        const val PROVIDENT_TYPE = 2

        /**
         * 当前选中利率
         */
        const val SELECT_RATE = "select_rate"
        const val IS_LPR_SELECTED = "is_lpr_selected"
        const val LPR_SELECT_TIME = "select_time"
        const val CUSTOM_BASE_LPR_RATE = "custom_base_lpr_rate"
        const val CUSTOM_LPR_POINT = "custom_lpr_point"

        private const val LPR_POSITION = 0
        private const val BUSINESS_POSITION = 1
    }
}
