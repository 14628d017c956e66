// Stands in for the launcher's BackgroundUtils: the host's window cannot blur the wallpaper behind it, so backgrounds
// are only dimmed.
package com.cyrerel.host

import com.cyrerel.sdk.BackgroundUtils

class HostBackgroundUtils : BackgroundUtils by notSupplied() {
    override val isDimOnly = true
}
