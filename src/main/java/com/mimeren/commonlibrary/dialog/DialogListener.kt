/*
 * Callbacks that the custom dialog's sure and cancel buttons invoke before the dialog is
 * dismissed.
 */
package com.mimeren.commonlibrary.dialog

interface DialogListener {
    fun onConfirm()
    fun onCancel()
}
