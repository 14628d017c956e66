/*
 * Maps stored integer codes to sticker kinds.
 */
package com.cyrerel.sdk.source.entity

enum class StickerType(val value: Int) {
    UNDEFINED(-1), BITMAP(0), RESOURCE(1), TEXT(2), CONTAINER(3);

    companion object {
        /**
         * A code with no matching entry, such as 7, falls back to UNDEFINED (-1) instead of
         * throwing.
         */
        fun getType(value: Int) = values().find { it.value == value } ?: UNDEFINED
    }
}
