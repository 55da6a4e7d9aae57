/*
 * Builds and shows dialogs. showCustomDialog pairs a Dialog with a CustomDialogLayout and passes
 * both to setDialogAttribute, which sets the full-width window layout, the content view and the
 * cancel flags, then shows the dialog. showProgressDialog does the same with an inflated progress
 * layout. setPermissionDialog turns the still-denied permissions into one prompt whose confirm
 * button opens the settings page. Each helper hands back a dialog that has already been shown, so
 * callers keep it only to dismiss it later.
 */
package com.mimeren.commonlibrary.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mimeren.commonlibrary.R
import com.mimeren.commonlibrary.model.PermissionDialog
import com.mimeren.commonlibrary.util.AppUtil
import com.mimeren.commonlibrary.util.PermissionUtil

object CommonDialogUtil {

    /**
     * 自定义弹框
     */
    fun showCustomDialog(config: CustomDialogConfig): Dialog {
        val mDialog = Dialog(config.context, R.style.DialogStyle)
        val mView = CustomDialogLayout(config.context)
        mView.init(mDialog, config)
        // Passes false for both bottom gravity and outside-touch cancelling, so only back-press
        // cancelling follows config.cancelable.
        setDialogAttribute(mDialog, mView, false, false, config.cancelable)
        return mDialog
    }

    /**
     * 设置弹框属性
     */
    fun setDialogAttribute(
        mDialog: Dialog,
        mView: View,
        isBottomGravity: Boolean = true,
        isCanceled: Boolean = true,
        cancelable: Boolean = true
    ) {
        // If the dialog has no window, nothing below runs: the content view is not set and the
        // dialog is not shown.
        mDialog.window?.let { dialogWindow ->
            if (isBottomGravity) {
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setWindowAnimations(R.style.BottomDialogStyle)
            }
            // Clears the decor padding so the content can fill the full MATCH_PARENT width set
            // below.
            dialogWindow.decorView.setPadding(0, 0, 0, 0)
            dialogWindow.attributes?.let { lp ->
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialogWindow.attributes = lp
            }
            mDialog.setContentView(mView)
            mDialog.setCanceledOnTouchOutside(isCanceled)
            mDialog.setCancelable(cancelable)
            // Showing here is why every helper that goes through this method returns a dialog that
            // is already on screen.
            mDialog.show()
        }
    }

    /**
     * 进度条弹框
     */
    fun showProgressDialog(context: Context, dimAmount: Float = 0.5f): Dialog {
        val mDialog = Dialog(context, R.style.DialogStyle)
        val mView = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null)
        // Uses neither bottom gravity nor outside-touch cancelling; back press still cancels,
        // since cancelable keeps its default of true.
        setDialogAttribute(mDialog, mView, false, false)
        // Sets the dim amount on the window after it is shown; the default is 0.5.
        mDialog.window?.setDimAmount(dimAmount)
        return mDialog
    }

    /**
     * 权限申请弹框
     */
    fun setPermissionDialog(
        context: Context,
        permissions: Array<out String>,
        listener: DialogListener? = null
    ): PermissionDialog {
        // A null result is treated like an empty list: no text is built and no dialog is shown.
        val deniedList = PermissionUtil.checkPermissionDenied(context, permissions.toList())
        val permissionText = StringBuffer()
        deniedList?.forEach { permission ->
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    permissionText.append("位置信息权限、")
                }
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    // Read and write storage share one label, so it is appended only once; if both
                    // are denied, the text holds a single 存储权限、.
                    permissionText.append(if (permissionText.contains("存储权限、")) "" else "存储权限、")
                }
                Manifest.permission.RECORD_AUDIO -> {
                    permissionText.append("麦克风权限、")
                }
                Manifest.permission.CAMERA -> {
                    permissionText.append("相机权限、")
                }
                else -> {
                    // Unlisted permissions add no text, so if only such permissions are denied,
                    // the method returns as it does when none are denied.
                    permissionText.append("")
                }
            }
        }
        if (TextUtils.isEmpty(permissionText)) return PermissionDialog(true, null)
        // Drops the trailing 、 separator. For example, camera then microphone denied gives
        // 相机权限、麦克风权限、, which becomes 相机权限、麦克风权限.
        val text = permissionText.substring(0, permissionText.lastIndex)
        val dialog = showCustomDialog(
            CustomDialogConfig.Builder()
                .setContext(context)
                .setTitle(context.getString(R.string.prompt))
                .setContent(String.format(context.getString(R.string.permission_request_text), text))
                .setSureText(context.getString(R.string.to_settings_text))
                .setListener(object : DialogListener {
                    override fun onCancel() {
                        listener?.onCancel()
                    }

                    override fun onConfirm() {
                        // If opening the settings page throws, the error is swallowed and the
                        // caller's onConfirm is skipped; the layout still dismisses the dialog.
                        try {
                            AppUtil.toOpenPermissionPage(context)
                            listener?.onConfirm()
                        } catch (e: Exception) {
                        }
                    }
                })
                .build()
        )
        dialog.show()
        // Returns false with the dialog when a prompt was shown; true with null is returned above
        // when no listed permission is denied.
        return PermissionDialog(false, dialog)
    }
}
