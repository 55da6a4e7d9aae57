/*
 * A MagicIndicator pager title that switches text color, boldness and size in one step once a
 * swipe crosses changePercent, instead of blending them gradually. onEnter and onLeave receive the
 * swipe fraction: at or above the threshold, the entering tab gets the selected look and the
 * leaving tab gets the normal look. onSelected and onDeselected are empty, so only these fraction
 * callbacks change the appearance. Text sizes come from the two setters, and a value of 0 leaves
 * the current size unchanged.
 */
package com.mimeren.commonlibrary.view

import android.content.Context
import android.graphics.Typeface
import com.mimeren.commonlibrary.extension.setTextSizePx
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * tabLayout 滑动切换颜色和字号
 *
 */
class ColorFlipPagerTitleView(context: Context, padding: Int) : SimplePagerTitleView(context) {
    /**
     * Swipe fraction at which the look flips; with 0.5, an entering tab turns selected at 50% of
     * the swipe and the leaving tab turns normal at that same point.
     */
    var changePercent: Float = 0.5f
    /**
     * Passed to setTextSizePx when selected; 0 means no size change.
     */
    private var mSelectTextSizeId = 0
    private var mDeSelectTextSizeId = 0

    /**
     * Left empty so that selection state is shown only through the enter/leave fractions.
     */
    override fun onSelected(index: Int, totalCount: Int) {}

    override fun onDeselected(index: Int, totalCount: Int) {}

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        if (leavePercent >= changePercent) {
            setTextColor(mNormalColor)
            setTextStyle(false)
            setTextSize(false)
        } else {
            setTextColor(mSelectedColor)
            setTextStyle(true)
            setTextSize(true)

        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        if (enterPercent >= changePercent) {
            setTextColor(mSelectedColor)
            setTextStyle(true)
            setTextSize(true)
        } else {
            setTextColor(mNormalColor)
            setTextStyle(false)
            setTextSize(false)
        }

    }

    private fun setTextStyle(isBold: Boolean) {
        typeface = if (isBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * Skips the size change when the matching value was never set, i.e. it is still 0.
     */
    private fun setTextSize(isSelect: Boolean) {
        if (isSelect) {
            if (mSelectTextSizeId != 0) {
                setTextSizePx(mSelectTextSizeId)
            }
        } else {
            if (mDeSelectTextSizeId != 0) {
                setTextSizePx(mDeSelectTextSizeId)
            }
        }
    }

    fun setSelectTextSize(selectTextSize: Int) {
        mSelectTextSizeId = selectTextSize
    }

    fun setDeSelectTextSize(deSelectTextSize: Int) {
        mDeSelectTextSizeId = deSelectTextSize
    }

    init {
        // Adds only horizontal padding from the constructor argument, with no vertical padding.
        setPadding(padding, 0, padding, 0)
    }
}
