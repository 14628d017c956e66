/*
 * Holds a start flag, a sender (default OTHER) and an optional view (default null).
 */
package com.cyrerel.sdk.source.entity

import android.view.View

data class AccessibilityMoveItemData(
    val isStart: Boolean,
    val sender: MoveItemFrom = MoveItemFrom.OTHER,
    val iconView: View? = null
)
