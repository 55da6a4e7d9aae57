/*
 * Holds the options for a CustomDialogLayout dialog. They are filled in through the chained
 * Builder and copied field by field when build() calls the constructor. After the copy, initValue
 * substitutes defaults for unset colors and button texts, so the layout always receives a color
 * resource and non-empty button labels. Title and content stay null when unset, and the layout
 * then hides them.
 */
package com.mimeren.commonlibrary.dialog

import android.content.Context
import android.text.TextUtils

import com.mimeren.commonlibrary.R

class CustomDialogConfig(builder: Builder) {
    var context: Context
    var title: String? = null
    var content: String? = null
    var cancelText: String? = null
    var sureText: String? = null
    var showClose = false
    var showCancel = true
    /**
     * Holds a color resource id, not a color value; the layout resolves it with
     * ContextCompat.getColor, and 0 means use the default.
     */
    var cancelTextColor = 0
    var sureTextColor = 0
    var listener: DialogListener? = null
    /**
     * Controls only back-press cancelling; showCustomDialog always disables cancelling by outside
     * touch.
     */
    var cancelable = true

    init {
        // Throws NullPointerException if setContext was never called on the builder; initValue
        // also needs this context for the default strings.
        this.context = builder.context!!
        this.title = builder.title
        this.content = builder.content
        this.cancelText = builder.cancelText
        this.sureText = builder.sureText
        this.showClose = builder.showClose
        this.showCancel = builder.showCancel
        this.cancelTextColor = builder.cancelTextColor
        this.sureTextColor = builder.sureTextColor
        this.listener = builder.listener
        this.cancelable = builder.cancelable
        // Must run after the copy, because it checks the copied values for 0 and empty.
        initValue()
    }


    private fun initValue() {
        if (cancelTextColor == 0) {
            cancelTextColor = R.color.custom_dialog_cancel_text_color
        }
        if (sureTextColor == 0) {
            sureTextColor = R.color.primary_text_color
        }
        // TextUtils.isEmpty catches both null and "", so an empty label from the builder is
        // replaced too.
        if (TextUtils.isEmpty(cancelText)) {
            cancelText = context.getString(R.string.cancel)
        }
        if (TextUtils.isEmpty(sureText)) {
            sureText = context.getString(R.string.sure)
        }
    }


    /**
     * Every setter returns this for chaining; nothing is checked until build().
     */
    class Builder {
        var context: Context? = null

        var title: String? = null

        var content: String? = null

        var cancelText: String? = null

        var sureText: String? = null

        var showClose = false

        var showCancel = true

        var cancelTextColor = 0

        var sureTextColor = 0

        var listener: DialogListener? = null

        var cancelable: Boolean = true

        fun setContext(context: Context): Builder {
            this.context = context
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            this.content = content
            return this
        }

        fun setCancelText(cancelText: String?): Builder {
            this.cancelText = cancelText
            return this
        }

        fun setSureText(sureText: String?): Builder {
            this.sureText = sureText
            return this
        }

        fun showClose(showClose: Boolean): Builder {
            this.showClose = showClose
            return this
        }

        fun showCancel(showCancel: Boolean): Builder {
            this.showCancel = showCancel
            return this
        }

        fun setCancelTextColor(cancelTextColor: Int): Builder {
            this.cancelTextColor = cancelTextColor
            return this
        }

        fun setSureTextColor(sureTextColor: Int): Builder {
            this.sureTextColor = sureTextColor
            return this
        }

        /**
         * Replaces any earlier listener, so only one is kept.
         */
        fun setListener(l: DialogListener): Builder {
            this.listener = l
            return this
        }

        fun setCancelable(flag: Boolean): Builder {
            this.cancelable = flag
            return this
        }

        fun build(): CustomDialogConfig {
            return CustomDialogConfig(this)
        }
    }

}
