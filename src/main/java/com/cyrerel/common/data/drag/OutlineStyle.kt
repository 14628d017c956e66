/*
 * Bundles a resolved outline color with optional item and spannable styles and a span size that
 * defaults to 1 by 1.
 */
package com.cyrerel.common.data.drag

import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableStyle

data class OutlineStyle(
    val itemStyle: ItemStyle? = null,
    val spannableStyle: SpannableStyle? = null,
    val color: Int,
    val isSpannable: Boolean = false,
    val spanX: Int = 1,
    val spanY: Int = 1,
    val isTargetSizeNeeded: Boolean = false
)
