/*
 * Factory that looks up the OpenThemeDataSource from the Hilt singleton entry point on each call.
 */
package com.cyrerel.ui.common.iconview

import android.content.Context
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.sdk.source.OpenThemeDataSource
import dagger.hilt.EntryPoints
import kotlin.jvm.internal.Lambda

@Suppress("RestrictedApi")
internal class OpenThemeDataSourceProvider(private val context: Context) :
    Lambda<OpenThemeDataSource>(0), Function0<OpenThemeDataSource> {

    override fun invoke(): OpenThemeDataSource {
        // The lookup uses getHomeAppContext, because EntryPoints.get needs the component-owning
        // application object.
        return EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).openThemeDataSource
    }
}
