/*
 * Carries an entry's grid placement and appearance. Only id and itemId are fixed; position and
 * span are each replaced as an x/y pair through setPosition and setSpan.
 */
package com.cyrerel.sdk.database.entity

import android.graphics.Color

data class InversionGridPosition(
    val id: Int,
    val itemId: Int,
    var positionX: Int = -1,
    var positionY: Int = -1,
    var spanX: Int = DEFAULT_SPAN_VALUE,
    var spanY: Int = DEFAULT_SPAN_VALUE,
    var options: Int = 0,
    var color: Int = Color.WHITE,
    var rank: Int = -1,
    var alpha: Float = 1.0f,
    var scale: Float = 1.0f,
    var angle: Float = 0.0f
) {
    fun setPosition(x: Int, y: Int) {
        positionX = x
        positionY = y
    }

    fun setSpan(x: Int, y: Int) {
        spanX = x
        spanY = y
    }

    /**
     * Prints itemId under the label refId and leaves out options, color, rank, alpha, scale and
     * angle.
     */
    override fun toString(): String {
        return "id=${id}, refId=${itemId}, x=${positionX}, y=${positionY}" +
                ", spanX=${spanX}, spanY=${spanY}"
    }
}
