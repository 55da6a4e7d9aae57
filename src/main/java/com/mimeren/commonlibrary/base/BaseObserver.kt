package com.mimeren.commonlibrary.base

import com.mimeren.commonlibrary.util.NetworkUtil
import com.mimeren.commonlibrary.util.UrlUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

interface BaseObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {}

    /**
     * Offline errors return early, so connectJudge(UrlUtil.BASE_TYPE) runs only when the network is
     * reported available.
     */
    override fun onError(e: Throwable) {
        if (!NetworkUtil.isAvailable()) {
            return
        }
        UrlUtil.connectJudge(UrlUtil.BASE_TYPE)
    }
}
