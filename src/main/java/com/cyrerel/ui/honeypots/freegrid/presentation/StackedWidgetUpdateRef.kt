/*
 * Callback taking an int and a list, forwarding both unchanged to the pot's
 * updateStackedWidgetHoney.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal class StackedWidgetUpdateRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function2<Int, List<Any>, Unit> {
    override fun invoke(p1: Int, p2: List<Any>) {
        pot.updateStackedWidgetHoney(p1, p2)
    }
}
