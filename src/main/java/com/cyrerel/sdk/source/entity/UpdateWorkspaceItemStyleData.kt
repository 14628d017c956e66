/*
 * Pairs an integer display type with an ItemStyle value.
 */
package com.cyrerel.sdk.source.entity

data class UpdateWorkspaceItemStyleData (
    val displayType: Int,
    val itemStyle: ItemStyle
)
