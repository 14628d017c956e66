/*
 * Function object that sets the shared closing info's animationOngoing flag false.
 */
package com.cyrerel.transition

internal class RecentCloseAnimationEnd(
    private val info: ShellTransitionManager.RemoteClosingInfo
): () -> Unit {

    override fun invoke() {
        info.animationOngoing = false
    }
}
