/*
 * Supplies a DisableCandidateAppCache on demand. It gets the cache from the Hilt singleton entry
 * point, using the home app context of the adapter's parent view.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.interfaces.DisableCandidateAppCache

import dagger.hilt.EntryPoints

internal class DisableCandidateAppCacheProvider(
    private val adapter: FreeGridFastRecyclerViewAdapter
) : () -> DisableCandidateAppCache {
    /**
     * Each call does a new EntryPoints lookup, because this class keeps no reference to the cache.
     */
    override fun invoke(): DisableCandidateAppCache {
        return EntryPoints.get(
            adapter.parentHoney.context.getHomeAppContext(), FreeGridSingletonEntryPoint::class.java
        ).disableCandidateAppCache
    }
}
