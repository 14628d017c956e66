/*
 * Provides the base for a move mode driven by accessibility on a cell layout, where subclasses
 * supply the cell count, cell bounds, descriptions and the move itself. startMoveItem makes the
 * touch helper the host's accessibility delegate and hover listener, then registers an observer on
 * the enabled accessibility services setting. endMoveItem undoes both steps. Any change to that
 * setting while isMoveMode is true ends the move, so the mode does not outlive the service that
 * drives it.
 */
package com.cyrerel.ui.common.accessibility

import android.content.Context
import android.database.ContentObserver
import android.graphics.Point
import android.graphics.Rect
import android.os.Handler
import android.provider.Settings
import android.view.View

import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat

import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.ui.common.CellLayout

import kotlinx.coroutines.CoroutineScope

abstract class AccessibilityMoveOperator(
    open val iconView: IconView,
    open val accessibilityUtils: AccessibilityUtils,
    val cellLayout: CellLayout
): LogTag {
    override val TAG: String = "AccessibilityMoveOperator"
    val context: Context = cellLayout.context

    /**
     * The Handler on the main looper makes onChange, and so endMoveItem, run on the main thread.
     */
    private val observer: ContentObserver = object: ContentObserver(Handler(context.mainLooper)) {
        override fun onChange(selfChange: Boolean) {
            if (accessibilityUtils.isMoveMode) {
                endMoveItem()
            }
        }
    }

    /**
     * Both must be assigned before startMoveItem, or the delegate and hover wiring is silently
     * skipped; host must come first because the helper's constructor reads it.
     */
    lateinit var host: View
    lateinit var honeyExploreByTouchHelper: HoneyExploreByTouchHelper

    /**
     * A size of -1 makes the helper's range 0..-2, which is empty, so no virtual views appear by
     * default.
     */
    open fun getCellSize(): Int { return -1 }
    open fun getCellRect(id: Int): Rect { return Rect() }
    open fun sendMoveEvent(isStart: Boolean) {}
    open fun getTouchOffset(): Point { return Point() }
    open fun getContentDescription(id: Int): String { return "" }
    open fun getScope(): CoroutineScope? { return null }
    open suspend fun shouldMakeVirtualView(id: Int) : Boolean { return false }

    @CallSuper
    open suspend fun moveItem(id: Int) {}

    @CallSuper
    open fun startMoveItem() {
        if (this::host.isInitialized && this::honeyExploreByTouchHelper.isInitialized) {
            ViewCompat.setAccessibilityDelegate(host, honeyExploreByTouchHelper)
            host.setOnHoverListener(honeyExploreByTouchHelper)
        }
        // A SecurityException is swallowed, so the move still starts, just without the observer
        // that ends it.
        try {
            context.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES),
                false,
                observer)
        } catch (e: SecurityException) {
            // no-op
        }
    }
    @CallSuper
    open fun endMoveItem(reason: CustomAction.EndReason = CustomAction.EndReason.ETC) {
        if (this::host.isInitialized) {
            ViewCompat.setAccessibilityDelegate(host, null)
            host.setOnHoverListener(null)
        }
        context.contentResolver.unregisterContentObserver(observer)
    }
}
