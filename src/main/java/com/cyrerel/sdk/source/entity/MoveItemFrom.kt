/*
 * Enumerates move sources: NONE, OTHER, and four named areas from WORKSPACE to HOTSEAT.
 */
package com.cyrerel.sdk.source.entity

enum class MoveItemFrom {
    NONE,
    OTHER,
    WORKSPACE,
    APPLIST,
    FOLDER,
    HOTSEAT
}
