/*
 * Refreshes the stored icons of deep shortcut items that match each changed shortcut, saving every
 * updated item back through honeyDataSource.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.PackageOperation

internal fun FreeGridViewModel.handlePackageEventShortcutUpdate(packageOp: PackageOperation) {
    // Any operation other than ShortcutChanged throws ClassCastException here.
    packageOp as PackageOperation.ShortcutChanged
    packageOp.shortcuts.forEach { shortcutInfo ->
        val intentUri = getShortcutIntent(shortcutInfo).toUri(0)
        // The lookup key is the shortcut intent as a URI, so several stored items may match and
        // each one gets the new icon.
        honeyDataSource.getHoneyDeepShortcutData(intentUri).forEach {
            info("shortcut changed. shortcutInfo : $shortcutInfo")
            it.icon = shortcutDataSource.getShortcutIcon(shortcutInfo)
            honeyDataSource.updateItem(it)
        }
    }
}
