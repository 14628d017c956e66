/*
 * Refreshes the item layout style factory from the pot's current context, then has the pot reapply
 * its layout style, in that order.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info

internal class OnResumeLayoutStyleUpdate(
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function0<Unit> {
    override fun invoke() {
        pot.info("onResume, update for using port context")
        pot.freeGridViewModel.itemLayoutStyle.updateFactory(pot.context)
        pot.updateLayoutStyle()
    }
}
