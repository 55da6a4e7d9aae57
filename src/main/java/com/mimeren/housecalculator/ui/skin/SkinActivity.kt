/*
 * Lists the colour skins, marks the active one and applies the user's choice. Each layout's click
 * maps to a fixed skin number from 0 to 6. changeSkin records the choice with TrackUtil, saves it
 * through SkinUtil, refreshes the marks and posts RefreshSkinEvent so other screens can restyle,
 * then closes the screen. initView, trackSkinChange and setViewState each map these numbers on
 * their own, so the numbering must stay in step across all three.
 */
package com.mimeren.housecalculator.ui.skin

import android.content.Context
import android.content.Intent
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.util.SkinUtil
import com.mimeren.commonlibrary.util.TrackUtil
import com.mimeren.commonlibrary.util.ViewUtil
import com.mimeren.housecalculator.R
import kotlinx.android.synthetic.main.activity_skin.*
import org.greenrobot.eventbus.EventBus

class SkinActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SkinActivity::class.java))
        }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_skin
    }

    override fun initView() {
        setViewState()
        mGreenLayout.setOnClickListener {
            changeSkin(skinType = 1)
        }
        mRedLayout.setOnClickListener {
            changeSkin(skinType = 2)
        }
        mOrangeLayout.setOnClickListener {
            changeSkin(skinType = 3)
        }
        mBlueLayout.setOnClickListener {
            changeSkin(skinType = 4)
        }
        mPinkLayout.setOnClickListener {
            changeSkin(skinType = 5)
        }
        mGrayLayout.setOnClickListener {
            changeSkin(skinType = 6)
        }
        mDefaultLayout.setOnClickListener {
            changeSkin(skinType = 0)
        }
    }

    /**
     * Tracking runs before SkinUtil.changeSkin. setViewState runs after it, so it reads the new
     * type.
     */
    private fun changeSkin(skinType: Int) {
        trackSkinChange(skinType)
        SkinUtil.changeSkin(skinType)
        setViewState()
        //发送修改皮肤通知
        EventBus.getDefault().post(RefreshSkinEvent())
        // 关闭当前页面
        finish()
    }

    /**
     * 切换皮肤埋点
     */
    private fun trackSkinChange(skinType: Int) {
        // Any number outside 1 to 6, including 0, falls to the default name, which matches the
        // default skin.
        val skinName = when (skinType) {
            1 -> getString(R.string.mars_green)
            2 -> getString(R.string.red)
            3 -> getString(R.string.orange)
            4 -> getString(R.string.blue)
            5 -> getString(R.string.pink)
            6 -> getString(R.string.gray)
            else -> getString(R.string.default_text)
        }
        TrackUtil.track("002", skinName)
    }

    private fun setViewState() {
        // Every mark is hidden first, so exactly one ends up visible whatever the previous state
        // was.
        ViewUtil.gone(mGreenMarkImageView, mRedMarkImageView, mOrangeMarkImageView,
            mBlueMarkImageView, mPinkMarkImageView, mGrayMarkImageView, mDefaultMarkImageView)
        // An unknown or 0 skin type shows the default mark, in the same way as trackSkinChange.
        when (SkinUtil.getSkinType()) {
            1 -> ViewUtil.visible(mGreenMarkImageView)
            2 -> ViewUtil.visible(mRedMarkImageView)
            3 -> ViewUtil.visible(mOrangeMarkImageView)
            4 -> ViewUtil.visible(mBlueMarkImageView)
            5 -> ViewUtil.visible(mPinkMarkImageView)
            6 -> ViewUtil.visible(mGrayMarkImageView)
            else -> ViewUtil.visible(mDefaultMarkImageView)
        }
    }

    override fun initToolbar() {
        // If mToolbar is null, the icon and title are not set.
        mToolbar?.run {
            setNavigationIcon(R.drawable.back_image)
            setTitle(R.string.skin_text)
        }
    }

}
