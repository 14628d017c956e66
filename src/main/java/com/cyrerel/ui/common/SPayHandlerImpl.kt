/*
 * Sends a broadcast that tells whether the SPay handler should show on the home screen. The
 * no-argument update turns the pause flag and the current screen into a show value. The
 * two-argument update drops the request while paused, unless it comes from the launcher package.
 * It also drops a show request when the current screen is not in its Normal change state.
 * Otherwise it puts the show and default-page flags in an intent and sends it from a coroutine.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.content.Intent
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@CyreRelScoped
class SPayHandlerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val cyreRelSingleDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val honeyScreenManager: HoneyScreenManager
) : SPayHandler, LogTag {

    override val TAG = "SPayHandler"

    override var paused = false

    override var isCurrentDefaultPage = false

    override fun updateSpayHandler() {
        // Show is true only when not paused and the current screen is HOME.
        updateSpayHandler(
            !paused && HoneyScreen.Name.HOME == honeyScreenManager.currentHoneyScreen
        )
    }

    override fun updateSpayHandler(show: Boolean, isLauncherPackage: Boolean) {
        // While paused, only requests with isLauncherPackage set pass through.
        if (paused && !isLauncherPackage) {
            info("updateSpayHandler launcher activity is paused $show")
            return
        }
        // A screen the manager cannot return counts as Normal.
        val currentState =
            honeyScreenManager.getScreen(honeyScreenManager.currentHoneyScreen)?.currentChangeState ?: HomeScreen.Normal
        // Hide requests always pass; show requests need the Normal state.
        if (show && currentState != HomeScreen.Normal) {
            info("CurrentStage is not Home, can't show spayHandler $currentState")
            return
        }
        val intent = Intent().apply {
            action = ACTION_UPDATE_SPAY_HANDLER
            putExtra(EXTRA_UPDATE_SPAY_HANDLER, show)
            // The default-page flag is copied when the intent is built, but the log in the
            // coroutine reads it again later.
            putExtra(EXTRA_DEFAULT_PAGE_SPAY_HANDLER, isCurrentDefaultPage)
        }
        scope.launch (cyreRelSingleDispatcher) {
            context.sendBroadcast(intent)
            info("updateSpayHandler, show = $show, defaultPage = $isCurrentDefaultPage")
        }
    }

    companion object {
        private const val ACTION_UPDATE_SPAY_HANDLER =
            "com.sec.android.app.launcher.intent.action.UPDATE_SPAY_HANDLER"
        private const val EXTRA_UPDATE_SPAY_HANDLER =
            "com.sec.android.app.launcher.intent.extra.SPAY_HANDLER_STATE"
        private const val EXTRA_DEFAULT_PAGE_SPAY_HANDLER =
            "com.sec.android.app.launcher.intent.extra.CURRENT_DEFAULT_PAGE"
    }
}
