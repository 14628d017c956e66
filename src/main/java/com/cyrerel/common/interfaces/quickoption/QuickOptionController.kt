/*
 * Entry point for showing and driving the quick-option popup on an item view. Callers show it
 * through showForIcon and attach drag handling with setDragListener. Afterwards they route touch
 * and key events through it until close dismisses it. Most calls accept an optional
 * QuickOptionUtil alongside the controller's own parameters.
 */
package com.cyrerel.common.interfaces.quickoption

import android.graphics.PointF
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.source.entity.BaseItem

interface QuickOptionController {
    /* Show quick option for icon and all properties are determined with [itemInfo] */
    fun showForIcon(
        quickOptionUtil: QuickOptionUtil? = null,
        itemInfo: PopupAnchorInfo,
        itemView: View,
        honeyPot: Honey,
        label: String? = null,
        fromFinder: Boolean = false,
        fromFolder: Boolean = false,
    )

    /* Set drag listener for quick option */
    fun setDragListener(quickOptionUtil: QuickOptionUtil? = null, listener: DragListener, iconItem: BaseItem,
                        view: View, position: Int = 0)

    /* Close quick option */
    fun close(closeQuickOptionBy: String = "4")

    fun closeDockedTaskBarQuickOption()

    /**
     * bounceAnimation defaults to true, so callers must pass false explicitly to suppress it.
     */
    fun handleTouchEvent(event: MotionEvent, bounceAnimation: Boolean = true): Boolean

    fun handleKeyEvent(event: KeyEvent): Boolean

    fun resetDrag()

    fun touchInQuickOption(event: MotionEvent): Boolean

    fun getTouchPoint(): PointF

    /**
     * Here visibility is a property, while QuickOptionUtil exposes the same check as a function.
     */
    val isShowQuickOption: Boolean
    fun isQuickOptionWindowOpen(): Boolean

    fun isDragJobActive(): Boolean
    fun isDragging(): Boolean
}
