/*
 * Builds a drag outline bitmap for an item dragged over a cell grid and keeps it placed on the
 * cell under the pointer. createDragOutline resets all per-drag state, turns the dragged view into
 * a scaled outline bitmap, works out the icon centre relative to the item, and wraps the bitmap in
 * a new showOutlinePresenter. During the drag, checkAndUpdateDragOutlinePosition compares the
 * target cell's pixel origin with the stored one. On a change, or when nothing is shown, it moves
 * a clone of the current presenter into hideOutlinePresenter to be hidden. It then recomputes the
 * sizes and centres and shows the outline at the new absolute centre.
 */
package com.cyrerel.common.drag

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper
import android.graphics.drawable.VectorDrawable
import android.util.Size
import android.view.View
import android.widget.ImageView

import com.cyrerel.common.R
import com.cyrerel.common.data.drag.OutlineStyle
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.drag.DragOutlinePresenter
import com.cyrerel.common.interfaces.drag.DragOutlineProvider
import com.cyrerel.common.interfaces.drag.OutlineInfoProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

import javax.inject.Inject

class DragOutlineProviderImpl @Inject constructor(): DragOutlineProvider, LogTag {
    override val TAG: String = "DragOutlineProvider"

    // This is the current real outline
    override var showOutlinePresenter: DragOutlinePresenter? = null
    // This is only for cancellation of the running animation
    override var hideOutlinePresenter: DragOutlinePresenter? = null

    // This is data/original outline bitmap
    private var dragOutlineBitmap: Bitmap? = null
    /**
     * Icon centre relative to the outline's top-left corner in pixels; stays (-1, -1) until
     * updateIconRelativeCenter runs.
     */
    private var dragIconCenter: Point = Point(-1, -1)

    // This is the data/info of dragging item only
    private var dragItemStyle: OutlineStyle? = null
    // This is the data/info of dragging item outline
    private var outlineInfoProvider: OutlineInfoProvider? = null

    /**
     * Pixel origin of the target cell, (column * cellWidth, row * cellHeight); the (-1, -1) reset
     * makes the first position check differ for any non-negative cell.
     */
    private val cellStartPoint: Point = Point(-1, -1)
    /**
     * Absolute point handed to the presenter: cellStartPoint plus dragIconCenter.
     */
    private val outlineCenter: Point = Point(-1, -1)

    // Dragging item span info
    private var targetCellWidth = 1
    /**
     * These last-used span and cell sizes let resizeOutlineBitmapIfNeeded detect when the target
     * footprint changes.
     */
    private var targetCellHeight = 1
    private var targetSpanX = 1
    private var targetSpanY = 1

    /**
     * A new presenter is always created here, even when no bitmap could be built.
     */
    override fun createDragOutline(
        context: Context,
        dragView: View?,
        cellWidth: Int,
        cellHeight: Int,
        invalidate: () -> Unit,
        outlineStyle: OutlineStyle,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        if (outlineStyle.itemStyle != null) {
            info("createDragOutline() itemSize = ${outlineStyle.itemStyle?.itemSize}")
        } else {
            info("createDragOutline() cellSize = [$cellWidth, $cellHeight]")
        }

        // Clearing first recycles the previous bitmap and nulls dragItemStyle and
        // outlineInfoProvider, so both must be assigned after this call, not before.
        clearDragOutline()

        updateTargetOutlineSize(
            outlineStyle.spanX,
            outlineStyle.spanY,
            cellWidth,
            cellHeight
        )
        // Set before the bitmap is built because prepareOutline reads this field to compute the
        // icon centre.
        dragItemStyle = outlineStyle

        when (dragView) {
            is ImageView -> createDragOutlineBitmapWithPendingItem(
                dragView,
                outlineStyle,
                cellWidth,
                cellHeight,
                context,
                isGestureHintEnabledAndDockedTaskbar,
                isSearcle
            )

            is OutlineInfoProvider -> {
                // Stored before building because createDragOutlineBitmapWithProvider and
                // prepareOutline read the field rather than a parameter.
                outlineInfoProvider = dragView
                createDragOutlineBitmapWithProvider(
                    outlineStyle,
                    context,
                    cellWidth,
                    cellHeight,
                    isGestureHintEnabledAndDockedTaskbar,
                    isSearcle
                )
            }

            else -> {
                // No bitmap is built on this path, so the presenter below receives null.
                info("DragView type is abnormal!!")
            }
        }

        // dragOutlineBitmap is null here whenever the chosen path produced nothing, because
        // clearDragOutline reset it.
        showOutlinePresenter = DragOutlinePresenterImpl(invalidate, dragOutlineBitmap)
    }

    private fun updateTargetOutlineSize(spanX: Int, spanY: Int, cellWidth: Int, cellHeight: Int) {
        targetSpanX = spanX
        targetSpanY = spanY
        targetCellWidth = cellWidth
        targetCellHeight = cellHeight
    }

    private fun createDragOutlineBitmapWithPendingItem(
        dragView: ImageView,
        outlineStyle: OutlineStyle,
        cellWidth: Int,
        cellHeight: Int,
        context: Context,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        val imageViewDrawable = dragView.drawable
        // Only the preview's width and height are used afterwards; getSourceBitmapFromImageView
        // generates a fresh rounded outline of that size.
        val imagePreview = getPendingItemPreview(
            imageViewDrawable,
            outlineStyle,
            cellWidth,
            cellHeight
        )
        if (imagePreview != null) {
            prepareOutline(
                outlineStyle,
                getSourceBitmapFromImageView(
                    context.resources,
                    imagePreview,
                    outlineStyle.color),
                context,
                cellWidth,
                cellHeight,
                isGestureHintEnabledAndDockedTaskbar,
                isSearcle
            )
        }
    }

    private fun getPendingItemPreview(
        imageViewDrawable: Drawable,
        outlineStyle: OutlineStyle,
        cellWidth: Int,
        cellHeight: Int
    ): Bitmap? {
        return when {
            // Scaled to the full span, e.g. cells of 100x120 with span 2x1 give a 200x120 bitmap.
            imageViewDrawable is BitmapDrawable -> imageViewDrawable.bitmap.let {
                Bitmap.createScaledBitmap(
                    it,
                    cellWidth * outlineStyle.spanX,
                    cellHeight * outlineStyle.spanY,
                    true
                )
            }

            // Vector and wrapped drawables have no backing bitmap, so they are drawn into a new
            // ARGB_8888 bitmap of span size; bounds equal to the canvas make the drawable fill it.
            imageViewDrawable is VectorDrawable || imageViewDrawable is DrawableWrapper -> {
                val imagePreview = Bitmap.createBitmap(
                    cellWidth * outlineStyle.spanX,
                    cellHeight * outlineStyle.spanY,
                    Bitmap.Config.ARGB_8888)
                val imagePreviewCanvas = Canvas(imagePreview)
                imageViewDrawable.setBounds(
                    0,
                    0,
                    imagePreviewCanvas.width,
                    imagePreviewCanvas.height
                )
                imageViewDrawable.draw(imagePreviewCanvas)
                imagePreview
            }
            else -> {
                info("Pending Item's drawable type is not handled!> $imageViewDrawable")
                null
            }
        }
    }

    private fun createDragOutlineBitmapWithProvider(
        outlineStyle: OutlineStyle,
        context: Context,
        cellWidth: Int,
        cellHeight: Int,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        // When a target size is needed, the provider renders at the spannable style's size if one
        // exists, otherwise at cell size times span.
        if (outlineStyle.isTargetSizeNeeded) {
            val itemCreateSize = let {
                val width = outlineStyle.spannableStyle?.size?.width ?: (cellWidth * outlineStyle.spanX)
                val height = outlineStyle.spannableStyle?.size?.height ?: (cellHeight * outlineStyle.spanY)
                return@let android.util.Size(width, height)
            }
            outlineInfoProvider?.getRequestedSizeOutlineBitmap(
                targetWidth = itemCreateSize.width,
                targetHeight = itemCreateSize.height,
                color = outlineStyle.color
            )?.let { prepareOutline(
                outlineStyle,
                it,
                context,
                cellWidth,
                cellHeight,
                isGestureHintEnabledAndDockedTaskbar,
                isSearcle
            ) }
        } else {
            outlineInfoProvider?.getOutlineBitmap(outlineStyle.color)?.let {
                prepareOutline(
                    outlineStyle,
                    it,
                    context,
                    cellWidth,
                    cellHeight,
                    isGestureHintEnabledAndDockedTaskbar,
                    isSearcle
                )
            }
        }
    }

    /**
     * Builds the outline from the source's dimensions, the colour, the preview radius dimension
     * and the screen density; the source's pixels are not read.
     */
    private fun getSourceBitmapFromImageView(resources: Resources, sourceBitmap: Bitmap, color: Int) =
        DragOutlineGenerator.createSpannableDragOutline(sourceBitmap.width, sourceBitmap.height,
            color, resources.getDimensionPixelSize(R.dimen.app_widget_drag_preview_radius),
            resources.displayMetrics.density)

    private fun prepareOutline(
        outlineStyle: OutlineStyle,
        outline: Bitmap?,
        context: Context,
        cellWidth: Int,
        cellHeight: Int,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        // A null outline leaves dragOutlineBitmap null and skips the centre calculation.
        outline ?: return
        val itemStyle = outlineStyle.itemStyle
        // Icon items get a square outline of itemSize, and the centre is measured inside the whole
        // cell.
        if (itemStyle != null) {
            dragOutlineBitmap = Bitmap.createScaledBitmap(
                outline, itemStyle.itemSize, itemStyle.itemSize, true
            )
            dragItemStyle?.let { dragItemStyle ->
                updateIconRelativeCenter(
                    context,
                    dragItemStyle,
                    cellWidth,
                    cellHeight,
                    isGestureHintEnabledAndDockedTaskbar,
                    isSearcle
                )
            }
        } else {
            var width = outline.width
            var height = outline.height
            // Size order: cell size times span (or spannable size) when the provider asks for cell
            // size or a target size is needed, else the provider's contentSize, else the outline's
            // own size.
            if (outlineInfoProvider?.useCellSize() == true || outlineStyle.isTargetSizeNeeded) {
                width = outlineStyle.spannableStyle?.size?.width ?: (cellWidth * outlineStyle.spanX)
                height = outlineStyle.spannableStyle?.size?.height ?: (cellHeight * outlineStyle.spanY)
            } else {
                outlineInfoProvider?.contentSize?.let {
                    width = it.width
                    height = it.height
                }
            }
            dragOutlineBitmap = Bitmap.createScaledBitmap(outline, width, height, true)
            // The scaled bitmap's width and height are passed in place of the cell dimensions
            // here.
            dragItemStyle?.let { dragItemStyle ->
                updateIconRelativeCenter(
                    context,
                    dragItemStyle,
                    width,
                    height,
                    isGestureHintEnabledAndDockedTaskbar,
                    isSearcle
                )
            }
        }
    }

    /**
     * Picks the first available rule: an item style uses IconView's icon position; a spannable
     * style centres horizontally across the spans and vertically in its own rectangle; otherwise
     * the provider's centerPosition unless it uses cell size. The span area's centre is the
     * fallback, e.g. cells of 100x120 with span 2x2 give (100, 120).
     */
    private fun updateIconRelativeCenter(
        context: Context,
        style: OutlineStyle,
        cellWidth: Int,
        cellHeight: Int,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        dragIconCenter = style.itemStyle?.let {
            IconView.getIconCenterPosition(
                cellWidth, cellHeight,
                Size(it.itemSize, it.itemSize),
                it.position, it.labelStyle.orientation
            )
        } ?: run {
            style.spannableStyle?.let {
                Point(
                    cellWidth * style.spanX / 2,
                    it.position.y + (it.size.height / 2)
                )
            } ?: run {
                outlineInfoProvider?.let { outlineInfoProvider ->
                    if (outlineInfoProvider.useCellSize()) {
                        Point(cellWidth * style.spanX / 2, cellHeight * style.spanY / 2)
                    } else {
                        outlineInfoProvider.centerPosition ?: Point(
                            cellWidth * style.spanX / 2,
                            cellHeight * style.spanY / 2
                        )
                    }
                } ?: Point(cellWidth * style.spanX / 2, cellHeight * style.spanY / 2)
            }
        }
        // With the gesture hint and a docked taskbar, the centre moves down by the icon's top
        // padding; it stays put when isSearcle is set or there is no item style.
        if (isGestureHintEnabledAndDockedTaskbar) {
            val padding = style.itemStyle?.let {
                IconView.getPaddingForIcon(it)
            }
            dragIconCenter.y += if (isSearcle) 0 else padding?.top ?: 0
        }
    }

    /**
     * Checks whether pre-drawn drag outline is same with selected position. If not,
     * repositions present outline.
     */
    override fun checkAndUpdateDragOutlinePosition(
        context: Context,
        cellPosition: Point,
        cellWidth: Int,
        cellHeight: Int,
        spanX: Int,
        spanY: Int,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        // A null presenter also counts as not shown, because null != true, so the outline is
        // redrawn even when the cell has not changed.
        val needsToUpdate = cellStartPoint != Point(
            cellPosition.x * cellWidth,
            cellPosition.y * cellHeight
        ) || showOutlinePresenter?.isShown() != true

        if (needsToUpdate) {
            // The clone must be taken before the new sizes and positions are applied, so it keeps
            // the outgoing outline while showOutlinePresenter is reused for the new cell.
            hidePreviousOutline()
            updateTargetOutline(
                context,
                cellPosition,
                cellWidth,
                cellHeight,
                spanX,
                spanY,
                isGestureHintEnabledAndDockedTaskbar,
                isSearcle
            )
            showDragOutline()
        }
    }

    private fun updateTargetOutline(
        context: Context,
        cellPosition: Point,
        cellWidth: Int,
        cellHeight: Int,
        spanX: Int,
        spanY: Int,
        isGestureHintEnabledAndDockedTaskbar: Boolean,
        isSearcle: Boolean
    ) {
        // Runs before updateTargetOutlineSize so the new spans are compared with the old ones; in
        // the other order no resize would ever happen.
        dragItemStyle?.let { outlineStyle ->
            if (outlineStyle.isSpannable) {
                resizeOutlineBitmapIfNeeded(spanX, spanY, cellWidth, cellHeight)
            }
        }
        updateTargetOutlineSize(spanX, spanY, cellWidth, cellHeight)
        updateCellStartPoint(cellPosition, cellWidth, cellHeight)
        dragItemStyle?.let {
            updateIconRelativeCenter(
                context,
                it,
                cellWidth,
                cellHeight,
                isGestureHintEnabledAndDockedTaskbar,
                isSearcle
            )
        }
        updateIconAbsoluteCenter()
    }

    private fun resizeOutlineBitmapIfNeeded(spanX: Int, spanY: Int, cellWidth: Int, cellHeight: Int) {
        if (targetSpanX != spanX || targetSpanY != spanY
            || targetCellWidth != cellWidth || targetCellHeight != cellHeight) {
            dragOutlineBitmap = dragOutlineBitmap?.let {
                // For example, cells of 100x120 going from span 2x2 to 3x2 rescale the bitmap to
                // 300x240.
                Bitmap.createScaledBitmap(it, cellWidth * spanX, cellHeight * spanY, true)
            }
        }
    }

    private fun updateIconAbsoluteCenter() {
        // Point's indexed set stores (x, y); a cell origin of (200, 240) plus an icon centre of
        // (50, 60) gives (250, 300).
        outlineCenter[cellStartPoint.x + dragIconCenter.x] = cellStartPoint.y + dragIconCenter.y
    }

    private fun updateCellStartPoint(cellPosition: Point, cellWidth: Int, cellHeight: Int) {
        // Cell (2, 2) with 100x120 cells starts at pixel (200, 240).
        cellStartPoint[cellPosition.x * cellWidth] = cellPosition.y * cellHeight
    }

    /**
     * Both presenters are hidden without animation and cleared before the bitmap they may draw is
     * recycled.
     */
    override fun clearDragOutline() {
        showOutlinePresenter?.let {
            it.hide(false)
            it.clear()
        }
        showOutlinePresenter = null
        hideOutlinePresenter?.let {
            it.hide(false)
            it.clear()
        }
        hideOutlinePresenter = null
        outlineCenter[-1] = -1
        cellStartPoint[-1] = -1
        // Recycling frees the pixels right away, so nothing may draw this bitmap after this point.
        dragOutlineBitmap?.recycle()
        dragOutlineBitmap = null
        dragItemStyle = null
        outlineInfoProvider = null
    }

    private fun showDragOutline() {
        showOutlinePresenter?.show(dragOutlineBitmap, outlineCenter)
    }

    private fun hidePreviousOutline() {
        if (showOutlinePresenter == null) {
            return
        }
        // Any earlier hideOutlinePresenter is replaced by this clone.
        hideOutlinePresenter = showOutlinePresenter?.clone()
        hideOutlinePresenter?.hide()
    }

    /**
     * Only hides the outline; the bitmap, style and positions stay for a later position check.
     */
    override fun hideCurrentOutline(animated: Boolean) {
        showOutlinePresenter?.hide(animated)
    }
}
