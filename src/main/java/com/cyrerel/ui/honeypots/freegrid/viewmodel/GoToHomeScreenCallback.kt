/*
 * Zero-argument callback whose invoke does nothing and returns Unit.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

private object GoToHomeScreenCallback : Function0<Unit> {
    override fun invoke() {}
}
