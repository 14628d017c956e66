/*
 * Runs the start callback immediately, without waiting or playing any animation first.
 */
package com.cyrerel.transition

private class LaunchOptionsStartCallbackAction(
    private val startCallback: () -> Unit,
) {
    suspend operator fun invoke() {
        startCallback()
    }
}
