/*
 * Suspends until the view model's loading flow reports false, then refreshes app item style info,
 * so the refresh never runs mid-load.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class AwaitLoadingThenUpdateAppItemStyle(
    private val pot: FreeGridWorkspacePot,
    ) {
        suspend operator fun invoke(coroutineScope: CoroutineScope) {
            pot.freeGridViewModel.loading.first { loading -> !loading }
            pot.freeGridViewModel.updateAppItemStyleInfo()
        }
    }
