package com.cyrerel.sdk.database.field

enum class HiddenType(val value: Int) {
    UNHIDDEN(0),
    XML(1),
    USER(2),
    GAME(4),
    /**
     * Equals USER (2) plus GAME (4). Other flag sums have no entry.
     */
    USER_AND_GAME(6),
    TSS(8)
    ;

    /**
     * @method static getType
     * @brief This method converts integer value to HiddenType
     */
    companion object {
        /**
         * Exact match only: 6 gives USER_AND_GAME, but a sum like 10 gives UNHIDDEN.
         */
        fun getType(value: Int): HiddenType
            = HiddenType.entries.firstOrNull { it.value == value } ?: UNHIDDEN
    }
}
