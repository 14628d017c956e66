/*
 * Names a stacked widget by id, with an optional spanByGridChange point that defaults to null.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Point

data class UpdateStackedWidgetEventData(
    val id: Int,
    val spanByGridChange: Point? = null
)
