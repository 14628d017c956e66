// Stands in for the launcher's OpenThemeDataSource: the host applies no theme, so the default theme and icons are in
// use and every theme value is the "none" the interface names.
package com.cyrerel.host

import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.OpenThemeDataSource.Companion.INVALID_COLOR
import com.cyrerel.sdk.source.OpenThemeDataSource.Companion.INVALID_INT_VALUE
import com.cyrerel.sdk.source.entity.ThemeItem
import kotlinx.coroutines.flow.MutableSharedFlow

class HostOpenThemeDataSource : OpenThemeDataSource by notSupplied() {
    override val themeUpdateEvent = MutableSharedFlow<Int>()
    override fun loadColor(themeItem: ThemeItem) = INVALID_COLOR
    override fun getThemeParkIcon(item: ThemeItem) = null
    override fun loadDrawable(themeItem: ThemeItem) = null
    override fun loadInteger(themeItem: ThemeItem) = INVALID_INT_VALUE
    override fun isDefaultIconTheme() = true
    override fun isDefaultTheme() = true
    override fun isThemeParkIcon() = false
}
