/*
 * Defines the shared contract for icon views, combining bounce, switch-operation, transition and
 * drag-animation roles with label, icon, badge, folder-background and selection state. The
 * companion helpers are stateless layout math. They turn a label style into a pixel text size and
 * find where an icon's center sits in a cell. They also build padding from an item style and
 * measure one text line's height.
 */
package com.cyrerel.common.iconview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Supplier

import com.cyrerel.common.interfaces.drag.DragAnimListener
import com.cyrerel.common.universalswitch.UniversalSwitchOperable
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.LabelStyle
import com.cyrerel.sdk.source.entity.MultiSelectMode
import com.cyrerel.sdk.transition.AnimatableIconView

interface IconView : BounceAnimation, UniversalSwitchOperable, AnimatableIconView, DragAnimListener {

    companion object {
        const val DRAW_BG_BOUNDS_FACTOR = 0.92f

        /**
         * Converts textSize from dp to pixels with the display metrics, then scales it by
         * IconBaseInfo.iconTextSizeRatio, so 12 dp at density 2 gives 24 px times that ratio.
         */
        fun calculatedLabelSize(context: Context, textSize: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, textSize, context.resources.displayMetrics
            ) * IconBaseInfo.iconTextSizeRatio
        }

        /**
         * A hidden label yields 0 so no text space is reserved; cellHeight does not affect the
         * result.
         */
        fun getCalculatedLabelSize(context: Context, cellHeight: Int, labelStyle: LabelStyle): Float {
            return if (labelStyle.hideLabel) {
                0f
            } else {
                calculatedLabelSize(context, labelStyle.textSize)
            }
        }

        fun getIconCenterPosition(
            cellWidth: Int,
            cellHeight: Int,
            itemSize: Size,
            position: Point,
            orientation: Int
        ): Point {
            // Only the top comes from position.y, so left is always 0 and position.x is ignored.
            val padding = Rect(0, position.y, 0, 0)
            // Orientation 1 centers the icon vertically in the cell; otherwise it is centered horizontally
            val xPos = if (orientation == 1) {
                padding.left + (itemSize.width / 2)
            } else {
                cellWidth / 2
            }
            val yPos = if (orientation == 1) {
                cellHeight / 2
            } else {
                // For example, cellWidth 200, itemSize 100x100, position.y 20 and orientation 0
                // give the point (100, 70).
                padding.top + (itemSize.height / 2)
            }
            return Point(xPos, yPos)
        }

        /**
         * Both sides take innerPadding.x, the top takes position.y and the bottom stays 0.
         */
        fun getPaddingForIcon(itemStyle: ItemStyle): Rect {
            return Rect(
                itemStyle.innerPadding.x,
                itemStyle.position.y,
                itemStyle.innerPadding.x,
                0
            )
        }

        /**
         * A new Paint is built on every call; top is negative, so bottom minus top plus leading is
         * the full line height, rounded up to whole pixels.
         */
        fun getTextMetricsHeight(textSize: Float): Float {
            val paint = Paint()
            paint.textSize = textSize
            val const = Math.ceil(
                (paint.fontMetrics.bottom - paint.fontMetrics.top + paint.fontMetrics.leading).toDouble()
            ).toFloat()
            return const
        }
    }

    /**
     * Pairs a drawable with an optional animator and its scale and alpha, which both default to 1.
     */
    class DrawableProperty(var drawable: Drawable?, var animation: ObjectAnimator? = null,
                           var scale: Float = 1.0f, var alpha: Float = 1.0f)

    val iconViewItemId: Int
    val labelLength: Float
    val view: View
    val rtlMode: Boolean
    var folderBackground: DrawableProperty
    val iconViewLayoutParams: ViewGroup.LayoutParams

    var postSetIconPosition: Boolean
    var isDockedTaskbarChild: Boolean
    var itemStyle: ItemStyle
    var isHotseatbarIcon: Boolean
    var label: String?
    var contrastWord: CharSequence
    var isSuggestedIcon: Boolean
    var isTaskbarIcon: Boolean
    var iconSupplier: Supplier<Drawable>?
    var icon: Drawable?
    var multiSelectMode: MultiSelectMode
    var setCustomBadgeTextSize: (() -> Float)?
    var minusButtonCallback: (() -> Unit)?

    fun isDrawBgBounds(x: Float, y: Float): Boolean
    fun setFolderBackground(background: Drawable?, visible: Boolean)
    fun setFolderBackground(visible: Boolean, endCallback: (() -> Unit)? = null)
    /**
     * The default height is read from view.height at call time, not fixed when the view is
     * created.
     */
    fun setSizeWithHideOption(height: Int = view.height)
    fun clearIconColorFilter()
    fun clear()
    fun isOutOfArea(x: Float, y: Float): Boolean
    fun startBounceAnimation(hideText: Boolean)
    fun addOnAttachStateChangeListener(viewAttachedListener: View.OnAttachStateChangeListener)
    fun removeOnAttachStateChangeListener(viewAttachedListener: View.OnAttachStateChangeListener)
    fun getIconDropAnim(dropViews: List<View>): ValueAnimator
    fun updateRunningCueVisibility(visible: Boolean)
    fun drawCountBadge(canvas: Canvas, count: Int)
    fun toggleCheckBox(animate: Boolean = true)
    var isChecked: Boolean
    var disableDimEffect: Boolean
}
