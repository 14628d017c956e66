/*
 * Declares a source of featured app entries, returned as strings, built from active components and
 * a filter list and capped at 12 by default.
 */
package com.cyrerel.common.appgroup.domain.repository

import com.cyrerel.sdk.source.entity.ComponentKey

interface FeaturedGroupDataSource {
    companion object {
        const val DEFAULT_APP_MAX_SIZE = 12
        /**
         * The rank constant is declared here, but getApps below does not take it as input.
         */
        const val FEATURED_GROUP_RANK = 0
    }

    fun getApps(
        activePackageItems: List<ComponentKey>,
        filterApps: List<String>,
        appMaxSize: Int = DEFAULT_APP_MAX_SIZE
    ): List<String>
}
