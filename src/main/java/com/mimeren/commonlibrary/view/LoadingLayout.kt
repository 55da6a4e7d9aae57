/*
 * A RelativeLayout that, on construction, inflates layout_loading and adds it as a child. All
 * three constructors route to the three-argument one, so initView runs exactly once.
 */
package com.mimeren.commonlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.mimeren.commonlibrary.R

/**
 * loading VIew
 *
 */
class LoadingLayout : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Inflating with a null parent drops the root's XML layout params, so addView falls back
        // to RelativeLayout's wrap-content defaults.
        addView(
            LayoutInflater.from(context).inflate(R.layout.layout_loading, null)
        )
    }
}
