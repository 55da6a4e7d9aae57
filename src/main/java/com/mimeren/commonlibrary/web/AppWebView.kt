/*
 * Wraps WebView to load pages with JavaScript and DOM storage on, report page outcomes to one
 * WebViewListener, and hand payment URLs to outside apps. loadPage stores the URL, installs fresh
 * wrapper clients through setClient and setChromeClient, then loads the page. It adds a token
 * header for the two partner hosts when a user token is set. The wrapper WebViewClient shares the
 * isOnError flag across its callbacks: onReceivedError sets it, onPageFinished consumes it to skip
 * onLoadSuccess, and onPageStarted clears it. Page scripts reach the app through the object bound
 * as cxapp.
 */
package com.mimeren.commonlibrary.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.mimeren.commonlibrary.CommonSdk
import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.util.MarketUtil
import com.mimeren.commonlibrary.util.ToastUtil

import java.net.URL

@SuppressLint("SetJavaScriptEnabled")
class AppWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * Set by onReceivedError and read by onPageFinished, so a page that reported an error is not
     * also reported as loaded.
     */
    private var isOnError = false
    /**
     * Assigned in the init block before init() runs; the JavaScript bridge uses it to open the app
     * market.
     */
    private lateinit var mContext: Context
    private var mUrl: String? = null
    private var mWebListener: WebViewListener? = null

    init {
        mContext = context
        // Runs once per instance, after mContext is set, so settings and the cxapp bridge are in
        // place before any loadPage call.
        init()
    }

    private fun init() {
        //启用JavaScript支持
        val webSettings = settings
        // Script access is needed because the cxapp bridge below is reachable only from JavaScript
        // running in the page.
        webSettings.javaScriptEnabled = true
        //启用网页存储
        webSettings.domStorageEnabled = true
        //添加js和本地代码interface的绑定
        addJavascriptInterface(JavascriptInterface(), "cxapp")
        //WebView左下方含有放大缩小的提示按钮，设置为false
        webSettings.displayZoomControls = false
        //website发的音频或视频需要用户的手势才能播放，设置为false，无需用户手动播放
        webSettings.mediaPlaybackRequiresUserGesture = false
    }

    //添加js和本地代码interface的绑定
    private inner class JavascriptInterface {

        /**
         * Called from page script on a WebView background thread, not the UI thread; does nothing
         * when no listener has been set.
         */
        @android.webkit.JavascriptInterface
        fun openUrl(url: String) {
            mWebListener?.openUrl(url)
        }

        @android.webkit.JavascriptInterface
        fun openMarket(packageName: String) {
            // Empty package names are dropped, so the market is opened only for a named app.
            if (!TextUtils.isEmpty(packageName)) {
                MarketUtil.toAppMarket(mContext, packageName, MarketUtil.getMarketPkgName())
            }
        }
    }

    /**
     * openUrl comes from page script through the bridge; onLoadSuccess and onLoadFailed come from
     * the wrapper WebViewClient.
     */
    interface WebViewListener {

        fun openUrl(url: String)

        fun onLoadSuccess()

        fun onLoadFailed()
    }

    fun setListener(l: WebViewListener) {
        mWebListener = l
    }

    fun loadPage(url: String) {
        loadPage(url, null, null)
    }

    fun loadPage(url: String, client: WebViewClient?) {
        loadPage(url, client, null)
    }

    /**
     * Clients are installed before loading so the first page callbacks already pass through the
     * wrappers; a null client or chromeClient still gets a wrapper that just skips forwarding.
     */
    fun loadPage(url: String, client: WebViewClient?, chromeClient: WebChromeClient?) {
        mUrl = url
        setClient(client)
        setChromeClient(chromeClient)
        // A null map means no extra header, so the plain loadUrl overload is used.
        val headerMap = getHeader(url)
        if (headerMap == null) {
            loadUrl(url)
        } else {
            loadUrl(url, headerMap)
        }

    }

    private fun getHeader(url: String): HashMap<String, String>? {
        var headerMap: HashMap<String, String>? = null
        // java.net.URL throws MalformedURLException for a string it cannot parse, and that
        // exception propagates out of loadPage.
        val host = URL(url).host
        if (!TextUtils.isEmpty(CommonSdk.mConfig.mUserToken)) {
            if (isHostOf(host, "partner-one.example") || isHostOf(host, "partner-two.example")) {
                headerMap = HashMap()
                // The !! holds because TextUtils.isEmpty above already returned true for a null
                // token.
                headerMap["token"] = CommonSdk.mConfig.mUserToken!!
            }
        }
        return headerMap
    }

    /**
     * Matches the domain itself or any subdomain, ignoring case: "a.partner-one.example" and
     * "PARTNER-ONE.example" match, while "xpartner-one.example" does not because the suffix must
     * start with a dot. A null host never matches.
     */
    private fun isHostOf(host: String?, domain: String): Boolean {
        host ?: return false
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    /**
     * Forwards only progress and title changes to the caller's client; every other WebChromeClient
     * callback keeps the default behaviour.
     */
    private fun setChromeClient(chromeClient: WebChromeClient?) {
        webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                chromeClient?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                chromeClient?.onReceivedTitle(view, title)
            }
        }
    }

    fun setClient(client: WebViewClient?) {
        // Replaces any previous client. Of the caller's client, only onPageStarted and
        // onPageFinished are forwarded; errors and URL overrides are handled here alone.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The caller's onPageStarted runs before the error flag is cleared below.
                client?.onPageStarted(view, url, favicon)
                // An error left by a sub-resource of the page before does not count for this one.
                isOnError = false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                client?.onPageFinished(view, url)
                // A finished page that had an error gets no onLoadSuccess, and the flag is reset
                // so it affects only this page.
                if (isOnError) {
                    isOnError = false
                    return
                }
                mWebListener?.onLoadSuccess()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // This overload fires for the main page and its sub-resources alike, so
                // onLoadFailed can be called more than once for one page.
                mWebListener?.onLoadFailed()
                isOnError = true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL falls back to the default decision.
                request ?: return super.shouldOverrideUrlLoading(view, request)
                val url = request.url ?: return super.shouldOverrideUrlLoading(view, request)
                val convertUrl = "$url"
                // Returning true tells the WebView not to load the URL itself, since an outside
                // app or a dialog has taken it.
                if (handlePayLoading(convertUrl)) return true
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    private fun handlePayLoading(url: String): Boolean {
        // wechat方式
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (e: Exception) {
                // startActivity throws when no app handles the scheme; the user then sees a toast
                // instead of the WebView trying to load the URL.
                ToastUtil.toast(R.string.wechat_install_text)
            }
            return true
        }
        // alipay方式
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            // Only prefixes are checked, so any URL starting with "alipay" is taken here, not just
            // the alipays: scheme.
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            } catch (e: Exception) {
                // On failure the user is offered an install link rather than a toast.
                AlertDialog.Builder(context)
                    .setMessage(R.string.alipay_install_text)
                    .setPositiveButton(
                        R.string.immediately_install,
                        object :
                            DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, i: Int) {
                                // Opens the download page in whichever app handles https links.
                                val uri = Uri.parse("https://d.alipay.com")
                                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            }
                        })
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            return true
        }
        return false
    }


}
