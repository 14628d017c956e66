/*
 * Declares the operations for building and changing a list of AppGroup objects from app components
 * and their categories. Most mutating calls return the resulting group list, so callers can use
 * the new state right away.
 */
package com.cyrerel.common.appgroup.domain.repository

import com.cyrerel.common.appgroup.domain.model.AppGroup
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType

interface AppGroupRepository {
    /**
     * With no argument, setup starts from an empty map of user-chosen categories.
     */
    fun setUp(userCategories: HashMap<ComponentKey, GalaxyAppCategoryType> = HashMap())
    /**
     * A rank of -1 is the default when the caller gives no position.
     */
    fun addApp(component: ComponentKey, rank: Int = -1) : List<AppGroup>
    fun removeApp(component: ComponentKey, failed: Boolean = false): List<AppGroup>
    fun removeApps(removeItems: List<ComponentKey>, removeCategory: Boolean): List<AppGroup>
    /**
     * The result is nullable, so implementations may return no featured group.
     */
    fun updateFeaturedGroup(activePackageItems: List<ComponentKey>, hotSeatItems: List<String>): AppGroup?
    val appGroups: List<AppGroup>
    fun getCategory(component: ComponentKey): GalaxyAppCategoryType
    fun updateRank(updateGroupRank: Boolean = false): List<AppGroup>
    fun updateAppGroupRank(): List<AppGroup>
    fun updateUserCategories(userCategories: HashMap<ComponentKey, GalaxyAppCategoryType>)
    fun clearAppGroups()
}
