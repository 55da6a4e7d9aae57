/*
 * Implements all four UMShareListener callbacks with empty bodies. Because the class is abstract,
 * it must still be subclassed, even as an anonymous object, and any callback not overridden does
 * nothing.
 */
package com.mimeren.commonlibrary.listener

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * @describe 不用全部实现UMShareListener，只选择需要的方法
 */
abstract class SimpleUMShareListener : UMShareListener {
    override fun onStart(share_media: SHARE_MEDIA?) {

    }

    override fun onResult(share_media: SHARE_MEDIA?) {

    }

    override fun onCancel(share_media: SHARE_MEDIA?) {

    }

    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {

    }
}
