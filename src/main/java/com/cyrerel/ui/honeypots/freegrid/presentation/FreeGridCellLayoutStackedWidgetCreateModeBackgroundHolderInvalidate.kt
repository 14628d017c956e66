/*
 * Callback that asks the whole cell layout to redraw, on each invocation.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import kotlin.jvm.functions.Function0

internal class FreeGridCellLayoutStackedWidgetCreateModeBackgroundHolderInvalidate(private val layout: FreeGridCellLayout) :
    Function0<Unit> {
    override fun invoke() {
        layout.invalidate()
    }
}
