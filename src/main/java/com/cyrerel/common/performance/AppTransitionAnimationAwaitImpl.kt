/*
 * Supplies LauncherAnimationAwait with an injected coroutine scope and its own log tag, and serves
 * as the single AppTransitionAnimationAwait instance for injection.
 */
package com.cyrerel.common.performance

import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
class AppTransitionAnimationAwaitImpl @Inject constructor(
    override val scope: CoroutineScope,
) : LauncherAnimationAwait(), AppTransitionAnimationAwait {
    override val TAG: String
        get() = "AppTransitionAnimationAwait"
}
