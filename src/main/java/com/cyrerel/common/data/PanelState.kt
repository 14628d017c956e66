/*
 * Lists panel actions: open, close, toggle, or update position.
 */
package com.cyrerel.common.data

enum class PanelState {
    OPEN,
    CLOSE,
    TOGGLE,
    UPDATE_POSITION,
}
