/*
 * Subclasses share three MutableLiveData fields created with no value, so observers receive
 * nothing until one is set.
 */
package com.mimeren.commonlibrary.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * BaseActivity/BaseFragment 观察这三个LiveData：错误、错误提示、加载状态
 */
open class BaseViewModel : ViewModel() {
    val mErrorLiveData = MutableLiveData<Throwable>()
    val mErrorMsgLiveData = MutableLiveData<String>()
    val mLoadLiveData = MutableLiveData<Boolean>()
}
