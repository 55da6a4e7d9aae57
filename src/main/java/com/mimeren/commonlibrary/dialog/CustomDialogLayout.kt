/*
 * Provides the custom dialog's content view. The constructor inflates the dialog layout into this
 * RelativeLayout, and init then binds a CustomDialogConfig to the title, content, two buttons and
 * close icon. The Dialog passed to init is kept so each button can dismiss it after calling the
 * config's listener.
 */
package com.mimeren.commonlibrary.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.mimeren.commonlibrary.R

import kotlinx.android.synthetic.main.layout_custom_dialog.view.*

import org.jetbrains.anko.textColor

class CustomDialogLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private var mDialog: Dialog? = null

    init {
        // Inflates with attachToRoot set to false and then adds the result, so the layout's own
        // root becomes a single child of this view.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_custom_dialog, this, false))
    }

    fun init(dialog: Dialog?, config: CustomDialogConfig) {
        this.mDialog = dialog
        mTitleTextView?.let {
            it.text = config.title ?: ""
            // Hidden when the title is null or empty, so an untitled dialog leaves no blank row.
            it.visibility = if (TextUtils.isEmpty(config.title)) View.GONE else View.VISIBLE
        }
        mContentTextView?.let {
            it.text = config.content ?: ""
            it.visibility = if (TextUtils.isEmpty(config.content)) View.GONE else View.VISIBLE
        }
        mCancelTextView?.let {
            // cancelTextColor is a color resource id, which initValue never leaves at 0.
            it.textColor = ContextCompat.getColor(it.context, config.cancelTextColor)
            it.text = config.cancelText
            it.setOnClickListener {
                config.listener?.onCancel()
                // The listener runs before dismiss; with a null dialog, the click only notifies
                // the listener.
                mDialog?.dismiss()
            }
            it.visibility = if (config.showCancel) View.VISIBLE else View.GONE
        }
        mSureTextView?.let {
            it.textColor = ContextCompat.getColor(it.context, config.sureTextColor)
            it.text = config.sureText
            it.setOnClickListener {
                config.listener?.onConfirm()
                mDialog?.dismiss()
            }
        }
        // The close icon dismisses the dialog without calling either listener method.
        mCloseImageView?.let {
            it.visibility = if (config.showClose) View.VISIBLE else View.GONE
            it.setOnClickListener { mDialog?.dismiss() }
        }
    }

}
