package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.sticker.StickerOperator

/**
 * Deselects all stickers when a click lands outside of them, as in
 * [FreeGridViewModel.onOutsideOfStickerClicked].
 */
private class OutsideStickerDeselector(
    private val stickerOperator: StickerOperator,
) : () -> Unit {
    /**
     * Every sticker is deselected; no click position or target is checked.
     */
    override fun invoke() {
        stickerOperator.deselectAll()
    }
}
