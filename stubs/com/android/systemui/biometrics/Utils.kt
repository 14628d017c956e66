// Stands in for SystemUI's biometrics Utils (AOSP SystemUI, not served by a registry): toBitmap only.
package com.android.systemui.biometrics

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

object Utils {
    /** The drawable drawn at its intrinsic size (at least 1x1). */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap =
        drawable.toBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1))
}
