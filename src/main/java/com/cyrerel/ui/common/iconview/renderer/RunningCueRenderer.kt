/*
 * Draws the running-app cue drawable centered horizontally on the icon, a margin above the icon's
 * top edge. It is clamped to a minimum top that is larger-set for gesture hints with a docked
 * taskbar. Canvas save and restore keep the drawing isolated.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import com.cyrerel.ui.common.R

class RunningCueRenderer(
    private val context: Context
) : BaseRenderer {

    private val runningCueHeight = context.resources.getDimensionPixelSize(R.dimen.running_cue_height)
    private val runningCueWidth = context.resources.getDimensionPixelSize(R.dimen.running_cue_width)
    private val runningCueTopMargin = context.resources.getDimensionPixelSize(R.dimen.running_cue_top_margin)
    private val runningCueTopMarginHint = context.resources.getDimensionPixelSize(R.dimen.running_cue_top_margin_hint)
    private val runningCueTopMarginHintForGesture = context.resources.getDimensionPixelSize(R.dimen.running_cue_top_margin_hint_for_gesture)

    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        canvas ?: return
        canvas.save()
        val point = renderInfo.common.center
        val left = point.x - runningCueWidth / 2
        val right = point.x + runningCueWidth / 2
        val minTop = if (renderInfo.common.isGestureHintEnabled && renderInfo.common.isDockedTaskbar) runningCueTopMarginHintForGesture else runningCueTopMarginHint
        // For example, center y 100, width 80, margin 8 and height 4 give 48; a minTop of 60 lifts
        // it to 60.
        val top = (point.y - renderInfo.common.info.size.width/2f - runningCueTopMargin - runningCueHeight).toInt().coerceAtLeast(minTop)

        context.getDrawable(R.drawable.running_que)?.apply {
            setBounds(left, top, right, top + runningCueHeight)
            draw(canvas)
        }
        canvas.restore()
    }
}
