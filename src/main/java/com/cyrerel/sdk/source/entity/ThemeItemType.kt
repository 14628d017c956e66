/*
 * Integer codes from 0 to 5 for theme package types; ThemeItem tags each of its resource keys with
 * one of them.
 */
package com.cyrerel.sdk.source.entity

class ThemeItemType {
    companion object {
        const val THEME_TYPE_DEFAULT = 0
        const val THEME_TYPE_HOME = 1
        const val THEME_TYPE_APPICON = 2
        const val THEME_TYPE_EVENT = 3
        const val THEME_TYPE_WINSET = 4
        const val THEME_TYPE_THEME_PARK = 5
    }
}
