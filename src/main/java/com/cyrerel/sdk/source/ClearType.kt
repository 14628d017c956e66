package com.cyrerel.sdk.source

/**
 * Three levels, so the cache can be cleared without dropping any items.
 */
enum class ClearType {
    NOTHING, // Nothing to clear
    ALL, // Clear all items
    ONLY_CACHE // Clear only cache
}
