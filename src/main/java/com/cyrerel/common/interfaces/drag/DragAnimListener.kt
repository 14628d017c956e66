/*
 * Callbacks fired when a drag animation starts and ends.
 */
package com.cyrerel.common.interfaces.drag

interface DragAnimListener {
    fun onEndDragAnimation()
    fun onStartDragAnimation()
}
