/*
 * Maps the current launcher screen, and the kind of item a popup is anchored to, into fixed string
 * identifiers for logging. The screen helpers read honeyScreenManager state at call time. The
 * event extensions check the item flags of a PopupAnchorInfo in a fixed priority order.
 */
package com.cyrerel.ui.common.quickoption

import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.HoneyScreen

object QuickOptionLoggerHelper : LogTag {
    override val TAG = "QuickOptionLoggerHelper"

    fun getScreenId(honeyPot: HoneyPot): String {
        val honeyScreenManager = honeyPot.honeyScreenManager
        var pageId = ""
        // Screens other than HOME and APPS leave the result as an empty string. On APPS the folder
        // mode is not consulted here.
        when (honeyScreenManager.currentHoneyScreen) {
            HoneyScreen.Name.HOME -> {
                pageId = if (honeyScreenManager.isOpenFolderMode()) "301"
                else "101"
            }
            HoneyScreen.Name.APPS -> {
                pageId = "201"
            }
            else -> {}
        }
        return pageId
    }

    fun getScreenIdForQuickOptions(honeyPot: HoneyPot): String {
        val honeyScreenManager = honeyPot.honeyScreenManager
        var pageId = ""
        when (honeyScreenManager.currentHoneyScreen) {
            HoneyScreen.Name.HOME -> {
                pageId = if (honeyScreenManager.isOpenFolderMode()) "302"
                else "102"
            }
            HoneyScreen.Name.APPS -> {
                // Unlike getScreenId, APPS here returns a different id when folder mode is open.
                pageId = if (honeyScreenManager.isOpenFolderMode()) "402"
                else "202"
            }
            else -> {}
        }
        return pageId
    }

    val PopupAnchorInfo.eventId: String
        get() {
            var eventId = ""
            // Widget and stacked widget share one id. The checks run in order, so an anchor
            // flagged as both widget and folder gets the widget id.
            if (isWidgetItem || isStackedWidgetItem) {
                eventId = "1009"
            } else if (isFolderItem) {
                eventId = "1008"
            } else if (isDeepShortcutItem) {
                eventId = "1081"
            } else {
                eventId = "1007"
            }
            return eventId
        }

    val PopupAnchorInfo.eventIdForGlobalOption: String
        get() {
            var eventId = ""
            // Here stacked widgets get their own id, checked after folder and deep shortcut, so a
            // stacked widget also flagged as a folder gets the folder id.
            if (isWidgetItem) {
                eventId = "1019"
            } else if (isFolderItem) {
                eventId = "1018"
            } else if (isDeepShortcutItem) {
                eventId = "1082"
            } else if (isStackedWidgetItem) {
                eventId = "102A"
            } else {
                eventId = "1017"
            }
            return eventId
        }
}
