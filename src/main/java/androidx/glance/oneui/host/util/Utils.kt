package androidx.glance.oneui.host.util

import android.content.Context
import android.view.View

/**
 * Extension functions
 */

// DP to PX with Int
fun Int.dpToPx(context: Context): Float {
    // The result is unrounded: 10 dp at density 2.75 gives 27.5 px.
    return this * context.resources.displayMetrics.density
}

/**
 * This divides by density, so 27 px at 2.75 gives about 9.82 dp.
 */
fun Int.pxToDp(context: Context): Float {
    return this / context.resources.displayMetrics.density
}

// DP to PX with Float
fun Float.dpToPx(context: Context): Float {
    return this * context.resources.displayMetrics.density
}

fun Float.pxToDp(context: Context): Float {
    return this / context.resources.displayMetrics.density
}

// The widget's background view: the view with id android.R.id.background in this tree, or null.
fun View.findBackgroundView(): View? = findViewById(android.R.id.background)
