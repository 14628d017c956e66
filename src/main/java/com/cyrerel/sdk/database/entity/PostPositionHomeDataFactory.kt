/*
 * Builds the placement object for a display type. It takes the same arguments, with the same
 * defaults, as the PostPositionHomeData constructor. COVER yields a PostPositionFrontHomeData and
 * every other DisplayType yields the base class, with all fields forwarded by name. Callers
 * therefore get the base type back and can tell the variants apart only with an is check.
 */
package com.cyrerel.sdk.database.entity

import com.cyrerel.sdk.database.field.DisplayType

object PostPositionHomeDataFactory {
    /**
     * The shortcutIcon array is handed over by reference, so changes the caller makes to it later
     * show up in the built object.
     */
    fun create(
        displayType: DisplayType,
        componentName: String,
        itemType: Int,
        isPreloadedFolder: Boolean = false,
        folderName: String? = null,
        isNewPageNeeded: Boolean = false,
        isReplaceable: Boolean = false,
        pageIndex: Int,
        cellX: Int = 0,
        cellY: Int = 0,
        spanX: Int = -1,
        spanY: Int = -1,
        shortcutTitle: String? = null,
        shortcutIcon: ByteArray? = null,
        resultState: Boolean = false,
    ) : PostPositionHomeData {
        // Because of the else branch, any DisplayType other than COVER builds the base class
        // without a compiler warning.
        return when (displayType) {
            // For example, create(DisplayType.COVER, name, ITEM_TYPE_APP, pageIndex = 2) returns a
            // PostPositionFrontHomeData with cellX 0, spanX -1 and resultState false.
            DisplayType.COVER -> PostPositionFrontHomeData(
                componentName = componentName,
                itemType = itemType,
                isPreloadedFolder = isPreloadedFolder,
                folderName = folderName,
                isNewPageNeeded = isNewPageNeeded,
                isReplaceable = isReplaceable,
                pageIndex = pageIndex,
                cellX = cellX,
                cellY = cellY,
                spanX = spanX,
                spanY = spanY,
                shortcutTitle = shortcutTitle,
                shortcutIcon = shortcutIcon,
                resultState = resultState,
            )
            else -> PostPositionHomeData(
                componentName = componentName,
                itemType = itemType,
                isPreloadedFolder = isPreloadedFolder,
                folderName = folderName,
                isNewPageNeeded = isNewPageNeeded,
                isReplaceable = isReplaceable,
                pageIndex = pageIndex,
                cellX = cellX,
                cellY = cellY,
                spanX = spanX,
                spanY = spanY,
                shortcutTitle = shortcutTitle,
                shortcutIcon = shortcutIcon,
                resultState = resultState,
            )
        }
    }
}
