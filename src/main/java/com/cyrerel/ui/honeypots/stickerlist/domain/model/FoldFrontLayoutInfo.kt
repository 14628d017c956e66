/*
 * Sizes the sticker list on a fold's front display by inheriting PhoneLayoutInfo's column, item
 * and tab sizing and replacing only the list height with its own orientation-dependent share of
 * the screen height.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.content.Context
import com.cyrerel.common.context.isLandscape

class FoldFrontLayoutInfo(context: Context, width: Int, height: Int)
    : PhoneLayoutInfo(context, width, height) {

    companion object {
        private const val LIST_VIEW_HEIGHT_SCALE_PORT = 0.19
        private const val LIST_VIEW_HEIGHT_SCALE_LAND = 0.50
    }

    private val stickerListHeightScale: Double =
        when (context.isLandscape()) {
            true -> LIST_VIEW_HEIGHT_SCALE_LAND
            false -> LIST_VIEW_HEIGHT_SCALE_PORT
        }
    /**
     * Replaces the phone value; for example, a portrait height of 2000 × 0.19 gives 380.
     */
    override val stickerListHeight: Int = (height * stickerListHeightScale).toInt()
}
