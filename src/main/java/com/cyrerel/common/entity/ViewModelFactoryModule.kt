/*
 * Dagger module that supplies HoneyViewModelFactory wherever a ViewModelProvider.Factory is
 * injected.
 */
package com.cyrerel.common.entity

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
interface ViewModelFactoryModule {

    @Binds
    fun bindHoneyViewModelFactory(
        factory: HoneyViewModelFactory
    ): ViewModelProvider.Factory
}
