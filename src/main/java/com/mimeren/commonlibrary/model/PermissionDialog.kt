/*
 * Pairs a Boolean result with the Dialog involved, if any; dialog may be null.
 */
package com.mimeren.commonlibrary.model

import android.app.Dialog

data class PermissionDialog(val result: Boolean, val dialog: Dialog?)
