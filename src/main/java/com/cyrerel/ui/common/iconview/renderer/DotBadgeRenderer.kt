/*
 * Draws a notification dot at the icon's top corner. The paint gets a shadow plus a fill colour
 * from resources, replaced by the theme's badge colour when a non-default theme supplies one. That
 * colour is recomputed at construction and on each theme update event collected in the view scope.
 * Drawing uses the theme's counter bubble drawable when one exists, otherwise a filled circle with
 * the paint.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.sdk.source.entity.ThemeItem
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DotBadgeRenderer(
    private val context: Context,
    viewScope: CoroutineScope
) : BaseRenderer {
    companion object {
        private const val BADGE_SHADOW = 1.0f
    }

    private val openThemeDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .openThemeDataSource
    }
    /**
     * Rewritten by updateBadgePainter, which also copies it into the paint.
     */
    private var badgeBackgroundColor: Int =
        context.getColor(R.color.noti_badge_bg_color)
    /**
     * Read once here, so theme updates never change the shadow colour.
     */
    private var badgeShadowColor: Int =
        context.getColor(R.color.noti_badge_shadow_color)
    /**
     * Shared by every draw; its fill colour changes only through updateBadgePainter.
     */
    private val painter = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        painter.setShadowLayer(BADGE_SHADOW, 0f, 0f, badgeShadowColor)
        updateBadgePainter()
        // Collected in viewScope, so repainting the colour stops once that scope is cancelled.
        openThemeDataSource.themeUpdateEvent.onEach {
            updateBadgePainter()
        }.launchIn(viewScope)
    }

    private fun updateBadgePainter() {
        // Starting from the resource colour makes both the default theme and a missing theme
        // colour fall back to it.
        var baseBadgeColor =
            context.getColor(R.color.noti_badge_bg_color)
        if (!openThemeDataSource.isDefaultTheme()) {
            val themeBadgeColor = openThemeDataSource.loadColor(
                ThemeItem.BADGE_BG_COLOR
            )
            // 33554431 marks a color the theme does not provide
            if (themeBadgeColor != 33554431) {
                baseBadgeColor = themeBadgeColor
            }
        }
        badgeBackgroundColor = baseBadgeColor
        painter.color = badgeBackgroundColor
    }

    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        val cellWidth =
            renderInfo.common.info.size.width
        // The radius is half the dot_radius_percentage fraction of the icon width, truncated to an
        // int.
        val badgeRadius =
            (context.resources.getFraction(
                R.fraction.dot_radius_percentage, cellWidth,
                1
            ) / 2f).toInt()

        val center = renderInfo.common.center
        // With width 100 and radius 5, the origin moves 45 right (left in RTL) and 45 up from the
        // centre, so the dot's outer edge touches the icon's corner edges.
        val translateOffsetX: Float = cellWidth / 2f - badgeRadius
        val translateOffsetY: Float = cellWidth / 2f - badgeRadius
        // The themed drawable is looked up on every draw, not cached.
        val drawable = if (!openThemeDataSource.isDefaultTheme()) {
            openThemeDataSource.loadDrawable(ThemeItem.COUNTER_BUBBLE)
        } else {
            null
        }
        canvas?.translate(
            center.x + (if (isRtlMode(context)) -translateOffsetX else translateOffsetX),
            center.y - translateOffsetY
        )

        if (drawable == null) {
            canvas?.drawCircle(0F, 0F, badgeRadius.toFloat(), painter)
        } else {
            drawable.setBounds(-badgeRadius, -badgeRadius, badgeRadius, badgeRadius)
            // A null canvas makes the function return before the themed drawable is drawn.
            drawable.draw(canvas ?: return)
        }
    }
}
