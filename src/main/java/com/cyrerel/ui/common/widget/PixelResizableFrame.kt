/*
 * Draws a four-corner resize frame around a spannable widget and turns drag gestures into
 * whole-cell span changes. The base class reports the dragged size to resizeWidgetIfNeeded. That
 * method turns the pixel difference into a fractional cell remainder and lets
 * resizeAndUpdateWidget pick and validate a new span. It then rebuilds the widget's layout params
 * through the shared listener and pushes the new style, pixel size and size ranges to the widget.
 * Handle corners use the same indices 0 to 3 (top start, bottom start, top end, bottom end) in
 * getMarginForHandler and layoutChild. The template span manager is resolved for this view's
 * display through Hilt entry points when the frame is constructed.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.log.warn
import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.common.widget.BaseResizableFrame
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * cellSize is the unscaled pixel size of one cell and is multiplied by the widget's scale wherever
 * it is used; baseGrid bounds every candidate span; getSpannableStyle maps a scale and a span to a
 * style.
 */
class PixelResizableFrame(
    context: Context,
    spannableWidgetView: SpannableWidgetView,
    private val cellSize: Point,
    private val baseGrid: Point,
    private val cellLayoutSize: Point,
    isDarkFont: Boolean,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val getSpannableStyle: (Float, Point) -> SpannableStyle
) : BaseResizableFrame(
    context,
    spannableWidgetView,
    isDarkFont
) {

    override val TAG = "PixelResizableFrame"

    /**
     * Corner radius in pixels, which updateMinimumFrameSize adds to the touch target length for
     * both the minimum width and height.
     */
    private val handlerRoundCorner =
        context.resources.getDimensionPixelSize(getResId("widget_resize_frame_radius", "dimen"))
            .toFloat()

    override var spannableWidgetView: SpannableWidgetView = spannableWidgetView

    private val generatedComponentManager = EntryPoints.get(
        context.getHomeAppContext(),
        HoneyGeneratedComponentManagerEntryPoint::class.java
    ).cyreRelComponent

    /**
     * Looked up with the display id of this view's display; resizeAndUpdateWidget uses it to map a
     * candidate span to an AppWidgetSize.
     */
    private val templateSpanManager = EntryPoints.get(
        generatedComponentManager.generatedComponent(context.display.displayId),
        CyreRelComponentEntryPoint::class.java
    ).templateSpanManager

    /**
     * Returns early and keeps the previous flags when the widget is not in a cell layout;
     * otherwise each axis is asked about separately, given the current span and the grid size.
     */
    override fun updateResizableDirection() {
        val layoutParams =
            spannableWidgetView.view.layoutParams as? BaseCellLayout.BaseCellLayoutParam ?: return
        val span = Point(layoutParams.cellHSpan, layoutParams.cellVSpan)

        isHorizontallyResizable =
            spannableWidgetView.isHorizontallyResizable(span, baseGrid.x, baseGrid.y)
        isVerticallyResizable =
            spannableWidgetView.isVerticallyResizable(span, baseGrid.x, baseGrid.y)
        isDiagonallyResizable =
            spannableWidgetView.isDiagonallyResizable(span, baseGrid.x, baseGrid.y)
    }

    override fun setLayoutParamsForReady() {
        // This cast is unchecked, so it throws ClassCastException when the widget's params are not
        // BaseCellLayoutParam.
        val layoutParam =
            spannableWidgetView.view.layoutParams as BaseCellLayout.BaseCellLayoutParam

        // Builds params for the frame itself that mirror the widget's cell position, span and
        // scale, and applies the default inset before they are assigned.
        val newParam = listener?.createParam(
            this,
            layoutParam.cellX,
            layoutParam.cellY,
            layoutParam.cellHSpan,
            layoutParam.cellVSpan,
            layoutParam.scale
        )?.also {
            it.inset = getDefaultInset()
            it.applyInset()
        }
        warn("newParam: $newParam")
        (newParam as? ViewGroup.LayoutParams)?.let { param ->
            layoutParams = param
            listener?.updateParam(this)
        } ?: run {
            // A null listener, a null result and a result that is not ViewGroup.LayoutParams all
            // end here with only a warning, leaving the frame's params as they were.
            warn("failed to create param: $newParam")
        }
    }

    override fun updateResizeFrameLayout() {
        edgeFrame.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // The edge line sits handleLineThickness outside the frame margin: with a margin of 20
            // and a thickness of 4, it is inset by 16 on every side.
            val margin = frameMargin - handleLineThickness
            setMargins(margin, margin, margin, margin)
        }

        setHandlerParam(SpannableStyle(), handleLineThickness, 0)
    }

    override fun updateMinimumFrameSize() {
        minimumFrameWidth = touchTargetLength + handlerRoundCorner.toInt()
        minimumFrameHeight = touchTargetLength + handlerRoundCorner.toInt()
    }

    override fun getMarginForHandler(
        type: Int,
        style: SpannableStyle,
        offset: Int,
        spanY: Int
    ): Rect {
        // The offset pulls the handle further out. With frameMargin 20, handleLineThickness 4,
        // lineThickness 6 and offset 0, the margin is 20 - 4 + 3 - 0 = 19. Types outside 0..3 get
        // no margin.
        val margin = frameMargin - handleLineThickness + lineThickness / 2 - offset

        return when (type) {
            0 -> Rect(margin, margin, 0, 0) // top start
            1 -> Rect(margin, 0, 0, margin) // bottom start
            2 -> Rect(0, margin, margin, 0) // top end
            3 -> Rect(0, 0, margin, margin) // bottom end
            else -> Rect(0, 0, 0, 0)
        }
    }

    override fun resizeWidgetIfNeeded(widgetSize: Point, deltaDirection: Point) {
        val params = spannableWidgetView.view.layoutParams
        val layoutParams = params as? BaseCellLayout.BaseCellLayoutParam ?: return
        // A positive delta means the dragged size is smaller than the current layout size; a
        // negative one means it is larger.
        val deltaWidth = params.width - widgetSize.x
        val deltaHeight = params.height - widgetSize.y
        // Guards the integer rem and the division below against a zero cell size.
        if (cellSize.x > 0 && cellSize.y > 0) {
            val cellSize = cellSize.let {
                Point(
                    (it.x * layoutParams.scale).roundToInt(),
                    (it.y * layoutParams.scale).roundToInt()
                )
            }
            // rem keeps the sign of the delta and keeps only the part beyond whole cells, as a
            // fraction in (-1, 1). With cell 100, width 200 and a drag to 260, the delta is -60
            // and the remainder is -0.6; a delta of -160 also gives -0.6.
            val widthRemainder = (deltaWidth).rem(cellSize.x).toFloat() / cellSize.x
            val heightRemainder = (deltaHeight).rem(cellSize.y).toFloat() / cellSize.y
            val widgetSpan = Point(layoutParams.cellHSpan, layoutParams.cellVSpan)
            // resizeAndUpdateWidget fills this with the span change on the leading or top side,
            // and updateWidgetParam turns it into an origin shift.
            val calculatedWidgetDiff = Point(0, 0)
            // widgetSpan is a fresh copy, and resizeAndUpdateWidget overwrites it only when it
            // returns true.
            val resized = resizeAndUpdateWidget(
                widthRemainder,
                heightRemainder,
                widgetSpan,
                deltaDirection,
                layoutParams,
                calculatedWidgetDiff
            )
            if (!resized) {
                return
            }

            updateWidgetParam(widgetSpan, calculatedWidgetDiff)

            // The unscaled style (scale 1) gives the reported display size and size ranges, while
            // updateWidgetSize receives the style for the actual scale.
            val spannableStyle = getSpannableStyle.invoke(1f, Point(widgetSpan))
            val displaySize = widgetSizeUtil.calculateWidgetSize(
                context,
                spannableStyle.size.width,
                spannableStyle.size.height,
                baseGrid,
                spannableWidgetView.condition
            )

            spannableWidgetView.updateWidgetSize(
                Point(widgetSpan),
                getSpannableStyle.invoke(layoutParams.scale, Point(widgetSpan)),
                displaySize,
                calculatedWidgetDiff,
                layoutParams.scale,
                { widgetId, context, _, span, condition ->
                    widgetSizeUtil.updateWidgetSizeRanges(
                        widgetId = widgetId,
                        context = context,
                        spanX = span.x,
                        spanY = span.y,
                        grid = baseGrid,
                        workspaceScreenSize = cellLayoutSize,
                        widgetCondition = condition,
                        sizeFlags = spannableWidgetView.sizeFlags.toInt(),
                        widgetSizePx = Size(
                            spannableStyle.size.width,
                            spannableStyle.size.height
                        )
                    )
                }
            )
        }
    }

    override fun layoutChild(width: Int, height: Int) {
        // Nothing is laid out here unless the frame is rotated.
        if (!isRotated()) return
        val parent = edgeFrame.parent as? View ?: return
        val minMargin = handleLineThickness

        edgeFrame.layout(
            frameMargin - minMargin,
            frameMargin - minMargin,
            width - frameMargin + minMargin,
            height - frameMargin + minMargin
        )

        // The edge frame's parent is anchored at the origin and sized to the frame minus one
        // margin on the right and bottom.
        parent.layout(0, 0, width - frameMargin, height - frameMargin)

        // This equals getMarginForHandler's margin with an offset of handleLineThickness: 20 - 4 +
        // 3 - 4 = 15 for the sample values.
        val marginOffset = frameMargin - minMargin + lineThickness / 2 - minMargin
        // The index advances before the null check, so a missing handle still uses up its slot and
        // the other handles keep their corners.
        var dragHandleIndex = 0
        dragHandles.forEach { handle ->
            val index = dragHandleIndex++
            val layoutParams = handle?.layoutParams ?: return@forEach
            when (index) {
                // top start
                0 -> {
                    handle?.layout(
                        /* l = */ marginOffset,
                        /* t = */ marginOffset,
                        /* r = */ marginOffset + layoutParams.width,
                        /* b = */ marginOffset + layoutParams.height
                    )
                }

                // bottom start
                1 -> {
                    // Right and bottom edges are written as start plus size, so each handle keeps
                    // its params size while it is pinned to the far corner.
                    handle?.layout(
                        /* l = */ marginOffset,
                        /* t = */ height - marginOffset - layoutParams.height,
                        /* r = */ marginOffset + layoutParams.width,
                        /* b = */ height - marginOffset - layoutParams.height + layoutParams.height
                    )
                }

                // top end
                2 -> {
                    handle?.layout(
                        /* l = */ width - marginOffset - layoutParams.width,
                        /* t = */ marginOffset,
                        /* r = */ width - marginOffset - layoutParams.width + layoutParams.width,
                        /* b = */ marginOffset + layoutParams.height
                    )
                }

                // bottom end
                3 -> {
                    handle?.layout(
                        /* l = */ width - marginOffset - layoutParams.width,
                        /* t = */ height - marginOffset - layoutParams.height,
                        /* r = */ width - marginOffset - layoutParams.width + layoutParams.width,
                        /* b = */ height - marginOffset - layoutParams.height + layoutParams.height
                    )
                }
            }
        }

        parent.requestLayout()
    }

    /**
     * Computes a candidate span from the remainders, records origin shifts and runs the
     * validations in order. It returns false at the first rejection, leaving widgetSpan unchanged;
     * calculatedWidgetDiff may already be filled at that point.
     */
    private fun resizeAndUpdateWidget(
        widthRemainder: Float,
        heightRemainder: Float,
        widgetSpan: Point,
        deltaDirection: Point,
        widgetLayoutParams: BaseCellLayout.BaseCellLayoutParam,
        calculatedWidgetDiff: Point
    ): Boolean {
        // bit 1: horizontal, bit 2: vertical
        var resizeDirection = 0
        var widgetCellSpanX = widgetSpan.x
        var widgetCellSpanY = widgetSpan.y
        // A remainder past the threshold moves the span by getWidgetRemainedSpan cells. A negative
        // remainder (dragged larger) grows the span and a positive one shrinks it: -0.6 with one
        // remained span takes span 2 to 3.
        if (isInResizeThreshold(widthRemainder)) {
            val remainedSpan =
                getWidgetRemainedSpan(abs(widthRemainder), deltaDirection.x)
            val horizontalDirection = if (widthRemainder < 0) 1 else -1
            widgetCellSpanX += horizontalDirection * remainedSpan
        }

        if (isInResizeThreshold(heightRemainder)) {
            val remainedSpan =
                getWidgetRemainedSpan(abs(heightRemainder), deltaDirection.y)
            val verticalDirection = if (heightRemainder < 0) 1 else -1
            widgetCellSpanY += verticalDirection * remainedSpan
        }

        // A width change shifts the origin only when the leading-side handle is active, which is
        // the right handle in RTL and the left one otherwise. Growing from 2 to 3 this way gives
        // diff.x = -1.
        if (widgetLayoutParams.cellHSpan != widgetCellSpanX) {
            resizeDirection = resizeDirection or 1
            if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (isRightActivated()) calculatedWidgetDiff.x =
                    widgetLayoutParams.cellHSpan - widgetCellSpanX
            } else {
                if (isLeftActivated()) calculatedWidgetDiff.x =
                    widgetLayoutParams.cellHSpan - widgetCellSpanX
            }
        }
        // Vertical origin shifts come only from the top handle, so a bottom drag keeps cellY.
        if (widgetLayoutParams.cellVSpan != widgetCellSpanY) {
            resizeDirection = resizeDirection or 2
            if (isTopActivated()) calculatedWidgetDiff.y =
                widgetLayoutParams.cellVSpan - widgetCellSpanY
        }

        if (resizeDirection == 0) return false
        // Spans are bounded by the grid, so 5 on a 4-wide grid is rejected; a span of 0 passes
        // this check.
        if (widgetCellSpanX > baseGrid.x ||
            widgetCellSpanX < 0 ||
            widgetCellSpanY > baseGrid.y ||
            widgetCellSpanY < 0
        ) return false

        // A standard widget must also avoid the tiny span and map to a known, non-tiny template.
        // That template must be allowed for the current display and space, and contained in the
        // widget's current size flags.
        if (spannableWidgetView.hasStandardWidget) {
            if (widgetCellSpanX == WidgetTemplate.TINY.span.x &&
                widgetCellSpanY == WidgetTemplate.TINY.span.y
            ) {
                return false
            }

            val currentTemplate = spannableWidgetView.sizeFlags
            val newResizeWidgetTemplate =
                templateSpanManager.getAppWidgetSize(Point(widgetCellSpanX, widgetCellSpanY))

            if (currentTemplate == AppWidgetSize.Unknown ||
                newResizeWidgetTemplate == AppWidgetSize.Unknown ||
                newResizeWidgetTemplate == AppWidgetSize.Tiny
            ) {
                return false
            }

            if (!WidgetTemplate.allowTemplateCondition(
                    Point(widgetCellSpanX, widgetCellSpanY),
                    coverSyncHelper.getCurrentDisplay(),
                    spaceInfo.isEasySpace(),
                )
            ) {
                return false
            }

            if (!currentTemplate.contains(newResizeWidgetTemplate)) return false
        }

        // The min/max span limits and the per-direction resize support are checked for every
        // widget, standard or not.
        if (isInvalidForNonStandardWidget(widgetCellSpanX, widgetCellSpanY, resizeDirection)) {
            return false
        }

        // A span that maps to the tiny template is accepted only if the widget supports tiny mode.
        if (WidgetTemplate.spanToWidgetTemplate(Point(widgetCellSpanX, widgetCellSpanY)) ==
            WidgetTemplate.TINY
        ) {
            if (!spannableWidgetView.supportTinyWidget()) {
                return false
            }
        }

        // widgetSpan is written only after every check has passed, and it serves as the method's
        // output.
        widgetSpan.x = widgetCellSpanX
        widgetSpan.y = widgetCellSpanY

        return true
    }

    private fun isInvalidForNonStandardWidget(
        widgetCellSpanX: Int,
        widgetCellSpanY: Int,
        resizeDirection: Int
    ): Boolean {
        return (isInvalidToMinMaxSpan(widgetCellSpanX, widgetCellSpanY) ||
                !spannableWidgetView.isSupportedResize(resizeDirection))
    }

    private fun isInvalidToMinMaxSpan(widgetCellSpanX: Int, widgetCellSpanY: Int): Boolean {
        return widgetCellSpanX < spannableWidgetView.minSpanX ||
                widgetCellSpanY < spannableWidgetView.minSpanY ||
                widgetCellSpanX > spannableWidgetView.maxSpanX ||
                widgetCellSpanY > spannableWidgetView.maxSpanY
    }

    /**
     * Moves the origin by cellDiff times the scaled cell size: diff.x -1, cell 100 and scale 1
     * shift cellX by -100. These params are created for the widget view, not for the frame.
     */
    private fun updateWidgetParam(targetSpan: Point, cellDiff: Point) {
        val layoutParams =
            spannableWidgetView.view.layoutParams as? BaseCellLayout.BaseCellLayoutParam ?: return
        // Offsets are truncated by toInt, whereas resizeWidgetIfNeeded rounds the scaled cell
        // size.
        val xOffset = (cellDiff.x * cellSize.x * layoutParams.scale)
        val yOffset = (cellDiff.y * cellSize.y * layoutParams.scale)

        listener?.createParam(
            this,
            layoutParams.cellX + xOffset.toInt(),
            layoutParams.cellY + yOffset.toInt(),
            targetSpan.x,
            targetSpan.y,
            layoutParams.scale
        ).let { param ->
            if (param !is ViewGroup.LayoutParams) {
                warn("failed to create param: $param")
                return
            }
            spannableWidgetView.view.layoutParams = param
            listener?.updateParam(spannableWidgetView.view)
            // When the frame is rotated, the parent's pivot is recomputed from the new params.
            if (isRotated()) {
                updateRotationPivot(param)
            }
        }
    }

    /**
     * Places the parent's pivot at the centre of the new params plus the extra rotated-frame size:
     * x 100, width 200 and offset 10 give pivotX 210.
     */
    private fun updateRotationPivot(layoutParams: BaseCellLayout.BaseCellLayoutParam) {
        val parent = parent as? View ?: return
        val offset =
            context.resources.getDimensionPixelSize(R.dimen.rotated_resize_frame_parent_extra_size)
        val params = layoutParams as ViewGroup.LayoutParams
        val w = params.width.toFloat()
        val h = params.height.toFloat()
        parent.pivotX = layoutParams.x + w / 2 + offset
        parent.pivotY = layoutParams.y + h / 2 + offset
    }
}
