package com.mimeren.commonlibrary.base

import com.mimeren.commonlibrary.util.NetworkUtil
import com.mimeren.commonlibrary.util.UrlUtil

import event.ChangeJavaUrl

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

interface BaseObserverJava<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    /**
     * Offline errors return early. Otherwise setNextUrl(UrlUtil.JAVA_TYPE) runs before ChangeJavaUrl is
     * posted, so subscribers already see the new URL.
     */
    override fun onError(e: Throwable) {
        if (!NetworkUtil.isAvailable()) {
            return
        }
        UrlUtil.setNextUrl(UrlUtil.JAVA_TYPE)
        EventBus.getDefault().post(ChangeJavaUrl())
    }
}
