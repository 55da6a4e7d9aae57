/*
 * Holds one user's profile, account and social data in a serializable data class, with one helper
 * that checks the numeric gender against SexType.MALE's type. Parameters such as uid, gender,
 * status, the counters and the boolean flags have no defaults, so every constructor call must
 * supply them, while most text and list fields default to null. Fields declared var, such as
 * token, isFollow, fansNew and visitorNew, can be changed on an existing instance.
 */
package com.mimeren.commonlibrary.model

import com.mimeren.commonlibrary.enumeration.SexType
import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of an instance works only if PhotoModel and QAModel are also serializable,
 * because photos and questionAnswers hold them. Being a data class, equals, hashCode and copy
 * cover every constructor parameter, so two instances with the same uid but different counts or
 * flags are not equal.
 */
data class UserModel(
        /**
         * 生日
         */
        var birthday: String?,
        /**
         * 性别
         */
        var gender: Int,
        /**
         * 头像地址
         */
        var avatar: String?,
        /**
         * 手机号
         */
        val mobile: String?,
        /**
         * 用户名称
         */
        var name: String?,
        /**
         * 用户id
         */
        val uid: String,
        /**
         * 凭证
         */
        var token: String? = null,
        /**
         * 即时通讯token
         */
        var imToken: String? = null,

        /**
         * 是否为会员
         */
        var isVip: Boolean,
        /**
         * 是否开启聊天
         */
        var isOpenChat: Boolean,
        /**
         * 所在地区
         */
        val location: String? = null,
        /**
         * 距离
         */
        val distance: String? = null,
        /**
         * 用户状态
         */
        val status: Int,
        var phone: String? = null,
        /**
         * 创建时间
         */
        val createTime: String? = null,
        /**
         * vip到期时间
         */
        var vipExpireTime: String? = null,
        var height: String? = null,
        /**
         * 家乡省份
         */
        val homeProvince: String? = null,
        /**
         * 家乡城市
         */
        val homeCity: String? = null,
        /**
         * 所在地省份
         */
        val placeProvince: String? = null,
        /**
         * 所在地城市
         */
        var placeCity: String? = null,
        /**
         * 学校
         */
        val school: String? = null,
        /**
         * 公司
         */
        val company: String? = null,
        /**
         * 职业
         */
        var job: String? = null,
        /**
         * 关于
         */
        val about: String? = null,
        /**
         * superlike 个数
         */
        val superLikeNum: Int,
        /**
         * 推荐 个数
         */
        val topNum: Int,
        /**
         * 积分个数
         */
        val scoreNum: Int,

        /**
         * 聊天币
         */
        val chatScore: Int,

        /**
         * 相册
         */
        val photos: ArrayList<PhotoModel>? = null,

        /**
         * 愿望
         */
        val wishes: ArrayList<String>? = null,
        /**
         * 兴趣
         */
        val interests: ArrayList<String>? = null,

        /**
         * qa问答
         */
        val questionAnswers: ArrayList<QAModel>? = null,
        /**
         * 是否在线
         */
        val isOnline: Boolean,
        /**
         * 是否关注
         */
        var isFollow: Boolean,
        /**
         * 是否被关注用户
         */
        val isFollowMe: Boolean,
        /**
         * 关注数量
         */
        val follower: Int,
        /**
         * 粉丝数量
         */
        val fans: Int,
        /**
         * 新粉丝数量
         */
        var fansNew: Int,
        /**
         * 访客数量
         */
        val visitor: Int,
        /**
         * 新访客数量
         */
        var visitorNew: Int,
        /**
         * 是否是官方用户
         */
        val isOfficial: Boolean
): Serializable {
    /**
     * Returns true only when gender equals SexType.MALE.type exactly; any other value, including
     * one that SexType does not define, counts as not male.
     */
    fun isMale(): Boolean {
        return gender == SexType.MALE.type
    }
}
