// Stands in for the launcher's OpenThemeDataSource: the host applies no theme, so the default theme is in use.
package com.cyrerel.host

import com.cyrerel.sdk.source.OpenThemeDataSource

class HostOpenThemeDataSource : OpenThemeDataSource by notSupplied() {
    override fun isDefaultTheme() = true
}
