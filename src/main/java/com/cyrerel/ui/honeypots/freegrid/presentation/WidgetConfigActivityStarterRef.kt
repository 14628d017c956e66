/*
 * Three-argument callback that passes its int, boolean and point to widgetConfigActivityStater and
 * returns that method's boolean unchanged.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point

internal class WidgetConfigActivityStarterRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function3<Int, Boolean, Point, Boolean> {
    override fun invoke(p1: Int, p2: Boolean, p3: Point): Boolean {
        return pot.widgetConfigActivityStater(p1, p2, p3)
    }
}
