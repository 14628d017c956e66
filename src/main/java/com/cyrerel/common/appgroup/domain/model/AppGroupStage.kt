/*
 * Closed set of app-group updates: relocation or rearrangement carrying new groups, or a featured
 * change with an id and an optional item.
 */
package com.cyrerel.common.appgroup.domain.model

sealed class AppGroupStage {
    data class Relocate(
        val newAppGroups: List<AppGroup>
    ) : AppGroupStage()

    data class Rearrange(
        val newAppGroups: List<AppGroup>
    ) : AppGroupStage()

    data class Featured(
        val newFeaturedId: Int,
        val item: Any? = null
    ) : AppGroupStage()
}
