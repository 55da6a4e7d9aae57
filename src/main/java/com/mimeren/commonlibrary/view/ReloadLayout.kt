/*
 * A RelativeLayout that, when constructed, inflates reload_view and adds it as a child.
 */
package com.mimeren.commonlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.mimeren.commonlibrary.R

/**
 * 重试布局
 *
 */
class ReloadLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    init {
        // Passing this with attachToRoot false keeps the root's XML layout params, which addView
        // then applies.
        addView(
            LayoutInflater.from(context).inflate(R.layout.reload_view, this, false)
        )
    }
}
