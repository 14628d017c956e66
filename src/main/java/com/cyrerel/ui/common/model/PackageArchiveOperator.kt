/*
 * Among the given items, finds app items still in an archived icon state whose component matches
 * the package name and user, and posts a new state to each: restoring when restoring is true,
 * otherwise NONE.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PackageKey
import javax.inject.Inject

class PackageArchiveOperator<T> @Inject constructor() {
    /**
     * Assumes every non-null item is a ModelItemSupplier; the cast throws otherwise.
     */
    private inline fun <reified R : Any> isType(item: T?): Boolean {
        return item != null && (item as ModelItemSupplier).item is R
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> toItem(item: T): R {
        return (item as ModelItemSupplier).item as R
    }

    fun updateArchivedItem(
        items: List<T>,
        packageKey: PackageKey,
        restoring: Boolean
    ) {
        // Items not in an archived state are left unchanged even if their package matches.
        items.filter { isType<AppItem>(it) }.map {
            toItem<AppItem>(it)
        }.forEach { item ->
            if (IconState.isArchivedState(item.iconState.value) &&
                item.component.equalsTo(packageKey.packageName, packageKey.user)) {
                item.iconState
                    .postValue(
                        if (restoring) {
                            IconState.PACKAGE_ARCHIVED_RESTORING
                        } else {
                            IconState.NONE
                        }
                    )
            }
        }
    }
}
