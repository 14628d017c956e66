/*
 * Touch on an item by id, with its action, point and originating ancestor type.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.PointF

data class ItemTouchEvent(
    val action: Action,
    val itemId: Int,
    val touch: PointF,
    val from: AncestorType
) {
    enum class Action {
        START, STOP, REVERSE
    }
}
