/*
 * Holds multi-select visibility and animation flags; suggestion defaults to false.
 */
package com.cyrerel.sdk.source.entity

data class MultiSelectMode(
    val visibility: Boolean,
    val withAnimation: Boolean,
    val suggestion: Boolean = false
)
