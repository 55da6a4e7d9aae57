/*
 * Wraps the application context held in CommonSdk.mConfig to post high-priority notifications.
 * Constructing an instance registers the chat channel on Android O and later. getNotification then
 * prepares a builder for that channel, and notify posts it and reports the id to
 * AppUtil.addNotifyCount.
 */
package com.mimeren.commonlibrary.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.core.app.NotificationCompat
import com.mimeren.commonlibrary.CommonSdk

class NotificationHelper : ContextWrapper(CommonSdk.mConfig.mApplicationContext) {

    companion object{
        const val CHANNEL_ID = "bottle_chat"  //频道ID
        private const val CHANNEL_NAME = "聊天和互动消息"  //频道名称
    }

    private var mNotificationManager: NotificationManager? = null

    private var mNotificationChannel: NotificationChannel? = null

    /**
     * Looks up the system NotificationManager once and keeps it in the field for later calls.
     */
    private fun getNotificationManager(): NotificationManager? {
        if (mNotificationManager == null) {
            mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return mNotificationManager
    }

    /**
     * Runs after the field initializers above it, so the manager cached here is not reset to null.
     * Creating a channel whose id already exists does not fail, so building several helpers is
     * allowed.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationChannel = NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            mNotificationChannel?.let {
                it.enableVibration(true) //允许震动
                it.enableLights(true)  //允许闪灯
                val manager = getNotificationManager() ?: throw NullPointerException()
                manager.createNotificationChannel(it)
            }
        }
    }

    /**
     * 获取通知的信息内容
     * @param title 标题
     * @param content 内容
     * @param intent 跳转
     */
    fun getNotification(title: String?, content: String?, intent: PendingIntent? = null): NotificationCompat.Builder {
        val builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(this, CHANNEL_ID)
        } else {
            NotificationCompat.Builder(this).apply {
                // Before O there is no channel, so priority set on the builder stands in for the
                // channel's high importance.
                priority = NotificationCompat.PRIORITY_HIGH
            }
        }
        builder.setContentTitle(title) //标题
        builder.setContentText(content)  //内容
        builder.setAutoCancel(true)  //点击后消退
        intent?.let { builder.setContentIntent(it) }  //跳转
        return builder
    }

    /**
     * 通知显示
     * @param id 通知id
     * @param builder getNotification获取的类
     */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        // Reusing an id replaces the notification already shown under that id. addNotifyCount is
        // still called even if the manager lookup returned null.
        getNotificationManager()?.notify(id, builder.build())
        AppUtil.addNotifyCount(id)
    }
}
