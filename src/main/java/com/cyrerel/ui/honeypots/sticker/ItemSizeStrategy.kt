/*
 * A default Size paired with maximum and minimum scale factors.
 */
package com.cyrerel.ui.honeypots.sticker

import android.util.Size

data class ItemSizeStrategy(
    val default: Size,
    val maxScale: Float,
    val minScale: Float,
)
