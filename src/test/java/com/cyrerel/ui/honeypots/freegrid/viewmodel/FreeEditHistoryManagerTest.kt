/*
 * Checks the free-edit undo history. Each edit is recorded as a before snapshot and an after
 * snapshot of the items it touched. Undo and redo walk between these snapshots and return the
 * items to apply, while historyState holds a flag for the direction now open. Removing items
 * purges them from every recorded step.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.os.Process
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FreeEditHistoryManagerTest {
    private val history = FreeEditHistoryManager()

    private fun item(id: Int, x: Int) =
        FreeGridItem.Widget(id, id, "com.example/.Clock", 1, 1, 0, x, 0, Process.myUserHandle())

    /** One edit as the view model records it: the items before, then after. */
    private fun move(id: Int, from: Int, to: Int) {
        // The before snapshot goes in first, and the after snapshot completes the step.
        history.addHistory(listOf(item(id, from)))
        history.addHistory(listOf(item(id, to)))
    }

    /**
     * Undo gives null when there is nothing left to undo; the callback passed here does nothing.
     */
    private fun undoneX() = history.undo {}?.map { it.id to it.x }

    @Test
    fun undoAndRedoStepBetweenTheStatesAndTellWhichIsPossible() {
        move(1, 0, 10)
        val afterEdit = history.historyState.value

        // Undo hands back the before snapshot, at x = 0.
        assertEquals(listOf(1 to 0), undoneX())
        val afterUndo = history.historyState.value
        assertEquals(listOf(1 to 10), history.redo {}?.map { it.id to it.x })
        // Right after the edit the state is the undo flag; after that single step is undone, it is
        // the redo flag.
        assertEquals(listOf(HistoryType.UNDO.flag, HistoryType.REDO.flag), listOf(afterEdit, afterUndo))
    }

    @Test
    fun anEditAfterUndoDropsOnlyTheUndoneSteps() {
        move(1, 0, 10)
        move(1, 10, 0)
        undoneX()
        undoneX()

        // The two undos left the history at x = 0. This new step is recorded from there, and
        // undoing it returns to 0 from 20.
        move(1, 0, 20)

        assertEquals(listOf(1 to 0), undoneX())
    }

    @Test
    fun onlyTheLastTenStatesAreKept() {
        (1..11).forEach { move(1, it - 1, it) }

        // Eleven edits produce the states 0 to 11. Only the last ten, 2 to 11, are kept, so nine
        // undos step from 10 down to 2 and the tenth finds nothing.
        val undone = (1..10).map { undoneX() }

        assertEquals(listOf(1 to 2), undone[8])
        assertNull(undone[9])
    }

    @Test
    fun removedItemsLeaveTheHistoryAndEmptiedStepsGoWithThem() {
        move(1, 0, 10)
        move(2, 5, 6)

        // Item 2 leaves both snapshots of its step. That step is then empty and is dropped, so the
        // next undo is item 1's step.
        history.removeItems(listOf(2))

        assertEquals(listOf(1 to 0), undoneX())
    }
}
