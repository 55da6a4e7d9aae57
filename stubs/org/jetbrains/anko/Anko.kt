// Stand-in for the two Anko (org.jetbrains.anko:anko-commons) helpers the code uses: Anko is published
// only on JCenter, which is gone, and is not served on any reachable registry.
package org.jetbrains.anko

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes

inline fun <reified T : View> Activity.find(@IdRes id: Int): T = findViewById(id)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
