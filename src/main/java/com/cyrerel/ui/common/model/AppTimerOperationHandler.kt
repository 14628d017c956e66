/*
 * Handles an Unavailable package operation by picking the app items out of the model items,
 * resetting their app timers, then updating them per package; any other operation is ignored.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PackageOperation

internal fun <T : Any> T.handleAppTimerOperation(
    operation: PackageOperation,
    items: List<T?>,
    operator: PackageEventOperator<T>
) {
    if (operation is PackageOperation.Unavailable) {
        val list = items.filter {
            it != null && (it as ModelItemSupplier).item is AppItem
        }.map {
            with(operator) { it!!.toItem<AppItem>() }
        }.toList()
        operator.resetAppTimerForAppItem(list)
        // Per-package updates run only when both user and packageNames are non-null.
        operation.user?.let { userHandle ->
            operation.packageNames?.let { packageNames ->
                for (pkg in packageNames) {
                    operator.updateAppTimerForAppItem(list, pkg, userHandle)
                }
            }
        }
    }
}
