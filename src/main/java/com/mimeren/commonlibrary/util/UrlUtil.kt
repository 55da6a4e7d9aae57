/*
 * Checks whether the current config or base host answers a request and, if not, rotates the stored
 * host to the next candidate. connectJudge reads the host saved under a key, falling back to the
 * first built-in entry. It requests host plus a fixed path on an IO thread and handles the result
 * on the main thread. On failure it calls setNextUrl, which takes its candidates from a
 * comma-separated remote config value or the built-in list, finds the stored host and saves the
 * next one. A base-host switch also posts ChangeBaseUrl on the event bus.
 */
package com.mimeren.commonlibrary.util

import android.text.TextUtils
import com.umeng.cconfig.UMRemoteConfig
import event.ChangeBaseUrl
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import org.greenrobot.eventbus.EventBus

/**
 * description: 检测url可用性 根据域名设置新的域名
 *
 * config_url BASE_URL参数设置的格式:
 *
 * "http://www.qq.com/,http://www.taobao.com/x/y/z,http://www.baidu.com"
 *
 * 用逗号分隔,注意以http://或https://开头, 以/斜杠结尾
 * package name : com.mimeren.commonlibrary.util
 */
object UrlUtil {

    private val TAG = "UrlUtil"

    /**
     * setNextUrl handles CONFIG_TYPE, BASE_TYPE and JAVA_TYPE; with any other value it returns
     * without storing anything.
     */
    const val BASE_TYPE = 2
    const val CONFIG_TYPE = 1
    const val GAME_TYPE = 3
    const val JAVA_TYPE = 4

    //验证时请求的时间的超时时间
    private const val TIMEOUT_TIME = 20 * 1000

    //在当前界面的验证
    const val VALID_CONFIG_KEY = "valid_config_key"
    /**
     * Keys under which the chosen host of each type is stored; setNextUrl writes them and
     * connectJudge reads them.
     */
    const val VALID_BASE_URL_KEY = "valid_base_url_key"
    const val VALID_JAVA_URL_KEY = "valid_java_url_key"
    /**
     * Set before a check starts and cleared in onNext or onError, so a second call for the same
     * type returns early while one is pending.
     */
    private var isConfigTesting = false
    private var isBaseTesting = false


    /**
     * 配置域名数组
     */
    private val CONFIG_URL_ARRAY = listOf("http://www.baidu.com/")
    /**
     * Appended directly to the host, which is why host entries must end with a slash.
     */
    private const val CONFIG_PARAMETER = "api/oc?k=YOUR_API_KEY"

    /**
     * 基础域名数组
     */
    private val BASE_URL_ARRAY = listOf("http://www.baidu.com/")
    private const val BASE_PARAMETER = "service/status"

    private val JAVA_URL = listOf("http://www.baidu.com/")


    /**
     * 连通性判断 type 1 配置域名 2 基础域名
     */
    fun connectJudge(type: Int) {
        // Kept so that onComplete and onError can dispose the subscription.
        var disPose: Disposable? = null
        var requestType = ""
        var currentUrl = ""
        var parameter = ""
        when (type) {
            CONFIG_TYPE -> {
                if (isConfigTesting) return
                isConfigTesting = true
                requestType = VALID_CONFIG_KEY
                // Used only when nothing has been stored under requestType yet.
                currentUrl = CONFIG_URL_ARRAY[0]
                parameter = CONFIG_PARAMETER
            }
            BASE_TYPE -> {
                if (isBaseTesting) return
                isBaseTesting = true
                requestType = VALID_BASE_URL_KEY
                currentUrl = BASE_URL_ARRAY[0]
                parameter = BASE_PARAMETER
            }
        }
        Observable.just(1)
            .map {
                // A previously stored host, for example one saved by an earlier switch, takes
                // precedence over the built-in default.
                val url = MMKVUtil.getString(requestType, currentUrl)
                LogUtil.d(TAG, "connectJudge currentUrl: $url")
                try {
                    // Any exception here, such as a malformed URL, a timeout or no network,
                    // becomes false rather than an error, so a broken host leads to rotation
                    // instead of onError.
                    val conn = URL(url + parameter).openConnection() as HttpURLConnection
                    conn.connectTimeout = TIMEOUT_TIME
                    conn.readTimeout = TIMEOUT_TIME
                    try {
                        // Only HTTP 200 counts as reachable; redirects and all other codes trigger
                        // a switch.
                        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                            true
                        } else {
                            false
                        }
                    } finally {
                        // Runs in finally so the connection is released even if reading the
                        // response code throws.
                        conn.disconnect()
                    }
                } catch (e: Exception) {
                    false
                }

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    disPose = d
                }

                override fun onNext(t: Boolean) {
                    // The host works: clear the flag and keep the stored host unchanged.
                    if (t) {
                        when (type) {
                            CONFIG_TYPE -> isConfigTesting = false
                            BASE_TYPE -> {
                                isBaseTesting = false
                            }
                        }
                        return
                    }
                    when (type) {
                        CONFIG_TYPE -> {
                            isConfigTesting = false
                            // Rotates to the next candidate; the log below reads the value that
                            // was just stored.
                            setNextUrl(type)
                            LogUtil.d(
                                TAG,
                                "setNextConfigUrl currentUrl: ${MMKVUtil.getString(
                                    requestType,
                                    currentUrl
                                )}"
                            )
                        }
                        BASE_TYPE -> {
                            isBaseTesting = false
                            setNextUrl(type)
                            LogUtil.d(
                                TAG,
                                "setNextBaseUrl currentUrl: ${MMKVUtil.getString(
                                    requestType,
                                    currentUrl
                                )}"
                            )
                            // Posted only for a base-host switch, so that subscribers can react to
                            // the new base host.
                            EventBus.getDefault().post(ChangeBaseUrl())
                        }
                    }
                }

                override fun onComplete() {
                    disPose?.dispose()
                }

                // Reached only when something outside the inner try fails; the flag is still
                // cleared so that later checks can run.
                override fun onError(e: Throwable) {
                    disPose?.dispose()
                    when (type) {
                        CONFIG_TYPE -> {
                            isConfigTesting = false
                        }
                        BASE_TYPE -> {
                            isBaseTesting = false
                        }
                    }
                }
            })
    }

    /**
     *设置下一个ip, type 1 配置域名 2 基本域名
     */
    fun setNextUrl(type: Int) {
        var requestType: String? = null
        var urlArray: List<String>? = null
        when (type) {
            CONFIG_TYPE -> {
                urlArray = getConfigUrl()
                requestType = VALID_CONFIG_KEY
            }
            BASE_TYPE -> {
                urlArray = getBaseUrl()
                requestType = VALID_BASE_URL_KEY
            }
            JAVA_TYPE -> {
                urlArray = getJavaUrl()
                requestType = VALID_JAVA_URL_KEY
            }
        }
        // For an unrecognised type, requestType stays null and nothing is stored.
        if (TextUtils.isEmpty(requestType) || urlArray == null) return
        setNextUrl(requestType!!, urlArray)
    }


    /**
     * 获取配置的网址 http://www.qq.com/,http://www.taobao.com/x/y/z,http://www.baidu.com
     */
    private fun getConfigUrl(): List<String> {
        try {
            // An empty remote value falls back to the built-in list.
            val key = UMRemoteConfig.getInstance().getConfigValue("config_url")
            if (TextUtils.isEmpty(key)) {
                return CONFIG_URL_ARRAY
            }
            val list = key.split(",")
            // A single invalid entry discards the whole remote list.
            if (!isUrl(list)) return CONFIG_URL_ARRAY
            //判断是否有值
            return if (CollectionUtil.isEmpty(list)) {
                CONFIG_URL_ARRAY
            } else {
                list
            }
        } catch (e: Exception) {
            // Any exception thrown while reading remote config also falls back to the built-in
            // list.
            return CONFIG_URL_ARRAY
        }
    }

    /**
     * 获取配置的网址 http://www.qq.com/,http://www.taobao.com/x/y/z,http://www.baidu.com
     */
    private fun getBaseUrl(): List<String> {
        try {
            // Same flow as getConfigUrl, but it reads the "base_url" value.
            val key = UMRemoteConfig.getInstance().getConfigValue("base_url")
            if (TextUtils.isEmpty(key)) {
                return BASE_URL_ARRAY
            }
            val list = key.split(",")
            if (!isUrl(list)) return BASE_URL_ARRAY
            //判断是否有值
            return if (CollectionUtil.isEmpty(list)) {
                BASE_URL_ARRAY
            } else {
                list
            }
        } catch (e: Exception) {
            return BASE_URL_ARRAY
        }

    }

    private fun isUrl(urls: List<String>): Boolean {
        urls.forEach {
            LogUtil.d(TAG, "url:$it")
            if (TextUtils.isEmpty(it)) {
                return false
            }
            if (!it.trim().startsWith("http://")) {
                if (!it.trim().startsWith("https://")) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 获取配置的网址 http://www.qq.com/,http://www.taobao.com/x/y/z,http://www.baidu.com
     */
    fun getJavaUrl(): List<String> {
        try {
            // Same flow as getConfigUrl, but it reads "java_url" and is public.
            val key = UMRemoteConfig.getInstance().getConfigValue("java_url")
            if (TextUtils.isEmpty(key)) {
                return JAVA_URL
            }
            val list = key.split(",")
            if (!isUrl(list)) return JAVA_URL
            //判断是否有值
            return if (CollectionUtil.isEmpty(list)) {
                JAVA_URL
            } else {
                list
            }
        } catch (e: Exception) {
            return JAVA_URL
        }

    }

    /**
     * 设置下一个网址
     */
    private fun setNextUrl(urlKey: String, urlArray: List<String>) {
        // Compared with each trimmed entry, which works because only trimmed values are ever
        // stored.
        var currentUrl = MMKVUtil.getString(urlKey)
        var currentArrayIndex = 0
        //判断当前设置的网址的索引, 未找到时为数组长度
        for (s in urlArray) {
            // If no entry matches, the loop ends with the index equal to the list size.
            if (s.trim() == currentUrl) break
            currentArrayIndex++
        }
        //设置下一个索引
        currentArrayIndex = if (currentArrayIndex < urlArray.size - 1) currentArrayIndex + 1 else 0
        //设置下个网址
        currentUrl = urlArray[currentArrayIndex]
        MMKVUtil.putString(urlKey, currentUrl.trim())
    }

}
