/*
 * Callbacks for caching, playing, clicking, verifying and failing a reward video ad.
 */
package com.mimeren.todolist.ad

interface RewardAdListener{
    fun onRewardVideoCached()
    fun onRewardVerify(rewardVerify: Boolean)
    fun onVideoComplete()
    fun onVideoClick()
    fun onError(code: Int, msg: String?)
    fun onAdLoaded()
}
