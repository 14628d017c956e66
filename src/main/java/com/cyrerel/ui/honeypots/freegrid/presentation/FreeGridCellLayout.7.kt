package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.util.Size
import android.view.View
import android.widget.Toast
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.else_
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.toSize
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.widget.WidgetAnimatorCreator
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class FreeGridCellLayout : CellLayout(), View.OnDragListener, WidgetResizableFrameListener, LogTag,
    StickerContainer, OverlapStickerOperator, WidgetContainerPage, StickerOperator.StickerStateChangeListener,
    ContainerChildViewOrderListener {

    lateinit var widgetSizeUtil: WidgetSizeUtil

    private var isDragging = false

    private var scrollProcess = 0f

    private var stackedWidgetMaximumToastJob: Job? = null

    private fun getStackedWidgetMaximumToastJob(): Job {
        return viewScope.launch {
            // The 800 ms delay lets a cancel through clearStackedWidgetMaximumToastJob stop the
            // toast, and the isActive check skips it if cancelled during the wait.
            delay(800L)
            if (!isActive) return@launch
            context.resources.getQuantityString(
                R.plurals.cannot_add_to_stacked_widget,
                7,
                7
            ).let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun clearStackedWidgetMaximumToastJob() {
        stackedWidgetMaximumToastJob?.cancel()
        stackedWidgetMaximumToastJob = null
    }

    override fun addItem(view: View, item: ModelItemSupplier) {
        if (item !is FreeGridItem) {
            return
        }
        addItem(
            view,
            item.x,
            item.y,
            item.spanX,
            item.spanY,
            item.scale,
            item.angle,
            item.elevation
        )
    }

    override fun addItem(view: View, cellX: Int, cellY: Int, spanX: Int, spanY: Int, scale: Float) {
        addItem(view, cellX, cellY, spanX, spanY, scale, 0f, -1f)
    }

    /**
     * The default preSetLayoutParams is built on each call, so applySpannableStyle runs on a
     * SpannableView before it is added.
     */
    private fun addItem(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int,
        spanY: Int,
        scale: Float,
        angle: Float,
        elevation: Float,
        preSetLayoutParams: CellLayout.LayoutParams? = createLayoutParams(
            view,
            cellX,
            cellY,
            spanX,
            spanY,
            scale
        )
    ) {
        info(
            "addItem cellLayoutSize = ($cellLayoutWidth, $cellLayoutHeight)," +
                    " position = ($cellX, $cellY), span = ($spanX, $spanY), scale = $scale," +
                    " angle = $angle, elevation = $elevation, alpha = $scrollProcess, view = $view"
        )
        try {
            // Android throws IllegalStateException when the view already has a parent; then the
            // item is not added, and the blur and sticker steps are skipped.
            addView(view, -1, preSetLayoutParams)
            // New items take the current scroll fade alpha so they match their siblings.
            view.alpha = scrollProcess
            view.rotation = angle
            view.elevation = elevation
        } catch (e: IllegalStateException) {
            errorInfo("addItem $view $e")
            return
        }
        info("addItem = ($cellX, $cellY)")
        startPendingWidgetDropAnimationIfNeeded(view)
        updateBlurContainerByCell(view, cellX, cellY, spanX, spanY)

        updateStickerFrame(view)
    }

    private fun updateStickerFrame(view: View): Int? {
        // Returns null for a view that is not a SearchableView; otherwise returns its itemId, and
        // the matching sticker, if any, may be refreshed.
        val id = (view as? SearchableView)?.itemId ?: return null
        val sticker = stickerOperator.findSticker(id)
        if (sticker != null) {
            isSticker(sticker).else_ {
                updateStickerViewById(id)
            }
        }
        return id
    }

    override fun dropViewToCell(view: View, item: ModelItemSupplier, dropOriginPoint: Point) {
        if (item !is FreeGridItem) {
            return
        }
        addItem(view, item)
        view.visibility = View.VISIBLE
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        // Nothing to animate when the item lands at its origin.
        if (item.y == dropOriginPoint.y && item.x == dropOriginPoint.x) {
            return
        }
        // An invalid origin is replaced by the drag view's left and top at the drop point; if that
        // cannot be built, the origin stays as it was.
        if (dropOriginPoint == INVALID_POINT) {
            val dragInfo = viewModel.getDragInfo()
            if (dragInfo != null) {
                val dragViewInfo =
                    makeDragViewInfoWithOutsidePoint(viewModel.getDropPoint(), dragInfo)
                dragViewInfo?.dragViewRect?.let { rect ->
                    dropOriginPoint.set(rect.left, rect.top)
                }
            }
        }
        // Animate the view from the drop origin offset back to its cell position
        val translationX = SpringAnimation(FloatValueHolder())
        val springForce = SpringForce()
        springForce.let {
            it.stiffness = SpringForce.STIFFNESS_LOW
            // A ratio below 1 lets the spring overshoot slightly before settling.
            it.dampingRatio = 0.78f
        }
        translationX.spring = springForce
        // The value runs from 1 to 0, so the default threshold of 1 would end the spring at once.
        translationX.minimumVisibleChange = 0.002f
        // Offset shrinks with the value: origin x 300, item x 100, value 0.5 gives translationX
        // 100; at 0 the view sits in its cell.
        translationX.addUpdateListener { _, value: Float, _ ->
            view.translationX = (dropOriginPoint.x - item.x) * value
            view.translationY = (dropOriginPoint.y - item.y) * value
        }
        translationX.addEndListener { _, _, _, _ ->
            onDropViewToCellFinished?.invoke(view)
        }
        translationX.startValue = 1.0f
        translationX.animateToFinalPosition(0.0f)
    }

    private fun startPendingWidgetDropAnimationIfNeeded(
        targetView: View
    ) {
        // Only a drop during an active drag is animated, and only for the first drag item when it
        // is a PendingItem with the same widget id as the target.
        if (!isDragging) {
            return
        }
        val dragInfo = viewModel.getDragInfo() ?: return
        if (dragInfo.dragItems.isEmpty()) {
            return
        }
        val dragItem = dragInfo.dragItems[0].item
        val dragView = dragInfo.dragItems[0].view
        if (dragItem is PendingItem && dragView != null && targetView is WidgetHostViewContainer) {
            if (dragItem.widgetId == targetView.getAppWidgetId()) {
                info("startPendingWidgetDropAnimationIfNeeded - widgetId: ${targetView.getAppWidgetId()}")
                WidgetAnimatorCreator.getDropAnimator(targetView).start()
            }
        }
    }

    /**
     * Unlike the view overload, this does not apply a spannable style.
     */
    fun createLayoutParams(item: FreeGridItem): CellLayout.LayoutParams {
        return FreeGridLayoutParams(
            getItemUnitSize(item.spanX, item.spanY),
            cellLayoutSize.toSize(),
            Point(item.spanX, item.spanY),
            context.isRtl
        ).apply {
            setup(Point(item.x, item.y), item.scale)
        }
    }

    override fun createLayoutParams(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int,
        spanY: Int,
        scale: Float,
        isNonOccupancy: Boolean
    ): CellLayout.LayoutParams {
        if (view is SpannableView) {
            applySpannableStyle(view, spanX, spanY, scale)
        }
        return FreeGridLayoutParams(
            getItemUnitSize(spanX, spanY),
            cellLayoutSize.toSize(),
            Point(spanX, spanY),
            context.isRtl
        ).apply {
            setup(Point(cellX, cellY), scale)
        }
    }

    override fun updateLayoutParams(view: View): CellLayout.LayoutParams? {
        return getFreeGridLayoutParams(view)?.apply {
            setup()
        }
    }

    private fun getBaseItemSize(spanX: Int = 1, spanY: Int = 1): Size {
        return viewModel.getBaseItemSize(spanX, spanY)
    }

    /**
     * Per-span unit size, rounded: base 330x150 for span 3x2 gives 110x75.
     */
    private fun getItemUnitSize(spanX: Int = 1, spanY: Int = 1): Size {
        val baseItemSize = getBaseItemSize(spanX, spanY)
        return Size(
            (baseItemSize.width.toFloat() / spanX).roundToInt(),
            (baseItemSize.height.toFloat() / spanY).roundToInt()
        )
    }

    private fun applySpannableStyle(spannableView: SpannableView, spanX: Int, spanY: Int, scale: Float) {
        // Size is computed from the style at scale 1.0; the real scale goes to
        // updateSpannableStyle separately.
        val baseSpannableStyle = viewModel.getItemLayoutStyle().createSpannableItemStyle(
            Point(spanX, spanY), 1.0f)
        val spannableStyle = viewModel.getItemLayoutStyle().createSpannableItemStyle(
            Point(spanX, spanY), scale)
        val size = if (spannableView is SpannableWidgetView) {
            widgetSizeUtil.calculateWidgetSize(context,
                baseSpannableStyle.size.width,
                baseSpannableStyle.size.height,
                gridSize,
                spannableView.getCondition())
        } else {
            // Non-widget views keep the base size with a factor of 1.0.
            ExpandResult(baseSpannableStyle.size.width, baseSpannableStyle.size.height, 1.0f)
        }
        spannableView.updateSpannableStyle(spannableStyle, size,
            SpannableView.UpdateOption(isUpdateRequired = true), scale)
    }

    fun removeHoney(view: View) {
        // Only the first honey holding this view is removed; if none holds it, nothing happens.
        parentHoney.honeys.firstOrNull { it.view == view }?.let {
            parentHoney.removeHoney(it)
        }
    }

    fun moveItemUniversalSwitch(
        x: Int, y: Int, view: View, item: BaseItem, fromOther: Boolean
    ) {
        // A view from another container is not detached here.
        if (!fromOther) {
            view.removeFromParent()
        }

        val dragType = DragType(HomeScreen.Normal, if (fromOther) {
            HoneyType.HOTSEAT
        } else {
            HoneyType.WORKSPACE
        })
        val dragInfo = DragInfo(listOf(DragItem(view, item)), dragType)
        // Must run before makeDragViewInfo so the drag state starts fresh.
        initializeBeforeDrag()
        val dragViewInfo = makeDragViewInfo(x, y, dragInfo)
        viewModel.initDragViewInfo(view, dragViewInfo)
        viewModel.endReorder(pageIndex, dragInfo, dragViewInfo)

        dragInfo.dragItems.forEach {
            // Positions come from viewModel.items after endReorder; a dragged item not found there
            // is not re-added.
            viewModel.items.firstOrNull { item -> item.item.id == it.item.id }?.let { pair ->
                it.view?.let { view ->
                    if (view is WidgetHostViewContainer) {
                        // The container item id is reset to -1 before the widget is re-added.
                        view.setContainerItemId(-1)
                    }
                    addItem(view, pair)
                }
            }
        }
    }
}
