/*
 * Binds DvfsManagerImpl as the implementation injected for DvfsManager.
 */
package com.cyrerel.common.boost

import com.cyrerel.common.interfaces.DvfsManager
import dagger.Binds
import dagger.Module

@Module
abstract class DvfsManagerModule {
    @Binds
    abstract fun binds(dvfsManager: DvfsManagerImpl): DvfsManager
}
