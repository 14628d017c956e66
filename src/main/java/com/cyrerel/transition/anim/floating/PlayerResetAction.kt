/*
 * A single shared no-argument function whose invocation does nothing.
 */
package com.cyrerel.transition.anim.floating

internal object PlayerResetAction : () -> Unit {
    override fun invoke() {

    }
}
