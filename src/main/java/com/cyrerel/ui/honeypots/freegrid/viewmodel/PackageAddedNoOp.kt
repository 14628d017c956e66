/*
 * Package-added callback that takes a LauncherActivityInfo and does nothing with it.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.pm.LauncherActivityInfo

private object PackageAddedNoOp : Function1<LauncherActivityInfo, Unit> {
    override fun invoke(packageInfo: LauncherActivityInfo) {
        // DO NOTHING
    }
}
