/*
 * Base presenter that keeps the attached view and a list of RxJava subscriptions. attachView
 * stores the view and starts a fresh list, addDisposable records subscriptions, and detachView
 * clears the view and disposes what was recorded.
 */
package com.mimeren.housecalculator.mvp

import com.mimeren.commonlibrary.base.BaseContract
import com.mimeren.commonlibrary.util.CollectionUtil

import io.reactivex.disposables.Disposable

open class RxPresenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {
    protected var mView: T? = null
    private var mDisposableList: MutableList<Disposable>? = null
    override fun attachView(view: T?) {
        mView = view
        mDisposableList = ArrayList()
    }

    override fun detachView() {
        mView = null
        dispose()
    }

    /**
     * The list is set to null only inside the non-empty branch.
     */
    protected fun dispose() {
        if (!CollectionUtil.isEmpty(mDisposableList)) {
            for (disposable in mDisposableList!!) {
                disposable.dispose()
            }
            mDisposableList = null
        }
    }

    protected fun addDisposable(disposable: Disposable?) {
        // Rebuilds the list if dispose set it to null, so subscriptions added after detaching are
        // still tracked.
        if (mDisposableList == null) {
            mDisposableList = ArrayList()
        }
        if (disposable != null) {
            mDisposableList!!.add(disposable)
        }
    }
}
