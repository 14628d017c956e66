/*
 * Suspending handler for an added package; its body does nothing.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.pm.LauncherActivityInfo

private suspend fun handlePackageAdded(packageInfo: LauncherActivityInfo) {
    // DO NOTHING
}
