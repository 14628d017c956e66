/*
 * Wraps an app entry so that two entries are equal when package name and user match, whatever else
 * differs.
 */
package com.cyrerel.ui.common.suggestedapps

import com.cyrerel.sdk.source.entity.AppItem

data class SuggestedAppsItem(var item: AppItem) {
    override fun equals(other: Any?): Boolean {
        if(other is SuggestedAppsItem) {
            if (item.component.packageName ==
                other.item.component.packageName &&
                item.component.user == other.item.component.user) {
                return true
            }
        }
        return false
    }

    /**
     * Hashes the same two fields that equals compares, so equal items share a hash in sets and
     * maps.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = 0
        result = prime * result + item.component.packageName.hashCode()
        result = prime * result + item.component.user.hashCode()
        return result
    }
}
