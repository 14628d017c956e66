/*
 * Dagger module binding the singleton implementation to the FadingEdgeEffectProgressRepository
 * interface, so injection sites receive that implementation.
 */
package com.cyrerel.ui.recents.progress

import dagger.Binds
import dagger.Module

@Module
interface FadingEdgeEffectProgressRepositoryModule {
    @Binds
    fun bindFadingEdgeEffectProgressRepository(repo: FadingEdgeEffectProgressRepositoryImpl): FadingEdgeEffectProgressRepository
}
