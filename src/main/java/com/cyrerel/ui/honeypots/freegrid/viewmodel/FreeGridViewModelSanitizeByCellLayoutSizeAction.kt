/*
 * Rescales an item's stored grid position by a ratio to fit a new cell layout size, then persists
 * the change unless the view model is in preview.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.PointF
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlin.math.roundToInt

internal class FreeGridViewModelSanitizeByCellLayoutSizeAction(
    private val item: FreeGridItem,
    private val ratio: PointF,
    private val viewModel: FreeGridViewModel
) : () -> Unit {
    override fun invoke() {
        // Stickers also scale their spans, and roundToInt rounds ties upward, so x = 5 with a
        // ratio of 0.5 gives 3.
        if (item is FreeGridItem.Sticker) {
            item.x = (item.x * ratio.x).roundToInt()
            item.y = (item.y * ratio.y).roundToInt()
            item.spanX = (item.spanX * ratio.x).roundToInt()
            item.spanY = (item.spanY * ratio.y).roundToInt()
        } else {
            // Non-sticker items only move, and their span is left unchanged.
            item.x = (item.x * ratio.x).roundToInt()
            item.y = (item.y * ratio.y).roundToInt()
        }
        // The item is mutated in place either way, and only the repository write is skipped while
        // previewing.
        if (viewModel.isPreview.not()) {
            viewModel.freeGridRepository.update(item)
        }
    }
}
