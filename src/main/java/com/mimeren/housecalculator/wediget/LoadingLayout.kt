/*
 * A RelativeLayout that shows only the layout_progress_view content. That content is inflated
 * without attaching and then added, so its XML layout params are kept.
 */
package com.mimeren.housecalculator.wediget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.mimeren.housecalculator.R

class LoadingLayout : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_progress_view, this, false).apply { addView(this) }
    }

}
