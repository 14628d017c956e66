/*
 * Turns control panel button presses into sticker actions. A short click clones, removes, flips,
 * opens settings, or moves the sticker one step in the page's stacking order. A long press on up
 * or down jumps the sticker to the top or bottom instead.
 */
package com.cyrerel.ui.honeypots.sticker

import android.util.Log
import com.cyrerel.ui.honeypots.sticker.ControlPanel.ItemType

internal class StickerViewControlPanelCallback(private val stickerView: StickerView) : ControlPanel.Callback {
    /**
     * Read on every call, so the page index and target follow the sticker's current container and
     * target view.
     */
    private val pageIndex get() = stickerView.container.containerId
    private val target get() = stickerView.targetView

    // Short click
    override fun onClick(type: ItemType) {
        Log.i("StickerView", "control panel button pressed : $type")
        when (type) {
            ItemType.CLONE -> {
                // The sticker is deselected and reported as deselected before the clone request
                // goes out.
                stickerView.deselect()
                stickerView.callback.onDeselected(stickerView.self)

                stickerView.properties.callback.onCloneRequest()
            }

            ItemType.REMOVE -> {
                stickerView.remove(notify = true, animation = true)
            }

            ItemType.UP -> {
                stickerView.orderManager.bringToUp(pageIndex, target)
            }

            ItemType.DOWN -> {
                stickerView.orderManager.bringToDown(pageIndex, target)
            }

            ItemType.FLIP -> {
                stickerView.onFlip()
            }

            ItemType.SETTING -> {
                stickerView.showSettingDialog()
            }

            else -> {
                // nothing
            }
        }
    }

    // Long click
    override fun onLongPress(type: ItemType) {
        Log.i("StickerView", "control panel button longPressed : $type")
        when (type) {
            ItemType.UP -> {
                stickerView.orderManager.bringToTop(pageIndex, target)
            }

            ItemType.DOWN -> {
                stickerView.orderManager.bringToBottom(pageIndex, target)
            }

            else -> {
                // nothing
            }
        }
    }
}
