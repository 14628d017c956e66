/*
 * Checks FocusLogic.handleKeyEvent d-pad moves on a two-by-two matrix that holds a child index or
 * EMPTY in each cell. Each result is either the index of the child to focus or a code such as NOOP
 * or a page-change constant.
 */
package com.cyrerel.ui.common.util

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test

class FocusLogicTest {

    // [column][row]: column 0 holds children 0 and 2, column 1 holds child 1 in row 0.
    private val matrix = arrayOf(intArrayOf(0, 2), intArrayOf(1, FocusLogic.EMPTY))

    @Test
    fun arrowsMoveToTheNearestItemAndPastTheEdgeToTheNeighbourPage() {
        // Right reaches child 1 even though it sits in another row than child 2, while down from
        // the same place finds nothing and gives NOOP.
        assertEquals(1, FocusLogic.handleKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT, matrix, 2, 1, 3, false))
        assertEquals(FocusLogic.NOOP, FocusLogic.handleKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN, matrix, 2, 1, 3, false))
        // With the third argument at 1 instead of 2, the same right press leaves the page and
        // gives NEXT_PAGE_LEFT_COLUMN.
        assertEquals(FocusLogic.NEXT_PAGE_LEFT_COLUMN, FocusLogic.handleKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT, matrix, 1, 1, 3, false))
        // Flipping the last argument to true turns that same press into PREVIOUS_PAGE_LEFT_COLUMN.
        assertEquals(FocusLogic.PREVIOUS_PAGE_LEFT_COLUMN, FocusLogic.handleKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT, matrix, 1, 1, 3, true))
        // With the fourth argument at 2 of 3 the press gives NOOP instead of a page change.
        assertEquals(FocusLogic.NOOP, FocusLogic.handleKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT, matrix, 1, 2, 3, false))
    }
}
