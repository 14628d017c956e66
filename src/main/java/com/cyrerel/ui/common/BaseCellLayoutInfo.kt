package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Point
import androidx.annotation.DimenRes

import com.cyrerel.sdk.source.entity.HideOption

interface BaseCellLayoutInfo {
    /**
     * Each default returns -1, the same as INVALID_VALUE, whatever the arguments; implementations
     * override it to supply real padding.
     */
    val additionalTopPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }
    val additionalBottomPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }
    val additionalLeftPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }
    val additionalRightPadding: (Context, Point?, HideOption) -> Int get() = { _, _, _ -> -1 }

    @DimenRes
    fun getPaddingTopResource(): Int

    @DimenRes
    fun getPaddingBottomResource(): Int

    @DimenRes
    fun getPaddingLeftResource(): Int

    @DimenRes
    fun getPaddingRightResource(): Int

    @DimenRes
    fun getPageIndicatorHeightResource(): Int

    @DimenRes
    fun getHotseatHeightResource(): Int

    companion object {
        /**
         * Matches the -1 that the default padding lambdas return.
         */
        const val INVALID_VALUE = -1
        const val DEFAULT_X = 4
        const val DEFAULT_Y = 6
    }
}
