/*
 * Routes all quick option calls (showing for an icon, drag setup, closing, touch and key events,
 * state queries) to one held QuickOptionUtil, and answers false, an empty PointF or does nothing
 * while none is held. The held util comes from the caller when one is passed, or else from the
 * Hilt entry point of the component for the view's display. Every util it holds gets a
 * closeCallback that clears the field, so the next show or drag call obtains a util again. A down
 * event is replayed into the util only after handleTouchEvent has seen an ACTION_DOWN.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.graphics.PointF
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.source.entity.BaseItem
import dagger.hilt.EntryPoints
import javax.inject.Inject

/**
 * Holds at most one quick option at a time, per CyreRel scope.
 */
@CyreRelScoped
class QuickOptionControllerImpl @Inject constructor(): QuickOptionController {
    private var currentQuickOption: QuickOptionUtil? = null
    /**
     * Copy of the latest ACTION_DOWN from handleTouchEvent; it is kept after later events and
     * passed to whichever util is current.
     */
    private var event: MotionEvent? = null

    @Inject
    lateinit var generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>

    override fun showForIcon(
        quickOptionUtil: QuickOptionUtil?,
        itemInfo: PopupAnchorInfo,
        itemView: View,
        honeyPot: Honey,
        label: String?,
        fromFinder: Boolean,
        fromFolder: Boolean
    ) {
        // A passed util replaces the held one; with null, the held util is reused or a new one is
        // fetched.
        if (quickOptionUtil != null) {
            quickOptionUtil.closeCallback = { currentQuickOption = null }
            currentQuickOption = quickOptionUtil
        } else {
            createQuickOptionIfNeeded(context = itemView.context)
        }

        // Skipped when no ACTION_DOWN has arrived yet, or when no util could be obtained.
        event?.let { currentQuickOption?.saveDownEvent(it) }

        currentQuickOption?.showForIcon(
            itemInfo,
            itemView,
            honeyPot,
            label,
            fromFinder,
            fromFolder
        )
    }

    /**
     * Picks the util the same way as showForIcon, then hands it the listener, item, view and
     * position.
     */
    override fun setDragListener(quickOptionUtil: QuickOptionUtil?, listener: DragListener, iconItem: BaseItem, view: View, position: Int) {
        if (quickOptionUtil != null) {
            quickOptionUtil.closeCallback = { currentQuickOption = null }
            currentQuickOption = quickOptionUtil
        } else {
            createQuickOptionIfNeeded(context = view.context)
        }

        event?.let { currentQuickOption?.saveDownEvent(it) }

        currentQuickOption?.setDragListener(listener, iconItem, view, position)
    }

    override fun close(closeQuickOptionBy: String) {
        currentQuickOption?.close(closeQuickOptionBy)
    }

    override fun closeDockedTaskBarQuickOption() {
        currentQuickOption?.closeDockedTaskBarQuickOption()
    }

    override fun handleTouchEvent(event: MotionEvent, bounceAnimation: Boolean): Boolean {
        // obtain makes a copy, because the framework may recycle the passed MotionEvent once
        // dispatch ends; other actions leave the stored copy unchanged.
        if (event.action == MotionEvent.ACTION_DOWN) this.event = MotionEvent.obtain(event)
        return currentQuickOption?.handleTouchEvent(event, bounceAnimation) ?: false
    }

    override fun handleKeyEvent(event: KeyEvent): Boolean {
        return currentQuickOption?.handleKeyEvent(event) ?: false
    }

    override fun getTouchPoint(): PointF {
        // With no util held this returns a new PointF, which is (0, 0).
        return currentQuickOption?.getTouchPoint() ?: PointF()
    }

    override fun resetDrag() {
        currentQuickOption?.resetDrag()
    }

    override fun isQuickOptionWindowOpen(): Boolean {
        return currentQuickOption?.isQuickOptionWindowOpen() ?: false
    }

    override val isShowQuickOption: Boolean
        get() = currentQuickOption?.isShowQuickOption() ?: false

    override fun isDragging(): Boolean {
        return currentQuickOption?.isDragging() ?: false
    }

    override fun touchInQuickOption(event: MotionEvent): Boolean {
        return currentQuickOption?.touchInQuickOption(event) ?: false
    }

    override fun isDragJobActive(): Boolean {
        return currentQuickOption?.isDragJobActive() ?: false
    }

    /**
     * Only fetches when the field is null, so repeated calls reuse one util until its close
     * callback clears it.
     */
    private fun createQuickOptionIfNeeded(context: Context) {
        currentQuickOption ?: let {
            val quickOption = EntryPoints.get(
                generatedComponentManager.generatedComponent(context.display?.displayId ?: 0),
                CyreRelComponentEntryPoint::class.java
            ).quickOptionUtil
            // Clearing the field on close makes the next call fetch a util again.
            quickOption.closeCallback = { currentQuickOption = null }
            currentQuickOption = quickOption
        }
    }
}
