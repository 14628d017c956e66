package com.cyrerel.common.interfaces.drag

import android.graphics.PointF
import android.view.View
import com.cyrerel.sdk.DragItem

interface DragAnimationOperator {
    /**
     * Get DragShadowInfo
     */
    fun getShadowInfo(): DragShadowInfo? = null
    /**
     * Ignored by default, while getShadowInfo keeps returning null.
     */
    fun setShadowInfo(shadowInfo: DragShadowInfo) {}

    /**
     * Return DownTouchRawPos for Current drag started
     */
    fun getDownTouchRawPos() : PointF

    fun isDragAnimRunning() : Boolean = false
    /**
     * Start drag with item list
     * @param dragItems - Items to drag
     * @param dragTouchDownPoint - to align down touch pos to specific point
     */
    fun startDrag(dragItems: ArrayList<DragItem>, elevation: Float = 0f, dragTouchDownPoint: PointF? = null
        , updateDragAndDrop: () -> Unit)

    fun finish()

    companion object {
        // Starts at the parent, not the view itself, and returns the nearest ancestor implementing
        // this interface, or null at the root.
        fun getDragAnimationOperator(view: View): DragAnimationOperator? {
            var v = view.parent
            while (v != null) {
                if (v is DragAnimationOperator) {
                    return v
                }
                v = v.parent
            }
            return null
        }
    }
}
