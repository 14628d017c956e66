/*
 * Maps each emitted layout info to its workspace cell layout size and forwards that size
 * downstream. When the layout info is null, INVALID_POINT is emitted instead.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import kotlinx.coroutines.flow.FlowCollector

class FreeGridViewModelCurrentCellLayoutSizeCollector<T>(
    private val collector: FlowCollector<Point>,
) : FlowCollector<LayoutInfo?> {
    override suspend fun emit(value: LayoutInfo?) {
        val cellSize = value?.workspaceCellLayoutSize ?: FreeGridViewModel.INVALID_POINT
        collector.emit(cellSize)
    }
}
