/*
 * Sets the closing info's animationOngoing flag false, then registers null merge callbacks on the
 * runner.
 */
package com.cyrerel.transition

internal class AppCloseAnimationEnd(
    private val info: ShellTransitionManager.RemoteClosingInfo,
    private val runner: ShellAnimationRunner
): () -> Unit {

    override fun invoke() {
        info.animationOngoing = false
        runner.registerMergeAnimCallback(null, null)
    }
}
