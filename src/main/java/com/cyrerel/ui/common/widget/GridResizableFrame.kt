/*
 * Draws and drives the resize frame around a widget that sits on a home-screen cell grid. It reads
 * the widget view's BaseCellLayoutParam to build a spannable style, then places the edge frame and
 * corner handles with margins derived from that style, the background padding and the frame
 * margin. During a drag, resizeWidgetIfNeeded turns the pixel size into a candidate span, and
 * resizeAndUpdateWidget checks it against the grid bounds, size flags, template rules and min/max
 * span. An accepted span is reordered through the listener and written into the widget's layout
 * params in place. Size ranges are then pushed through widgetSizeUtil, and the rotation pivot is
 * re-centred if needed.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isNormalScreen
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.common.widget.BaseResizableFrame
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.widget.supportLabel
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.LabelStyle
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.iconview.style.ItemStyleUtil
import dagger.hilt.EntryPoints
import kotlin.enums.EnumEntries

/**
 * cellX and cellY act as the upper limits for span and position in the bounds checks and
 * resizability queries. cellWidth and cellHeight are the pixel size of one cell and convert
 * between pixels and spans.
 */
class GridResizableFrame(context: Context,
                        spannableWidgetView: SpannableWidgetView,
                        private val cellX: Int,
                        private val cellY: Int,
                        private val cellWidth: Int,
                        private val cellHeight: Int,
                        private val grid: Point,
                        private val cellLayoutSize: Point,
                        private val isRtl: Boolean,
                        isDarkFont: Boolean,
                        isSmallType: Boolean,
                        private val widgetSizeUtil: WidgetSizeUtil,
) :
    BaseResizableFrame(context, spannableWidgetView, isDarkFont) {


    override val TAG = "GridResizableFrame"

    /**
     * Resource ids are looked up by name, with a smaller margin for the small type.
     */
    override val frameMargin = context.resources.getDimensionPixelSize(if (isSmallType)
        getResId("resize_frame_margin_small_type", "dimen") else
        getResId("resize_frame_margin", "dimen"))

    /**
     * Resolved only when the first resize event is logged.
     */
    private val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .getSALoggingHelper()
    }

    /**
     * The component is chosen per display, so the context must be attached to a display when the
     * frame is constructed.
     */
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent> = EntryPoints.get(
        context.getHomeAppContext(),
        HoneyGeneratedComponentManagerEntryPoint::class.java
    ).cyreRelComponent

    private val supportedGridStyle: SupportedGridStyle = EntryPoints.get(
        generatedComponentManager.generatedComponent(context.display.displayId),
        CyreRelComponentEntryPoint::class.java
    ).supportedGridStyle
    /**
     * Resolved eagerly from the same per-display component as supportedGridStyle; it maps a span
     * to an AppWidgetSize during validation.
     */
    private val templateSpanManager: TemplateSpanManager = EntryPoints.get(
        generatedComponentManager.generatedComponent(context.display.displayId),
        CyreRelComponentEntryPoint::class.java
    ).templateSpanManager

    override fun updateResizeFrameLayout() {
        // translationZ is set even when the early return below skips the layout work.
        translationZ = TRANSLATION_Z_FOR_TOP_POSITION
        if (spannableWidgetView.view.layoutParams !is BaseCellLayout.BaseCellLayoutParam) {
            return
        }

        // isFrame = true, so the style is not limited to the item size, unlike the style built for
        // the widget update.
        val value = getSpannableStyle(Point(
            (spannableWidgetView.view.layoutParams as BaseCellLayout.BaseCellLayoutParam).cellHSpan,
            (spannableWidgetView.view.layoutParams as BaseCellLayout.BaseCellLayoutParam).cellVSpan
        ), true)
        this.spannableStyle = value

        val offset = frameMargin
        // Handles are inset by the frame margin plus the handle line thickness, minus half the
        // frame line, so the handles sit centred on the edge line.
        setHandlerParam(
            value,
            offset + handleLineThickness - lineThickness/2,
            (spannableWidgetView.view.layoutParams as BaseCellLayout.BaseCellLayoutParam).cellVSpan)

        setFrameParam(edgeFrame, value, offset, _cellSpan = (spannableWidgetView.view.layoutParams as BaseCellLayout.BaseCellLayoutParam).cellVSpan)
    }

    /**
     * Left and right margins are equal, which keeps the frame horizontally symmetric. The bottom
     * margin is what remains of the full span height below the content. Example: cellHeight 200
     * with a vertical span of 2 gives fullHeight 400. With position.y 20 and size.height 300,
     * bottomMargin is 80, and with backgroundPadding 10 and offset 16 the bottom margin becomes 74
     * and the top 14.
     */
    private fun setFrameParam(view: View, style: SpannableStyle, intInset: Int, _cellSpan: Int) {
        val refCellHeight = cellHeight
        val offset = intInset

        val left = style.position.x + backgroundPadding - offset
        val top = style.position.y + backgroundPadding - offset

        val fullHeight = refCellHeight * _cellSpan
        val bottomMargin = fullHeight - (style.size.height + style.position.y)

        // Copies the existing params so width, height and gravity survive; only the margins
        // change.
        val lpnew = FrameLayout.LayoutParams(view.layoutParams)
        lpnew.setMargins(left, top, left, bottomMargin + backgroundPadding - offset)
        view.layoutParams = lpnew
    }

    /**
     * Rect fields are used as margins. Types 0 and 2 get the top margin and half the label height
     * at the bottom, and types 1 and 3 get the bottom margin. Types 0 and 1 take the left margin,
     * 2 and 3 the right, and any other type gets all zeros.
     */
    override fun getMarginForHandler(type: Int, style: SpannableStyle, offset: Int, spanY: Int): Rect {
        val left = style.position.x + backgroundPadding - offset
        val top = style.position.y + backgroundPadding - offset

        val right = style.position.x + backgroundPadding - offset
        val fullHeight = cellHeight * spanY
        val bottom = fullHeight - (style.size.height + style.position.y) + backgroundPadding - offset
        return when (type) {
            0 -> {
                Rect(left, top, 0, getLabelArea(style)/2)
            }
            1 -> {
                Rect(left, 0, 0, bottom)
            }
            2 -> {
                Rect(0, top, right, getLabelArea(style)/2)
            }
            3 -> {
                Rect(0, 0, right, bottom)
            }
            else -> {
                Rect()
            }
        }
    }

    /**
     * Returns 0 unless the style has a label style and the label is VISIBLE. Otherwise the height
     * comes from the text size and the display metrics.
     */
    override fun getLabelArea(style: SpannableStyle): Int {
        var labelHeight = 0
        if(style.labelStyle.value != null) {
            val labelStyle = style.labelStyle.value as LabelStyle
            val textSize = labelStyle.textSize
            // The Int? cast lets a null visibility compare unequal to VISIBLE.
            if ( style.labelVisibility.value as Int? == View.VISIBLE) {
                labelHeight = ItemStyleUtil.getTextHeightPx(context.resources.displayMetrics, textSize, false)
            }
        }

        return labelHeight
    }

    override fun setLayoutParamsForReady() {
        val widgetLayoutParams = spannableWidgetView.view.layoutParams as BaseCellLayout.BaseCellLayoutParam
        // The listener builds params from the widget's current cell and span, and the default
        // inset is applied to them. If the listener is null or the result is not a
        // ViewGroup.LayoutParams, only a warning is logged and the frame's params stay as they
        // were.
        val param = listener?.createParam(
            this,
            widgetLayoutParams.cellX,
            widgetLayoutParams.cellY,
            widgetLayoutParams.cellHSpan,
            widgetLayoutParams.cellVSpan
        )?.also {
            it.inset = getDefaultInset()
            it.applyInset()
        }
        (param as? ViewGroup.LayoutParams)?.let {
            layoutParams = it
            setupLayoutParams(this@GridResizableFrame)
        } ?: this.warn("failed to create param: $param")
    }

    override fun updateResizableDirection() {
        // Returns without changing the three flags when the widget is not laid out in a cell
        // layout.
        val widgetLayoutParams =
            spannableWidgetView.view.layoutParams as? BaseCellLayout.BaseCellLayoutParam ?: return
        val ct = Point(widgetLayoutParams.cellHSpan, widgetLayoutParams.cellVSpan)
        isHorizontallyResizable = spannableWidgetView.isHorizontallyResizable(ct, cellX, cellY)
        isVerticallyResizable = spannableWidgetView.isVerticallyResizable(ct, cellX, cellY)
        isDiagonallyResizable = spannableWidgetView.isDiagonallyResizable(ct, cellX, cellY)
    }

    override fun resizeWidgetIfNeeded(widgetSize: Point, deltaDirection: Point) {
        val view = spannableWidgetView.view
        val layoutParams =
            view.layoutParams as? BaseCellLayout.BaseCellLayoutParam ?: return

        // rx and ry are the fractional part of the size measured in cells. Example: a width of 530
        // with cellWidth 200 gives 130 / 200 = 0.65.
        val rx = (widgetSize.x % cellWidth) / cellWidth.toFloat()
        val ry = (widgetSize.y % cellHeight) / cellHeight.toFloat()
        // Starts as the current span and is overwritten only when resizeAndUpdateWidget accepts a
        // new one.
        val widgetSpan = Point(layoutParams.cellHSpan, layoutParams.cellVSpan)
        val widgetDiff = Point()
        if (resizeAndUpdateWidget(rx, widgetSpan, widgetSize, deltaDirection, ry, layoutParams, widgetDiff)) {
            // The new origin includes the shift caused by dragging the leading or top edge. If the
            // listener refuses the reorder, nothing is applied.
            if (widgetResizableFrameListener.onWidgetResizeReordered(
                    Point(layoutParams.cellX + widgetDiff.x, layoutParams.cellY + widgetDiff.y), widgetSpan, targetItemId, false)) {
                this.info("resizeWidget span : $widgetSpan $widgetDiff")
                // Params are updated before the size update so the view already holds its new
                // cells.
                applyToWidgetLayoutParams(view, widgetSpan, widgetDiff)
                // Resize the widget and start the initial layout with the specified width and
                // height.
                val context = view.context
                val expandResults = widgetSizeUtil.getWidgetExpandResult(context,
                    widgetSpan.x,
                    widgetSpan.y,
                    grid,
                    cellLayoutSize,
                    widgetCondition = spannableWidgetView.condition
                )
                // Uses the item-only style (isFrame false). The callback pushes size ranges for
                // the new span together with the widget's size flags.
                spannableWidgetView.updateWidgetSize(Point(widgetSpan.x, widgetSpan.y),
                    getSpannableStyle(widgetSpan, false), expandResults, widgetDiff) { widgetId, _context, _, ct, condition ->
                    widgetSizeUtil.updateWidgetSizeRanges(widgetId, _context, ct.x, ct.y, grid, null, null, cellLayoutSize, condition, spannableWidgetView.sizeFlags.toInt())
                }
                // layoutParams already holds the moved cellX and cellY at this point.
                widgetResizableFrameListener.onWidgetResize(
                    spannableWidgetView.view,
                    layoutParams.cellX,
                    layoutParams.cellY,
                    widgetSpan.x,
                    widgetSpan.y
                )
                if (isRotated()) {
                    updateRotationPivot(layoutParams)
                }
            }
        }
    }

    private fun updateRotationPivot(layoutParams: BaseCellLayout.BaseCellLayoutParam) {
        // The pivot is set on the parent, so without a View parent nothing changes.
        val parentView = (parent as? View) ?: return
        val extraSize = context.resources.getDimensionPixelSize(R.dimen.rotated_resize_frame_parent_extra_size)
        val cellLeft = layoutParams.cellX * cellWidth
        val cellTop = layoutParams.cellY * cellHeight
        // Centre of the widget's cells. Example: cellX 1, cellWidth 200 and a span of 2 give a
        // left of 200 and a centre of 400, before extraSize is added.
        val centerX = cellLeft + cellWidth * layoutParams.cellHSpan / 2.0f
        val centerY = cellTop + cellHeight * layoutParams.cellVSpan / 2.0f
        parentView.pivotX = centerX + extraSize
        parentView.pivotY = centerY + extraSize
    }

    private fun getSpannableStyle(widgetSpan: Point, isFrame: Boolean = false): SpannableStyle {

        // The second hide flag is set when icon labels are off. The third is set when widget
        // labels are off, icon labels are off, or the widget condition does not support labels.
        val style = StyleOption(
            HideOption(
            false,
            (!(commonSettingsDataSource.iconLabelValue.value as Boolean)),
            !(commonSettingsDataSource.widgetLabelValue.value as Boolean) || !(commonSettingsDataSource.iconLabelValue.value as Boolean) || !spannableWidgetView.condition.supportLabel()
            ),
            preferenceDataSource.homeUp.iconView.value.sizeScale,
            EntriesMappings.entries[commonSettingsDataSource.itemSizeLevelValue.value]
        )

        // Text fitting applies only in landscape on a normal screen with a grid of at least 6×6.
        val needFitText = (context.isLandscape() && context.isNormalScreen()) && (grid.x >= 6 && grid.y >= 6)
        val value = itemStyleCreator.getSpannableStyle(
            cellWidth,
            cellHeight,
            widgetSpan,
            style,
            onlyUseItemSize = !isFrame,
            supportLabel = spannableWidgetView.condition.supportLabel(),
            blockLabelLandscape = needFitText,
            grid = grid,
        )
        (value.labelStyle.value as LabelStyle?)?.applyThemeLabel = true
        return value
    }

    private fun applyToWidgetLayoutParams(
        view: View,
        widgetSpan: Point,
        calculatedWidgetDiff: Point
    ) {
        // Mutates the widget's existing params in place, moving the origin by the diff, and then
        // has the listener re-apply them.
        val layoutParams = view.layoutParams as BaseCellLayout.BaseCellLayoutParam
        layoutParams.let {
            it.cellHSpan = widgetSpan.x
            it.cellVSpan = widgetSpan.y
            it.cellX = (layoutParams.cellX + calculatedWidgetDiff.x)
            it.cellY = (layoutParams.cellY + calculatedWidgetDiff.y)
            setupLayoutParams(view)
        }
    }

    private fun resizeAndUpdateWidget(
        rx: Float,
        widgetSpan: Point,
        widgetSize: Point,
        deltaDirection: Point,
        ry: Float,
        layoutParams: BaseCellLayout.BaseCellLayoutParam,
        calculatedWidgetDiff: Point
    ): Boolean {
        var newSpanX = widgetSpan.x
        var newSpanY = widgetSpan.y

        // A span is recomputed only when the fractional part falls within the resize threshold. It
        // is the number of whole cells plus whatever getWidgetRemainedSpan adds for the drag
        // direction.
        if (isInResizeThreshold(rx)) {
            newSpanX =
                widgetSize.x / cellWidth + getWidgetRemainedSpan(rx, deltaDirection.x)
        }

        if (isInResizeThreshold(ry)) {
            newSpanY =
                widgetSize.y / cellHeight + getWidgetRemainedSpan(ry, deltaDirection.y)
        }

        // Both spans must be positive and no larger than cellX and cellY.
        if (newSpanX <= cellX && newSpanY <= cellY && newSpanX > 0 && newSpanY > 0) {
            // Bit 1: horizontal resize, bit 2: vertical resize
            var resizeDirection = 0

            if (layoutParams.cellHSpan != newSpanX) {
                resizeDirection = resizeDirection or 1
                val xDiff =
                    if (isRtl) isRightActivated() else isLeftActivated()
                if (xDiff) {
                    calculatedWidgetDiff.x =
                        layoutParams.cellHSpan - newSpanX
                }
            }

            if (layoutParams.cellVSpan != newSpanY) {
                resizeDirection = resizeDirection or 2
                // Likewise, dragging the top edge moves cellY by the change in span.
                if (isTopActivated()) {
                    calculatedWidgetDiff.y =
                        layoutParams.cellVSpan - newSpanY
                }
            }

            // Nothing is returned as a change unless at least one span actually differs.
            if (resizeDirection != 0) {
                // The moved rectangle must lie fully within 0..cellX and 0..cellY.
                if (layoutParams.cellX + calculatedWidgetDiff.x + newSpanX <= cellX &&
                    layoutParams.cellX + calculatedWidgetDiff.x >= 0 &&
                    layoutParams.cellY + calculatedWidgetDiff.y + newSpanY <= cellY &&
                    layoutParams.cellY + calculatedWidgetDiff.y >= 0
                ) {
                    // Standard widgets are checked in order: TINY span, unknown sizes, Tiny size,
                    // the small-size grid rule, resize direction, template condition for the
                    // current display and easy space, and finally the declared size flags.
                    if (spannableWidgetView.hasStandardWidget) {
                        val sizeFlags = spannableWidgetView.sizeFlags
                        if (newSpanX == WidgetTemplate.TINY.span.x && newSpanY == WidgetTemplate.TINY.span.y) {
                            return false
                        }
                        val widgetSize = templateSpanManager.getAppWidgetSize(Point(newSpanX, newSpanY))
                        // Reject when either size is unknown
                        if ((sizeFlags == AppWidgetSize.Unknown ||
                                    widgetSize == AppWidgetSize.Unknown)) {
                            return false
                        }

                        if (widgetSize == AppWidgetSize.Tiny) {
                            return false
                        }

                        // On supported grids, a small size is only allowed at the SMALL span unless wide small is supported
                        if (supportedGridStyle.currentHomeSupportedGridList.contains(grid) &&
                            widgetSize == AppWidgetSize.Small &&
                            sizeFlags.contains(AppWidgetSize.WideSmall).not() &&
                            (newSpanX != WidgetTemplate.SMALL.span.x || newSpanY != WidgetTemplate.SMALL.span.y)) {
                            return false
                        }

                        if (spannableWidgetView.isSupportedResize(resizeDirection).not()) {
                            return false
                        }

                        if (!WidgetTemplate.allowTemplateCondition(Point(
                            newSpanX, newSpanY), coverSyncHelper.getCurrentDisplay(), spaceInfo.isEasySpace())) {
                            return false
                        }

                        // Reject sizes the widget does not declare
                        if (sizeFlags.contains(widgetSize).not()) {
                            return false
                        }
                    }

                    // This runs for every widget, including standard ones. It checks the min/max
                    // span and the resize direction.
                    if (isInvalidForNonStandardWidget(newSpanX, newSpanY, resizeDirection)) {
                        return false
                    }

                    // The TINY template is allowed only when the widget supports tiny widgets.
                    if (WidgetTemplate.spanToWidgetTemplate(Point(newSpanX, newSpanY)) == WidgetTemplate.TINY) {
                        if (spannableWidgetView.supportTinyWidget().not()) {
                            return false
                        }
                    }

                    // The caller's span is written only on success. calculatedWidgetDiff may
                    // already be set when false is returned, but the caller ignores it then.
                    widgetSpan.x = newSpanX
                    widgetSpan.y = newSpanY
                    return true
                }
            }
        }
        return false
    }

    private fun isInvalidForNonStandardWidget(
        newSpanX: Int,
        newSpanY: Int,
        resizeDirection: Int
    ) = isInvalidToMinMaxSpan(newSpanX, newSpanY)
            || !spannableWidgetView.isSupportedResize(resizeDirection)

    /**
     * The bounds are inclusive: a span equal to the min or max is valid.
     */
    private fun isInvalidToMinMaxSpan(newSpanX: Int, newSpanY: Int): Boolean {
        return newSpanX < spannableWidgetView.minSpanX
                || newSpanY < spannableWidgetView.minSpanY
                || newSpanX > spannableWidgetView.maxSpanX
                || newSpanY > spannableWidgetView.maxSpanY
    }

    override fun dismiss(reason: String) {
        super.dismiss(reason)
        // The listener is told after the base dismissal runs.
        widgetResizableFrameListener.onWidgetResizableFrameClosed()
    }

    private fun setupLayoutParams(view: View) {
        // Does nothing when no listener is attached.
        listener?.updateParam(view)
    }

    override fun insertOnResizeEventLog() {
        // det is "2" when the widget has child widgets, otherwise "1".
        saLogging.insertEventLog(context, "102", "1048", dimension = mutableMapOf("det" to (if (spannableWidgetView.hasChildrenWidgets()) "2" else "1")))
    }

    override fun updateMinimumFrameSize() {
        // One cell, layout size divided by the grid count, plus the insets, but never below
        // minimumFrameSize. Example: 1080 / 4 = 270, and with insets of 20 and 20 that gives 310.
        minimumFrameWidth = ((cellLayoutSize.x / grid.x) + getDefaultInset().left + getDefaultInset().right).coerceAtLeast(
            minimumFrameSize
        )
        minimumFrameHeight = ((cellLayoutSize.y / grid.y) + getDefaultInset().top + getDefaultInset().bottom).coerceAtLeast(
            minimumFrameSize
        )
    }

    /**
     * Initialised from the constructor argument and may be replaced later.
     */
    override var spannableWidgetView = spannableWidgetView

    companion object {
        private const val TRANSLATION_Z_FOR_TOP_POSITION = 1.0f
    }

    /**
     * Holds the ItemSizeLevel entries that getSpannableStyle indexes by the stored level value.
     */
    object EntriesMappings {
        val entries: EnumEntries<CommonSettingsDataSource.ItemSizeLevel> = CommonSettingsDataSource.ItemSizeLevel.entries
    }
}
