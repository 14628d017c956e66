/*
 * Queries, caches and updates app shortcuts per package and user, keeps a separate pending list,
 * and fetches shortcut icons and single shortcuts by key.
 */
package com.cyrerel.sdk.source

import android.content.pm.ShortcutInfo
import android.graphics.Bitmap
import android.os.UserHandle
import com.cyrerel.sdk.source.entity.ShortcutKey

interface ShortcutDataSource {

    fun getShortcutList(packageName:String, user: UserHandle, flag: Int, className: String): List<ShortcutInfo>
    fun getShortcutIcon(shortcutInfo: ShortcutInfo): Bitmap?
    fun updateShortcutList(packageName:String, user: UserHandle)
    fun updateShortcutListByUser(userHandle: UserHandle)
    fun removeShortcutInfo(userHandle: UserHandle)

    fun addPendingShortcutInfo(shortcutInfo: ShortcutInfo)
    fun removePendingShortcutInfo(shortcutInfo: ShortcutInfo)
    fun getPendingShortcutInfo(): List<ShortcutInfo>
    fun addShortcutInfo(shortcutInfo: ShortcutInfo)
    /**
     * The result is nullable, so callers must handle a key with no shortcut.
     */
    fun getShortcutInfo(shortcutKey: ShortcutKey): ShortcutInfo?

    fun isLoadingCompleted(): Boolean

    companion object {
        const val PIN = 2
        const val PUBLISHED = 9
        /**
         * Bitwise OR of 2 (0b0010) and 9 (0b1001) gives 11 (0b1011).
         */
        const val ALL = PIN or PUBLISHED
        const val NUM_DYNAMIC = 2
        const val MAX_SHORTCUTS = 4
    }
}
