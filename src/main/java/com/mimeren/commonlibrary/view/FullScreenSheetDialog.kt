/*
 * A BottomSheetDialog that, each time it is shown, stretches its sheet container to full height
 * and opens it fully expanded.
 */
package com.mimeren.commonlibrary.view

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mimeren.commonlibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 全屏的BottomSheetDialog
 *
 */

class FullScreenSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    override fun show() {
        // The sheet container is found by id only after super.show() has built the dialog content,
        // so this order is required.
        super.show()
        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = layoutParams
            BottomSheetBehavior.from(it)?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }


}
