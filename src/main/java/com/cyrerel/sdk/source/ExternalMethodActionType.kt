/*
 * Kinds of change an ExternalMethodEvent requests, from adding items to removing pages.
 */
package com.cyrerel.sdk.source

enum class ExternalMethodActionType {
    ADD_ITEM,
    REMOVE_SHORTCUT,
    REMOVE_WIDGET,
    REPLACE_ITEM,

    REMOVE_PAGE,
}
