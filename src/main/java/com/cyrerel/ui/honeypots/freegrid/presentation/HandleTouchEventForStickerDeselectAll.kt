/*
 * Wraps a StickerOperator as a no-argument function that calls deselectAll on that same operator
 * each time it is invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.sticker.StickerOperator

/**
 * From FreeGridFastRecyclerView::handleTouchEventForSticker
 */
internal class HandleTouchEventForStickerDeselectAll (
    private val stickerOperator: StickerOperator
) : () -> Unit {
    override fun invoke() {
        stickerOperator.deselectAll()
    }
}
