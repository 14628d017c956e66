/*
 * Holds mutable size, padding, position and scale settings for an item with its label style, and
 * sets label visibility from home-screen settings. The data-class copy would share labelStyle, so
 * copyDeep builds a new one.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point
import com.cyrerel.sdk.source.HomeUpDataSource

data class ItemStyle(
    var itemSize: Int = 100,
    var contentSize: Int = 100,
    override var drawablePadding: Int = 0,
    var hideBadge: Boolean = false,
    override var position: Point = Point(0, 0),
    val labelStyle: LabelStyle = LabelStyle(),
    override var innerPadding: Point = Point(0, 0),
    var scale: Float = 1f
) : BaseStyle {
    companion object {
        const val TEXT_ALIGN_VERTICAL = 0
        const val TEXT_ALIGN_HORIZONTAL = 1
    }

    /**
     * The label hides when hideLabel is set or the matching home or apps flag is off; e.g. a home
     * icon with showHomeLabel false hides it.
     */
    override fun applyHomeUpSetting(value: HomeUpDataSource.IconViewData, isHomeIcon: Boolean) {
        labelStyle.hideLabel = if (isHomeIcon) {
            value.hideLabel || !value.showHomeLabel
        } else {
            value.hideLabel || !value.showAppsLabel
        }
    }

    fun copyDeep(): ItemStyle {
        return copy(labelStyle = LabelStyle(labelStyle.hideLabel, labelStyle.orientation,
            labelStyle.maxLine, labelStyle.textColor, labelStyle.textSize,
            labelStyle.shadowRadius, labelStyle.shadowDx, labelStyle.shadowDy,
            labelStyle.shadowColor, labelStyle.applyThemeLabel, labelStyle.originalTextSize))
    }
}
