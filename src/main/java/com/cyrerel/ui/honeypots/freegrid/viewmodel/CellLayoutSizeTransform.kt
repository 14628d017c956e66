package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Point
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each value of flow goes to a FreeGridViewModelCurrentCellLayoutSizeCollector wrapped around
 * this collector, and the call suspends until flow completes.
 */
internal suspend fun FlowCollector<Point>.collectCellLayoutSize(flow: Flow<LayoutInfo?>) {
    flow.collect(FreeGridViewModelCurrentCellLayoutSizeCollector<Point>(this))
}
