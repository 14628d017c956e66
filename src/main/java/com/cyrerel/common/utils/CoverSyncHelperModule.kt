/*
 * Dagger binding that supplies CoverSyncHelperImpl wherever CoverSyncHelper is injected.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.CoverSyncHelper
import dagger.Binds
import dagger.Module

@Module
abstract class CoverSyncHelperModule {

  @Binds
  abstract fun binds(coverSyncHelper: CoverSyncHelperImpl): CoverSyncHelper
}
