/*
 * A bottom tab bar that moves a selected state between three text tabs and reports taps to one
 * OnTabSelectedListener. The constructor inflates the layout, marks the house tab selected, styles
 * the bar and gives each tab a click listener whose list index becomes the reported position.
 * setPosition goes through the same click path, so selection and callbacks stay in step.
 */
package com.mimeren.housecalculator.wediget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mimeren.commonlibrary.util.CollectionUtil
import com.mimeren.commonlibrary.util.ScreenUtil
import com.mimeren.housecalculator.R

class BottomLayout : RelativeLayout {

    /**
     * Holds the tabs in position order: 0 house, 1 pay advance, 2 me. initTabList fills it during
     * construction.
     */
    private lateinit var mTabTextViewList: ArrayList<View>
    
    private var mTabSelectListener: OnTabSelectedListener?=null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.bottom_layout, this, false).apply { addView(this) }
        initView()
    }

    fun setTabListener(onTabSelectListener: OnTabSelectedListener) {
        mTabSelectListener = onTabSelectListener
    }

    private fun initView() {
        outlineProvider = ViewOutlineProvider.BOUNDS
        val mHouseTextView= findViewById<TextView>(R.id.mHouseTextView)
        // Position 0 starts selected, so a first tap on it is reported as onTabReselected.
        mHouseTextView.isSelected=true
        setBottomColor()
        initTabList()
    }

    fun setPosition(position: Int) {
        // Positions rejected by CollectionUtil.isPositionLegal are ignored. A legal position is
        // clicked, so the listener fires just as it does for a user tap.
        if (CollectionUtil.isPositionLegal(mTabTextViewList, position)) {
            mTabTextViewList[position].performClick()
        }
    }

    private fun initTabList() {
        mTabTextViewList = ArrayList()
        mTabTextViewList.add(findViewById<TextView>(R.id.mHouseTextView))
        mTabTextViewList.add(findViewById<TextView>(R.id.mPayAdvanceTextView))
        mTabTextViewList.add(findViewById<TextView>(R.id.mMeTextView))
        mTabTextViewList.forEachIndexed { index, view ->
            setListener(view, index)
        }
    }

    private fun setListener(view: View, position: Int) {
        view.setOnClickListener {
            if (view.isSelected) {
                mTabSelectListener?.onTabReselected(position)
            } else {
                // Clearing every tab before selecting the tapped one moves the selection. With no
                // listener set, the selection still moves and only the callback is skipped.
                mTabTextViewList.forEach {
                    it.isSelected=false
                }
                view.isSelected=true
                mTabSelectListener?.onTabSelected(position)
            }
        }
    }

    private fun setBottomColor() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.app_gray_background))
        elevation = ScreenUtil.getDimensionFloat(R.dimen.dp_10)
    }

    interface OnTabSelectedListener {
        fun onTabReselected(position: Int)
        fun onTabSelected(position: Int)
    }

}
