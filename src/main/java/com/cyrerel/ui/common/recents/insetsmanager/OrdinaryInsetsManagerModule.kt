/*
 * Dagger module that exposes the singleton OrdinaryInsetsManager as a RecentInsetsManager under
 * the Ordinary qualifier.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class OrdinaryInsetsManagerModule {
    @Binds
    @Singleton
    @Ordinary
    abstract fun bindOrdinaryInsetsManager(ordinaryInsetsManager: OrdinaryInsetsManager): RecentInsetsManager
}
