/*
 * Computes WindowManager layout parameters for a floating panel and places it near a pointer point
 * or an anchor view according to the chosen Align. Each read of layoutParams measures rootView
 * unconstrained and resolves a fresh Point into windowPosition. It then picks the entrance
 * animation from windowPositionType, which the pointer placement sets during that same resolve, so
 * the order inside the getter matters. positionX and positionY must be set before the first read,
 * and the anchor-based aligns need a non-null anchorView.
 */
package com.cyrerel.common.ui.window

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.cyrerel.common.R
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

abstract class AlignedPanelWindow(
    context: Context,
    open val anchorView: View? = null,
    private val align: Align = Align.POINTER,
    outsideTouchDismiss: Boolean = true
): PanelWindow(context = context, outsideTouchDismiss = outsideTouchDismiss), LogTag {
    override val TAG: String = "AlignedPanelWindow"

    enum class Align {
        POINTER,
        POINTER_APP_ICON,
        CENTER_TOP,
        ABOVE_TASKBAR,
        DEFAULT_ON_POSITION,
        USER_DEFINE,
        USER_DEFINE_BOTTOM
    }

    enum class WindowPositionType {
        DEFAULT, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM
    }

    /**
     * Screen point the pointer-based aligns place the panel from; the opener sets it before attach.
     */
    var positionX: Int = 0
    var positionY: Int = 0
    override lateinit var windowPosition: Point
    private var windowPositionType = WindowPositionType.DEFAULT

    private val layoutRTL: Boolean
        get() = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    protected val displayWidth: Int
        get() = context.resources.displayMetrics.widthPixels
    protected val displayHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    open fun getXMargin() = context.resources.getDimensionPixelSize(
        R.dimen.arranged_panel_window_x_margin
    )

    open fun getYMargin() = context.resources.getDimensionPixelSize(
        R.dimen.arranged_panel_window_y_margin
    )

    override val layoutParams: WindowManager.LayoutParams get() {
        // Platform window type value used by this panel
        val windowType = 2008
        // NOT_TOUCH_MODAL passes touches outside the panel to the windows behind it, while
        // WATCH_OUTSIDE_TOUCH still reports them to the panel as outside events.
        return WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT
        ).apply {
            // With BOTTOM gravity, WindowManager measures y up from the bottom edge, so
            // USER_DEFINE_BOTTOM treats positionY as a distance from the bottom.
            gravity = when (align) {
                Align.USER_DEFINE_BOTTOM -> Gravity.LEFT or Gravity.BOTTOM
                else -> Gravity.LEFT or Gravity.TOP
            }
            resolveWindowPosition()
            x = windowPosition.x
            y = windowPosition.y
            setFitInsetsIgnoringVisibility(true)
            windowAnimations = getAnimationFromWindowPosition()
        }
    }

    private fun getAnimationFromWindowPosition(): Int {
        return when (windowPositionType) {
            WindowPositionType.LEFT_TOP -> R.style.LeftTopPanelAnimation
            WindowPositionType.LEFT_BOTTOM -> R.style.LeftBottomPanelAnimation
            WindowPositionType.RIGHT_TOP -> R.style.RightTopPanelAnimation
            WindowPositionType.RIGHT_BOTTOM -> R.style.RightBottomPanelAnimation
            else -> R.style.DeskPanelWindowAnimation
        }
    }

    private fun resolveWindowPosition() {
        rootView.apply {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        val point = Point(0, 0)
        // DEFAULT_ON_POSITION picks an align from positionY. With a display height of 2000,
        // positionY 1500 becomes POINTER_APP_ICON, and 2000 or more becomes ABOVE_TASKBAR.
        val align = if (align == Align.DEFAULT_ON_POSITION) {
            if (positionY < displayHeight) Align.POINTER_APP_ICON else Align.ABOVE_TASKBAR
        } else {
            align
        }
        when (align) {
            Align.POINTER, Align.POINTER_APP_ICON -> resolveWindowPositionForPointer(point, align)
            Align.CENTER_TOP -> resolveWindowPositionForCenterTop(point)
            Align.ABOVE_TASKBAR -> resolveWindowPositionForAboveTaskbar(point)
            Align.USER_DEFINE -> resolveWindowPositionForUserDefine(point)
            Align.USER_DEFINE_BOTTOM -> resolveWindowPositionForUserDefineBottom(point)
            else -> {}
        }
        // Only the pointer aligns update windowPositionType. The others leave it as it was, which
        // is DEFAULT until a pointer placement runs.
        windowPosition = point
    }

    private fun resolveWindowPositionForUserDefineBottom(position: Point) {
        position.set(
            positionX,
            positionY,
        )
    }

    private fun resolveWindowPositionForPointer(position: Point, al: Align) {
        val expectedStartX = positionX - rootView.measuredWidth
        val expectedTopY = positionY - rootView.measuredHeight

        // Decides whether to open left of the pointer. In LTR this happens when the panel would
        // cross the right margin: width 1080, margin 16, panel 300 and positionX 900 give 1200 >
        // 1064, so x = 600. In RTL it happens whenever the leftward spot still clears the left
        // margin.
        val useLeftPositionInsteadOfRight = if (layoutRTL) {
            expectedStartX >= getXMargin()
        } else {
            (rootView.measuredWidth + positionX) > (displayWidth - getXMargin())
        }
        position.x = if (useLeftPositionInsteadOfRight) expectedStartX else positionX

        // POINTER_APP_ICON always opens upward. Otherwise the panel goes above only when it would
        // cross the bottom margin: height 2000, margin 24, panel 400 and positionY 1700 give 2100
        // > 1976, so y = 1300.
        val useTopPositionInsteadOfBottom =
            (rootView.measuredHeight + positionY) > (displayHeight - getYMargin()) ||
                    al == Align.POINTER_APP_ICON
        position.y = if (useTopPositionInsteadOfBottom) {
            expectedTopY
        } else {
            positionY
        }
        // The quadrant is inferred by comparing against the leftward and upward candidates, so a
        // zero measured width or height counts as LEFT or TOP.
        windowPositionType = if (position.x == expectedStartX) {
            if (position.y == expectedTopY) WindowPositionType.LEFT_TOP else WindowPositionType.LEFT_BOTTOM
        } else {
            if (position.y == expectedTopY) WindowPositionType.RIGHT_TOP else WindowPositionType.RIGHT_BOTTOM
        }
    }

    private fun resolveWindowPositionForAboveTaskbar(position: Point) {
        val ownerPosition = IntArray(2)
        // Centers the panel on the anchor: an anchor at x 400 with width 100 and a 300-wide panel
        // give x = 300. The panel rests one margin above the display bottom. checkNotNull throws
        // IllegalStateException when there is no anchor.
        checkNotNull(anchorView).getLocationOnScreen(ownerPosition)
        position.x = ownerPosition[0] + ((anchorView?.width ?: 0) / 2) - (rootView.measuredWidth / 2)
        position.y = displayHeight - rootView.measuredHeight - getYMargin()
        adjustPositionInScreenBound(position)
    }

    private fun resolveWindowPositionForCenterTop(position: Point) {
        val ownerPosition = IntArray(2)
        checkNotNull(anchorView).getLocationOnScreen(ownerPosition)
        val x = ownerPosition[0] + ((anchorView?.width ?: 0) / 2)
        position.x = x - (rootView.measuredWidth / 2)
        position.y = ownerPosition[1] - rootView.measuredHeight - getYMargin()
        adjustPositionInScreenBound(position)

        info("PanelWindowPosition - ownerPosition(${ownerPosition[0]}, ${ownerPosition[1]} - anchorViewWidth(${anchorView?.width}) - position(${position.x}, ${position.y})")
    }

    private fun resolveWindowPositionForUserDefine(position: Point) {
        val ownerPosition = IntArray(2)
        checkNotNull(anchorView).getLocationOnScreen(ownerPosition)
        // Puts the panel one margin left of the anchor, with its center at the anchor's top edge
        // raised by the margin. This result is not clamped to the screen.
        position.x = ownerPosition[0] - rootView.measuredWidth - getXMargin()
        position.y = ownerPosition[1] - rootView.measuredHeight / 2 - getYMargin()
    }

    private fun adjustPositionInScreenBound(position: Point) {
        var x = position.x
        var y = position.y
        val xRightBottomPadding = getXMargin()
        val yRightBottomPadding = getYMargin()

        val expectedMaxX = displayWidth - xRightBottomPadding - rootView.measuredWidth
        val expectedMaxY = displayHeight - getYMargin() - rootView.measuredHeight

        // x is capped only at the right edge, so a negative x passes through: width 1080, margin
        // 16 and panel 300 cap x at 764. y is kept between the margin and the bottom limit.
        x = if (x > expectedMaxX) expectedMaxX else x
        y = if (y < yRightBottomPadding) {
            yRightBottomPadding
        } else if (y > expectedMaxY) {
            expectedMaxY
        } else {
            y
        }
        position.set(x, y)
    }
}
