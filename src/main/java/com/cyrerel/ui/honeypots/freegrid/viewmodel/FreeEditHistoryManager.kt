/*
 * Keeps an undo/redo history for free-grid edits as a stack of snapshots, each a set of
 * FreeEditInfo, with a cursor pointing at the current snapshot. addHistory either merges new edits
 * into the snapshot at the cursor or drops every snapshot after the cursor and pushes a new one.
 * It trims the stack to HISTORY_MAX_SIZE. undo and redo move the cursor and hand that snapshot to
 * a callback. Each cursor change publishes an undo/redo bit mask through historyState.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.else_
import com.cyrerel.common.utils.then
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import java.util.Stack
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Singleton
class FreeEditHistoryManager @Inject constructor(

) : LogTag {
    override val TAG = "FreeEditHistoryManager"

    companion object {
        private const val HISTORY_MAX_SIZE = 10
        private const val INIT_CURSOR = -1
        private const val UPDATE_HISTORY = "updateHistory"
        private const val ADD_HISTORY = "addHistory"
        private const val REMOVE_ITEMS = "removeItems"
    }

    private val history = Stack<MutableSet<FreeEditInfo>>()
    private val _historyState = MutableStateFlow(0)
    val historyState: StateFlow<Int> = _historyState
    /**
     * INIT_CURSOR (-1) means no snapshot is selected. Valid positions are 0 until history.size.
     */
    private var cursor: Int = INIT_CURSOR

    private fun setCursor(value: Int) {
        cursor = value
        info("""updateCursor: $value, count = ${history.size}""")
        _historyState.value = value.getHistoryFlag()
    }

    /**
     * Sets UNDO when an earlier snapshot exists and REDO when a later one exists; e.g. with 3
     * snapshots, cursor 2 gives only UNDO and cursor 0 gives only REDO.
     */
    private fun Int.getHistoryFlag(): Int {
        return 0.setFlagIfTrue(HistoryType.UNDO) {
            this > 0
        }.setFlagIfTrue(HistoryType.REDO) {
            val size = history.size
            size > 0 && (this < size - 1)
        }
    }

    private fun Int.setFlagIfTrue(type: HistoryType, predicate: () -> Boolean): Int {
        return if (predicate()) {
            this or type.flag
        } else {
            this
        }
    }

    fun addHistory(items: List<FreeGridItem>) {
        info("""addHistory, cnt = ${items.size}, $items""")
        val newHistory = items.map { it.toFreeEditInfo }
        // A merged update leaves the stack and cursor untouched.
        if (updateExistHistoryIfNeeded(newHistory)) return
        removeHistoryAfterCursor()
        history.push(newHistory.toMutableSet())
        // When the trim runs the cursor is not advanced: with 10 snapshots and cursor 9, the push
        // makes 11, dropping the oldest gives 10, and the new snapshot sits at index 9, where the
        // cursor already is.
        removeHistoryIfMaxSize().else_ {
            setCursor(cursor + 1)
        }
        printHistory(ADD_HISTORY)
    }

    /**
     * Compares the new edits with the snapshot at the cursor and returns true when they were
     * absorbed into it. If every new edit is already present, nothing changes. If the new list
     * contains the whole snapshot, or shares no id with it, it is added into that snapshot. Any
     * partial overlap returns false so the caller pushes a new snapshot.
     */
    private fun updateExistHistoryIfNeeded(newHistory: List<FreeEditInfo>): Boolean {
        val status = history.getOrNull(cursor) ?: return false
        if (status.containsAll(newHistory)) {
            info("skip - already save history")
            return true
        }
        if (newHistory.containsAll(status)) {
            info("update - contains some history")
            status.addAll(newHistory)
            printHistory(UPDATE_HISTORY)
            return true
        }
        if (newHistory.none { info -> status.any { it.id == info.id } }) {
            info("update - all different history")
            status.addAll(newHistory)
            printHistory(UPDATE_HISTORY)
            return true
        }
        info("add - new history")
        return false
    }

    /**
     * Discards redo entries so a new push starts a fresh branch; e.g. 5 snapshots with cursor 2
     * clears indices 3 and 4, and cursor -1 clears everything.
     */
    private fun removeHistoryAfterCursor() {
        info("""removeHistoryAfterCursor, cursor = $cursor, count = ${history.size}""")
        if (cursor + 1 < 0) return
        if (history.size >= cursor + 1) {
            val range = (cursor + 1)..history.size
            info("""removeRange: ${range.first} - ${range.last}""")
            history.subList(range.first, range.last).clear()
        }
    }

    private fun removeHistoryIfMaxSize(): Boolean =
        (history.size > HISTORY_MAX_SIZE).then { history.removeFirstOrNull() }

    /**
     * The cursor moves before the lookup, so a move past either end returns null and skips the
     * callback while still updating historyState.
     */
    fun undo(callback: (List<FreeEditInfo>) -> Unit): Set<FreeEditInfo>? {
        setCursor(cursor - 1)
        val item = history.getOrNull(cursor)
        if (item != null) {
            callback(item.toList())
        }
        return item
    }

    fun redo(callback: (List<FreeEditInfo>) -> Unit): Set<FreeEditInfo>? {
        setCursor(cursor + 1)
        val item = history.getOrNull(cursor)
        if (item != null) {
            callback(item.toList())
        }
        return item
    }

    fun clear(reason: String) {
        info("""clear, $reason""")
        setCursor(INIT_CURSOR)
        history.clear()
    }

    /**
     * Strips the given ids from every snapshot and deletes snapshots left empty. Each deleted
     * index at or before the cursor pulls the cursor back by one; e.g. cursor 3 with empty indices
     * 1 and 4 ends at 2.
     */
    fun removeItems(items: List<Int>) {
        info("""removeItems: $items""")
        val removeIndices = mutableListOf<Int>()

        history.forEachIndexed { index, set ->
            set.removeIf { it.id in items }
            if (set.isEmpty()) {
                removeIndices.add(index)
            }
        }

        // Remove from the end so earlier indices stay valid
        removeIndices.asReversed().forEach {
            history.removeAt(it)
            setCursor(cursor - if (it <= cursor) 1 else 0)
        }

        printHistory(REMOVE_ITEMS + items)
    }

    private fun printHistory(state: String) {
        info("""printHistory - $state""")
        history.forEachIndexed { index, mutableSet ->
            info("""	index = $index, hash = ${mutableSet.hashCode()}, history = $mutableSet""")
        }
    }

}
