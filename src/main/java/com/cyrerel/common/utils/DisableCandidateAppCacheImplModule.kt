/*
 * A Dagger module that supplies DisableCandidateAppCacheImpl wherever a DisableCandidateAppCache
 * is injected.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.DisableCandidateAppCache
import dagger.Binds
import dagger.Module

@Module
abstract class DisableCandidateAppCacheImplModule {
    @Binds
    abstract fun binds(disableCandidateAppCache: DisableCandidateAppCacheImpl): DisableCandidateAppCache
}
