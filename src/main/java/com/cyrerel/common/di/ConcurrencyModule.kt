/*
 * Exposes the application context again under the HomeAppContext qualifier, returning the very
 * same instance that was injected.
 */
package com.cyrerel.common.di

import android.content.Context
import com.cyrerel.common.di.qualifier.HomeAppContext
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class ConcurrencyModule {
    @Singleton
    @Provides
    @HomeAppContext
    fun provideHomeAppContext(
        @ApplicationContext context: Context
    ): Context {
        return context
    }
}
