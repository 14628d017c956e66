/*
 * Sealed set of floating taskbar states: hidden, showing, or dragged while shown.
 */
package com.cyrerel.common.interfaces.taskbar

sealed class FloatingTaskbarState {
    data object Hidden : FloatingTaskbarState()
    data object Showing : FloatingTaskbarState()
    data object DraggingInShown : FloatingTaskbarState()
}
