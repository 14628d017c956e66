/*
 * Dagger binding: any request for RecentStylerRepository is served by injecting
 * RecentStylerRepositoryImpl.
 */
package com.cyrerel.ui.common.recentstyler

import com.cyrerel.common.recentstyler.RecentStylerRepository

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class RecentStylerFactoryModule {
    /**
     * Singleton scope makes the whole component share one implementation instance.
     */
    @Singleton
    @Binds
    abstract fun bindRecentStylerFactory(recentStylerFactoryImpl: RecentStylerRepositoryImpl): RecentStylerRepository
}
