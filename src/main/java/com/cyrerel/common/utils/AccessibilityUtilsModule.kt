/*
 * Binds AccessibilityUtilsImpl as the AccessibilityUtils that Dagger injects.
 */
package com.cyrerel.common.utils

import com.cyrerel.common.interfaces.AccessibilityUtils
import dagger.Binds
import dagger.Module

@Module
abstract class AccessibilityUtilsModule {

    @Binds
    abstract fun binds(accessibilityUtils: AccessibilityUtilsImpl): AccessibilityUtils
}
