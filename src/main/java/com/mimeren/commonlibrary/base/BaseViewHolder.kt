/*
 * RecyclerView view holder around an item view. When that view already has a parent at
 * construction, it builds a text naming the classes of the view's context, the view and its
 * parent.
 */
package com.mimeren.commonlibrary.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    init {

        if (v.parent != null) {
            val context = if (v.context == null)
                "null"
            else
                v.context.javaClass.simpleName
            // Diagnostic text is built but not output anywhere
            val info = ("CONTEXT: " + context + " HOLDER: " + v.javaClass.simpleName + " PARENT: "
                        + if (v.parent == null) "null" else v.parent.javaClass.name)
        }

    }
}
