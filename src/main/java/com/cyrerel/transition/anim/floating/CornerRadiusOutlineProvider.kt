/*
 * Builds a rounded-rectangle outline for a view from a player's output data, inset on every side
 * by an outline offset and rounded by a radius kept in the view's tag. A nonzero background size
 * from the output data replaces the view's own size. While the player is in fixed orientation,
 * background width and height are swapped.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CornerRadiusOutlineProvider(
    private val isReverseOffset: Boolean,
    private val player: FloatingAnimator.Player
) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // A reverse offset negates the inset so the outline grows outward: with offset 4 and width
        // 100 the left and right edges are 4 and 96 normally, or -4 and 104 when reversed.
        val offset = if (isReverseOffset) {
            -player.outputData.outlineOffset
        } else {
            player.outputData.outlineOffset
        }
        val width = if (player.outputData.bgWidth == 0) {
            view.width
        } else {
            if (player.isFixedOrientation) {
                player.outputData.bgHeight
            } else {
                player.outputData.bgWidth
            }
        }
        val height = if (player.outputData.bgHeight == 0) {
            view.height
        } else {
            if (player.isFixedOrientation) {
                player.outputData.bgWidth
            } else {
                player.outputData.bgHeight
            }
        }
        outline.setRoundRect(
            offset, offset, width - offset, height - offset,
            (view.tag as? Float) ?: 0.0f
        )
    }

}
