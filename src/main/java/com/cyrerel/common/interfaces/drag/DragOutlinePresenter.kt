/*
 * Shows, redraws, hides and clears an outline bitmap centered on a point; clone returns a separate
 * presenter.
 */
package com.cyrerel.common.interfaces.drag

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point

interface DragOutlinePresenter {
    fun show(bitmap: Bitmap?, center: Point, animated: Boolean = true)
    fun update(canvas: Canvas?)
    fun hide(animated: Boolean = true)
    fun clear()
    fun isShown(): Boolean
    fun clone(): DragOutlinePresenter

    companion object {
        const val SHOW_ALPHA = 1f
        const val HIDE_ALPHA = 0f
        const val DRAG_OUTLINE_FADE_IN_OUT_DURATION_MS = 200L
        /**
         * Full alpha on the 0–255 integer scale, matching SHOW_ALPHA's 1f.
         */
        const val MAX_OPAQUE = 255
    }
}
