package com.mimeren.housecalculator.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputManager {

    /**
     * Hides the soft keyboard of the window that holds the view.
     */
    fun hideInputManager(context: Context, view: View) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
