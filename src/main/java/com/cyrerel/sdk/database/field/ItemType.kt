/*
 * Maps stored type strings to item kinds. getType needs an exact, case-sensitive match and returns
 * UNDEFINED otherwise, so "App" or "unknown" both give UNDEFINED.
 */
package com.cyrerel.sdk.database.field

enum class ItemType(val value: String) {
    UNDEFINED(""),
    APP("app"),
    SHORTCUT("shortcut"),
    FOLDER("folder"),
    WIDGET("widget"),
    DEEP_SHORTCUT("deepshortcut"),
    PAIR_APPS("pairappsshortcut"),
    STACKED_WIDGET("stackedwidget"),
    APPS_BUTTON("appsbutton"),
    STICKER("sticker")
    ;

    companion object {
        fun getType(value: String): ItemType
            = ItemType.entries.firstOrNull { it.value == value } ?: UNDEFINED
    }
}
