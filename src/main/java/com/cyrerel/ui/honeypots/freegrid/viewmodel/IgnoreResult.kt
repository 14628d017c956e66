/*
 * One-argument callback that accepts any result, including null, and discards it.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

private object IgnoreResult : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {}
}
