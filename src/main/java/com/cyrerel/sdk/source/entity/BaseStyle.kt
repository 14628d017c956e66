/*
 * Declares the position and padding values of a style, plus a hook that applies icon view data,
 * treated as a home icon by default.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point

import com.cyrerel.sdk.source.HomeUpDataSource

interface BaseStyle {
    var position: Point
    var innerPadding: Point
    var drawablePadding: Int
    fun applyHomeUpSetting(
        value: HomeUpDataSource.IconViewData,
        isHomeIcon: Boolean = true
    )
}
