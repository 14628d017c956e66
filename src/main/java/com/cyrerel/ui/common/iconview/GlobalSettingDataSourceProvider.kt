/*
 * Lazily usable factory that resolves the GlobalSettingsDataSource from the Hilt singleton entry
 * point each time it is invoked.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import dagger.hilt.EntryPoints
import kotlin.jvm.internal.Lambda

@Suppress("RestrictedApi")
internal class GlobalSettingDataSourceProvider(private val context: Context) :
    Lambda<GlobalSettingsDataSource>(0), Function0<GlobalSettingsDataSource> {

    override fun invoke(): GlobalSettingsDataSource {
        // The lookup goes through getHomeAppContext, because EntryPoints.get needs an object that
        // owns the Hilt component.
        return EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).globalSettingsDataSource
    }
}
