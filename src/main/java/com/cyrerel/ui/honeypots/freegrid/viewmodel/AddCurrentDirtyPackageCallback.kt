/*
 * Callback that takes a package name and does nothing with it.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

object AddCurrentDirtyPackageCallback : (String) -> Unit {
    override fun invoke(packageName: String) {
        // no-op
    }
}
