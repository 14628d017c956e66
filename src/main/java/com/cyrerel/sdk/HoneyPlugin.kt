/*
 * Declares a plugin's lifecycle. onCreate receives the application and plugin contexts along with
 * the factory, the data sources, the controller and the shared data. The plugin also creates
 * spaces by type and builds Honey instances from a HoneyInfo and HoneyData, and it may return null
 * from that step.
 */
package com.cyrerel.sdk

import android.content.Context
import com.cyrerel.sdk.database.HoneyDataSource

interface HoneyPlugin {

    fun onCreate(applicationContext: Context,
                 pluginContext: Context,
                 honeyFactory: HoneyFactory,
                 honeyDataSource: HoneyDataSource,
                 honeySystemSource: HoneySystemSource,
                 honeySystemController: HoneySystemController,
                 honeySharedData: HoneySharedData
    )
    fun onDestroy()

    fun setUiContext(context: Context)

    fun createSpace(type: String): CyreRel

    fun getCurrentSpace(type: String): CyreRel?

    fun createHoney(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context? = null): Honey?
}
