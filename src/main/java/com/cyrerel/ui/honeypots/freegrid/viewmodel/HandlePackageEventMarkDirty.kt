/*
 * Records the package of a ShortcutChanged event as dirty in the view model; any other operation
 * fails the cast with ClassCastException.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.PackageOperation

internal fun FreeGridViewModel.handlePackageEventMarkDirty(packageOp: PackageOperation) {
    packageOp as PackageOperation.ShortcutChanged
    addDirtyPackage(packageOp.packageName)
}
