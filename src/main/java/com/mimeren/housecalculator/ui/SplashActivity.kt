/*
 * Launch screen that either asks the user to accept the user agreement and privacy policy or
 * decides whether to show a splash ad before opening MainActivity. That decision runs in the
 * OnlineDataUpdateEvent handler. The handler is reached from initData, from a
 * TTConfigSuccessEvent, or from the accept paths, which call initData again. Ad callbacks, a 2500
 * ms fallback timer and onResume can all call toHomePage, and hasJump lets only the first call
 * start MainActivity.
 */
package com.mimeren.housecalculator.ui

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.dialog.DialogListener
import com.mimeren.commonlibrary.util.LogUtil
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.commonlibrary.util.ViewUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ad.OnlineDataUpdateEvent
import com.mimeren.housecalculator.ad.SplashAdView
import com.mimeren.housecalculator.ad.TTConfigSuccessEvent
import com.mimeren.housecalculator.application.App
import com.mimeren.housecalculator.util.AdUtil
import com.mimeren.housecalculator.util.DialogUtil
import org.greenrobot.eventbus.Subscribe

class SplashActivity : BaseActivity() {

    companion object {
        private const val TAG = "SplashActivity-"
    }

    private var isOnPauseDid: Boolean = false
    private var mSplashAdView: SplashAdView? = null
    private var hasJump: Boolean = false//判断是否已经跳转过主页
    /**
     * Set by the ad's onAdLoaded; while true the fallback timer skips its jump, and onResume jumps
     * instead.
     */
    private var isLoadAd: Boolean = false
    private var isTTConfigSuccess: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initToolbar() {
    }

    override fun initView() {
        this.registerEventBus()
    }

    override fun initData() {
        // Hidden at the start so that a second pass through initData, after the user accepts,
        // removes the policy panel.
        this.findViewById<RelativeLayout>(R.id.mPolicyContainer)?.visibility = View.GONE
        //判断当前activity是否是被带到前台的
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        if (App.showPolicyDialog()) {
            this.showPolicyView()
        } else {
            this.onEventMainThread(OnlineDataUpdateEvent())
        }
    }

    @Subscribe
    fun onEventMainThread(event: TTConfigSuccessEvent) {
        // When the ad SDK reports its configuration, the launch decision runs again; the guards in
        // that handler stop a second ad load or jump.
        this.onEventMainThread(OnlineDataUpdateEvent())
    }

    @Subscribe
    fun onEventMainThread(event: OnlineDataUpdateEvent) {
        val isOpen = AdUtil.isAdOpen()
        this.isTTConfigSuccess = TTAdSdk.isInitSuccess()
        LogUtil.d(TAG, "isOpen: $isOpen isTTConfigSuccess: $isTTConfigSuccess")
        // Once an ad view exists or the jump has happened, later events do nothing.
        if (this.mSplashAdView == null && !this.hasJump) {
            // Only an explicit false jumps at once. Any other value takes the else branch, where
            // an ad loads only if isOpen is true and TTAdSdk reports a successful init.
            if (isOpen == false) {//直接跳转首页
                toHomePage()
            } else {
                if (this.isTTConfigSuccess && isOpen == true) {
                    loadAd()
                }
                //兜底总处理
                this.findViewById<RelativeLayout>(R.id.mAdContainer)?.postDelayed({
                    if (!this.isLoadAd) {
                        toHomePage()
                    }
                }, 2500)
            }
        }
    }

    private fun loadAd() {
        val adContainer: RelativeLayout = this.findViewById(R.id.mAdContainer)
        val adListener: SplashAdView.AdListener = object : SplashAdView.AdListener {
            override fun onAdLoaded() {
                isLoadAd = true
            }

            // A load failure and the ad's own finish callback both go to the home page.
            override fun onError() {
                toHomePage()
            }

            override fun toMain() {
                toHomePage()
            }
        }
        this.mSplashAdView = SplashAdView(this, adContainer, adListener)
        this.mSplashAdView?.loadSplashAd()
    }

    /**
     * 用户协议和隐私政策
     */
    private fun showPolicyView() {
        this.findViewById<RelativeLayout>(R.id.mPolicyContainer)?.visibility = View.VISIBLE
        // Declining opens a confirmation dialog whose buttons are handled by mDialogListener.
        this.findViewById<TextView>(R.id.mNotAgreeTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ViewUtil.isFastDoubleClick()) {
                    return
                }
                DialogUtil.showPolicyNotAgreeDialog(this@SplashActivity, mDialogListener)
            }
        })
        this.findViewById<TextView>(R.id.mAgreeTextView)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ViewUtil.isFastDoubleClick()) {
                    return
                }
                // Records acceptance, initializes the app, then reruns initData, which hides the
                // panel and checks App.showPolicyDialog() again.
                MMKVUtil.putBoolean("show_policy", true)
                App.init()
                initData()
            }
        })
        val policyColor: Int = ContextCompat.getColor(this, R.color.policy_color)
        val desc = getString(R.string.policy_des_01)
        val userAgreement = getString(R.string.user_agreement_with_name)
        val privatePolicy = getString(R.string.private_policy_with_name)
        val spannableString = SpannableString(desc)
        // Each phrase is styled only if desc contains it, and only its first occurrence gets the
        // click, colour and bold spans; a missing phrase leaves that text plain.
        if (desc.contains(userAgreement)) {
            val startIndex = desc.indexOf(userAgreement)
            val endIndex = startIndex + userAgreement.length
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.startActivity(this@SplashActivity,"https://www.calculator.example/static/calculator_agreement.html",false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Draws the span in the paint's link colour with no underline.
                    ds.setColor(ds.linkColor)
                    ds.setUnderlineText(false)
                }
            }
            spannableString.setSpan(clickableSpan, startIndex, endIndex, 0)
            spannableString.setSpan(ForegroundColorSpan(policyColor), startIndex, endIndex, 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
        }
        if (desc.contains(privatePolicy)) {
            val startIndex = desc.indexOf(privatePolicy)
            val endIndex = startIndex + privatePolicy.length
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.startActivity(this@SplashActivity,"https://www.calculator.example/static/calculator_privacy.html",false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.setColor(ds.linkColor)
                    ds.setUnderlineText(false)
                }
            }
            spannableString.setSpan(clickableSpan, startIndex, endIndex, 0)
            spannableString.setSpan(ForegroundColorSpan(policyColor), startIndex, endIndex, 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 0)
        }

        this.findViewById<TextView>(R.id.mPolicyTextView).text = spannableString
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        this.findViewById<TextView>(R.id.mPolicyTextView).movementMethod = LinkMovementMethod.getInstance()
    }

    private val mDialogListener = object : DialogListener {
        override fun onCancel() {
            // Declining in the dialog sends the task to the background instead of finishing, so
            // the policy panel is still shown when the user returns.
            this@SplashActivity.moveTaskToBack(true)
        }

        override fun onConfirm() {
            // Confirming in the dialog initializes the app and reruns initData, but unlike the
            // agree button it does not write the show_policy flag.
            App.init()
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen after the ad has reported loaded goes straight to the home
        // page.
        if (this.isLoadAd) {
            toHomePage()
        }
    }

    override fun onPause() {
        super.onPause()
        isOnPauseDid = true
    }

    /**
     * 跳转到主页面
     */
    private fun toHomePage() {
        // hasJump is set before startActivity and finish, so repeat calls from the timer, the ad
        // callbacks or onResume return at once.
        if (this.hasJump) return
        this.hasJump = true
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad view, if one was created, when the activity is destroyed.
        this.mSplashAdView?.release()
    }

}
