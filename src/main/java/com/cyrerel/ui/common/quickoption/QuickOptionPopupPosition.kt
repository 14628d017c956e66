/*
 * Works out where a quick-option popup sits around an anchor item view inside `screen`, and writes
 * the result into the popup's FrameLayout margins and pivot. On construction it maps the item
 * view's bounds into `screen` coordinates and narrows them to the icon or spannable area. Unless
 * the anchor is an app overlay window, it then picks a side, clamps left and top margins against
 * minimum margins and system-bar/cutout insets, and sets the pivot toward the anchor. The popup
 * needs its layout width and a measured height before construction. Callers read the chosen side
 * and the arrow offset afterwards.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.transition.AnimatableIconView
import kotlin.math.roundToInt

class QuickOptionPopupPosition(
    val context: Context,
    val screen: ViewGroup,
    private val itemInfo: PopupAnchorInfo,
    private val itemView: View,
    private val popup: View,
    private val latestTouchPoint: PointF = PointF(0f, 0f)
) : LogTag {

    override val TAG = "QuickOptionPopupPosition"

    private val anchorViewRect = Rect()
    private val layoutInfo = QuickOptionLayoutInfo.getInstance(context)

    /**
     * Keeps ABOVE_ANCHOR when setPosition is skipped for app overlay windows.
     */
    var locationRelativeToAnchor: Int = ABOVE_ANCHOR
        private set

    private val isLandscapeMode =
        screen.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    private var spacing: Int = 0
    private var popupWidth: Int = 0
    private var popupHeight: Int = 0
    /**
     * Insets are read ignoring visibility, so hidden system bars and the cutout still reserve
     * space when clamping.
     */
    private val insets = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        .currentWindowMetrics.windowInsets
        .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
    private val isHorizontalIcon = (itemView as? AnimatableIconView)?.getHorizontalStyle() ?: false

    /**
     * LEFT_OF_ANCHOR and RIGHT_OF_ANCHOR carry the mask bit and ABOVE/BELOW do not, so a zero
     * result means vertical placement.
     */
    val isLocatedUpAndDown: Boolean
        get() = (locationRelativeToAnchor and ORIENTATION_BIT_MASK) == 0
    
    val isAboveAnchor: Boolean
        get() =  locationRelativeToAnchor == ABOVE_ANCHOR

    init {
        // The anchor rect must be filled before setPosition, because every placement step reads
        // it.
        getTargetObjectLocation(anchorViewRect)
        if (!itemInfo.isAppOverlayWindow) {
            setPosition()
        }
    }

    fun isWidgetItem(): Boolean {
        return itemInfo.isWidgetItem ||
                itemInfo.isStackedWidgetItem
    }

    /**
     * Starts from the whole view mapped into screen coordinates, then narrows it. For a spannable
     * item with paddingTop 10, a mapped top of 100, style y 20 and height 200, the result is top
     * 130 and bottom 330. Widgets are then widened by the arrow gap on both sides. For icons, the
     * height becomes itemSize, or 0 when the style value is null, and horizontal icons also narrow
     * the width.
     */
    private fun getTargetObjectLocation(outPos: Rect) {
        getDescendantRectRelativeToSelf(itemView, outPos)
        outPos.top += itemView.paddingTop
        val item = this.itemInfo.itemInfo
        val itemSpannable = item as? SpannableItem
        if (itemSpannable?.needCommonSpannableLogic == true) {
            val spannableStyle =
                (itemView as? SpannableWidgetView)?.getSpannableStyleForReading()
                    ?: (item as SpannableItem).spannableStyle
            outPos.top += spannableStyle.position.y
            outPos.bottom = outPos.top + spannableStyle.size.height

            if (isWidgetItem()) {
                outPos.top -= layoutInfo.gapBetweenArrowAndResizableFrame
                outPos.bottom += layoutInfo.gapBetweenArrowAndResizableFrame
            }
        } else {
            val iconItem = (item as IconItem).style
            outPos.bottom = outPos.top + (iconItem.value?.itemSize ?: 0)
            if (isHorizontalIcon) {
                outPos.left += itemView.paddingLeft
                outPos.right = outPos.left + (iconItem.value?.itemSize ?: 0)
            }
        }
    }

    /**
     * Maps the top-left and bottom-right corners as two points. Taking min/max keeps left <= right
     * and top <= bottom even when a transform flips the points.
     */
    private fun getDescendantRectRelativeToSelf(descendant: View, r: Rect): Float {
        val coordinates = floatArrayOf(0f, 0f, descendant.width.toFloat(), descendant.height.toFloat())
        val localScale = getDescendantCoordRelativeToAncestor(descendant, screen, coordinates)
        r.left = Math.min(coordinates[0], coordinates[2]).roundToInt()
        r.top = Math.min(coordinates[1], coordinates[3]).roundToInt()
        r.right = Math.max(coordinates[0], coordinates[2]).roundToInt()
        r.bottom = Math.max(coordinates[1], coordinates[3]).roundToInt()
        return localScale
    }

    /**
     * Walks up the parent chain, applying each view's transform matrix and then its left/top
     * offset. Scroll is subtracted only for ancestors, not for the descendant itself. If
     * `ancestor` is not on the chain, the walk stops at the first non-View parent. The returned
     * scale multiplies only scaleX.
     */
    private fun getDescendantCoordRelativeToAncestor(descendant: View, ancestor: View,
                                              coord: FloatArray): Float {
        var scale = 1.0f
        var tmpDescendant: View? = descendant
        while (tmpDescendant != ancestor && tmpDescendant != null) {
            if (tmpDescendant !== descendant) {
                offsetPoints(coord, -tmpDescendant.scrollX.toFloat(), -tmpDescendant.scrollY.toFloat())
            }
            tmpDescendant.matrix.mapPoints(coord)
            offsetPoints(coord, tmpDescendant.left.toFloat(), tmpDescendant.top.toFloat())
            scale *= tmpDescendant.scaleX
            tmpDescendant = if (tmpDescendant.parent is View) tmpDescendant.parent as View else null
        }
        return scale
    }

    /**
     * Treats the array as x,y pairs, so its length must be even.
     */
    private fun offsetPoints(points: FloatArray, offsetX: Float, offsetY: Float) {
        var i = 0
        while (i < points.size) {
            points[i] += offsetX
            points[i + 1] += offsetY
            i += 2
        }
    }

    /**
     * The width comes from the explicit layout params and the height from measuredHeight. The side
     * must be chosen first, and the pivot must come after X and Y because it reads the margins
     * they set.
     */
    private fun setPosition() {
        popupWidth = popup.layoutParams.width
        popupHeight = popup.measuredHeight

        spacing = if (isWidgetItem()) {
            layoutInfo.popupGapBetweenWidget
        } else {
            layoutInfo.popupGapBetweenIcon
        }

        locationRelativeToAnchor = getLocationForAnchor()

        setXPosition()
        setYPosition()
        setPivot()
    }

    /**
     * Tries above, then below, then (in landscape only) right and left, and finally falls back to
     * the touch point. Example: top 400, popupHeight 300, spacing 20, popupTopMinMargin 50 gives
     * 400 - 320 = 80 >= 50, so the popup goes above. The below check also reserves the arrow
     * height.
     */
    private fun getLocationForAnchor(): Int {
        // check top
        if (anchorViewRect.top - popupHeight - spacing >= layoutInfo.popupTopMinMargin) {
            return ABOVE_ANCHOR
        }

        // check bottom
        if (anchorViewRect.bottom + spacing + popupHeight + layoutInfo.arrowInfo.height <=
                screen.height - layoutInfo.popupBottomMinMargin) {
            return BELOW_ANCHOR
        }

        if (isLandscapeMode) {
            // check right
            if (anchorViewRect.right + popupWidth + spacing <=
                    screen.width - insets.right -
                    layoutInfo.popupHorizontalMinMargin) {
                return RIGHT_OF_ANCHOR
            }

            // check left
            if (anchorViewRect.left - popupWidth - spacing >=
                    insets.left + layoutInfo.popupHorizontalMinMargin) {
                return LEFT_OF_ANCHOR
            }
        }

        // This fallback overwrites anchorViewRect.
        return getLocationForAnchorByTouchArea(spacing)
    }

    /**
     * Collapses the anchor rect to the touch point, so later centering, pivot and arrow offset all
     * use that point. It returns BELOW_ANCHOR even when the popup does not fit there, and
     * adjustYPositionNotToClip then clamps it.
     */
    private fun getLocationForAnchorByTouchArea(spacing: Int): Int {
        anchorViewRect.right = latestTouchPoint.x.toInt()
        anchorViewRect.left = anchorViewRect.right
        anchorViewRect.bottom = latestTouchPoint.y.toInt()
        anchorViewRect.top = anchorViewRect.bottom

        if (anchorViewRect.top - popupHeight - spacing >= layoutInfo.popupTopMinMargin) {
            return ABOVE_ANCHOR
        }
        return BELOW_ANCHOR
    }

    private fun setXPosition() {
        val lp = (popup.layoutParams as FrameLayout.LayoutParams)
        // For centered placement, an anchor spanning 100..200 with popupWidth 300 gives (300 -
        // 300) / 2 = 0 before clamping.
        val leftMargin: Int = when (locationRelativeToAnchor) {
            LEFT_OF_ANCHOR -> {
                anchorViewRect.left - spacing - popupWidth
            }
            RIGHT_OF_ANCHOR -> {
                anchorViewRect.right + spacing
            }
            else -> { // center align when Above OR below anchor
                (anchorViewRect.right + anchorViewRect.left - popupWidth) / 2
            }
        }

        adjustXPositionNotToClip(lp, leftMargin)
    }

    /**
     *  Keeps the popup inside the screen horizontally.
     *
     *  case 1. [leftMargin] is less than the minimum margin plus the left inset:
     *          lp.leftMargin = layoutInfo.popupHorizontalMinMargin + insets.left
     *  case 2. the space on the right is less than the minimum margin plus the right inset:
     *          the popup is aligned to the right edge
     *  otherwise lp.leftMargin = [leftMargin]
     */
    private fun adjustXPositionNotToClip(lp: FrameLayout.LayoutParams, leftMargin: Int) {
        val screenWidth = screen.width
        val shouldBeShiftedToRight = leftMargin < layoutInfo.popupHorizontalMinMargin + insets.left
        // Space left to the right of the popup if it were placed at leftMargin.
        val shouldBeShiftRightMargin = screenWidth - (popupWidth + leftMargin)

        when {
            shouldBeShiftedToRight -> lp.leftMargin = layoutInfo.popupHorizontalMinMargin + insets.left
            shouldBeShiftRightMargin < layoutInfo.popupHorizontalMinMargin + insets.right -> {
                // Right alignment subtracts getHorizontalMargin, which can differ from the min
                // margin used in the test above. Example: screen 1080, width 600, margin 24, inset
                // 0 gives 456.
                lp.leftMargin = screenWidth - popupWidth - getHorizontalMargin() - insets.right
            }
            else -> lp.leftMargin = leftMargin
        }
        // Derived so that leftMargin + popupWidth + rightMargin equals the screen width.
        lp.rightMargin = screenWidth - (lp.leftMargin + popupWidth)
    }

    /**
     * Vertical-hotseat hotseat items get their own margin. All other items use the common minimum.
     */
    private fun getHorizontalMargin() : Int {
        return if (context.verticalHotseat && itemInfo.isHotseatItem) {
            layoutInfo.popupHorizontalMarginHotseatApp
        } else {
            layoutInfo.popupHorizontalMinMargin
        }
    }

    private fun setYPosition() {
        val lp = (popup.layoutParams as FrameLayout.LayoutParams)
        val topMargin: Int = when (locationRelativeToAnchor) {
            ABOVE_ANCHOR -> {
                anchorViewRect.top - spacing - popupHeight
            }
            BELOW_ANCHOR -> {
                anchorViewRect.bottom + spacing
            }
            else -> { // center align when Right OR left of anchor
                (anchorViewRect.top + anchorViewRect.bottom - popupHeight) / 2
            }
        }

        adjustYPositionNotToClip(lp, topMargin)
    }

    /**
     *  Keeps the popup inside the screen vertically.
     *
     *  case 1. [topMargin] is less than [QuickOptionLayoutInfo.popupTopMinMargin]:
     *          lp.topMargin = layoutInfo.popupTopMinMargin
     *  case 2. the space below is less than the bottom minimum margin plus the bottom inset:
     *          the popup is aligned to the bottom edge
     *  otherwise lp.topMargin = [topMargin]
     */
    private fun adjustYPositionNotToClip(lp: FrameLayout.LayoutParams, topMargin: Int) {
        val screenHeight = screen.height
        // The top check compares only against popupTopMinMargin, with no top inset added.
        val shouldBeShiftedToTop = topMargin < layoutInfo.popupTopMinMargin
        // Space left below the popup if it were placed at topMargin.
        val shouldBeShiftRightMargin = screenHeight - (popupHeight + topMargin)

        when {
            shouldBeShiftedToTop -> lp.topMargin = layoutInfo.popupTopMinMargin
            // Bottom alignment keeps popupBottomMinMargin plus the bottom inset free. Unlike the X
            // axis, no bottomMargin is written.
            shouldBeShiftRightMargin < layoutInfo.popupBottomMinMargin + insets.bottom ->
                lp.topMargin = screenHeight - popupHeight -
                        layoutInfo.popupBottomMinMargin - insets.bottom
            else -> lp.topMargin = topMargin
        }
    }

    /**
     * The pivot sits at the popup edge facing the anchor on the placement axis and at the anchor
     * centre on the other axis. Example: anchor centerX 540 with leftMargin 240 gives pivotX 300.
     * Placed above, pivotY is popupHeight, so scaling grows away from the anchor.
     */
    private fun setPivot() {
        val lp = (popup.layoutParams as FrameLayout.LayoutParams)
        val pivotX: Float = if (isLocatedUpAndDown) {
            (anchorViewRect.centerX() - lp.leftMargin).toFloat()
        } else {
            (if (locationRelativeToAnchor == LEFT_OF_ANCHOR) {
                popupWidth
            } else {
                0
            }).toFloat()
        }

        val pivotY: Float = if (!isLocatedUpAndDown) {
            (anchorViewRect.centerY() - lp.topMargin).toFloat()
        } else {
            (if (locationRelativeToAnchor == ABOVE_ANCHOR) {
                popupHeight
            } else {
                0
            }).toFloat()
        }

        popup.pivotX = pivotX
        popup.pivotY = pivotY
    }

    /**
     * Uses the same offset as the vertical-placement pivotX. It is only meaningful after the
     * margins have been set, and it uses the touch point when the fallback placement ran.
     */
    fun getArrowXPosition(): Int {
        val lp = (popup.layoutParams as FrameLayout.LayoutParams)
        return anchorViewRect.centerX() - lp.leftMargin
    }

    companion object {
        const val ABOVE_ANCHOR = 0
        private const val BELOW_ANCHOR = 1
        /**
         * A flag bit that is independent of the values 0 and 1, so a side value can also carry
         * left/right.
         */
        private const val ORIENTATION_BIT_MASK = 1 shl 4
        private const val LEFT_OF_ANCHOR = ORIENTATION_BIT_MASK or 0
        private const val RIGHT_OF_ANCHOR = ORIENTATION_BIT_MASK or 1
    }
}
