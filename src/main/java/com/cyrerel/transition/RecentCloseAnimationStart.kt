/*
 * Function object that marks the shared closing info's animation as ongoing.
 */
package com.cyrerel.transition

internal class RecentCloseAnimationStart(
    private val info: ShellTransitionManager.RemoteClosingInfo,
): () -> Unit {

    override fun invoke() {
        info.animationOngoing = true
    }
}
