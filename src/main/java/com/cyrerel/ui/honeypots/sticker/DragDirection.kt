/*
 * Three-state horizontal drag direction: none, left, or right.
 */
package com.cyrerel.ui.honeypots.sticker

enum class DragDirection {
    NONE,
    LEFT,
    RIGHT,
}
