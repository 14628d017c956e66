/*
 * Factory returning the shared instance from StickerOperator.getInstance.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.sticker.StickerOperator

internal object FreeGridViewModelStickerOperatorFactory : () -> StickerOperator {
    override fun invoke(): StickerOperator = StickerOperator.getInstance()
}
