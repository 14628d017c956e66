package com.cyrerel.sdk

import android.content.res.Configuration

/**
 * Only configurationChanged must be implemented. onPreConfigurationChange defaults to a no-op and
 * runs before it.
 */
interface ConfigurationHandler {
    /**
     * Called before a configuration change is handled. Does nothing by default.
     */

    fun onPreConfigurationChange(){

    }
    /**
     * config the new device configuration
     * configDiff the differences between the previous and new configurations
     * displayTypeChanged indicate the display is switched or not
     */
    fun configurationChanged(config: Configuration, configDiff: Int, displayTypeChanged : Boolean)

}
