/*
 * Converts between hex color strings, packed color ints and RGB channel arrays using the platform
 * Color class, and picks one of five fixed hex strings at random.
 */
package com.mimeren.commonlibrary.util

import android.graphics.Color

object ColorUtil {

    fun getRandomColor(): String {
        val list = listOf(1, 2, 3, 4, 5)
        val newList = list.shuffled()
        // Shuffling and then taking the last element gives each of the five values an equal
        // chance.
        val random = newList.last()
        return when (random) {
            1 -> "#3DB8FF"
            2 -> "#3D5EFF"
            3 -> "#BB4BFE"
            4 -> "#1DD384"
            else -> "#FF5683"
        }
    }

    fun getRgb(colorId: Int): IntArray {
        val r = Color.red(colorId)
        val g = Color.green(colorId)
        val b = Color.blue(colorId)
        return intArrayOf(r, g, b)
    }

    fun getColor(red: Int, green: Int, blue: Int): Int {
        return Color.rgb(red, green, blue)
    }

    fun getColor(color: String): Int {
        return Color.parseColor(color)
    }
}
