/*
 * Defines the contract for an icon provider: looking up app icons and labels by ComponentKey,
 * storing and reading folder icons by integer id, listing recently installed items, and clearing
 * or reloading the icon cache and database. Resets are announced through two SharedFlow<Unit>
 * streams that carry no payload, so collectors learn only that a reset happened. getFolderIcon
 * returns a non-null FolderIconData, and doesExistFolderIcon is the separate presence check.
 */
package com.cyrerel.sdk.source

import android.graphics.Bitmap
import android.os.UserHandle
import com.cyrerel.sdk.database.entity.FolderIconData
import com.cyrerel.sdk.database.entity.IconData
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconAndLabel
import java.io.PrintWriter
import kotlinx.coroutines.flow.SharedFlow

interface IconSource {

    val iconCacheReset: SharedFlow<Unit>

    val iconCacheResetForTaskbar: SharedFlow<Unit>

    fun doesExistFolderIcon(id: Int): Boolean

    /**
     * All three flags default to false, so a call with only a key uses none of those options.
     */
    suspend fun getAppIconAndLabel(
        componentKey: ComponentKey,
        usePackageIcon: Boolean = false,
        runOnMainDispatcher: Boolean = false,
        useLowResIcon: Boolean = false
    ): IconAndLabel

    fun getPackageKey(packageName: String, userHandle: UserHandle): ComponentKey

    suspend fun getRecentlyInstalledItem(time: Long, count: Int): List<IconData>

    suspend fun insertFolderIcon(folderIconData: FolderIconData)

    fun getFolderIcon(id: Int): FolderIconData

    fun getClearType(isCreated: Boolean): ClearType

    fun reload(reason: String)

    fun runValidation()

    fun updateIconDensityAndIconDB()

    suspend fun clearIconCacheAndDB(
        reason: String,
        updateCacheOnly: Boolean = false,
        forceClear: Boolean = false
    )

    fun getDefaultIconAndLabel(): IconAndLabel

    fun getDefaultIcon(): Bitmap

    fun clearPackageIcons()

    fun dump(writer: PrintWriter)
}
