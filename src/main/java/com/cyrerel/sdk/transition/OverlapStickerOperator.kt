/*
 * Hides overlapping stickers within a transition rectangle, given its direction.
 */
package com.cyrerel.sdk.transition

import android.graphics.Rect

interface OverlapStickerOperator {
    fun hideOverlapStickers(transactionRect: Rect, isForward: Boolean)
}
