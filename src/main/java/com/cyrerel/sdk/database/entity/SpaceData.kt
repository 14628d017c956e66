/*
 * Immutable record of four strings, compared by value as a data class.
 */
package com.cyrerel.sdk.database.entity

data class SpaceData(
    val dbName: String,
    val title: String,
    val uniqueKey: String,
    val packageName: String,
)
