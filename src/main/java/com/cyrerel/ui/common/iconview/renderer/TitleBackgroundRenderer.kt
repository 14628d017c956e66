/*
 * Draws the theme's title-background drawable behind an icon label, fitted to the label's measured
 * size. The drawing is skipped when there is no title, canvas or label style, when the style turns
 * theme labels off or hides the label, when the label is empty, or when the default theme is
 * active. The label area sits to the right of the icon for horizontal icons and below it
 * otherwise. It is clamped to the cell's horizontal padding before a fresh copy of the drawable is
 * drawn there.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints

class TitleBackgroundRenderer(private val context: Context) : BaseRenderer {
    /**
     * Resolved through the Hilt entry point on first use. Because of short-circuit evaluation in
     * `draw`, that happens only once every earlier check has passed.
     */
    private val openThemeDataSource: OpenThemeDataSource by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).openThemeDataSource
    }

    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        val title = renderInfo.title ?: return
        if (canvas == null) return
        val labelStyle = renderInfo.common.info.labelStyle ?: return
        if (!labelStyle.applyThemeLabel || labelStyle.hideLabel || title.label.isNullOrEmpty() || openThemeDataSource.isDefaultTheme()) return

        openThemeDataSource.loadDrawable(ThemeItem.TITLE_BACKGROUND)?.let { drawable ->
            val center = renderInfo.common.center
            val extraPadding = context.resources.getDimensionPixelSize(R.dimen.icon_theme_title_background_extra_padding)
            val labelWidth = title.labelLength
            val padding = renderInfo.common.padding
            val labelHeight = title.labelHeight
            val drawablePadding = renderInfo.common.info.drawablePadding
            // Horizontal layout: the area starts just past the icon's right edge and is centered
            // vertically in the cell.
            val labelRect = if (isHorizontalIcon(renderInfo)) {
                Rect(
                    center.x + renderInfo.common.info.size.width / 2 + drawablePadding - extraPadding,
                    (renderInfo.common.cellHeight - labelHeight) / 2,
                    center.x + renderInfo.common.info.size.width / 2 + drawablePadding + labelWidth + extraPadding,
                    (renderInfo.common.cellHeight + labelHeight) / 2
                )
            } else {
                // Vertical layout: the area is centered horizontally in the cell, starts just
                // below the icon and is one label-height tall. Example: cellWidth 200, labelWidth
                // 120 and extraPadding 8 give left 32 and right 168.
                Rect(
                    (renderInfo.common.cellWidth - labelWidth) / 2 - extraPadding,
                    center.y + renderInfo.common.info.size.height / 2 + drawablePadding,
                    (renderInfo.common.cellWidth + labelWidth) / 2 + extraPadding,
                    center.y + renderInfo.common.info.size.height / 2 + drawablePadding + labelHeight
                )
            }
            // Only the horizontal edges are clamped, keeping the background inside the cell's left
            // and right padding; top and bottom are left as computed.
            val labelBounds = Rect(
                labelRect.left.coerceAtLeast(padding.left),
                labelRect.top,
                labelRect.right.coerceAtMost(renderInfo.common.cellWidth - padding.right),
                labelRect.bottom
            )
            // A new instance from the constant state gets these bounds, so the loaded drawable's
            // own bounds are left alone. If there is no constant state, nothing is drawn.
            drawable.constantState?.newDrawable()?.run {
                bounds = labelBounds
                draw(canvas)
            }
        }
    }
}
