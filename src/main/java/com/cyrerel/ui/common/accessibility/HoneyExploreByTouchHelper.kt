/*
 * Exposes the operator's cells as virtual accessibility views, so a screen reader can choose a
 * move target. Visible ids run from 0 to getCellSize minus 1 and are kept only where
 * shouldMakeVirtualView agrees. Filling a node records its rect, which getVirtualViewAt later
 * hit-tests after adding the touch offset. A click launches moveItem in the operator's scope and
 * then ends the move with SELF. Hover events reach ExploreByTouchHelper through onHover once the
 * operator sets this as the host's hover listener.
 */
package com.cyrerel.ui.common.accessibility

import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.ArrayMap
import android.view.MotionEvent
import android.view.View

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.customview.widget.ExploreByTouchHelper

import com.cyrerel.common.log.LogTag

import kotlin.math.roundToInt

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The superclass constructor reads operator.host, so an unassigned host throws here.
 */
class HoneyExploreByTouchHelper(val operator: AccessibilityMoveOperator) : ExploreByTouchHelper(operator.host), LogTag,
    View.OnHoverListener {
    override val TAG: String = "HoneyExploreByTouchHelper"

    private var virtualViewRects = ArrayMap<Int, Rect>()
    private val touchOffset: Point = operator.getTouchOffset()

    /**
     * Only rects from nodes already filled are known, and the first match in map order wins.
     * Example: for rect (0,0,100,100), offset (10,0) and x=95, the test point 105 misses, so
     * INVALID_ID is returned.
     */
    override fun getVirtualViewAt(x: Float, y: Float): Int {
        virtualViewRects.forEach {
            if (it.value.contains(
                    x.roundToInt() + touchOffset.x,
                    y.roundToInt() + touchOffset.y)) {
                return it.key
            }
        }

        return INVALID_ID
    }

    override fun getVisibleVirtualViews(virtualViewIds: MutableList<Int>?) {
        if (virtualViewIds == null) return

        // runBlocking holds the calling thread until every suspend check has finished.
        runBlocking {
            for (i in (0..operator.getCellSize() - 1)) {
                if (operator.shouldMakeVirtualView(i)) {
                    virtualViewIds.add(i)
                }
            }
        }
    }

    override fun onPopulateNodeForVirtualView(virtualViewId: Int, node: AccessibilityNodeInfoCompat) {
        node.contentDescription = operator.getContentDescription(virtualViewId)
        node.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
        val rect = operator.getCellRect(virtualViewId)
        node.setBoundsInParent(rect)
        node.setBoundsInScreen(rect)

        virtualViewRects.put(virtualViewId, rect)
    }

    override fun onPerformActionForVirtualView(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            // launch does not wait, so endMoveItem can run before moveItem finishes; with a null
            // scope, only the end happens.
            operator.getScope()?.launch {
                operator.moveItem(virtualViewId)
            }
            operator.endMoveItem(CustomAction.EndReason.SELF)
        }

        // True is returned for every action, not only clicks.
        return true
    }

    override fun onHover(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            return dispatchHoverEvent(event)
        }

        return false
    }
}
