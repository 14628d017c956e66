package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.sticker.StickerView

/** Checks for page mismatch between a sticker view and this grid layout. */
private class PageMismatchCheck(
    private val stickerView: StickerView,
    private val layout: FreeGridCellLayout,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // True when the sticker belongs to another page; both ids are read per call.
        return stickerView.containerId != layout.getPageId()
    }
}
