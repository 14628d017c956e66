/*
 * Lists fourteen fine-grained app categories, each paired with a GalaxyAppCategoryType and an
 * integer generationRate, and gives a reverse lookup from GalaxyAppCategoryType to an entry.
 */
package com.cyrerel.common.appgroup.domain.model

import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType

enum class MinorAppCategoryType(val type: GalaxyAppCategoryType, val generationRate: Int) {
    ENTERTAINMENT(GalaxyAppCategoryType.ENTERTAINMENT, 87),
    GAMES(GalaxyAppCategoryType.GAMES, 34),
    FINANCE(GalaxyAppCategoryType.FINANCE, 54),
    INFORMATION_AND_BOOK(GalaxyAppCategoryType.INFORMATION_AND_BOOK, 45),
    UTILITY(GalaxyAppCategoryType.UTILITY, 100),
    PHOTO(GalaxyAppCategoryType.PHOTO, 95),
    MAPS_AND_LOCAL(GalaxyAppCategoryType.MAPS_AND_LOCAL, 43),
    PRODUCTIVITY(GalaxyAppCategoryType.PRODUCTIVITY, 97),
    SHOPPING_AND_FOOD(GalaxyAppCategoryType.SHOPPING_AND_FOOD, 60),
    SOCIAL_MEDIA(GalaxyAppCategoryType.SOCIAL_MEDIA, 100),
    LIFESTYLE(GalaxyAppCategoryType.LIFESTYLE, 65),
    HEALTH_AND_FITNESS(GalaxyAppCategoryType.HEALTH_AND_FITNESS, 23),
    WORKSPACE(GalaxyAppCategoryType.WORKSPACE, 300),
    OTHERS(GalaxyAppCategoryType.OTHERS, 200);

    companion object {
        /**
         * Built once from every entry, keyed by its type. Each entry uses a different type, so no
         * entry overwrites another in the map.
         */
        private val entryMap = entries.associateBy { it.type }

        /**
         * A GalaxyAppCategoryType with no entry here returns OTHERS, so callers never receive
         * null.
         */
        fun findByCategoryType(type: GalaxyAppCategoryType) = entryMap[type] ?: OTHERS
    }
}
