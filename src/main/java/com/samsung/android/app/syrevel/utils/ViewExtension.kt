/*
 * Kotlin extensions that read or set a View's visibility to VISIBLE, INVISIBLE or GONE.
 */
package com.samsung.android.app.syrevel.utils

import android.view.View

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}
