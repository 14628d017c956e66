/*
 * Declares reads of theme values by ThemeItem, icon pack queries, and a Flow of integer theme
 * update events.
 */
package com.cyrerel.sdk.source

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.cyrerel.sdk.source.entity.ThemeItem
import kotlinx.coroutines.flow.Flow

interface OpenThemeDataSource {

    val themeUpdateEvent: Flow<Int>

    /**
     * loadColor and loadInteger return a non-nullable Int, while loadDrawable, loadBoolean and
     * getThemeParkIcon may return null.
     */
    fun loadColor(themeItem: ThemeItem): Int

    fun getThemeParkIcon(item: ThemeItem): Bitmap?

    fun loadDrawable(themeItem: ThemeItem): Drawable?

    fun loadBoolean(themeItem: ThemeItem): Boolean?

    fun loadInteger(themeItem: ThemeItem): Int

    fun isFromThemeResources(themeItem: ThemeItem, defType: String): Boolean

    fun getIconPackage(): String?

    fun isDefaultIconTheme(): Boolean

    fun isDefaultTheme(): Boolean

    fun isThemeParkIcon(): Boolean

    /**
     * Constants reachable by every implementation and caller without an instance.
     */
    companion object {
        const val INVALID_COLOR = 0x1ffffff
        const val INVALID_INT_VALUE = -1
        const val INVALID_RESOURCE_ID = 0
        const val THEME_SETTING_INDEX = 1
        const val APP_ICON_SETTING_INDEX = 2
    }
}
