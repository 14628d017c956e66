/*
 * Root Dagger graph for the plugin. It combines the HoneyComponent declaration with the plugin
 * module, takes further bindings from a HoneyPluginModuleDependencies object, and injects
 * HoneyPluginService. Three Context instances are bound, told apart by qualifier.
 */
package com.samsung.android.app.fentavex.di

import android.content.Context
import com.cyrerel.common.di.HoneyPluginModuleDependencies
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.samsung.android.app.fentavex.HoneyPluginService
import dagger.BindsInstance
import dagger.Component
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@CyreRelScoped
@Singleton
@Component(
    modules = [
        HoneyComponentModule::class,
        HoneyPluginModule::class
    ],
    dependencies = [HoneyPluginModuleDependencies::class]
)
interface HoneyPluginComponent {
    fun inject(honeyPluginService: HoneyPluginService)

    /**
     * Builder to build [HoneyPluginComponent]
     */
    @Component.Builder
    interface Builder {
        fun build(): HoneyPluginComponent

        @BindsInstance
        fun pluginContext(@HomeAppContext pluginContext: Context): Builder

        // Not @BindsInstance: this supplies the component dependency whose provision methods feed
        // the graph. build() fails if it is missing.
        fun honeyPluginDependencies(honeyPluginModuleDependencies: HoneyPluginModuleDependencies): Builder

        @BindsInstance
        fun homeApplicationContext(@ApplicationContext homeAppContext: Context): Builder


        // Unqualified, so this Context is the one injected wherever no qualifier is given.
        @BindsInstance
        fun uiContext(uiContext: Context): Builder
    }
}
