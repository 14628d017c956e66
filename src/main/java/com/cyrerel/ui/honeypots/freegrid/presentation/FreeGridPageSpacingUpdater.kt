/*
 * Sets the fast recycler view's pageSpacing to the given value, passed through as is with no
 * checks.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding

@JvmSuppressWildcards
internal suspend fun FreeGridWorkspacePot.updatePageSpacing(
    binding: FreeGridWorkspacePotViewBinding, spacing: Int
) {
    binding.freeGridFastRecyclerView.pageSpacing = spacing
}
