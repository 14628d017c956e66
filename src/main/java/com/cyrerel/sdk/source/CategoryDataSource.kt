/*
 * Maps package names to GalaxyAppCategoryType and back, suggests a category for a list of names,
 * and removes or updates stored categories.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType

interface CategoryDataSource {
    fun getCategory(packageName: String): GalaxyAppCategoryType

    fun getCategoryItems(galaxyAppCategoryType: GalaxyAppCategoryType,): List<String>

    fun getCategorySuggestion(items: List<String>,): GalaxyAppCategoryType

    fun removeCategory(packageName: String)

    fun updateCategories(categories: List<String>? = null)

    fun readjustNeeded(): Boolean
}
