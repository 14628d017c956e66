/*
 * Checks how the position helper finds a free-grid page and a spot for an item inside a 1000 by
 * 2000 boundary. It reads the pages by rank from the repository and places the item on the first
 * page other than the default rank when it fits there. Otherwise it asks the repository for a new
 * last page and records that page in the added map by rank. The result holds the page id, then x,
 * then y.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Rect
import android.util.SparseIntArray
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.ui.common.fake
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FreeGridPositionCheckHelperTest {
    /**
     * Page-sized bounds; an item that reaches past them gets no position.
     */
    private val boundary = Rect(0, 0, 1000, 2000)
    /**
     * Shared across the calls in one test, it maps the rank of each page the helper adds to that
     * page's id.
     */
    private val added = SparseIntArray()

    /** A repository whose pages have ids 10, 11, … by rank; a page it is asked to add gets id 99. */
    private fun helper(pageCount: Int) = FreeGridPositionCheckHelper(fake<FreeGridRepository> { name, args ->
        when (name) {
            "getAllPages" -> SparseIntArray().apply { (0 until pageCount).forEach { put(it, 10 + it) } }
            "insertPageByRank" -> ItemGroupData(99, HoneyType.PAGE.type, 1, rank = args[0] as Int)
            else -> null
        }
    })

    /**
     * Returns the page id, x and y as a list. The default page is rank 0 in every test.
     */
    private fun findSpace(pageCount: Int, rect: Rect) =
        helper(pageCount).findSpaceForItem(added, IntArray(2), rect, boundary, defaultPageRank = 0).toList()

    @Test
    fun anItemGoesOntoTheFirstPageOtherThanTheDefaultOne() {
        // Ranks 0, 1 and 2 hold pages 10, 11 and 12. Rank 0 is skipped, so the item lands on page
        // 11 and keeps the rect's top-left.
        assertEquals(listOf(11, 100, 200), findSpace(3, Rect(100, 200, 300, 400)))
    }

    @Test
    fun withOnlyTheDefaultPageTheItemGoesThere() {
        // Rank 0 is the only page, so the item goes there after all.
        assertEquals(listOf(10, 100, 200), findSpace(1, Rect(100, 200, 300, 400)))
    }

    @Test
    fun anItemThatFitsNowhereGetsANewLastPageWithoutAPosition() {
        // The rect runs to x 1100, past the 1000 edge, so no page takes it. A new page, id 99, is
        // inserted after ranks 0 and 1, and the position comes back as -1, -1.
        assertEquals(listOf(99, -1, -1), findSpace(2, Rect(900, 1900, 1100, 2000)))
        // The new page is recorded under its rank, 2.
        assertEquals(99, added.get(2))
    }

    @Test
    fun aFollowingItemThatPassesTheRightEdgeWrapsToTheNextRow() {
        val vacant = intArrayOf(900, 0)

        // Starting from x 900, a 200-wide item would end at 1100, past the 1000 edge. The spot
        // therefore wraps to x 0, one item-height (100) lower.
        helper(1).findVacantPosition(1, vacant, Rect(0, 0, 200, 100), boundary)

        assertEquals(listOf(0, 100), vacant.toList())
    }
}
