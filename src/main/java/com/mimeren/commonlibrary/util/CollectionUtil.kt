/*
 * Provides null-tolerant size and index checks for collections, plus shuffling and array
 * conversion for ArrayLists.
 */
package com.mimeren.commonlibrary.util

import java.util.Random

object CollectionUtil {

    fun isEmpty(list: Collection<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun isPositionLegal(list: Collection<*>?, position: Int): Boolean {
        return !isEmpty(list) && position >= 0 && position < list!!.size
    }

    fun getSize(list: Collection<*>?): Int {
        return if (isEmpty(list)) 0 else list!!.size
    }

    /**
     * Picks random indices and redraws any index already used, so each element appears exactly
     * once in random order; an empty list returns an empty list.
     */
    fun <T> getRandomList(list: ArrayList<T>): ArrayList<T> {
        val random = Random()
        val array = ArrayList<Int>()
        val tempList = ArrayList<T>()
        var i = 0
        while (i < list.size) {
            val index = random.nextInt(list.size)
            // 已取过的下标重新随机
            if (array.contains(index)) {
                continue
            }
            array.add(index)
            tempList.add(list[index])
            i++
        }
        return tempList
    }

    /**
     * Returns null for a null or empty list; the reified T lets toTypedArray create an Array of
     * the element type.
     */
    inline fun <reified T> listToArray(list: ArrayList<T>?): Array<T>? {
        if (isEmpty(list)) {
            return null
        }
        return list!!.toTypedArray()
    }

}
