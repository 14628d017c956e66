/*
 * Serves as the plugin entry point that the home host drives through HoneyPlugin callbacks. The
 * host first calls onCreate, which stores the contexts and builds a Dagger component from
 * dependencies exposed by the host's Hilt graph, injecting pluginHoneyFactory. setUiContext then
 * records the UI context and passes it weakly to the plugin context wrapper. createHoney hands
 * honey construction to the injected factory with the UI context's lifecycle, so both earlier
 * calls must have happened or a lateinit access throws.
 */
package com.samsung.android.app.fentavex

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.LifecycleOwner
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.HoneyPluginModuleDependencies
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.plugin.PluginContextWrapper
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyPlugin
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.CyreRel
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.samsung.android.app.fentavex.di.DaggerHoneyPluginComponent
import com.samsung.android.app.fentavex.factory.PluginHoneyFactory
import dagger.hilt.EntryPoints
import java.lang.ref.WeakReference
import javax.inject.Inject

class HoneyPluginService @Inject constructor() : Service(), HoneyPlugin, LogTag {
    override val TAG = "HoneyPluginService"
    /**
     * Returns null, so a client binding through the Android service mechanism gets no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Set only by setUiContext and read by createHoney, which throws
     * UninitializedPropertyAccessException if setUiContext has not run.
     */
    lateinit var homeContext: Context
    lateinit var pluginContext: Context
    lateinit var homeAppContext: Context
    /**
     * Filled by the inject(this) call at the end of onCreate, not by constructor injection.
     */
    @Inject
    lateinit var pluginHoneyFactory: PluginHoneyFactory

    override fun onDestroy() {
    }

    override fun onCreate(
        applicationContext: Context,
        pluginContext: Context,
        honeyFactory: HoneyFactory,
        honeyDataSource: HoneyDataSource,
        honeySystemSource: HoneySystemSource,
        honeySystemController: HoneySystemController,
        honeySharedData: HoneySharedData
    ) {
        homeAppContext = applicationContext

        this.pluginContext = pluginContext
        // Reaches the host's cyreRelComponent through a Hilt entry point on the host application
        // context; its generated component later supplies HoneyPluginModuleDependencies.
        val componentManagerEntry = EntryPoints.get(homeAppContext, HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent

        // pluginContext is bound as both plugin and UI context here, because the real UI context
        // arrives only later through setUiContext.
        DaggerHoneyPluginComponent.builder()
            .homeApplicationContext(applicationContext)
            .pluginContext(pluginContext)
            .uiContext(pluginContext)
            .honeyPluginDependencies(EntryPoints.get(componentManagerEntry.generatedComponent(), HoneyPluginModuleDependencies::class.java))
            .build().inject(this)
    }

    override fun setUiContext(context: Context) {
        this.homeContext = context
        (pluginContext as? PluginContextWrapper)?.also {
            it.homeContext = WeakReference(this.homeContext)
        }
    }

    override fun createHoney(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context?): Honey {
        // Null when the UI context is not a LifecycleOwner, and the factory then gets a null
        // lifecycle.
        val lifecycleOwner = homeContext as? LifecycleOwner
        val honey = pluginHoneyFactory.createHoney(honeyInfo, honeyData, lifecycleOwner?.lifecycle)
        info("createHoney honeyInfo=$honeyInfo honeyData=$honeyData")
        // A null honey from the factory becomes an IllegalStateException whose message names the
        // honey type.
        return checkNotNull(honey) { "${honeyInfo.type} Honey is not created" }
    }

    override fun createSpace(type: String): CyreRel = throw NotImplementedError()

    override fun getCurrentSpace(type: String): CyreRel = throw NotImplementedError()
}
