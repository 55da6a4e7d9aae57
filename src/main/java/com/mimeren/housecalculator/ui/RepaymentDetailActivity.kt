/*
 * Shows loan repayment results in three swipeable tabs: a detail page for the bx result, a detail
 * page for the bj result, and a comparison of the two. startActivity packs both loan models, both
 * result models and a tab flag into the intent extras. initData unpacks them in
 * getDataFromTopPage, builds the fragments into mFragmentList in tab order, and only then attaches
 * the adapter that serves that list. The flag only picks which of the first two tabs opens first.
 */
package com.mimeren.housecalculator.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.model.CalculatorModel
import com.mimeren.housecalculator.model.LoanModel
import com.mimeren.housecalculator.ui.detail.CompareFragment
import com.google.android.material.tabs.TabLayout

class RepaymentDetailActivity : BaseActivity() {

    /**
     * Set from IS_BX_TAG in getDataFromTopPage; true opens on INTEREST_POSITION, false on
     * GOLD_POSITION.
     */
    private var isInterest: Boolean = false
    private lateinit var mFragmentList: ArrayList<Fragment>
    private lateinit var mPagerAdapter: DetailViewPagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_repayment
    }


    override fun initToolbar() {
        mToolbar?.setNavigationIcon(R.drawable.back_image)
        mToolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        mToolbar?.title = resources.getString(R.string.repayment_detail)

    }

    override fun initView() {
        removeToolBarElevation()
        // TabLayout is bound before the pager has an adapter; it takes its tabs from getPageTitle
        // once initData assigns one.
        findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById(R.id.mViewPager))
    }

    override fun initData() {
        // The list must exist before getDataFromTopPage fills it, and it must be full before the
        // adapter is set, because getCount and getItem read it directly.
        mFragmentList = ArrayList()
        getDataFromTopPage()
        mPagerAdapter = DetailViewPagerAdapter(supportFragmentManager)
        val pager: ViewPager = findViewById(R.id.mViewPager)
        pager.adapter = mPagerAdapter
        pager.currentItem = if (isInterest) INTEREST_POSITION else GOLD_POSITION
        // A limit of 2 with three pages keeps every page alive wherever the user is; for example,
        // from tab 0 both tabs 1 and 2 stay created.
        pager.offscreenPageLimit = 2
    }


    private fun getDataFromTopPage() {
        // Requires the extras written by startActivity, and the bx and bj results must be non-null
        // because the casts below do not accept null.
        val bundle = intent.extras!!
        isInterest = bundle.getBoolean(IS_BX_TAG)

        val interestFragment = RepaymentDetailFragment()
        val interestBundle = Bundle()
        interestBundle.putSerializable(PROVIDENT_TAG, bundle.getSerializable(PROVIDENT_TAG))
        interestBundle.putSerializable(BUSINESS_TAG, bundle.getSerializable(BUSINESS_TAG))
        // Each detail fragment gets its own fixed IS_BX_TAG value and its matching result under
        // "result_tag", independent of the flag the caller passed.
        interestBundle.putBoolean(IS_BX_TAG, true)
        interestBundle.putSerializable("result_tag", bundle.getSerializable(BX_TAG))
        interestFragment.arguments = interestBundle

        val goldFragment = RepaymentDetailFragment()
        val goldBundle = Bundle()
        goldBundle.putSerializable(PROVIDENT_TAG, bundle.getSerializable(PROVIDENT_TAG))
        goldBundle.putSerializable(BUSINESS_TAG, bundle.getSerializable(BUSINESS_TAG))
        goldBundle.putBoolean(IS_BX_TAG, false)
        goldBundle.putSerializable("result_tag", bundle.getSerializable(BJ_TAG))
        goldFragment.arguments = goldBundle

        // The add order defines page positions: interest at 0, gold at 1, compare at 2. These
        // match the position constants used for the titles and the initial page.
        mFragmentList.add(interestFragment)
        mFragmentList.add(goldFragment)

        val bxModel: CalculatorModel = bundle.getSerializable(BX_TAG) as CalculatorModel
        val bjModel: CalculatorModel = bundle.getSerializable(BJ_TAG) as CalculatorModel
        mFragmentList.add(CompareFragment.newInstance(bxModel, bjModel))
    }


    private inner class DetailViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                INTEREST_POSITION -> getString(R.string.repayment_equals_interest)
                GOLD_POSITION -> getString(R.string.repayment_equals_gold)
                COMPARE_POSITION -> getString(R.string.compare)
                else -> super.getPageTitle(position)
            }
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        /**
         * POSITION_NONE marks every page as changed, so a notifyDataSetChanged call would make the
         * pager rebuild all pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }


    companion object {


        const val INTEREST_POSITION = 0
        const val GOLD_POSITION = 1
        const val COMPARE_POSITION = 2

        const val PROVIDENT_TAG = "provident_tag"
        const val BUSINESS_TAG = "business_tag"
        const val BX_TAG = "bx_tag"
        const val BJ_TAG = "bj_tag"
        const val IS_BX_TAG = "is_bx_tag"


        fun startActivity(context: Context, providentModel: LoanModel?, businessModel: LoanModel?, bxModel: CalculatorModel?, bjModel: CalculatorModel?, isBxTab: Boolean) {
            val intent = Intent(context, RepaymentDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(PROVIDENT_TAG, providentModel)
            bundle.putSerializable(BUSINESS_TAG, businessModel)
            bundle.putSerializable(BX_TAG, bxModel)
            bundle.putSerializable(BJ_TAG, bjModel)
            bundle.putBoolean(IS_BX_TAG, isBxTab)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
