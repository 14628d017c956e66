/*
 * Zero-argument action that does nothing when invoked, used to ignore a callback.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

private object IgnoreAction : Function0<Unit> {
    override fun invoke() {}
}
