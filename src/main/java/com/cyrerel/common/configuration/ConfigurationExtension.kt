/*
 * Reports whether the configuration's night-mode bits request dark UI.
 */
package com.cyrerel.common.configuration

import android.content.res.Configuration

fun Configuration.isDarkMode(): Boolean {
    return (uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
}
