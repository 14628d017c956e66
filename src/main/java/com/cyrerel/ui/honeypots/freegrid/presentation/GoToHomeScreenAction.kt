/*
 * A no-argument action that logs the view model's changed honey state, then sends the screen
 * manager to the normal home screen with animation.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.common.utils.else_
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

/**
 * Keeps the model and pot so this object can be passed wherever a plain no-argument callback is
 * expected.
 */
internal class GoToHomeScreenAction(
    private val model: FreeGridViewModel,
    private val pot: FreeGridWorkspacePot,
) : @JvmSuppressWildcards Function0<Unit> {
    override fun invoke() {
        model.info("goToHomeScreen, changedHoneyState = ${model.changedHoneyState}")
        // Only navigate when not already on the normal home screen.
        pot.honeyScreenManager.isNormalHomescreen().else_ {
            pot.honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal, 0f, true)
        }
    }
}
