/*
 * Shows one web page in an AppWebView, with an optional share menu and back navigation through the
 * page's history. The page URL comes from an intent extra. Links containing "zouxinplp", and
 * intents that carry data, are parsed instead for the URL, a toolbar title and share title,
 * description and URL. Page progress drives the progress bar. At 100 the load is marked finished
 * and the menu is rebuilt so onPrepareOptionsMenu can add sharing. Share fields that were not
 * supplied fall back to the page URL and the received title, and pause, resume and destroy are
 * passed on to the web view.
 */
package com.mimeren.housecalculator.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.mimeren.commonlibrary.base.BaseActivity
import com.mimeren.commonlibrary.util.NetworkUtil
import com.mimeren.commonlibrary.util.ShareUtil
import com.mimeren.commonlibrary.web.AppWebView
import com.mimeren.housecalculator.R
import org.jetbrains.anko.find
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import java.net.URLDecoder

class WebViewActivity : BaseActivity() {
    private var mUrl: String? = null

    private var mWebView: AppWebView? = null

    private var mShareTitle: String? = null
    private var mShareDesc: String? = null
    private var mShareUrl: String? = null
    private var mTitle: String? = null
    private var mProgressBar: ProgressBar? = null

    /**
     * Set true only when progress reaches 100. It is one of the conditions for showing the share
     * menu.
     */
    private var isLoadFinished: Boolean = false

    private var needShowShare = true

    /**
     * True while an image share is in progress. This lets onResume clear the loading indicator if
     * no share callback arrived.
     */
    private var isImageShare = false

    companion object {
        private const val URL_TAG = "url_tag"
        private const val NEED_SHOW_SHARE = "need_show_share"

        /**
         * needShowShare defaults to true, so callers only pass it to hide the share menu.
         */
        fun startActivity(context: Context, url: String, needShowShare: Boolean = true) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL_TAG, url)
            intent.putExtra(NEED_SHOW_SHARE, needShowShare)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    override fun initToolbar() {
        mToolbar?.setNavigationIcon(R.drawable.back_image)
        mToolbar?.title = ""
    }

    override fun initView() {
        mWebView = find(R.id.mWebView)
        mProgressBar = find(R.id.mProgressBar)
        // Matches the 0–100 range that WebChromeClient reports progress in.
        mProgressBar?.max = 100

        mReloadLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the share target dismisses the loading shown in onStart and resets the
        // flag.
        if (isImageShare) {
            dismissLoading()
            isImageShare = false
        }
        mWebView?.onResume()
    }

    override fun initData() {
        mUrl = intent?.getStringExtra(URL_TAG)
        needShowShare = intent?.getBooleanExtra(NEED_SHOW_SHARE, true) ?: true
        //支持app内部的redirect
        if (mUrl?.contains("zouxinplp") == true) {
            val uri = Uri.parse(mUrl)
            parseUri(uri)
        }
        // Intent data is parsed after the extra, so its parameters override any set from the
        // extra.
        if (intent?.data != null) {
            val uri = intent?.data
            parseUri(uri!!)
        }

        // Without a share_url parameter, the page URL itself is shared.
        if (TextUtils.isEmpty(mShareUrl)) {
            mShareUrl = mUrl
        }

        // mUrl must be non-null by this point, either from the extra or from a parsed "url"
        // parameter.
        mWebView?.loadPage(mUrl!!, null, object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (mProgressBar != null) {
                    mProgressBar!!.progress = newProgress
                    // A full load enables the share menu by rebuilding it, and then hides the bar.
                    if (newProgress == 100) {
                        isLoadFinished = true
                        invalidateOptionsMenu()
                        setGone(mProgressBar!!)
                    }
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A title passed in the link wins over the page's own title.
                mToolbar?.title = if (!TextUtils.isEmpty(mTitle)) mTitle else title


                // For example, if no share_title is given, the share title becomes the toolbar
                // title. The description then copies it when share_desc is also missing.
                if (TextUtils.isEmpty(mShareTitle)) {
                    mShareTitle = mToolbar?.title.toString()
                }

                if (TextUtils.isEmpty(mShareDesc)) {
                    mShareDesc = mShareTitle
                }
            }
        })


        //内部接口回调
        mWebView?.setListener(object : AppWebView.WebViewListener {
            override fun onLoadSuccess() {
                mWebView?.visibility = View.VISIBLE
            }

            override fun onLoadFailed() {

            }

            override fun openUrl(url: String) {

            }

        })

        isNetworkAvailable()
        // Retry does nothing while the network is unavailable. Otherwise it hides the no-network
        // view and reloads the page.
        mRetryTextView?.setOnClickListener {
            if (NetworkUtil.isAvailable()) {
                hideNoNetView()
                setVisible(mWebView)
                mWebView?.reload()
            }
        }

    }

    private fun imageShare(shareMedia: SHARE_MEDIA, url: String) {
        try {
            // The flag is set before sharing starts. Every callback except onStart clears it and
            // dismisses the loading shown by onStart.
            isImageShare = true
            //分享
            mUMShareApi = ShareUtil.imageShare(this, shareMedia, url, object : UMShareListener {
                override fun onResult(platform: SHARE_MEDIA?) {
                    dismissLoading()
                    isImageShare = false
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    isImageShare = false
                    dismissLoading()
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                    dismissLoading()
                    isImageShare = false
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    showLoading()
                }
            })
        } catch (e: Exception) {
        } catch (err: OutOfMemoryError) {
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * A missing title or description is sent as an empty string. The URL relies on initData having
     * set mShareUrl to at least mUrl.
     */
    private fun doWebShare(shareMedia: SHARE_MEDIA) {
        //分享
        mUMShareApi = ShareUtil.webShare(this, shareMedia, mShareTitle ?: "", mShareDesc ?: "", mShareUrl!!)
    }

    private fun doWebShare(shareMedia: SHARE_MEDIA, shareTitle: String, shareDesc: String, shareUrl: String) {
        //分享
        mUMShareApi = ShareUtil.webShare(this, shareMedia, shareTitle, shareDesc, shareUrl)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Share items are added only when sharing is allowed, the page has fully loaded and the
        // network is up.
        if (needShowShare && isLoadFinished && NetworkUtil.isAvailable()) {
            menuInflater.inflate(R.menu.menu_web_share, menu)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    private fun parseUri(uri: Uri) {
        mUrl = uri.getQueryParameter("url")
        // The value is decoded with UTF-8 on top of the decoding getQueryParameter already does.
        mUrl = URLDecoder.decode(mUrl, "utf-8")
        mTitle = uri.getQueryParameter("title")
        mShareTitle = uri.getQueryParameter("share_title")
        mShareDesc = uri.getQueryParameter("share_desc")
        mShareUrl = uri.getQueryParameter("share_url")
        // share_url is decoded only when present, because URLDecoder.decode cannot take null.
        if (!TextUtils.isEmpty(mShareUrl)) {
            mShareUrl = URLDecoder.decode(mShareUrl, "utf-8")
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onBackPressed() {
        //监听返回键
        if (mWebView != null) {
            // Back steps through the web history first and only closes the activity when there is
            // none.
            if (mWebView!!.canGoBack()) {
                mWebView?.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebView?.destroy()
    }
}
