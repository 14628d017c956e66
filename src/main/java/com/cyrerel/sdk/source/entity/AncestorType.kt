/*
 * Maps each ancestor kind to a fixed integer code, NONE 0 through OPEN_FOLDER 5.
 */
package com.cyrerel.sdk.source.entity

enum class AncestorType(val type: Int) {
    NONE(0),
    HOME(1),
    HOTSEAT(2),
    APPLIST(3),
    CUSTOM_APPLIST(4),
    OPEN_FOLDER(5)
}
