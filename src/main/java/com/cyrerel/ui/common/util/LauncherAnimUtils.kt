/*
 * Exposes a Drawable's alpha as an IntProperty, so an animator can drive it by reading and writing
 * Drawable.alpha.
 */
package com.cyrerel.ui.common.util

import android.graphics.drawable.Drawable
import android.util.IntProperty

object LauncherAnimUtils {

    val DRAWABLE_ALPHA: IntProperty<Drawable> = object : IntProperty<Drawable>("drawableAlpha") {
        override fun get(drawable: Drawable): Int {
            return drawable.alpha
        }

        override fun setValue(drawable: Drawable, alpha: Int) {
            drawable.alpha = alpha
        }
    }
}
