/*
 * Function object that sets the shared closing info's animationOngoing flag true.
 */
package com.cyrerel.transition

internal class AppCloseAnimationStart(
    private val info: ShellTransitionManager.RemoteClosingInfo
): () -> Unit {

    override fun invoke() {
        info.animationOngoing = true
    }
}
