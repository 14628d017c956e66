package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.launch

@JvmSuppressWildcards
internal suspend fun FreeGridWorkspacePot.collectStyleOption(
    model: FreeGridViewModel, pot: FreeGridWorkspacePot,
    option: StyleOption
) {
    model.info("commonStyleOption, $option")

    // The app item style is updated, once loading ends, in a separate coroutine on the main
    // dispatcher, so this returns before it changes.
    pot.honeyPotScope.launch(model.mainDispatcher) {
        AwaitLoadingThenUpdateAppItemStyle(pot)(this)
    }
}
