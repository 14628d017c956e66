/*
 * Declares argument-free backup and restore calls alongside table name constants.
 */
package com.cyrerel.sdk.database

interface SpaceDbBackupManager {
    fun backup()
    fun restore()

    companion object {
        // Prefixing TABLE_ITEM with it yields backup_item.
        const val BACKUP_TABLE_PREFIX = "backup_"
        const val TABLE_ITEM = "item"
        const val TABLE_ITEM_GROUP = "item_group"
        const val TABLE_APP_GROUP_ITEM_POSITION = "app_group_item_position"
        const val TABLE_MULTI_DISPLAY_POSITION = "multi_display_position"
    }
}
