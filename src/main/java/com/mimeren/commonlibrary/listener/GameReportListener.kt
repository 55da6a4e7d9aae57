/*
 * Two report hooks: one given a user id, one an image path.
 */
package com.mimeren.commonlibrary.listener

import android.content.Context

/**
 * @describe 游戏中内容举报上传接口
 */
interface GameReportListener {
    fun report(context: Context?, uid: String?)
    fun reportImage(context: Context?, path: String?)
}
