/*
 * Dagger module that binds the ClipDataHelper interface to its ClipDataHelperImpl implementation
 * for injection.
 */
package com.cyrerel.common.drag

import com.cyrerel.common.interfaces.ClipDataHelper

import dagger.Binds
import dagger.Module

@Module
abstract class ClipDataHelperModule {
    /**
     * Injecting ClipDataHelper yields the CyreRel-scoped ClipDataHelperImpl.
     */
    @Binds abstract fun binds(clipDataHelper: ClipDataHelperImpl): ClipDataHelper
}
