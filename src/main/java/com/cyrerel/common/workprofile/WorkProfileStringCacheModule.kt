/*
 * Binds WorkProfileStringCacheImpl as WorkProfileStringCache, so injecting the interface yields
 * the singleton implementation.
 */
package com.cyrerel.common.workprofile

import com.cyrerel.sdk.cache.WorkProfileStringCache
import dagger.Binds
import dagger.Module

@Module
abstract class WorkProfileStringCacheModule {
    @Binds
    abstract fun binds(workProfileStringCache: WorkProfileStringCacheImpl): WorkProfileStringCache
}
