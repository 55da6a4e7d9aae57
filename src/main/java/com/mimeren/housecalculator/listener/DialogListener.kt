/*
 * Callback interface with one method for confirming and one for cancelling.
 */
package com.mimeren.housecalculator.listener

interface DialogListener {
    fun onConfirm()
    fun onCancel()
}
