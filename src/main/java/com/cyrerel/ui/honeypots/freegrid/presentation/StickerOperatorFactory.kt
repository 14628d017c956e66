/*
 * No-argument factory that, each time it is invoked, returns whatever StickerOperator.getInstance
 * gives, without storing it.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.sticker.StickerOperator

/*
 * FreeGridFastRecyclerView::stickerOperator
 */
internal class StickerOperatorFactory : () -> StickerOperator {
    override fun invoke(): StickerOperator {
        return StickerOperator.getInstance()
    }
}
