/*
 * Opens a folder after an 800 ms wait, unless the folder is locked or the job has been cancelled.
 * If the state is then popup folder mode, the folder background is drawn off and the drag mode
 * reset to 0.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.iconview.FolderIconSuppliable
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.log.info
import com.cyrerel.sdk.PopupFolderMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.openFolderJob(
    folderView: FolderIconView,
    layout: FreeGridCellLayout
) {
    // The cast throws if the supplier isn't a FolderIconSuppliable.
    val iconSupplier = folderView.iconSupplier as FolderIconSuppliable
    if (iconSupplier.locked) return

    delay(800)
    if (isActive) { // to make sure it is not canceled.
        layout.info("openFolderJob launched")
        (folderView as? FolderOpenable)?.openFolder()
        if (layout.viewModel.changedHoneyState is PopupFolderMode) {
            layout.drawFolderBg(layout.folderBgDrawingView, false)
            layout.dragMode = 0
        }
    }
}
