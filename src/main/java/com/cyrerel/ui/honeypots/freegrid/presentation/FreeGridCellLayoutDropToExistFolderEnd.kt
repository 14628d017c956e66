/*
 * Runs when a drop into an existing folder finishes. It logs, then detaches each dropped icon view
 * from its parent. Only when the target is a folder icon is it told that the drop has ended.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class FreeGridCellLayoutDropToExistFolderEnd(
    private val layout: FreeGridCellLayout,
    private val dropIcons: List<View>,
    private val targetView: IconView
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        layout.info("dropToExistFolder notifyFolderItemsChanged doOnEnd")
        dropIcons.forEach { it.removeFromParent() }
        (targetView as? FolderIconView)?.doOnIconDropEnd()
    }
}
