/*
 * Pairs an item with a database-insert flag, which defaults to true.
 */
package com.cyrerel.sdk.source.entity

data class BaseItemWithInsertInfo(
        val item: BaseItem,
        val insertDb: Boolean = true
)
