/*
 * Lower-level quick-option contract that mirrors QuickOptionController's show, drag, event and
 * close calls. It adds a settable closeCallback and saveDownEvent, which records a down
 * MotionEvent.
 */
package com.cyrerel.common.interfaces.quickoption

import android.graphics.PointF
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.source.entity.BaseItem

interface QuickOptionUtil {
    /**
     * Implementers hold this lambda, and callers may replace it at any time.
     */
    var closeCallback : () -> Unit

    fun showForIcon(itemInfo: PopupAnchorInfo, itemView: View, honeyPot: Honey,
                    label: String? = null,
                    fromFinder: Boolean = false,
                    fromFolder: Boolean = false,)
    fun setDragListener(listener: DragListener, iconItem: BaseItem, view: View, position: Int = 0)
    /**
     * This has no counterpart on QuickOptionController, so callers that need it must hold a
     * QuickOptionUtil directly.
     */
    fun saveDownEvent(event: MotionEvent)
    fun close(closeQuickOptionBy: String = "4")
    fun closeDockedTaskBarQuickOption()
    fun handleTouchEvent(event: MotionEvent, bounceAnimation: Boolean = true): Boolean
    fun handleKeyEvent(event: KeyEvent): Boolean
    fun resetDrag()
    fun touchInQuickOption(event: MotionEvent): Boolean
    fun getTouchPoint(): PointF

    fun isShowQuickOption(): Boolean
    fun isQuickOptionWindowOpen(): Boolean

    fun isDragging(): Boolean
    fun isDragJobActive(): Boolean
}
