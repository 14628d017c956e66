/*
 * Carries an external request as a target, an action type and a Bundle of arguments. The arguments
 * are read only through typed getters keyed by the constants below.
 */
package com.cyrerel.sdk.source

import android.os.Bundle

data class ExternalMethodEvent(
    val target: ExternalMethodTarget,
    val actionType: ExternalMethodActionType,
    private val data: Bundle //should not be exposed outside
) {
    /**
     * Reads ITEM_ID through getInt, so a missing id gives -1.
     */
    val itemId get() = getInt(ITEM_ID)
    /**
     * A missing key, or one that does not map to an Int, returns -1.
     */
    fun getInt(key: String): Int = data.getInt(key, -1)
    /**
     * Returns null when the key is absent.
     */
    fun getIntList(key: String): IntArray? = data.getIntArray(key)
    fun getString(key: String): String? = data.getString(key)
    /**
     * An absent key reads as false.
     */
    fun getBoolean(key: String): Boolean = data.getBoolean(key)
    companion object {
        const val ITEM_ID = "itemId"
        const val USER_ID = "userId"
        const val SHORTCUT_ID = "shortcutId"
        const val CONTAINER_ID = "containerId"
        const val FOLDER_ID = "folderId"
        const val REPLACE_ID = "replaceId"
        const val ID_LIST = "IdList"
        const val PAGE_RANK = "pageRank"
        const val RANK = "rank"
        const val POSITION_X = "positionX"
        const val POSITION_Y = "positionY"
        const val COMPONENT_NAME = "componentName"
        const val ADD_BY_POSTPOSITION = "add_by_postposition"
        const val ADDED_PAGE = "addedPage"
    }
}
