package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.graphics.Point

import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetContainerBinding

/**
 * Supplies the size of one grid cell occupied by the stacked widget container.
 */
class AdapterSizeProvider(
    private val binding: StackedWidgetContainerBinding
) : Function0<Point?> {

    // Size of a single cell of the container, or null if it is not laid out in a cell layout.
    override fun invoke(): Point? {
        val layoutParams = binding.stackedWidgetContainer.layoutParams

        // Integer division, e.g. width 400 over cellHSpan 2 gives 200; any remainder is dropped.
        return (layoutParams as? BaseCellLayout.BaseCellLayoutParam)?.let { params ->
            Point(layoutParams.width / params.cellHSpan, layoutParams.height / params.cellVSpan)
        }
    }
}
