/*
 * Chooses a page and an x/y coordinate for placing grid items. The repository's pages come as a
 * rank-to-id SparseIntArray. findSpaceForItem tries non-default pages first, then the default
 * page, then appends a new page. findVacantPosition lays consecutive items out left to right in
 * rows, reading and writing the shared vacant array. findRandomSpace picks a random point instead
 * and takes the first non-default page.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Rect
import android.util.Size
import android.util.SparseIntArray
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlin.math.max
import kotlin.random.Random

class FreeGridPositionCheckHelper(
    private val repository: FreeGridRepository
) : LogTag {
    override val TAG = "FreeGridPositionCheckHelper"

    /**
     * Returns [pageId, x, y] and fills vacant with the chosen point. If even a freshly added page
     * has no room, it returns [pageId, -1, -1]. Pages created here are recorded in
     * addedWorkspaceScreensFinal and in allScreens.
     */
    fun findSpaceForItem(
        addedWorkspaceScreensFinal: SparseIntArray,
        vacant: IntArray,
        rect: Rect,
        boundary: Rect,
        defaultPageRank: Int,
        index: Int = 0,
    ): IntArray {
        val allScreens = repository.getAllPages()
        /**
         * Process items that you submit to drop rects to the existing screen.
         */
        var screenId = -1
        var positionId = -1
        var screenRank = -1
        var found = false

        for (i in 0 until allScreens.size()) {
            val rank = allScreens.keyAt(i)
            val id = allScreens.valueAt(i)
            if (rank == defaultPageRank) {
                continue
            }
            if (findVacantPosition(index, vacant, rect, boundary)) {
                screenId = id
                positionId = id
                screenRank = rank
                found = true
                break
            }
        }

        /**
         * If you don't find space, you change the page where the item will be dropped to the default.
         * And then tries to find the space.
         */
        if (defaultPageRank > -1 && !found) {
            screenId = allScreens.get(defaultPageRank)
            if (findVacantPosition(index, vacant, rect, boundary)) {
                found = true
                screenRank = defaultPageRank
                positionId = screenId
            }
        }

        if (!found) {
            info("Still no position found. Add a new screen to the end")
            // Ranks here run from zero, so the page count is the next free rank.
            screenRank = allScreens.size()
            screenId = repository.insertPageByRank(pageRank = screenRank, reason = "find position").id
            allScreens.put(screenRank, screenId)
            addedWorkspaceScreensFinal.put(screenRank, screenId)

            if (findVacantPosition(index, vacant, rect, boundary)) {
                positionId = screenId
            } else {
                errorInfo("Can't find space to add the item")
                return intArrayOf(screenId, -1, -1)
            }
        }

        info("findSpaceForItem : screenRank = $screenRank, position = $positionId, ${vacant[0]}, ${vacant[1]}")
        return intArrayOf(positionId, vacant[0], vacant[1])
    }

    /**
     * Returns [pageId, x, y]. If no other page exists, the id stays at the default page's entry,
     * which SparseIntArray.get reports as 0 when the rank is absent.
     */
    fun findRandomSpace(
        itemSize: Size,
        boundary: Rect,
        defaultRank: Int
    ): IntArray {
        val vacant = IntArray(2)
        findRandomPosition(vacant, itemSize, boundary)
        val allScreens = repository.getAllPages()
        var screenId = allScreens.get(defaultRank)
        for (i in 0 until allScreens.size()) {
            val rank = allScreens.keyAt(i)
            val id = allScreens.valueAt(i)
            if (rank != defaultRank) {
                screenId = id
                break
            }
        }
        info("findRandomSpace, pageId: $screenId, position(${vacant[0]}, ${vacant[1]})")
        return intArrayOf(screenId, vacant[0], vacant[1])
    }

    /**
     * The boundary shrinks by the item size so the item fits; e.g. a 0..1000 width with a 200-wide
     * item gives x in 0..800, and spanX 0.5 gives 400. Negative results clamp to 0.
     */
    private fun findRandomPosition(vacant: IntArray, itemSize: Size, boundary: Rect): Rect {
        val boundary = Rect(
            boundary.left,
            boundary.top,
            boundary.right - itemSize.width,
            boundary.bottom - itemSize.height
        )

        val spanX = Random.nextFloat()
        val spanY = Random.nextFloat()
        val x: Int = max(0, (boundary.left + (boundary.width() * spanX)).toInt())
        val y: Int = max(0, (boundary.top + (boundary.height() * spanY)).toInt())

        vacant[0] = x
        vacant[1] = y

        return boundary
    }

    /**
     * The first item (index 0) goes at the dropped rect's top-left. Each later item steps half a
     * width right of the previous vacant point and wraps to the next row at x 0 when it overflows
     * the right edge. It fails if that row passes the bottom. Example: width and height 100, right
     * 300, bottom 400, previous (220, 0) gives x 270, and 370 > 300 wraps to (0, 100).
     */
    fun findVacantPosition(
        index: Int,
        vacant: IntArray,
        droppedRect: Rect,
        boundary: Rect,
    ): Boolean {
        /**
         * Put items into position
         */
        val padding = droppedRect.width() / 2
        var x = if (index == 0) droppedRect.left else vacant[0] + padding
        var y = if (index == 0) droppedRect.top else vacant[1]

        if (x + droppedRect.width() > boundary.right) {
            y += droppedRect.height()
            if (y + droppedRect.height() > boundary.bottom) {
                return false
            }
            x = 0
        }

        vacant[0] = x
        vacant[1] = y

        return true
    }
}
