/*
 * Tells Dagger to supply DisplayHelperImpl wherever DisplayHelper is injected.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.DisplayHelper
import dagger.Binds
import dagger.Module

@Module
abstract class DisplayHelperModule {
    @Binds abstract fun binds(displayHelper: DisplayHelperImpl): DisplayHelper
}
