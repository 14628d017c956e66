/*
 * Forwards the given visibility value unchanged to the fast recycler view held by the binding,
 * doing nothing else.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding

@JvmSuppressWildcards
internal suspend fun FreeGridWorkspacePot.updateEditPageVisibility(
    binding: FreeGridWorkspacePotViewBinding, visible: Int
) {
    binding.freeGridFastRecyclerView.updateEditPageVisibility(visible)
}
