/*
 * Builds a settings-style screen whose rows each open another page: rate introduction, house
 * knowledge, app market rating, skin picker, feedback and about-us. initView wires one click
 * listener per row and then fills the skin label. initData registers the fragment with the default
 * EventBus and onDestroy unregisters it, so each RefreshSkinEvent posted between those two calls
 * re-runs setSkinText to show the newly chosen skin's name.
 */
package com.mimeren.housecalculator.ui

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mimeren.commonlibrary.base.BaseFragment
import com.mimeren.commonlibrary.util.MarketUtil
import com.mimeren.commonlibrary.util.SkinUtil
import com.mimeren.commonlibrary.util.ViewUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.house.HouseKnowledgeActivity
import com.mimeren.housecalculator.ui.house.RateIntroActivity
import com.mimeren.housecalculator.ui.skin.RefreshSkinEvent
import com.mimeren.housecalculator.ui.skin.SkinActivity
import com.mimeren.housecalculator.util.PageUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initView() {

        // Each handler below first returns when ViewUtil.isFastDoubleClick() is true, so a tap it
        // flags starts nothing; the ?. call leaves a row without a listener if the layout lacks
        // its id.
        view!!.findViewById<RelativeLayout>(R.id.mHouseRateLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ViewUtil.isFastDoubleClick())
                    return
                startActivity(Intent(context!!, RateIntroActivity::class.java))
            }
        })

        view!!.findViewById<RelativeLayout>(R.id.mKnowledgeLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ViewUtil.isFastDoubleClick())
                    return
                context!!.startActivity(Intent(context!!, HouseKnowledgeActivity::class.java))
            }
        })

        view!!.findViewById<RelativeLayout>(R.id.mScoreLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ViewUtil.isFastDoubleClick())
                    return
                // isAdded guards the context!! dereference that follows: a detached fragment has
                // no context, so the market call is skipped instead.
                if (isAdded) {
                    MarketUtil.toAppMarket(context, context!!.packageName)
                }
            }
        })


        view!!.findViewById<RelativeLayout>(R.id.mSkinLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ViewUtil.isFastDoubleClick())
                    return
                if (isAdded) {
                    SkinActivity.startActivity(context!!)
                }
            }
        })


        view!!.findViewById<RelativeLayout>(R.id.mFeedbackLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ViewUtil.isFastDoubleClick())
                    return
                PageUtil.toFeedbackPage()
            }
        })

        view!!.findViewById<RelativeLayout>(R.id.mAboutUsLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ViewUtil.isFastDoubleClick())
                    return
                if (isAdded) {
                    AboutUsActivity.startActivity(context!!)
                }
            }
        })

        setSkinText()
    }

    override fun initData() {
        // Registering the same subscriber twice makes EventBus throw, so this call is paired with
        // the single unregister in onDestroy.
        EventBus.getDefault().register(this@MeFragment)
    }


    override fun onFragmentVisibleChange(needLoadData: Boolean) {

    }


    @Subscribe
    fun onEventMainThread(event: RefreshSkinEvent) {
        setSkinText()
    }

    /**
     * The view must already be created, so this must only run after the layout is inflated.
     * Example: skin type 4 sets the label to R.string.blue, while 0 or 7 fall through to
     * default_text.
     */
    private fun setSkinText() {
        view!!.findViewById<TextView>(R.id.mSkinTextView)?.let {
            // maps the stored skin type to its display name
            it.text = when (SkinUtil.getSkinType()) {
                1 -> getString(R.string.mars_green)
                2 -> getString(R.string.red)
                3 -> getString(R.string.orange)
                4 -> getString(R.string.blue)
                5 -> getString(R.string.pink)
                6 -> getString(R.string.gray)
                else -> getString(R.string.default_text)
            }

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@MeFragment)
    }

}
