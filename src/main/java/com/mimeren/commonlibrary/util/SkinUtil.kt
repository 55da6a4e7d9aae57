package com.mimeren.commonlibrary.util

import skin.support.SkinCompatManager

/**
 * 皮肤：0默认 1火星绿 2红 3橙 4蓝 5粉 6灰
 */
object SkinUtil {

    private const val SKIN_TYPE_KEY = "skin_type"

    // Built-in skin names by code; "" is the default skin.
    private val SKIN_NAMES = arrayOf("", "green", "red", "orange", "blue", "pink", "gray")

    fun getSkinType(): Int = MMKVUtil.getInt(SKIN_TYPE_KEY)

    fun getSkinResValue(): String = SKIN_NAMES.getOrElse(getSkinType()) { "" }

    fun changeSkin(type: Int) {
        MMKVUtil.putInt(SKIN_TYPE_KEY, type)
        SkinCompatManager.getInstance().loadSkin(getSkinResValue(), SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN)
    }
}
