/*
 * Folds the finer MinorAppCategoryType values into ten broader app categories, each carrying its
 * matching GalaxyAppCategoryType. The companion function `of` groups several minor values under
 * one major value.
 */
package com.cyrerel.common.appgroup.domain.model

import com.cyrerel.sdk.source.entity.GalaxyAppCategoryType

enum class MajorAppCategoryType(val type: GalaxyAppCategoryType) {
    ENTERTAINMENT(GalaxyAppCategoryType.ENTERTAINMENT),
    FINANCE(GalaxyAppCategoryType.FINANCE),
    INFORMATION_AND_BOOK(GalaxyAppCategoryType.INFORMATION_AND_BOOK),
    UTILITY(GalaxyAppCategoryType.UTILITY),
    PRODUCTIVITY(GalaxyAppCategoryType.PRODUCTIVITY),
    SHOPPING_AND_FOOD(GalaxyAppCategoryType.SHOPPING_AND_FOOD),
    SOCIAL_MEDIA(GalaxyAppCategoryType.SOCIAL_MEDIA),
    LIFESTYLE(GalaxyAppCategoryType.LIFESTYLE),
    WORKSPACE(GalaxyAppCategoryType.WORKSPACE),
    OTHERS(GalaxyAppCategoryType.OTHERS);

    companion object {
        /**
         * Several minor values share one major value: GAMES goes to ENTERTAINMENT, PHOTO and
         * MAPS_AND_LOCAL go to UTILITY, and HEALTH_AND_FITNESS goes to LIFESTYLE. The else branch
         * takes MinorAppCategoryType.OTHERS and any value not listed, so a new minor value still
         * compiles but maps to OTHERS until it gets its own branch.
         */
        fun of(categoryType: MinorAppCategoryType): MajorAppCategoryType {
            return when (categoryType) {
                MinorAppCategoryType.ENTERTAINMENT, MinorAppCategoryType.GAMES -> MajorAppCategoryType.ENTERTAINMENT
                MinorAppCategoryType.FINANCE -> MajorAppCategoryType.FINANCE
                MinorAppCategoryType.INFORMATION_AND_BOOK -> MajorAppCategoryType.INFORMATION_AND_BOOK
                MinorAppCategoryType.UTILITY, MinorAppCategoryType.PHOTO, MinorAppCategoryType.MAPS_AND_LOCAL -> MajorAppCategoryType.UTILITY
                MinorAppCategoryType.PRODUCTIVITY -> MajorAppCategoryType.PRODUCTIVITY
                MinorAppCategoryType.SHOPPING_AND_FOOD -> MajorAppCategoryType.SHOPPING_AND_FOOD
                MinorAppCategoryType.SOCIAL_MEDIA -> MajorAppCategoryType.SOCIAL_MEDIA
                MinorAppCategoryType.LIFESTYLE, MinorAppCategoryType.HEALTH_AND_FITNESS -> MajorAppCategoryType.LIFESTYLE
                MinorAppCategoryType.WORKSPACE -> MajorAppCategoryType.WORKSPACE
                else -> MajorAppCategoryType.OTHERS
            }
        }
    }
}
