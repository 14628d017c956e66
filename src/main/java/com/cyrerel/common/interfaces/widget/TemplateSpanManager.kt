/*
 * Declares how widget sizes map to grid spans: update takes the grid, an optional workspace size
 * and an optional style callback, then getMinMaxSpan and getAppWidgetSize convert between
 * AppWidgetSize and spans.
 */
package com.cyrerel.common.interfaces.widget

import android.content.Context
import android.graphics.Point
import androidx.glance.oneui.common.AppWidgetSize
import android.graphics.Rect
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.entity.SpannableStyle

interface TemplateSpanManager {
    val summary: String

    fun update(
        context: Context,
        grid: Point,
        workspaceSize: Point? = null,
        getSpannableStyle: ((gridSize: Point) -> SpannableStyle)? = null,
    )

    fun getMinMaxSpan(appWidgetSize: AppWidgetSize): Rect?
    fun getAppWidgetSize(span: Point): AppWidgetSize

    @get:EnabledSince(targetSdkVersion = 3)
    val gridMap: Array<IntArray>
}
