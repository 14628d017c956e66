/*
 * Outside multi-select mode, brings the sticker's content view to the top of its container page,
 * then reports the sticker as selected.
 */
package com.cyrerel.ui.honeypots.sticker

internal class StickerViewBorderSelect(private val stickerView: StickerView) : () -> Unit {
    override fun invoke() {
        if (stickerView.multiSelectable) {
            // it's currently multiselect -> no need to select.
            return
        }
        stickerView.orderManager.bringToTop(stickerView.container.containerId, stickerView.stickerContentView)
        stickerView.callback.onSelected(stickerView)
    }
}
