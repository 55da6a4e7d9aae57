/*
 * Builds a share action for one chosen platform with either a web link or an image, starts it, and
 * returns the share API bound to the activity.
 */
package com.mimeren.commonlibrary.util

import android.app.Activity
import com.mimeren.commonlibrary.listener.SimpleUMShareListener
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 友盟分享
 */
object ShareUtil {

    fun webShare(activity: Activity, media: SHARE_MEDIA, title: String, desc: String, url: String): UMShareAPI? {
        val web = UMWeb(url).apply {
            setTitle(title)
            setDescription(desc)
        }
        ShareAction(activity).setPlatform(media).withMedia(web)
            .setCallback(object : SimpleUMShareListener() {}).share()
        return UMShareAPI.get(activity)
    }

    fun imageShare(activity: Activity, media: SHARE_MEDIA, url: String, listener: UMShareListener): UMShareAPI? {
        ShareAction(activity).setPlatform(media).withMedia(UMImage(activity, url))
            .setCallback(listener).share()
        return UMShareAPI.get(activity)
    }
}
