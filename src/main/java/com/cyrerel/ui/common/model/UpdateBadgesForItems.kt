/*
 * Passes a snapshot of the items to the operator's app-item, folder and shortcut badge updates, in
 * that order, with the same badge and potTags.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.sdk.source.BadgeData

internal fun <T : Any> T.updateBadgesForItems(
    items: List<T>,
    operator: PackageEventOperator<T>,
    potTags: String,
    badge: BadgeData
) {
    val list = items.toList()
    operator.updateBadgeForAppItem(list, badge, potTags)
    operator.updateBadgeForFolder(list, badge, potTags)
    operator.updateBadgeForShortcut(list, badge, potTags)
}
