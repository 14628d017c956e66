package com.cyrerel.ui.honeypots.sticker

import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeEditHistoryManager
import com.cyrerel.ui.honeypots.freegrid.viewmodel.HistoryType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The undo/redo history of the free edit, fed as the view model feeds it: the items before and after each change. */
@RunWith(RobolectricTestRunner::class)
class StickerEditHistoryTest {

    private val history = FreeEditHistoryManager()
    private val sticker = FreeGridItem.Sticker(StickerItem(7, StickerType.BITMAP, 0, null), 1, 0, 0, 1, 1)

    private fun moveTo(x: Int, item: FreeGridItem.Sticker = sticker) {
        history.addHistory(listOf(item))
        item.x = x
        history.addHistory(listOf(item))
    }

    private fun step(undo: Boolean): Int? {
        var x: Int? = null
        val apply: (List<FreeEditInfo>) -> Unit = { x = it.single().x }
        if (undo) history.undo(apply) else history.redo(apply)
        return x
    }

    @Test
    fun undoRestoresAMoveRedoRepeatsItAndANewChangeDropsTheRedo() {
        moveTo(10)
        moveTo(20)
        assertEquals(HistoryType.UNDO.flag, history.historyState.value)

        assertEquals(10, step(undo = true))
        assertEquals(0, step(undo = true))
        assertEquals(HistoryType.REDO.flag, history.historyState.value)
        assertEquals(10, step(undo = false))

        sticker.x = 10
        moveTo(30)
        assertEquals(HistoryType.UNDO.flag, history.historyState.value)
        assertEquals(10, step(undo = true))
    }

    @Test
    fun onlyTheLastTenStatesAreKept() {
        (1..10).forEach { moveTo(it) }
        val undone = generateSequence { step(undo = true) }.toList()
        assertEquals((9 downTo 1).toList(), undone)
    }

    @Test
    fun aDeletedStickerLeavesTheHistoryAndItsStepsGoWithIt() {
        val other = FreeGridItem.Sticker(StickerItem(8, StickerType.BITMAP, 0, null), 1, 0, 0, 1, 1)
        moveTo(10)
        moveTo(5, other)
        history.removeItems(listOf(8))
        assertEquals(HistoryType.UNDO.flag, history.historyState.value)
        var restored: List<FreeEditInfo>? = null
        history.undo { restored = it }
        assertEquals(listOf(7 to 0), restored?.map { it.id to it.x })
    }
}
