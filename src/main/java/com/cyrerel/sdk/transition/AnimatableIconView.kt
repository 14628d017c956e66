/*
 * Lets a transition read an icon view's drawable, size and bounds, and hide its badge or icon.
 */
package com.cyrerel.sdk.transition

import android.graphics.Rect
import android.graphics.drawable.Drawable

interface AnimatableIconView : SearchableView {
    fun currentDrawable(): Drawable?
    fun iconSize(): Int
    fun getIconPosition(): Rect
    fun forceHideBadge()
    fun getHorizontalStyle(): Boolean
    fun setIconVisible(visible: Boolean)
    var isBadgedIcon: Boolean
}
