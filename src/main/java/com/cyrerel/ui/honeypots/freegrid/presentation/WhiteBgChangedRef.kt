/*
 * Int callback that forwards its argument to the pot's onWhiteBgChanged handler.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

internal class WhiteBgChangedRef(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        pot.onWhiteBgChanged(p1)
    }
}
