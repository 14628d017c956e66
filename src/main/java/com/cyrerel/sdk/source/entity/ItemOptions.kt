package com.cyrerel.sdk.source.entity

/**
 * These are bit flags, so combine them with or and test them with and. Bits 1, 3, 4, 8 and 12 are
 * in use.
 */
object ItemOptions {
    /** Set if the item is located in a work folder */
    const val FLAG_WORK_FOLDER = 1.shl(1)
    /** Set if the item uses a custom color */
    const val FLAG_USE_CUSTOM_COLOR = 1.shl(3)
    /** Set if the item is a featured group item */
    const val FLAG_FEATURED_GROUP = 1.shl(4)
    /** Set if the item is not main activity */
    const val FLAG_NON_MAIN_ACTIVITY = 1.shl(12)
    /** Set if the item is a workspace group item */
    const val FLAG_WORKSPACE_GROUP = 1.shl(8)
}
