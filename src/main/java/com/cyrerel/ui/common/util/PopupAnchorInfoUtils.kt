/*
 * Resolves which user and component a popup anchor's item belongs to by branching on the item's
 * concrete type. Neither method returns null: the user falls back to Process.myUserHandle() and
 * the component to an empty ComponentName("", ""). For ShortcutItem, useExtra selects the extra
 * user or component instead of the regular one; every other type ignores the flag.
 */
package com.cyrerel.ui.common.util

import android.content.ComponentName
import android.os.Process
import android.os.UserHandle

import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.WidgetItem

object PopupAnchorInfoUtils : LogTag {

    override val TAG = "PopupAnchorInfoUtils"

    fun getUserHandle(itemInfo: PopupAnchorInfo, useExtra: Boolean = false): UserHandle {
        val combinedItemInfo = itemInfo.itemInfo
        return when (combinedItemInfo) {
            is AppItem -> {
                combinedItemInfo.component.user
            }
            is WidgetItem -> {
                combinedItemInfo.user
            }
            is ShortcutItem -> {
                if (useExtra) {
                    combinedItemInfo.extraUser
                } else {
                    combinedItemInfo.user
                }
            }
            is StackedWidgetItem -> {
                // Stacked widgets store only a numeric userId, which UserHandleWrapper turns into
                // a handle.
                UserHandleWrapper.getUserHandle(combinedItemInfo.userId)
            }
            else -> {
                Process.myUserHandle()
            }
        }
    }

    fun getComponentName(itemInfo: PopupAnchorInfo, useExtra: Boolean = false): ComponentName {
        val combinedItemInfo = itemInfo.itemInfo
        return when (combinedItemInfo) {
            is AppItem -> {
                combinedItemInfo.component.componentName
            }
            is WidgetItem -> {
                // The stored string is parsed in flattened package/class form. If parsing fails,
                // the empty name is returned instead of null.
                ComponentName.unflattenFromString(combinedItemInfo.component) ?: ComponentName(
                    "",
                    ""
                )
            }
            is StackedWidgetItem -> {
                ComponentName.unflattenFromString(combinedItemInfo.component) ?: ComponentName(
                    "",
                    ""
                )
            }
            is ShortcutItem -> {
                if (useExtra) {
                    combinedItemInfo.extraComponentName ?: ComponentName("", "")
                } else {
                    // A shortcut whose intent has no explicit component also yields the empty
                    // name.
                    combinedItemInfo.intent.component ?: ComponentName("", "")
                }
            }
            else -> {
                ComponentName("", "")
            }
        }
    }
}
