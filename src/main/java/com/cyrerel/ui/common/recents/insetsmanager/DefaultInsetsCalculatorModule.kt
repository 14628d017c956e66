/*
 * Dagger module that exposes the singleton DefaultInsetsCalculator as a StandardInsetsCalculator
 * under the DefaultStandardInsets qualifier, which both insets managers inject.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class DefaultInsetsCalculatorModule {
    @Binds
    @Singleton
    @DefaultStandardInsets
    abstract fun bindDefaultInsetsCalculator(defaultInsetsCalculator: DefaultInsetsCalculator): StandardInsetsCalculator
}
