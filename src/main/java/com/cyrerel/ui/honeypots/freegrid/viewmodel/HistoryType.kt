/*
 * Undo and redo kinds, each a distinct bit (1 and 2) so they can be OR-combined.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

enum class HistoryType(val flag: Int) {
    UNDO(1 shl 0),
    REDO(1 shl 1)
}
