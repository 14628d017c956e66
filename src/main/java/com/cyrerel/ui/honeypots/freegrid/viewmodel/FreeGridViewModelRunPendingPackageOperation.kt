/*
 * Suspending wrapper that passes a package operation straight to the view model's package event
 * handler.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.PackageOperation

internal class FreeGridViewModelRunPendingPackageOperation(
    private val viewModel: FreeGridViewModel
) {
    suspend operator fun invoke(operation: PackageOperation) {
        viewModel.handlePackageEvent(operation)
    }
}
