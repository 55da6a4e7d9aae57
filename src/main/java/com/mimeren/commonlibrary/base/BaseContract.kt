/*
 * Defines the view and presenter contracts: a presenter receives its view in attachView and drops
 * it in detachView.
 */
package com.mimeren.commonlibrary.base

import android.content.Context

interface BaseContract {

    interface BaseView {

        val myContext: Context

        fun onError(throwable: Throwable)

        fun showProgress()

        fun dismissProgress()
    }

    interface BasePresenter<in T> {
        fun attachView(mView: T?)

        fun detachView()
    }
}
