/*
 * Dagger module that exposes the singleton OnlyPortInsetsManager as a RecentInsetsManager under
 * the OnlyPort qualifier.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class OnlyPortInsetsManagerModule {
    @Binds
    @Singleton
    @OnlyPort
    abstract fun bindOnlyPortInsetsManager(onlyPortInsetsManager: OnlyPortInsetsManager): RecentInsetsManager
}
