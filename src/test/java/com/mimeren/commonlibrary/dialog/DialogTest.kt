/*
 * Exercises the common dialog helpers on a started AppCompatActivity. They are the custom
 * confirm/cancel dialog built from CustomDialogConfig, the dimmed progress dialog, the permission
 * dialog and the full-screen bottom sheet. One shared listener appends "confirm" or "cancel" to
 * calls, so the order of outcomes across several dialogs is checked in a single list. The two
 * Dialog extensions find a view by id and read its text or click it.
 */
package com.mimeren.commonlibrary.dialog

import android.Manifest
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mimeren.commonlibrary.model.PermissionDialog
import com.mimeren.commonlibrary.view.FullScreenSheetDialog
import com.mimeren.housecalculator.Host
import com.mimeren.housecalculator.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    /**
     * Started in the field initialiser, so the activity exists before the test body runs.
     */
    private val activity = Host.start(AppCompatActivity::class.java)
    private val calls = mutableListOf<String>()
    private val listener = object : DialogListener {
        override fun onConfirm() { calls += "confirm" }
        override fun onCancel() { calls += "cancel" }
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun dialogs() {
        val config = CustomDialogConfig.Builder().setContext(activity).setTitle("提示").setContent("确定删除这条记录吗？")
            .setCancelText("不了").setSureText("删除").showClose(true).setListener(listener).build()
        // The same config is shown three times and each show returns a new dialog; the sure button
        // dismisses it after reporting confirm.
        var dialog = CommonDialogUtil.showCustomDialog(config)
        assertEquals(listOf("提示", "确定删除这条记录吗？", "不了", "删除"),
            listOf(R.id.mTitleTextView, R.id.mContentTextView, R.id.mCancelTextView, R.id.mSureTextView).map { dialog.text(it) })
        dialog.click(R.id.mSureTextView)
        assertEquals(listOf(false, listOf("confirm")), listOf(dialog.isShowing, calls))
        dialog = CommonDialogUtil.showCustomDialog(config)
        // The cancel button here and the close icon below together add only one "cancel" to calls.
        dialog.click(R.id.mCancelTextView)
        dialog = CommonDialogUtil.showCustomDialog(config)
        assertTrue(dialog.findViewById<View>(R.id.mCloseImageView).isShown)
        dialog.click(R.id.mCloseImageView)
        assertEquals(listOf(false, listOf("confirm", "cancel")), listOf(dialog.isShowing, calls))

        // The 0.2 dim amount ends up in the window's layout attributes.
        val progress = CommonDialogUtil.showProgressDialog(activity, 0.2f)
        assertEquals(listOf(true, 0.2f), listOf(progress.isShowing, progress.window!!.attributes.dimAmount))

        // Microphone granted: only camera and storage (named once) are asked for; "去设置" opens the app's settings.
        shadowOf(Host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // RECORD_AUDIO is already granted, so it is left out; the read and write storage
        // permissions merge into one name after camera.
        val asked = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // The result carries a dialog only while some permission is left to name.
        val permission = CommonDialogUtil.setPermissionDialog(activity, asked, listener).dialog!!
        assertEquals(listOf("为了正常使用，需要开启相机权限、存储权限，请到设置中开启", "去设置"),
            listOf(permission.text(R.id.mContentTextView), permission.text(R.id.mSureTextView)))
        // The sure button opens the app details settings screen and also reports confirm.
        permission.click(R.id.mSureTextView)
        assertEquals(listOf("android.settings.APPLICATION_DETAILS_SETTINGS", "confirm"), listOf(Host.next()!!.action, calls.last()))
        // Nothing left to name: no dialog, and the result says so.
        assertEquals(PermissionDialog(true, null), CommonDialogUtil.setPermissionDialog(activity, arrayOf(Manifest.permission.RECORD_AUDIO)))

        // Theme id 0; once shown, the design bottom sheet container is MATCH_PARENT high and
        // already expanded.
        val sheet = FullScreenSheetDialog(activity, 0).apply { setContentView(TextView(activity)); show() }
        val container = sheet.findViewById<View>(R.id.design_bottom_sheet)!!
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.layoutParams.height)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(container).state)
    }
}
