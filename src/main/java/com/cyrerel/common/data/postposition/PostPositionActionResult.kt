package com.cyrerel.common.data.postposition

/**
 * Result of a post position action.
 *
 * @param type Type of action result
 * @param targetFolderId Target folder id
 */
data class PostPositionActionResult(val type: PostPositionActionType, val targetFolderId: Int)
