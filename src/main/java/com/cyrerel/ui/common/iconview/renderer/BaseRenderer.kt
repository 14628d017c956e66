/*
 * Defines the draw contract every icon overlay renderer implements, plus shared helpers that
 * renderers call while drawing: offset adjustment, label orientation, layout direction and night
 * mode.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.view.View

interface BaseRenderer {
    companion object {
        const val CIRCLE_OFFSET = 0.3965f
        private const val ADJUST_OFFSET = -0.05f
    }

    fun draw(canvas: Canvas?, renderInfo: RenderInfo)

    fun getOffsetRatio(isCutoff: Boolean, origin: Float): Float {
        // A cutoff lowers the ratio by 0.05, so CIRCLE_OFFSET 0.3965 becomes 0.3465.
        return if (isCutoff) origin + ADJUST_OFFSET else origin
    }

    fun isHorizontalIcon(renderInfo: RenderInfo): Boolean {
        // A label orientation of 1 counts as horizontal; a null labelStyle yields false.
        return renderInfo.common.info.labelStyle?.orientation == 1
    }

    fun isRtlMode(context: Context): Boolean {
        return context.resources.configuration.layoutDirection ==
                View.LAYOUT_DIRECTION_RTL
    }

    fun isDarkMode(context: Context): Boolean {
        return (
            context.resources.configuration.uiMode
                and Configuration.UI_MODE_NIGHT_MASK
            ) == Configuration.UI_MODE_NIGHT_YES
    }

}
