/*
 * Hilt entry point in the singleton component. DisableCandidateAppCacheProvider reads the app-wide
 * DisableCandidateAppCache through it with EntryPoints.get.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.interfaces.DisableCandidateAppCache

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FreeGridSingletonEntryPoint {
    val disableCandidateAppCache: DisableCandidateAppCache
}
