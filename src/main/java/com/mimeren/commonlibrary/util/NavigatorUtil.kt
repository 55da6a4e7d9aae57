/*
 * Builds MagicIndicator tab strips for a ViewPager in two styles, a default one and a personal
 * one. Each getter creates a CommonNavigator and attaches an anonymous CommonNavigatorAdapter. The
 * adapter reads tabList on every query, makes one color-flip title per entry plus one line
 * indicator, and wires each title's click to move the pager. The two styles differ only in title
 * padding dimension, colors, text sizes and indicator width. Only taps are wired here; nothing in
 * this code listens to the pager's page changes.
 */
package com.mimeren.commonlibrary.util

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.view.ColorFlipPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 页卡标签工具类
 */
object NavigatorUtil {

    /**
     * 获取默认样式的页卡
     */
    fun getNavigator(context: Context, viewPager: ViewPager, tabList: ArrayList<String>): CommonNavigator {
        // 创建 CommonNavigator
        val navigator = CommonNavigator(context)
        // 设置适配器
        navigator.adapter = getNavigatorAdapter(context, viewPager, tabList)
        return navigator
    }

    /**
     * 获取个人样式的页卡
     */
    fun getPersonalNavigator(context: Context, viewPager: ViewPager, tabList: ArrayList<String>): CommonNavigator{
        // 创建 CommonNavigator
        val navigator = CommonNavigator(context)
        // 设置适配器
        navigator.adapter = getPersonalNavigatorAdapter(context, viewPager, tabList)
        return navigator
    }

    /**
     * 配置适配器
     */
    fun getNavigatorAdapter(context: Context, viewPager: ViewPager, tabList: ArrayList<String>): CommonNavigatorAdapter{
        // tabList is captured by reference, so later edits to the list show up the next time the
        // navigator asks for the count or the titles. An empty list yields no titles.
        return object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabList.size //个数
            }

            override fun getTitleView(pagerContext: Context, index: Int): IPagerTitleView {
                // 颜色过渡的标题
                val title = ColorFlipPagerTitleView(context, ScreenUtil.getDimension(R.dimen.dp_10))
                title.text = tabList[index] //名称
                title.normalColor = ContextCompat.getColor(context, R.color.primary_text_color) //默认颜色
                // These setters receive dimension resource ids, not resolved sizes. Both states
                // use the same id, so in this style selection changes only the color.
                title.setSelectTextSize(R.dimen.sp_14) //选中字体大小
                title.setDeSelectTextSize(R.dimen.sp_14) //默认字体大小
                title.selectedColor = ContextCompat.getColor(context, R.color.main_color) //选中颜色
                title.setOnClickListener{
                    // index is fixed for each title when it is created, so each tap jumps to that
                    // title's own page.
                    viewPager.currentItem = index
                }
                return title
            }

            override fun getIndicator(pagerContext: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth instead of the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY //指示器模式
                indicator.lineHeight = ScreenUtil.getDimensionFloat(R.dimen.dp_3) //高度
                indicator.lineWidth = ScreenUtil.getDimensionFloat(R.dimen.dp_16) //宽度

                indicator.roundRadius = ScreenUtil.getDimensionFloat(R.dimen.dp_3) //圆角半径
                // The start edge accelerates and the end edge decelerates, so they move at
                // different rates during a swipe and the line stretches, then contracts, between
                // tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.tab_indicator_color)) //颜色
                return indicator
            }
        }
    }

    /**
     * 个人样式的适配器
     */
    private fun getPersonalNavigatorAdapter(context: Context, viewPager: ViewPager, tabList: ArrayList<String>): CommonNavigatorAdapter{
        // Reachable only through getPersonalNavigator. Compared with the default style, it uses
        // larger title padding, larger text and a narrower indicator line.
        return object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(pagerContext: Context, index: Int): IPagerTitleView {
                // 颜色过渡的标题
                val title = ColorFlipPagerTitleView(context, ScreenUtil.getDimension(R.dimen.dp_30))
                title.text = tabList[index] //名称
                title.normalColor = ContextCompat.getColor(context, R.color.second_text_color) //默认颜色
                title.selectedColor = ContextCompat.getColor(context, R.color.primary_text_color) //选中颜色
                // Unlike the default style, the selected and unselected sizes differ (sp_20
                // against sp_16), so a title also changes size when it is selected.
                title.setSelectTextSize(R.dimen.sp_20) //选中字体大小
                title.setDeSelectTextSize(R.dimen.sp_16) //默认字体大小
                title.setOnClickListener{
                    viewPager.currentItem = index
                }
                return title
            }

            override fun getIndicator(pagerContext: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtil.getDimensionFloat(R.dimen.dp_3)
                indicator.lineWidth = ScreenUtil.getDimensionFloat(R.dimen.dp_10)
                indicator.roundRadius = ScreenUtil.getDimensionFloat(R.dimen.dp_3)
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.primary_text_color)) //颜色
                return indicator
            }
        }
    }
}
