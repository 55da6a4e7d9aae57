/*
 * Empty DialogListener, so callers override only the callback they need.
 */
package com.mimeren.commonlibrary.dialog

abstract class DialogListenerAdapter : DialogListener {
    override fun onCancel() {

    }

    override fun onConfirm() {

    }

}
