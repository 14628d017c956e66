/*
 * A singleton () -> Unit whose invoke does nothing, for callers that need a callback.
 */
package com.cyrerel.transition.anim.floating

internal object NoOpWindowUpdater : () -> Unit {
    override fun invoke() {
    }
}
