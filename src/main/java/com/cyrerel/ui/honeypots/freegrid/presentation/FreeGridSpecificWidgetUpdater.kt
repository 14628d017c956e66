/*
 * Logs the widget id through the view model, then asks the fast recycler view to update that one
 * widget.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

@JvmSuppressWildcards
internal suspend fun FreeGridWorkspacePot.updateSpecificWidget(
    model: FreeGridViewModel, binding: FreeGridWorkspacePotViewBinding,
    appWidgetId: Int
) {
    // Logging comes before the update, so the id is recorded even if the recycler view call
    // throws.
    model.info("update specific widget. appWidgetId: $appWidgetId")
    binding.freeGridFastRecyclerView.updateSpecificWidget(appWidgetId)
}
