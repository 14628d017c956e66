/*
 * Builds an OutlineStyle by resolving its color from the first source that yields one, then
 * passing the other arguments through unchanged.
 */
package com.cyrerel.common.data.drag

import android.content.res.Resources
import com.cyrerel.common.R
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableStyle

object OutlineStyleFactory {
    private const val INVALID_ID = -1
    fun create(
        resources: Resources,
        itemStyle: ItemStyle? = null,
        spannableStyle: SpannableStyle? = null,
        isSpannable: Boolean = false,
        spanX: Int = 1,
        spanY: Int = 1,
        outlineColor: Int? = null,
        colorId: Int = INVALID_ID,
        isTargetSizeNeeded: Boolean = false
    ): OutlineStyle {
        // Color precedence: the label text color when itemStyle and its labelStyle are present,
        // then the outlineColor argument, then the colorId resource, then home_title_color when
        // colorId is left at INVALID_ID. For example, with a null itemStyle and outlineColor
        // 0xFF000000, that value is used and resources are never read.
        val outlineColor = itemStyle?.labelStyle?.run {
            textColor
        } ?: outlineColor ?: if (colorId == INVALID_ID) {
            resources.getColor(R.color.home_title_color, null)
        } else {
            resources.getColor(colorId, null)
        }

        return OutlineStyle(
            itemStyle,
            spannableStyle,
            outlineColor,
            isSpannable,
            spanX,
            spanY,
            isTargetSizeNeeded
        )
    }
}
