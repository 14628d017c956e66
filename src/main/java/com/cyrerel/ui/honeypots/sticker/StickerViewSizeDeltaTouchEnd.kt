/*
 * Callable that asks its sticker view to notify position and size changes.
 */
package com.cyrerel.ui.honeypots.sticker

internal class StickerViewSizeDeltaTouchEnd(private val stickerView: StickerView) : () -> Unit {

    override fun invoke() {
        stickerView.notifyPositionAndSizeChanged()
    }

}
