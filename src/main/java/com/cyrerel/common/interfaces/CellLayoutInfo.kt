/*
 * Declares how an implementer reports a cell layout's position and size for a context, with an
 * optional grid Point that defaults to null.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import android.graphics.Point
import android.util.Size

import com.cyrerel.sdk.annotations.EnabledSince

interface CellLayoutInfo {

    @EnabledSince(targetSdkVersion = 6)
    fun getCellLayoutPosition(context: Context, grid: Point? = null): Point
    @EnabledSince(targetSdkVersion = 6)
    fun getCellLayoutSize(context: Context, grid: Point? = null): Size
}
