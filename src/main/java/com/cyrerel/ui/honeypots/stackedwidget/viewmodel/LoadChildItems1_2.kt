package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import com.cyrerel.sdk.source.entity.PackageOperation

// Suspending reference to StackedWidgetViewModel.handlePackageEvent bound to the given view model.
private class LoadChildItems1_2(private val receiver: StackedWidgetViewModel) : suspend (PackageOperation) -> Unit {
    override suspend fun invoke(operation: PackageOperation) {
        // Each operation is fully handled before invoke returns to the collector.
        receiver.handlePackageEvent(operation)
    }
}
