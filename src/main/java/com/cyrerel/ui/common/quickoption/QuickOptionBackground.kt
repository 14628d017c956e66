/*
 * Provides the default popup background, which inflates a layout sized to fill its parent and adds
 * it as a child. The hooks for applying a captured area and setting the corner outline do nothing
 * here, and subclasses override them.
 */
package com.cyrerel.ui.common.quickoption

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.cyrerel.ui.common.R

open class QuickOptionBackground() {

    open fun addToParentView(parent: ViewGroup, width: Int, height: Int) {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.quickoption_blur_bg, parent, false)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = layoutParams
        parent.addView(view)
    }

    /**
     * Both are left empty so a plain background ignores these calls.
     */
    open fun applyBackground(rect: Rect, isAboveAnchor: Boolean) { }
    open fun adjustCornerRadius(outlineProvider: ViewOutlineProvider){}
}
