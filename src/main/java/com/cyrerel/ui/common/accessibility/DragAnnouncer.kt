package com.cyrerel.ui.common.accessibility

import android.graphics.Point
import android.view.View

import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.ui.common.AnnounceResources
import com.cyrerel.ui.common.CellLayout

/**
 * [DragAnnouncer] is a class to announce the drag items position in the grid and
 * Foldering state.
 *
 * Announce will be performed only if a grid cell is changed but the Foldering announce
 * will be performed right after the Folderstate change.
 * DragAnnouncement is designed to announce important information of the status of an item.
 *
 */
class DragAnnouncer(
    private val announcingView: View,
    val cellLayout: CellLayout,
    val accessibilityUtils: AccessibilityUtils
) : LogTag {
    override val TAG: String = "DragAnnouncer"

    companion object {
        const val EMPTY_CELL = 0
        const val FOLDERING = 1
    }

    private val announceResources = AnnounceResources(announcingView.context)

    private var targetCell = Point()
    private var dragItemLabel = ""
    private var label: String? = null
    private var iconCell = false
    private var newCell = false
    var folderingChecked = false
        private set
    private var isFolder = false

    private fun setDragItemLabel(value: String) {
        this.dragItemLabel = value
    }

    /**
     * Announce various drag associated actions.
     *
     * @param state is either EMPTY_CELL or FOLDERING
     * @param force is to force the announcement even the cell was not changed.
     */
    fun announce(state: Int, force: Boolean = false) {
        // Unless forced, speak only once per entered cell. newCell is cleared below.
        if (!force && !newCell) return
        // Over an occupied cell, unforced announcements wait until folderingChecked() has run for
        // that cell.
        if (!force && iconCell && !folderingChecked) return

        when (state) {
            EMPTY_CELL -> accessibilityUtils.forceAnnounce(
                announcingView,
                announceResources.getMoveToEmptyCell(targetCell)
            )
            FOLDERING -> {
                // Dropping onto a folder announces "add to folder" with its label. Otherwise a new
                // folder is described from the dragged item's label and the target's label.
                if (isFolder) {
                    accessibilityUtils.forceAnnounce(
                        announcingView,
                        announceResources.getAddToFolder(label)
                    )
                } else {
                    accessibilityUtils.forceAnnounce(
                        announcingView,
                        announceResources.getCreateFolder(dragItemLabel, label)
                    )
                }
            }
        }

        // Further calls for the same cell stay silent until enterNewCell().
        newCell = false
    }

    /**
     * Announced when long pressed and related action for an item.
     *
     * @param itemLabel is the label of the dragging item
     */
    fun startDrag(itemLabel: String) {
        // This and itemMoved() speak only with a screen reader on. announce() has no such check.
        if (!accessibilityUtils.isScreenReaderEnabled) {
            return
        }

        accessibilityUtils.forceAnnounce(announcingView, announceResources.getLongPressed(itemLabel))
    }

    /**
     *  Announced when an item is moved to the target cell.
     */
    fun itemMoved() {
        if (!accessibilityUtils.isScreenReaderEnabled) {
            return
        }

        accessibilityUtils.forceAnnounce(announcingView, announceResources.getItemMoved())
    }

    /**
     * Marks [point] as the new target cell and records whether it holds an icon
     * and whether that icon is a folder.
     *
     * @param point represents the new cell to announce empty cell movement.
     */
    fun enterNewCell(point: Point) {
        // Per-cell state resets here, but label does not. A non-IconView child keeps the previous
        // cell's label.
        targetCell = point
        newCell = true
        folderingChecked = false
        isFolder = false

        val child = cellLayout.getChildAt(point.x, point.y)
        if (child != null) {
            iconCell = true
            if (child is IconView) {
                label = child.label
                // Missing switch or anchor info counts as not a folder.
                isFolder = child.universalSwitchInfo?.anchorInfo?.isFolderItem ?: false
            }
        } else {
            iconCell = false
        }
    }

    fun draggedItemLabel(label: String) {
        setDragItemLabel(label)
    }

    fun folderingChecked() {
        // Ignored once the cell has been announced, so it cannot unlock an announcement for a
        // stale cell.
        if (newCell) {
            folderingChecked = true
        }
    }

    fun resetDescription() {
        announcingView.contentDescription = ""
    }
}
