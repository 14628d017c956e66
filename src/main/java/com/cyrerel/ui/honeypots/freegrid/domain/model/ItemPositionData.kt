/*
 * Holds an item size measured on the default grid plus an inner padding.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.graphics.Point

data class ItemPositionData(
    val itemSizeBasedOnDefaultGrid: Point,
    val innerPadding: Point
)
