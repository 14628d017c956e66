/*
 * Describes the item a quick-option popup is anchored to, through a set of flags with defaults so
 * implementers override only what applies.
 */
package com.cyrerel.common.interfaces.quickoption

import com.cyrerel.sdk.source.entity.BaseItem

/* Abstraction of BaseItem information required to determine if any data in Honey PopUp can anchored to an View*/
interface PopupAnchorInfo {
    /**
     * By default the getter always yields an empty string and the setter discards its value, so a
     * label persists only if an implementer overrides both.
     */
    var label: String
        get() = ""
        set(value) = Unit
    /**
     * itemInfo is the only member without a default, so every implementer must supply the
     * underlying BaseItem.
     */
    val itemInfo: BaseItem
    val shortcutId: String?
        get() = null

    /**
     * -1 is the default for anchors that have no widget id.
     */
    val widgetId: Int
        get() = -1

    val isWorkspaceItem: Boolean
        get() = false

    val isRunningTaskItem: Boolean
        get() = false

    val isPairAppsItem: Boolean
        get() = false

    val isDockedTaskBarChild: Boolean
        get() = false

    val isRunningTaskChild: Boolean
        get() = false

    val isFolderItem: Boolean
        get() = false

    val isSearchAppItem: Boolean
        get() = false

    val isHistoryAppItem: Boolean
        get() = false

    val isWidgetItem: Boolean
        get() = false

    /**
     * This is the only flag that defaults to true, so an anchor counts as a main launcher app
     * unless it overrides this.
     */
    val isMainLauncherApp: Boolean
        get() = true

    val isApplicationItem: Boolean
        get() = false

    val isDeepShortcutItem: Boolean
        get() = false

    val isAppsButton: Boolean
        get() = false

    val isMultiInstanceSupported: Boolean
        get() = false

    val isLocked: Boolean
        get() = false

    val isItemInFolder: Boolean
        get() = false

    val isGameLauncherApp: Boolean
        get() = false

    val isLargeFolderItem: Boolean
        get() = false

    /**
     * Both spans default to 1, which is a single cell when the anchor is not a widget.
     */
    val widgetSpanX: Int
        get() = 1

    val widgetSpanY: Int
        get() = 1

    val isAppOverlayWindow: Boolean
        get() = false

    val isStickerItem: Boolean
        get() = false

    val isHomeOnlyMode: Boolean
        get() = false

    val isAppGroupItem: Boolean
        get() = false

    val isAppListItem: Boolean
        get() = false

    val isHotseatItem: Boolean
        get() = false

    val isHiddenApp: Boolean
        get() = false

    val isStackedWidgetItem: Boolean
        get() = false
}
