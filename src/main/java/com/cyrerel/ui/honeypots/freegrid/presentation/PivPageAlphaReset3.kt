/*
 * Suspending callback that discards the Int it receives and tells the page indicator view model to
 * animate its default page alpha.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel

internal class PivPageAlphaReset3(
    private val viewModel: FreeGridPageIndicatorViewModel,
) : suspend (Int) -> Unit {

    override suspend fun invoke(it: Int) {
        viewModel.animateDefaultPageAlpha()
    }
}
