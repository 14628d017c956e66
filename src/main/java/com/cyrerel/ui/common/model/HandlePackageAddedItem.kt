/*
 * Refreshes an app item for a package-added event; both branches update icon and label, then call
 * the promised-item callback with false.
 */
package com.cyrerel.ui.common.model

import android.content.ComponentName
import android.content.pm.LauncherActivityInfo
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.PackageOperation

internal suspend fun <T : Any> T.handlePackageAddedItem(
    activeComponents: List<ComponentName>,
    appItem: AppItem,
    operator: PackageEventOperator<T>,
    event: PackageOperation.Added,
    existComponentList: List<ComponentKey>,
    promisedItemOperator: (AppItem, Boolean) -> Unit,
    info: LauncherActivityInfo
) {
    // Short-circuit: replaceComponent runs only when the component is not active; the extra
    // component-key update happens if the component is active or the replacement returns false.
    if (activeComponents.contains(appItem.component.componentName) ||
        !operator.replaceComponent(event.infoList, existComponentList, appItem)
    ) {
        operator.updateComponentKeyIfNeeded(appItem, info)
        operator.updateIconAndLabel(appItem)
        promisedItemOperator(appItem, false)
    } else {
        operator.updateIconAndLabel(appItem)
        promisedItemOperator(appItem, false)
    }
}
