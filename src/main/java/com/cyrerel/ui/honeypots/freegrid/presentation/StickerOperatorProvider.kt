/*
 * Hands out the shared StickerOperator through getInstance whenever it is invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.sticker.StickerOperator

private object StickerOperatorProvider : () -> StickerOperator {
    override fun invoke(): StickerOperator {
        return StickerOperator.getInstance()
    }
}
