/*
 * Lets a taskbar component react when the device configuration changes.
 */
package com.cyrerel.ui.common.taskbar

import android.content.res.Configuration

interface TaskbarConfigurationHandler {
    fun configurationChanged(config: Configuration)
}
