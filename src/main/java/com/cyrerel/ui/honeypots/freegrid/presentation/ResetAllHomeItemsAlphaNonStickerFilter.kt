/*
 * Keeps a view unless its tag is a StickerView; only the tag is tested, not the view itself, so a
 * view with a null tag passes.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

import com.cyrerel.ui.honeypots.sticker.StickerView

/**
 * From FreeGridFastRecyclerView::resetAllHomeItemsAlpha
 */
internal object ResetAllHomeItemsAlphaNonStickerFilter : (View) -> Boolean {

    override fun invoke(itemInfo: View): Boolean {
        return itemInfo.tag !is StickerView
    }
}
