/*
 * Small view helpers: a global fast-click guard, visibility setters that accept nulls, sizing an
 * image to keep its aspect ratio within fixed limits, toggling whether an EditText can be edited,
 * and a press-scale touch effect. Only isFastDoubleClick keeps state: one last-click time shared
 * by every caller.
 */
package com.mimeren.commonlibrary.util

import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.mimeren.commonlibrary.R

object ViewUtil {

    /**
     * Returns true when the gap since the last accepted click is 1 to 600 ms, and then leaves the
     * time unchanged. For example, an accepted click at 1000 makes a call at 1400 return true; a
     * call at 1700 has a 700 ms gap, returns false and is recorded.
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - mLastClickTime
        if (1L <= timeD && 600 >= timeD) {
            return true
        }
        mLastClickTime = time
        return false
    }

    /**
     * Starts at 0, so the first call has a huge gap and returns false.
     */
    private var mLastClickTime: Long = 0

    /**
     * 这块传进来的是类对象，意味着这些都是最直接的View对象
     * @param views
     */
    fun gone(vararg views: View?) {
        // Null entries are skipped, so callers can pass views that may be absent.
        views.forEach {
            if (it != null) {
                it.visibility = View.GONE
            }
        }
    }

    fun visible(vararg views: View?) {
        views.forEach {
            if (it != null) {
                it.visibility = View.VISIBLE
            }
        }
    }

    fun invisible(vararg views: View?) {
        views.forEach {
            if (it != null) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 依照原有比例适配图片大小
     */
    fun setPictureScale(imageView: ImageView, width: Int, height: Int): ImageView {
        //当前设置dp
        val max = ScreenUtil.getDimension(R.dimen.dp_120)
        //界面设置dp
        val maxHeight = ScreenUtil.getDimension(R.dimen.dp_188)

        // The width is fixed at max and the height follows the image ratio. For example, with max
        // 300 and a 400×800 image, scaledHeight is 600, which is then capped at maxHeight. A width
        // of 0 produces Infinity, whose toInt is Int.MAX_VALUE, so the height is capped.
        val lp = imageView.layoutParams
        lp.width = max
        val scaledHeight = ((max * height) / width.toFloat()).toInt()
        lp.height = if (scaledHeight > maxHeight) maxHeight else scaledHeight
        imageView.layoutParams = lp
        return imageView
    }

    /**
     * 设置EditText是否可编辑
     */
    fun setEditTextEnable(editText: EditText, isEnable: Boolean) {
        // Turning off focus and long-press stops both typing and text selection while the field is
        // disabled.
        editText.isFocusable = isEnable
        editText.isFocusableInTouchMode = isEnable
        editText.isLongClickable = isEnable
        if (!isEnable) {
            // TYPE_NULL keeps the soft keyboard away; the type before it is kept for enabling again.
            if (editText.inputType != InputType.TYPE_NULL) editText.setTag(R.id.input_type, editText.inputType)
            editText.inputType = InputType.TYPE_NULL
        } else {
            (editText.getTag(R.id.input_type) as? Int)?.let { editText.inputType = it }
        }
    }

    /**
     * Replaces any existing touch listener on the view. The listener returns the view's own
     * onTouchEvent result, so normal click handling still runs. Only an explicit false in the
     * scale tag turns the shrink off; a missing tag still scales. Both UP and CANCEL restore the
     * full size.
     */
    fun View.addClickScale(scale: Float = 0.9f, duration: Long = 150) {
        this.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 标记为 false 时不做缩放
                    if (this.getTag(R.id.scale) != false) {
                        this.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    this.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
                }
            }

            //消费事件
            this.onTouchEvent(event)
        }
    }
}
