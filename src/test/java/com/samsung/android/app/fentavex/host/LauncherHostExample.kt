/*
 * Drives the three plug-in services the way the launcher does, over one launcher context and a
 * package context that stands in for the plug-in's. connect must run first: it creates master,
 * home and SyreVel in that order, then registers the enabled property as connected, the hotseat
 * property, and the SyreVel settings. The SyreVel settings consumer appends every delivered value
 * to received. save and settingDialog need the services connect created, and disconnect destroys
 * them in the reverse order.
 */
package com.samsung.android.app.fentavex.host

import android.content.Context
import android.view.View
import com.samsung.android.app.fentavex.v2.service.HomePlugInService
import com.samsung.android.app.fentavex.v2.service.MasterPlugInService
import com.samsung.android.app.fentavex.v2.service.SyreVelPlugInService
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin.Property.SyreVelSettings
import com.sec.android.app.launcher.plugins.v2.V2Plugin

/**
 * The launcher's part of the plug-in contract and no more: it loads the plug-ins with a plug-in
 * context, tells the master plug-in it is connected, registers a property with a consumer, saves
 * from its side and asks for setting-dialog panels.
 */
class LauncherHostExample(private val launcherContext: Context) {
    init {
        // The properties' device defaults, as the app's own process sets them at start.
        V2Plugin.DefaultValueSupplier.init(launcherContext)
    }

    /**
     * A package context of the app's own package, given to every service as the plug-in context.
     */
    private val pluginContext = launcherContext.createPackageContext(launcherContext.packageName, 0)
    private val master = MasterPlugInService()
    private val home = HomePlugInService()
    private val syreVel = SyreVelPlugInService()
    private val syreVelSettings = SyreVelSettings()

    /** What the consumer was given, in order. */
    val received = mutableListOf<Any>()

    fun connect() {
        master.onCreate(launcherContext, pluginContext)
        home.onCreate(launcherContext, pluginContext)
        syreVel.onCreate(launcherContext, pluginContext)
        // The empty consumers register these properties only for the contract; nothing reads their
        // changes.
        with(master) { MasterPlugin.Property.EnabledProperty().apply { isConnected = true }.register {} }
        with(home) { HomePlugin.Property.HotseatShow().register {} }
        with(syreVel) { syreVelSettings.register { received.add(it.value) } }
    }

    fun save(enabled: Boolean) {
        // The same settings instance that connect registered is changed and saved.
        syreVelSettings.value = enabled
        with(syreVel) { syreVelSettings.save() }
    }

    /**
     * Any type other than "SYREVEL_SETTING" is asked of the home service.
     */
    fun settingDialog(type: String = "SYREVEL_SETTING"): View? =
        (if (type == "SYREVEL_SETTING") syreVel else home).getSettingDialogContentView(type, "Home", false)

    /**
     * Destroys in the reverse order of onCreate, with master last.
     */
    fun disconnect() {
        syreVel.onDestroy()
        home.onDestroy()
        master.onDestroy()
    }
}
