/*
 * Two-int callback that forwards both arguments, in the same order, to the pot's
 * updateReorderedPage.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal class ReorderedPageUpdateRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        pot.updateReorderedPage(p1, p2)
    }
}
