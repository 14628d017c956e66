/*
 * Dagger binding that supplies StackedWidgetRepositoryImpl wherever a StackedWidgetRepository is
 * injected.
 */
package com.cyrerel.ui.honeypots.stackedwidget.data

import com.cyrerel.ui.honeypots.stackedwidget.domain.repository.StackedWidgetRepository
import dagger.Binds
import dagger.Module

@Module
interface StackedWidgetRepositoryModule {
    @Binds
    fun bindStackedWidgetRepository(repo: StackedWidgetRepositoryImpl): StackedWidgetRepository
}
