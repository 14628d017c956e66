/*
 * Picks the model item that a close transition should target. A Key names the closing task by
 * cookie, package and user, and Value carries the view to animate with its component.
 * getTargetItemSupplier matches folders through their children, and pair-app items only for
 * multi-target keys. findCloseTarget returns null unless an implementer overrides it.
 */
package com.cyrerel.sdk.transition

import android.content.ComponentName
import android.os.UserHandle
import android.view.View

import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.SpannableItem

interface CloseTarget {

    data class Key(
        val cookie: Int,
        val packageName: String,
        val user: UserHandle,
        val isMultiTarget: Boolean = false,
    )

    data class Value(
        val view: View,
        val component: ComponentName?,
        val isTargetShortcut: Boolean = false,
    )

    fun findCloseTarget(key: Key, isFolderOpened: Boolean = false, onlyCookie: Boolean = false): Value? {
        return null
    }

    /**
     * A cookie match returns at once; otherwise the last package-and-user match wins. Example: an
     * app of the package, then a folder holding a child whose id equals the cookie, yields the
     * folder.
     */
    fun getTargetItemSupplier(items: List<ModelItemSupplier>, key: Key): ModelItemSupplier? {
        var resultItem: ModelItemSupplier? = null
        for (each in items) {
            if (each.item is AppsButtonItem) continue
            // Folders using the common spannable logic are never chosen.
            if (each.item is FolderItem && (each.item as? SpannableItem)?.needCommonSpannableLogic == true) continue
            // A null item throws here.
            if (isCookieMatchedItem(each.item!!, key.cookie)) return each
            if (isPackageAndUserMatchedItem(each.item!!, key)) resultItem = each
        }
        return resultItem
    }

    private fun isCookieMatchedItem(item: BaseItem, cookie: Int): Boolean {
        return if (item is FolderItem) {
            isMatchedItemInFolder(item, cookie)
        } else {
            item.id == cookie
        }
    }

    private fun isPackageAndUserMatchedItem(item: BaseItem, key: Key): Boolean {
        return when(item) {
            is AppItem -> item.component.packageName == key.packageName && item.component.user == key.user
            is FolderItem -> isMatchedItemInFolder(item, key)
            is PairAppsItem -> isPairAppsMatched(item, key)
            else -> false
        }
    }

    private fun isMatchedItemInFolder(item: FolderItem, key: Key): Boolean {
        val matchedItem = item.children.filter { (child, _) ->
            isPackageAndUserMatchedItem(child, key)
        }
        return matchedItem.isNotEmpty()
    }

    /**
     * Only direct children are compared with the cookie, never the folder's own id.
     */
    private fun isMatchedItemInFolder(item: FolderItem, cookie: Int): Boolean {
        val matchedItem = item.children.filter { (child, _) ->
            child.id == cookie
        }
        return matchedItem.isNotEmpty()
    }

    private fun isPairAppsMatched(item: PairAppsItem, key: Key): Boolean {
        // The pair's package-and-user string must equal the key's package name exactly.
        return key.isMultiTarget && item.childrenPackageAndUserData == key.packageName
    }

    private fun isComponentKeyMatched(componentKey: ComponentKey, key: Key): Boolean {
        return componentKey.packageName == key.packageName && componentKey.user == key.user
    }
}
