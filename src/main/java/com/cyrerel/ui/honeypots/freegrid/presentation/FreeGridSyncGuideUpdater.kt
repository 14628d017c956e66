/*
 * Creates the sync-on guide on the fast recycler view only when synced is false; when true,
 * nothing happens.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding

@JvmSuppressWildcards
internal suspend fun FreeGridWorkspacePot.updateSyncOnGuide(
    binding: FreeGridWorkspacePotViewBinding,
    synced: Boolean
) {
    if (synced.not()) {
        binding.freeGridFastRecyclerView.createSyncOnGuide()
    }
}
