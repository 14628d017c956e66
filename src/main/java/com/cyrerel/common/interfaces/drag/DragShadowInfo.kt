package com.cyrerel.common.interfaces.drag

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable

interface DragShadowInfo {
    enum class Style {
        DEFAULT, VIEW_CENTER, TOUCH_POINT, FREE_GRID
    }
    companion object {
        const val MAX_SHADOW_COUNT = 5
    }

    fun getImages(): List<Drawable>
    fun getImageSize(): Int
    fun getBadgeUpdater(): (Canvas, Int) -> Unit
    fun getStyle(): Style = Style.DEFAULT
    /**
     * Always null by default; the cast of null sets the nullable Point return type.
     */
    fun getDiffPoint() = null as? Point?

    /**
     * Whether the drag is a multi-select drag
     */
    fun isMultiSelect() = false
}
