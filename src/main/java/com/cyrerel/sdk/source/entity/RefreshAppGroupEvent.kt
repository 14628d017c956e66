/*
 * Immutable refresh request: a RefreshType plus lists of items to add, remove or change; every
 * other field defaults to empty, null or false.
 */
package com.cyrerel.sdk.source.entity

data class RefreshAppGroupEvent(
    val refreshType: RefreshType,
    val addItems: List<ModelItemSupplier> = emptyList(),
    val removePackages: List<ComponentKey> = emptyList(),
    val changeItems: List<AppItem> = emptyList(),
    val failedPackages: List<String> = emptyList(),
    val userCategory: GalaxyAppCategoryType? = null,
    val removeCategory: Boolean = false
)
