/*
 * Describes a cell layout's padding through four overridable lambdas that give extra padding per
 * side from a context, an optional grid and a HideOption. It also gives dimension resource ids for
 * each side's padding, the page indicator height and the hotseat height.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point
import androidx.annotation.DimenRes

import com.cyrerel.sdk.source.entity.HideOption

interface BaseCellLayoutInfo {
    /**
     * Each default getter builds a lambda that ignores its inputs and returns -1, the same as
     * INVALID_VALUE.
     */
    val additionalTopPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }
    val additionalBottomPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }
    val additionalLeftPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }
    val additionalRightPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }

    /**
     * The get: target puts DimenRes on the generated getter, so lint can check that returned ids
     * are dimension resources.
     */
    @get:DimenRes
    val paddingTopResource: Int

    @get:DimenRes
    val paddingBottomResource: Int

    @get:DimenRes
    val paddingLeftResource: Int

    @get:DimenRes
    val paddingRightResource: Int

    @get:DimenRes
    val pageIndicatorHeightResource: Int

    @get:DimenRes
    val hotseatHeightResource: Int

    companion object {
        const val INVALID_VALUE = -1
        const val DEFAULT_X = 4
        const val DEFAULT_Y = 6
    }
}
