/*
 * Maps app categories to display categories, each tied to a string resource. of(Int) looks an
 * entry up by its ordinal and falls back to INVALID. of(AppCategoryType) folds the finer
 * categories from the Samsung suggestion SDK into these groups. The mapping is many-to-one.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.R
import com.samsung.android.sdk.scs.ai.suggestion.AppCategoryType

/**
 * This Class is a data enum class
 *
 * @property resourceId
 */
enum class GalaxyAppCategoryType(val resourceId: Int = -1) {
    /**
     * Declaration order matters: id is the ordinal, so SOCIAL_MEDIA is 0 and INVALID is 15.
     * Reordering or inserting entries changes every stored id.
     */
    SOCIAL_MEDIA(R.string.social_media),
    UTILITY(R.string.utility),
    PRODUCTIVITY(R.string.productivity),
    ENTERTAINMENT(R.string.entertainment),
    LIFESTYLE(R.string.lifestyle),
    SHOPPING_AND_FOOD(R.string.shopping_and_food),
    INFORMATION_AND_BOOK(R.string.information_and_book),
    MAPS_AND_LOCAL(R.string.maps_and_local),
    HEALTH_AND_FITNESS(R.string.health_and_fitness),
    PHOTO(R.string.photo),
    FINANCE(R.string.finance),
    GAMES(R.string.games),
    OTHERS(R.string.others),
    FEATURED(R.string.featured),
    WORKSPACE(R.string.knox_work),
    /**
     * INVALID takes the default resourceId of -1 and has no string resource.
     */
    INVALID;

    val id = this.ordinal

    companion object {
        /**
         * entries.associateBy keys each entry by its ordinal, so every id from 0 to 15 has exactly
         * one entry.
         */
        private val entryMap: Map<Int, GalaxyAppCategoryType> = entries.associateBy { it.id }

        /**
         * Any id outside 0 to 15, such as -1 or 99, returns INVALID. Passing 15 also returns
         * INVALID.
         */
        fun of(id: Int): GalaxyAppCategoryType {
            return entryMap[id] ?: INVALID
        }

        /**
         * Unlisted categories fall to OTHERS. This overload never returns FEATURED, WORKSPACE or
         * INVALID, so those only come from of(Int) or direct use.
         */
        fun of(appCategoryType: AppCategoryType): GalaxyAppCategoryType {
            return when (appCategoryType) {
                AppCategoryType.COMMUNICATION, AppCategoryType.SOCIAL, AppCategoryType.DATING -> SOCIAL_MEDIA
                AppCategoryType.TOOLS, AppCategoryType.PERSONALIZATION, AppCategoryType.LIBRARIES_AND_DEMO -> UTILITY
                AppCategoryType.PRODUCTIVITY, AppCategoryType.BUSINESS, AppCategoryType.ART_AND_DESIGN -> PRODUCTIVITY
                AppCategoryType.ENTERTAINMENT, AppCategoryType.VIDEO_PLAYERS, AppCategoryType.MUSIC_AND_AUDIO, AppCategoryType.SPORTS -> ENTERTAINMENT
                AppCategoryType.LIFESTYLE, AppCategoryType.AUTO_AND_VEHICLES, AppCategoryType.HOUSE_AND_HOME, AppCategoryType.PARENTING, AppCategoryType.BEAUTY -> LIFESTYLE
                AppCategoryType.SHOPPING, AppCategoryType.FOOD_AND_DRINK, AppCategoryType.EVENTS -> SHOPPING_AND_FOOD
                AppCategoryType.EDUCATION, AppCategoryType.BOOKS_AND_REFERENCE, AppCategoryType.NEWS_AND_MAGAZINES, AppCategoryType.WEATHER, AppCategoryType.COMICS -> INFORMATION_AND_BOOK
                AppCategoryType.TRAVEL_AND_LOCAL, AppCategoryType.MAPS_AND_NAVIGATION -> MAPS_AND_LOCAL
                AppCategoryType.HEALTH_AND_FITNESS, AppCategoryType.MEDICAL -> HEALTH_AND_FITNESS
                AppCategoryType.PHOTOGRAPHY -> PHOTO
                AppCategoryType.FINANCE -> FINANCE
                // The generic GAME and every listed game subgenre collapse into the single GAMES
                // entry.
                AppCategoryType.GAME,
                AppCategoryType.GAME_ACTION,
                AppCategoryType.GAME_ADVENTURE,
                AppCategoryType.GAME_ARCADE,
                AppCategoryType.GAME_BOARD,
                AppCategoryType.GAME_CARD,
                AppCategoryType.GAME_CASINO,
                AppCategoryType.GAME_CASUAL,
                AppCategoryType.GAME_EDUCATIONAL,
                AppCategoryType.GAME_MUSIC,
                AppCategoryType.GAME_PUZZLE,
                AppCategoryType.GAME_RACING,
                AppCategoryType.GAME_ROLE_PLAYING,
                AppCategoryType.GAME_SIMULATION,
                AppCategoryType.GAME_SPORTS,
                AppCategoryType.GAME_STRATEGY,
                AppCategoryType.GAME_TRIVIA,
                AppCategoryType.GAME_WORD -> GAMES
                else -> OTHERS
            }
        }
    }
}
