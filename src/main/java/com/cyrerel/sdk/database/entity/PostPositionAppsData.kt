/*
 * Holds an app entry's component, folder and page, plus a mutable result flag.
 */
package com.cyrerel.sdk.database.entity

data class PostPositionAppsData constructor(
    val componentName: String,
    val isPreloadedFolder: Boolean = false,
    val folderName: String,
    val pageIndex: Int,
    var resultState: Boolean = false
)
