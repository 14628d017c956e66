/*
 * Contract for the taskbar window. It covers touch area, gesture hints, stashing, floating-state
 * updates, IME status and diagnostic dumps. Availability is published as a StateFlow so observers
 * can collect changes.
 */
package com.cyrerel.common.interfaces.taskbar

import android.graphics.Rect
import android.view.MotionEvent
import java.io.IOException
import java.io.PrintWriter
import kotlinx.coroutines.flow.StateFlow

interface TaskbarController {
    val taskbarWindowArea: Rect
    val needConsumeTouch: Boolean
    val isSwipeUpTipsShowing: Boolean
    val taskbarAvailable: StateFlow<Boolean>
    fun initialize()
    fun updateTouchRect()
    fun taskbarPerformed()
    /**
     * extendDistance defaults to 0 when only the extend flag is given.
     */
    fun extendTaskbarHeight(isExtend: Boolean, extendDistance: Int = 0)
    fun onGestureHintMotionEvent(event: MotionEvent): Boolean
    /**
     * resetHintVI, moveHintDistance, updateTaskbarAvailable and onIMEWindowStatusChanged default
     * to doing nothing, so implementers opt in.
     */
    fun resetHintVI() {}
    fun moveHintDistance(
        id: Int, displacementX: Int, displacementY: Int, duration: Int
    ): Unit = Unit
    fun setLayoutSlippery(value: Int)
    fun isFloating(): Boolean
    /**
     * Each call reports the height together with a FloatingTaskbarState.
     */
    fun updateTaskbarState(height: Int, floatingTaskbarState: FloatingTaskbarState)
    fun updateTaskbarAvailable(available: Boolean) {}
    fun unStash()
    /**
     * Writing to the PrintWriter may throw IOException, which callers must handle.
     */
    @Throws(IOException::class)
    fun dump(prefix: String, writer: PrintWriter)
    fun onIMEWindowStatusChanged(
        stateFlags: Long,
        showButtonToHideKeyboard: Int,
        showKeyboardButton: Int,
    ) {}
    val floatingTaskbarVisibility: Boolean
    val floatingTaskbarRootHeight: Int
    fun destroy()
}
