/*
 * Key-value persistence helpers that send every read and write to MMKV's default instance, fetched
 * again on each call, so MMKV must be initialized before any method here runs. Getters called
 * without a default fall back to an empty string, 0 or 0L when the key is absent.
 */
package com.mimeren.commonlibrary.util

import com.tencent.mmkv.MMKV

/**
 * 相当于Sp，封装了MMKV操作，调用前需要先初始化MMKV
 * 默认存储在MMKV.defaultMMKV()中
 */
object MMKVUtil {
    /**
     * 存储String
     */
    fun putString(key: String, value: String?) {
        getDefaultMMKV().putString(key, value)
    }

    /**
     * 获取String，默认为""
     */
    fun getString(key: String): String {
        return getString(key, "")
    }

    /**
     * 获取String，可设置默认值
     */
    fun getString(key: String, default: String): String {
        // The elvis operator keeps the result non-null even if MMKV returns null for the key.
        return getDefaultMMKV().getString(key, default) ?: default
    }

    /**
     * 存储int
     */
    fun putInt(key: String, value: Int) {
        getDefaultMMKV().putInt(key, value)
    }

    /**
     * 获取int，默认为0
     */
    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    /**
     * 获取int，可设置默认值
     */
    fun getInt(key: String, default: Int): Int {
        return getDefaultMMKV().getInt(key, default)
    }

    /**
     * 存储long
     */
    fun putLong(key: String, value: Long) {
        getDefaultMMKV().putLong(key, value)
    }

    /**
     * 获取long，默认为0
     */
    fun getLong(key: String): Long {
        return getLong(key, 0)
    }

    /**
     * 获取long，可设置默认值
     */
    fun getLong(key: String, default: Long): Long {
        return getDefaultMMKV().getLong(key, default)
    }

    /**
     * 存储boolean
     */
    fun putBoolean(key: String, value: Boolean) {
        getDefaultMMKV().putBoolean(key, value)
    }

    /**
     * 获取boolean，可设置默认值
     */
    fun getBoolean(key: String, default: Boolean): Boolean {
        // Boolean has no single-argument overload, so callers must always state the default.
        return getDefaultMMKV().getBoolean(key, default)
    }

    /*
     * 移除某个值
     */
    fun remove(key: String) {
        getDefaultMMKV().remove(key)
    }

    /**
     * 默认MMKV
     */
    private fun getDefaultMMKV(): MMKV {
        return MMKV.defaultMMKV()
    }
}
