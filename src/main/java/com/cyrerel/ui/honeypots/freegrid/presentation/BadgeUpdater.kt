/*
 * Draws a count badge onto the canvas through the held view when it is an IconView; for any other
 * view it draws nothing.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Canvas
import android.view.View
import com.cyrerel.common.iconview.IconView

internal class BadgeUpdater(
    private val view: View
) : (Canvas, Int) -> Unit {
    override fun invoke(canvas: Canvas, count: Int) {
        (view as? IconView)?.drawCountBadge(canvas, count)
    }
}
