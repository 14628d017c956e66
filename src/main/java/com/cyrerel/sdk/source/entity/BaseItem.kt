/*
 * Declares the item id contract and its reserved sentinel values.
 */
package com.cyrerel.sdk.source.entity

interface BaseItem {
    val id: Int

    companion object {
        const val UNDEFINED_APPS = -2
        const val INVALID_ID = -1
        const val UNDEFINED = Int.MAX_VALUE
    }
}
