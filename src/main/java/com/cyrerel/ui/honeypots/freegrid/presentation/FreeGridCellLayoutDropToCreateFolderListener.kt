/*
 * Finishes a drop that creates a folder once its animation ends. The new folder view takes the
 * target icon's place and is shown. The dropped icons and the target item are then removed, the
 * home screen returns to normal, and the folder opens a moment later.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HomeScreen

class FreeGridCellLayoutDropToCreateFolderListener(
    private val layout: FreeGridCellLayout,
    private val folderView: FolderIconView,
    private val targetView: IconView,
    private val targetItemId: Int,
    private val dropIcons: List<View>,
    private val targetHoney: Honey?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        val honeyState = layout.viewModel.changedHoneyState
        layout.info("dropToCreateFolder onAnimationEnd $folderView $honeyState")
        layout.setCreatedFolderViewParamsAsTargetView(targetView, folderView, targetItemId)

        folderView.view.visibility = View.VISIBLE
        dropIcons.forEach { it.removeFromParent() }

        // A null target honey skips removal, so only the dropped views are cleaned up.
        targetHoney?.let { layout.parentHoney.removeHoney(it) }

        // The screen switch is requested only when the state is not already Normal.
        if (layout.viewModel.changedHoneyState != HomeScreen.Normal) {
            layout.parentHoney.honeyScreenManager.gotoScreen(HomeScreen.Normal)
        }

        // Opening is posted on the folder view 100 ms later, after the screen change above has
        // been requested.
        folderView.view.postDelayed({
            (folderView as? FolderOpenable)?.openFolder(true, true)
        }, 100)
    }
}
