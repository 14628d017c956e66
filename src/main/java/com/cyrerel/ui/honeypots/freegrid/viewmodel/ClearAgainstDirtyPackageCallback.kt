/*
 * Callback that takes no arguments and does nothing when invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

object ClearAgainstDirtyPackageCallback : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
