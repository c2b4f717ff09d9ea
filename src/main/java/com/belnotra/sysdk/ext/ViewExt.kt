/*
 * Sets a view to VISIBLE, which undoes both INVISIBLE and GONE.
 */
package com.belnotra.sysdk.ext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}
