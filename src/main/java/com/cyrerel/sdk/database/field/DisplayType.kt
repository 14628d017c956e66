/*
 * Maps stored integers to MAIN or COVER, and falls back to MAIN for any unknown value.
 */
package com.cyrerel.sdk.database.field

enum class DisplayType(val value: Int) {
    MAIN(0),
    COVER(1)
    ;

    companion object {
        fun getType(value: Int): DisplayType = entries.firstOrNull { it.value == value } ?: MAIN
    }
}
