/*
 * Subclass of PostPositionHomeData that adds no state or behavior and passes every argument to the
 * parent unchanged. Instances differ from the parent only by their runtime type, which the factory
 * chooses for DisplayType.COVER.
 */
package com.cyrerel.sdk.database.entity

class PostPositionFrontHomeData constructor(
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
    resultState: Boolean = false
) : PostPositionHomeData(
    componentName,
    itemType,
    isPreloadedFolder,
    folderName,
    isNewPageNeeded,
    isReplaceable,
    pageIndex,
    cellX,
    cellY,
    spanX,
    spanY,
    shortcutTitle,
    shortcutIcon,
    resultState
)
