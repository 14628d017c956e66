/*
 * Maps points given in a descendant view's local coordinates into an ancestor's coordinates. It
 * walks up the parent chain and applies each view's scroll, transform matrix and position. The
 * bounds array is overwritten in place, and its two corners are then normalized into a Rect.
 */
package com.cyrerel.ui.common.util

import android.graphics.Rect
import android.view.View
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CoordinateSystem {
    companion object {
        /*
         * Get the rect of relative position between root view and descendant view
         */
        fun getDescendantRectRelativeToSelf(
            descendant: View,
            boundOnDescendant: FloatArray,
            rootView: View
        ): Rect {
            // This call mutates boundOnDescendant, and its returned scale is ignored. For example,
            // [0,0,100,50] on a child at left 10, top 20 with no transform becomes [10,20,110,70].
            getDescendantCoordRelativeToAncestor(descendant, rootView, boundOnDescendant)
            val rect = Rect()
            // min and max restore the corner order when a rotation or mirror in some view's matrix
            // swaps the corners.
            rect.left = min(boundOnDescendant[0], boundOnDescendant[2]).roundToInt()
            rect.top = min(boundOnDescendant[1], boundOnDescendant[3]).roundToInt()
            rect.right = max(boundOnDescendant[0], boundOnDescendant[2]).roundToInt()
            rect.bottom = max(boundOnDescendant[1], boundOnDescendant[3]).roundToInt()
            return rect
        }

        private fun getDescendantCoordRelativeToAncestor(
            descendant: View,
            ancestor: View,
            coord: FloatArray
        ): Float {
            var scale = 1.0f
            var parent: View? = descendant
            while (parent != ancestor && parent != null) {
                // A view's scroll shifts its children, not its own bounds, so only views above the
                // descendant subtract it.
                if (parent != descendant) {
                    offsetPoints(coord, -parent.scrollX.toFloat(), -parent.scrollY.toFloat())
                }
                parent.matrix.mapPoints(coord)
                offsetPoints(coord, parent.left.toFloat(), parent.top.toFloat())
                scale *= parent.scaleX
                // If ancestor is never reached, the walk stops at the top of the view hierarchy.
                parent = if (parent.getParent() is View) parent.getParent() as View else null
            }
            return scale
        }

        private fun offsetPoints(pts: FloatArray, offsetX: Float, offsetY: Float) {
            var i = 0
            while (i < pts.size) {
                pts[i] += offsetX
                pts[i + 1] += offsetY
                i += 2
            }
        }
    }
}
