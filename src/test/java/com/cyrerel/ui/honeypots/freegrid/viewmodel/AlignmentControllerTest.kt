/*
 * Checks the results AlignmentController passes back for one alignment button over items paired
 * with their rects. Only the items that actually move are reported, each with just its new x or
 * its new y. In the fixture, item 0 spans x 300..400 and y 0..50, item 1 spans x 0..100 and y
 * 100..200, and item 2 spans x 150..200 and y 90..110.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.graphics.Rect
import android.os.Process
import com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.EditButton
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlignmentControllerTest {
    /** Items as the view model hands them in: each with its rect at its position. */
    private val items = listOf(Rect(300, 0, 400, 50), Rect(0, 100, 100, 200), Rect(150, 90, 200, 110)).mapIndexed { id, rect ->
        FreeGridItem.Widget(id, id, "com.example/.Clock", 1, 1, 0, rect.left, rect.top, Process.myUserHandle()) to rect
    }

    /**
     * alignItems reports through a callback, and the result is read right after the call, so this
     * helper relies on the callback running before alignItems returns.
     */
    private fun align(type: AlignmentButton): List<FreeEditInfo> {
        var result = emptyList<FreeEditInfo>()
        AlignmentController.alignItems(type, items) { result = it }
        return result
    }

    @Test
    fun horizontalIntervalSpreadsTheInnerItemsEvenlyBetweenTheOuterOnes() {
        // Sorted by left edge, the items span 0..400 and take up 250 px of width. That leaves 150
        // px for two gaps of 75, so item 2 moves to 100 + 75 = 175 and the outer two stay where
        // they are.
        assertEquals(listOf(FreeEditInfo(2, x = 175)), align(EditButton.HorizontalInterval))
    }

    @Test
    fun intervalAlignmentOfASingleItemMovesNothing() {
        val results = listOf(EditButton.HorizontalInterval, EditButton.VerticalInterval).map { type ->
            var result: List<FreeEditInfo>? = null
            // With one item there is nothing to spread. The callback still runs, with an empty
            // list rather than being skipped.
            AlignmentController.alignItems(type, items.take(1)) { result = it }
            result
        }
        assertEquals(listOf(emptyList<FreeEditInfo>(), emptyList()), results)
    }

    @Test
    fun rightAlignmentMovesTheOtherItemsToTheRightmostEdge() {
        // The rightmost edge is 400. Item 1, 100 wide, moves to 300; item 2, 50 wide, moves to
        // 350; item 0 already touches that edge.
        assertEquals(listOf(FreeEditInfo(1, x = 300), FreeEditInfo(2, x = 350)), align(EditButton.Right))
    }

    @Test
    fun verticalCenterAlignmentCentersEachItemOnTheCombinedSpan() {
        // Together the items span y 0..200, whose centre is 100. Item 0, 50 tall, goes to 75; item
        // 1, 100 tall, goes to 50; item 2, 20 tall, already sits at 90.
        assertEquals(listOf(FreeEditInfo(0, y = 75), FreeEditInfo(1, y = 50)), align(EditButton.VerticalCenter))
    }
}
