/*
 * Logs the page rank and starts the remove-page animation for it on the binding's fast recycler
 * view.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

class RemovePageWithRankAction(
    private val viewModel: FreeGridViewModel,
    private val binding: FreeGridWorkspacePotViewBinding
) {
    suspend operator fun invoke(pageRank: Int) {
        viewModel.info("removePageWithRank, $pageRank")
        // The rank is passed on unchanged, with no range check here.
        binding.freeGridFastRecyclerView.startRemovePageAnimation(pageRank)
    }
}
