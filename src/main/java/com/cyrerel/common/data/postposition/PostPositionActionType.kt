package com.cyrerel.common.data.postposition

/**
 * Type of post position action
 */
enum class PostPositionActionType {
    /**
     * PostPositionActionResult pairs one of these values with a target folder id.
     */
    NO_ACTION,          // No action
    ADD_APP_ITEM,       // App item is created
    FOLDER_CREATED,     // Folder is created
    ADDED_INTO_FOLDER   // App is added in folder
}
