/*
 * Builds and shows the app's dialogs from the platform AlertDialog and Dialog classes and the
 * shared CustomDialogConfig helper. The dialogs are a blocking permission prompt that opens this
 * app's system settings page, a single-choice list, a rate-the-app prompt, a policy consent dialog
 * with tappable links, and a score prompt gated on a launch counter. Results go back through the
 * caller's listener. The policy and score flows also store flags in MMKVUtil, and the score flag
 * is read back here to suppress later prompts.
 */
package com.mimeren.housecalculator.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mimeren.commonlibrary.dialog.CommonDialogUtil
import com.mimeren.commonlibrary.dialog.CustomDialogConfig
import com.mimeren.commonlibrary.dialog.DialogListener
import com.mimeren.commonlibrary.dialog.DialogListenerAdapter
import com.mimeren.commonlibrary.util.AppUtil
import com.mimeren.commonlibrary.util.MMKVUtil
import com.mimeren.commonlibrary.util.ScreenUtil
import com.mimeren.commonlibrary.util.TrackUtil
import com.mimeren.housecalculator.R
import com.mimeren.housecalculator.ui.WebViewActivity

object DialogUtil {

    /**
     * 权限访问提示
     */
    fun showPermissionSetDialog(context: Context, l: PermissionDialogListener?) {
        // The only button is the settings one. With setCancelable(false) and the key listener
        // below that consumes BACK, tapping it is the only way the user can leave this dialog.
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.request_permission_text)
            .setMessage(String.format(context.getString(R.string.storage_permisson_request_text), context.getString(R.string.app_name)))
            .setNegativeButton(
                R.string.to_settings_text
            ) { dialog, _ ->
                try {
                    // Opens the system app-details screen for this package. FLAG_ACTIVITY_NEW_TASK
                    // lets startActivity work even when context is not an Activity.
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts(
                        "package",
                        context.packageName, null
                    )
                    intent.data = uri
                    context.startActivity(intent)
                    dialog.dismiss()
                    // The listener fires only after the settings screen has launched. If
                    // startActivity throws, the dialog is closed and the listener is not called.
                    l?.toSetPermission()
                } catch (e: Exception) {
                    dialog.dismiss()
                }
            }
        builder.setCancelable(false)
        // Returning true for KEYCODE_BACK consumes the key, so Back cannot close the dialog, while
        // other keys pass through.
        builder.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        builder.show()
    }

    /**
     * 列表选择-单选
     */
    fun showListDialog(
        context: Context,
        data: MutableList<String>, l: DialogInterface.OnClickListener
    ) {
        // Lists with fewer than 5 entries keep the default height, and longer ones are sized to
        // two thirds of the screen height. For example, a 1920 px screen gives 1920 / 3 * 2 = 1280
        // px; the division happens first, so 1921 px also gives 1280.
        val size = data.size
        AlertDialog.Builder(context)
            .setItems(
                data.toTypedArray()
            ) { dialog,which ->
                dialog.dismiss()
                // The dialog is dismissed before the caller's listener runs, and which is the
                // tapped index into data.
                l.onClick(dialog,which)
            }
            .setCancelable(true)
            .show().run {
                if (size < 5) {
                    // Because run is inline, this return exits showListDialog itself.
                    return
                }
                val params = window?.attributes
                if (params != null) {
                    params.height = ScreenUtil.getScreenHeight() / 3 * 2
                    this@run.window?.attributes = params
                }
            }
    }

    /**
     * This prompt cannot be cancelled by the user. Only the positive button opens the app market
     * page for this package, and the negative button just closes the dialog.
     */
    fun showAdCloseDialog(context: Context) {
        AlertDialog.Builder(context).setTitle(R.string.dear_user)
            .setMessage(R.string.ad_close_prompt_text).setNegativeButton(R.string.not_give)
            { dialog, _ ->
                dialog?.dismiss()
            }.setPositiveButton(R.string.give) { dialog, _ ->
                dialog?.dismiss()
                AppUtil.toAppMarket(context, context.packageName)
            }.setCancelable(false).show()
    }

    /**
     * The dialog is returned so the caller can keep or dismiss it. It is shown only when its
     * window is non-null; otherwise the unshown dialog is still returned.
     */
    fun showPolicyNotAgreeDialog(context: Context, l: DialogListener): Dialog {
        val dialog = Dialog(context, R.style.DialogStyle)
        val layout: View = LayoutInflater.from(context).inflate(R.layout.layout_policy_not_agree, null)
        val textView: TextView = layout.findViewById(R.id.mDesTextView)

        val textColor = ContextCompat.getColor(context, R.color.policy_color)
        val des = context.getString(R.string.agree_des)
        val userText = context.getString(R.string.user_agreement_with_name)
        val privateText = context.getString(R.string.private_policy_with_name)
        // Each link phrase is found by its first occurrence in des and gets a ClickableSpan plus a
        // colour span. A phrase that is missing from the localised text gets no link. For example,
        // with des "Read A and B" and userText "A", userStart is 5 and userEnd is 6.
        val spanBuilder = SpannableString(des)
        if (des.contains(userText)) {
            val userStart = des.indexOf(userText)
            val userEnd = userStart + userText.length
            spanBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.startActivity(context, "https://www.housecalc.example/static/calculator_agreement.html", false)
                }

                // Draws the link in the paint's link colour with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }

            }, userStart, userEnd, 0)
            spanBuilder.setSpan(ForegroundColorSpan(textColor), userStart, userEnd, 0)
        }
        if (des.contains(privateText)) {
            val privateStart = des.indexOf(privateText)
            val privateEnd = privateStart + privateText.length
            spanBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.startActivity(context, "https://www.housecalc.example/static/calculator_privacy.html", false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }

            }, privateStart, privateEnd, 0)
            spanBuilder.setSpan(ForegroundColorSpan(textColor), privateStart, privateEnd, 0)
        }
        textView.text = spanBuilder
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // mAgreeText reports onCancel and stores nothing, while mSureText stores "show_policy" =
        // true before onConfirm. Both close the dialog first.
        layout.findViewById<TextView>(R.id.mAgreeText).setOnClickListener {
            dialog.dismiss()
            l.onCancel()
        }
        layout.findViewById<TextView>(R.id.mSureText).setOnClickListener {
            MMKVUtil.putBoolean("show_policy", true)
            dialog.dismiss()
            l.onConfirm()
        }
        // Zero decor padding and MATCH_PARENT width let the layout span the full screen width,
        // centred. The content is set and the dialog shown only inside this block.
        dialog.window?.run {
            this.decorView.setPadding(0, 0, 0, 0)
            val lp = this.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.attributes = lp
            this.setGravity(Gravity.CENTER)
            dialog.setContentView(layout)
            // Since it cannot be cancelled, the dialog closes only through its two buttons.
            dialog.setCancelable(false)
            dialog.show()
        }
        return dialog
    }

    fun showScoreDialog(context: Context) {
        // Once the user has chosen to rate, this prompt never appears again.
        if (MMKVUtil.getBoolean("has_score_app_tag", false)) return
        // The count is read before it is incremented, so the dialog appears only on the call where
        // the stored value is 1. For example, a stored 1 shows the dialog and stores 2, and later
        // calls only keep counting. Choosing later therefore never brings the prompt back either.
        val launcherCount = MMKVUtil.getInt("app_launcher_count")
        MMKVUtil.putInt("app_launcher_count", launcherCount + 1)
        when (launcherCount) {
            1 -> {
                val builder = CustomDialogConfig.Builder()
                    .setContext(context)
                    .setTitle(context.getString(R.string.score_for_app))
                    .setContent(ScoreUtil.getScoreDes())
                    .setCancelText(context.getString(R.string.score_later))
                    .setSureText(context.getString(R.string.score_now))
                    .setCancelable(true)
                    .setListener(object : DialogListenerAdapter() {
                        // Opens the market, sets the flag that stops all future prompts and
                        // records tracking event "001" with the store name.
                        override fun onConfirm() {
                            AppUtil.toAppMarket(context, context.packageName)
                            MMKVUtil.putBoolean("has_score_app_tag", true)
                            TrackUtil.track("001", context.getString(R.string.track_001_score_now, "vivo"))
                        }

                        // Records the later choice under the same event id without setting the
                        // flag.
                        override fun onCancel() {
                            TrackUtil.track("001", R.string.track_001_score_later)
                        }
                    })
                CommonDialogUtil.showCustomDialog(builder.build())
            }
        }
    }

    /**
     * Called after the permission dialog has launched the settings screen.
     */
    interface PermissionDialogListener {
        fun toSetPermission()
    }

    interface PositionDialogListener {
        fun choosePosition(position: Int)
    }
}
