package com.cyrerel.ui.honeypots.freegrid.presentation

import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Size
import android.view.View
import androidx.core.view.children
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FreeGridCellLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CellLayout(context, attrs, defStyleAttr, defStyleRes), View.OnDragListener,
    WidgetResizableFrameListener, LogTag, StickerContainer,
    OverlapStickerOperator, WidgetContainerPage, StickerOperator.StickerStateChangeListener,
    ContainerChildViewOrderListener {

    override val TAG: String = FreeGridCellLayout::class.java.simpleName

    @Inject
    lateinit var widgetSizeUtil: WidgetSizeUtil

    private fun updateWidgetStyle(spannableView: SpannableWidgetView, forceOptionUpdate: Boolean) {
        val params = getFreeGridLayoutParams(spannableView.view) ?: return
        val cellH = params.cellHSpan
        val cellV = params.cellVSpan
        val scrollablePots = parentHoney.getHoneys().filterIsInstance<Scrollable>()

        (spannableView as? SearchableView)?.let {
            // Pot data is refreshed before the item style is built for this size.
            updateStackedWidgetPotHoneyData(scrollablePots, it)
        }
        val itemStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
            spannableSize = Point(cellH, cellV),
            scale = params.scale
        )

        spannableView.updateWidgetSize(
            spannableSize = Point(cellH, cellV),
            itemStyle = itemStyle,
            scale = params.scale
        ) { hostId, context, _, span, widgetCondition ->
            updateViewLayout(
                spannableView as View,
                createLayoutParams(
                    spannableView as View, params.cellX, params.cellY, span.x, span.y, params.scale
                )
            )

            // The background update is launched only after the view's layout params have been
            // replaced.
            viewScope.launch(Dispatchers.Default) {
                updateWidgetStyleSuspend(
                    widgetSpanX = cellH,
                    widgetSpanY = cellV,
                    hostId = hostId,
                    context = context,
                    span = span,
                    forceOptionUpdate = forceOptionUpdate,
                    widgetCondition = widgetCondition,
                    spannableView = spannableView
                )
            }
        }
    }

    fun updateAllWidgets(forceOptionUpdate: Boolean = false) {
        children.filterIsInstance<SpannableWidgetView>().forEach { spannableView ->
            updateWidgetStyle(spannableView, forceOptionUpdate)
        }
    }

    fun updateSpecificWidget(appWidgetId: Int) {
        findDestinationWidget@for (child in children.filterIsInstance<SpannableWidgetView>()) {
            if (child is WidgetHostViewContainer){
                if (child.appWidgetId == appWidgetId) {
                    updateWidgetStyle(child, true)
                }
                // A matching container has no child widgets to search, so it skips the stack scan
                // whether its id matched or not.
                continue@findDestinationWidget
            }

            if (child.hasChildrenWidgets()) {
                for (widget in child.childrenWidgets) {
                    if (widget !is SpannableView) continue
                    val hostView = widget.view as? AppWidgetHostView ?: continue
                    if (hostView.appWidgetId == appWidgetId) {
                        updateWidgetStyle(child, true)
                        // One update per stack is enough even if several children share the id.
                        // Other top-level children are still scanned.
                        break
                    }
                }
            }
        }
    }

    private fun updateStackedWidgetPotHoneyData(
        scrollablePots: List<Scrollable>, targetView: SearchableView
    ) {
        // Pots with no honey data never match.
        val pots = scrollablePots.filter { it is HoneyPot && it.getHoneyData()?.id == targetView.itemId }
        pots.forEach {
            (it as? HoneyPot)?.updateData(
                CellLayoutInfo.getHoneyDataBundle(cellLayoutSize, gridSize)
            )
        }

    }

    fun reinflateStackedWidgets() {
        children.filterIsInstance<SpannableWidgetView>().forEach { it.reinflateChildrenWidgets()  }
    }

    fun updateSmartSuggestionWidgets() {
        viewScope.launch(Dispatchers.Default) {
            val widgetIds = arrayListOf<Int>()
            children.filterIsInstance<SpannableWidgetView>().forEach { spannableWidgetView ->
                widgetIds.addAll(spannableWidgetView.getSmartSuggestionWidgetIds())
            }
            widgetSizeUtil.updateHotseatBundle(context, widgetIds)
        }
    }

    fun getItemByPoint(point: Point) = viewModel.getItemByPoint(point, pageIndex)

    fun getPageId(): Int = viewModel.getPageIdByRank(pageRank)


    override fun calculateCellSize(width: Int, height: Int) {
        // no-op
    }

    override fun isOccupied(cellX: Int, cellY: Int, spanX: Int, spanY: Int): Boolean {
        return false
    }

    override fun setGridSize(x: Int, y: Int) {
        // no-op
    }

    override fun initAccessibilityMoveOperator(iconView: IconView) {
        frViewTypeParent?.let { recyclerView ->
            val adapter = recyclerView.adapter
            accessibilityMoveOperator = FreeGridAccessibilityMoveOperator(
                iconView,
                accessibilityUtils,
                this,
                recyclerView,
                viewModel,
                adapter?.sharedData
            )
        }
    }

    override fun toString(): String {
        return super.toString() + " - visibility:$visibility, alpha:$alpha, translation:($translationX, $translationY)"
    }

    override fun isVisible(): Boolean {
        // Returns false when there is no parent.
        return frViewTypeParent?.currentPage == pageIndex
    }

    class FreeGridLayoutParams(
        val unitSize: Size,
        val boundary: Size,
        val itemSpan: Point,
        private val isRtl: Boolean,
    ) : CellLayout.LayoutParams(), LogTag {

        override val TAG: String = "FreeGridLayoutParams"

        init {
            // Free-grid items may overlap, so they never claim cells. This matches isOccupied,
            // which always returns false.
            setNonOccupancy(true)
        }

        /**
         * The grid-cell arguments are ignored. Position comes from unitSize and scale, and
         * direction comes from the constructor's isRtl.
         */
        override fun setup(cellWidth: Int, cellHeight: Int, countX: Int, isRtl: Boolean) {
            errorInfo("not refer to defaultSetUpLogic on FreeGrid")
            setup()
        }

        /**
         * The defaults read the stored cellX, cellY and scale at call time. Calling setup() with
         * no arguments re-lays out the item where it already is.
         */
        fun setup(
            itemPosition: Point = Point(cellX, cellY),
            scale: Float = this.scale
        ) {
            // This must run first, because the RTL transform below reads cellHSpan, which is
            // copied from itemSpan here.
            saveProperty(itemPosition, scale)

            // Each unit is rounded before it is multiplied by the span. With unit 101 and scale
            // 1.5, a unit becomes 152, so a span of 3 is 456 rather than 454.5.
            val scaledUnitSize = Point(
                (unitSize.width * scale).roundToInt(),
                (unitSize.height * scale).roundToInt()
            )
            val transformedPosition = when (isRtl) {
                // Mirrors x within the boundary. With boundary width 1000, x 100, span 2 and
                // scaled unit 150, the item's left edge lands at 1000 - 100 - 300 = 600.
                true -> Point((boundary.width - itemPosition.x - cellHSpan * scaledUnitSize.x), itemPosition.y)
                false -> itemPosition
            }

            // Margins sit inside the span footprint. Width loses left and right margins, and x
            // gains only the left one.
            width = (itemSpan.x * scaledUnitSize.x) - leftMargin - rightMargin
            height = (itemSpan.y * scaledUnitSize.y) - topMargin - bottomMargin
            x = transformedPosition.x.toFloat() + leftMargin
            y = transformedPosition.y.toFloat() + topMargin

            applyInset()

            info("setup, scaledUnitSize = $scaledUnitSize, itemPosition = $transformedPosition\n$this")
        }

        private fun saveProperty(position: Point, scale: Float) {
            cellX = position.x
            cellY = position.y
            cellHSpan = itemSpan.x
            cellVSpan = itemSpan.y
            this.scale = scale
        }

        override fun toString(): String {
            return "cellXY = ($cellX, $cellY), span = ($cellHSpan, $cellVSpan), " +
                    "position = ($x, $y), size = ($width, $height)"
        }
    }

    companion object {
        /**
         * Each access makes a new Point, so changing one copy cannot alter the sentinel.
         */
        private val INVALID_POINT: Point
            get() = Point(-1, -1)
    }
}
