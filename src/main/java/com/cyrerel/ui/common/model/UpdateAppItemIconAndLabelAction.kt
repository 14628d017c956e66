/*
 * Receiver-scoped shortcut that forwards the computed icon and label for an app item to the
 * operator.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconAndLabel

internal fun <T : Any> T.updateAppItemIconAndLabel(
    operator: PackageEventOperator<T>,
    appItem: AppItem,
    result: IconAndLabel
) {
    operator.updateAppItemIconAndLabel(appItem, result)
}
