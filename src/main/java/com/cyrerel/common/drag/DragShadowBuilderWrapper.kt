/*
 * Builds Android drag shadows whose size, touch point and drawing depend on the style in
 * DragShadowInfo. createDragShadowBuilder returns an anonymous View.DragShadowBuilder that
 * computes the density-scaled offsets, padding and hit-rect margin once when it is built.
 * onProvideShadowMetrics then sets the shadow size and touch point, and onDrawShadow paints into a
 * canvas of that size. Stacked-image styles place each image at the offset from getShadowPosition,
 * while single-view styles draw the view itself with its scale, rotation and optional outline
 * clip. Styles that are not handled fall back to the framework defaults.
 */
package com.cyrerel.common.drag

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import com.cyrerel.common.interfaces.drag.DragShadowInfo
import com.cyrerel.common.interfaces.drag.OutlinePathProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragItem
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

object DragShadowBuilderWrapper : LogTag {

    /**
     * Offsets in dp, one for each stacked image by index; images are drawn in reverse, so index 0
     * ends up on top.
     */
    private val SHADOW_POSITIONS = listOf(
        PointF(0f, 0f), PointF(3.5f, 3f), PointF(-3.5f, -4f),
        PointF(-2.5f, 4.5f), PointF(-8.5f, 0f)
    )
    private const val EXTENSION_SIZE = 10f

    override val TAG: String = "DragShadowBuilderWrapper"

    /**
     * The hit rect is the view's bounds in parent coordinates after rotation and scale, so half
     * the size difference is the margin on each side; a view 100 px wide with a hit rect 140 px
     * wide gives x = 20.
     */
    private fun getSizeDiffWithGlobalRect(view: View): PointF {
        val tempHitRect = Rect()
        view.getHitRect(tempHitRect)
        return PointF(
            (tempHitRect.width() - view.width) / 2f,
            (tempHitRect.height() - view.height) / 2f
        )
    }

    private fun toPx(value: Float, density: Float) =
        round(value * density)

    /**
     * Each offset is shifted by extensionSize before the pixel conversion, which moves the stack
     * inside the padding; at density 2 with extension 10, (3.5, 3) becomes (27, 26) and (-8.5, 0)
     * becomes (3, 20).
     */
    fun getShadowPosition(density: Float, extensionSize: Float = 0f): List<PointF> =
        SHADOW_POSITIONS.map {
            PointF(toPx(it.x + extensionSize, density), toPx(it.y + extensionSize, density))
        }

    fun createDragShadowBuilder(
        view: View,
        shadowInfo: DragShadowInfo,
        dragItems: List<DragItem>,
        drawShadow: Boolean = true
    ) : View.DragShadowBuilder {
        return object : View.DragShadowBuilder(view) {
            val density = view.context.resources.displayMetrics.density
            val shadowPositions = getShadowPosition(density, EXTENSION_SIZE)
            val sizeDiffWithGlobalRect = getSizeDiffWithGlobalRect(view)
            val isMultiSelectMode = shadowInfo.isMultiSelect()
            /**
             * Twice the padding in px, so both sides are covered; at density 2 this is 40.
             */
            val extensionSize = (2 * toPx(EXTENSION_SIZE, density)).toInt()

            override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
                when (shadowInfo.style) {
                    DragShadowInfo.Style.TOUCH_POINT -> {
                        // Without diffPoint, the framework default is used: the view's size with
                        // the touch point at its center.
                        if (shadowInfo.diffPoint == null) {
                            super.onProvideShadowMetrics(shadowSize, shadowTouchPoint)
                        } else {
                            shadowSize.set(
                                (view.width * view.scaleX).toInt(),
                                (view.height * view.scaleY).toInt()
                            )
                            val x = shadowInfo.diffPoint?.x ?: 0
                            val y = shadowInfo.diffPoint?.y ?: 0
                            // A negative diffPoint coordinate is clamped to 0, so the touch point
                            // stays inside the shadow.
                            shadowTouchPoint.set(if (x < 0) 0 else x, if (y < 0) 0 else y)
                        }
                    }
                    DragShadowInfo.Style.FREE_GRID -> {
                        if (isMultiSelectMode) {
                            // The square's side is the largest of imageSize and each item's larger
                            // dimension, each plus the padding; an item with a null view counts as
                            // 0. For example, imageSize 100, padding 40 and one 120x80 item give
                            // 160.
                            val size = max(shadowInfo.imageSize + extensionSize, dragItems.fold(0) { acc, item ->
                                max(acc, max((item.view?.width ?: 0) + extensionSize, (item.view?.height ?: 0) + extensionSize))
                            })
                            shadowSize.set(size, size)
                            // Half the gap between the square and the view's smaller side
                            // recenters the touch point; a 160 square and a 100x120 view give 30,
                            // which is added to diffPoint.
                            val diff = ((size - min(view.width, view.height)) / 2f).toInt()
                            val x = diff + (shadowInfo.diffPoint?.x ?: 0)
                            val y = diff + (shadowInfo.diffPoint?.y ?: 0)
                            shadowTouchPoint.set(if (x < 0) 0 else x, if (y < 0) 0 else y)
                        } else {
                            // The single-view shadow takes the hit rect size so that the rotated
                            // and scaled drawing in onDrawShadow fits.
                            val tempHitRect = Rect()
                            view.getHitRect(tempHitRect)
                            shadowSize.set(tempHitRect.width(), tempHitRect.height())
                            val x = sizeDiffWithGlobalRect.x.toInt() + (shadowInfo.diffPoint?.x ?: 0)
                            val y = sizeDiffWithGlobalRect.y.toInt() + (shadowInfo.diffPoint?.y ?: 0)
                            shadowTouchPoint.set(if (x < 0) 0 else x, if (y < 0) 0 else y)
                        }
                    }
                    DragShadowInfo.Style.VIEW_CENTER -> {
                        // The square is the image size plus padding on both sides, with the touch
                        // point at its center.
                        val size = shadowInfo.imageSize + extensionSize
                        shadowSize.set(size, size)
                        shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2)
                    }
                    else -> {
                        super.onProvideShadowMetrics(shadowSize, shadowTouchPoint)
                    }
                }
                info("onProvideShadowMetrics, size = $shadowSize, touchPoint = $shadowTouchPoint")
            }

            override fun onDrawShadow(canvas: Canvas) {
                // When drawShadow is false the metrics are still set, but nothing is painted,
                // which leaves the shadow blank.
                if (!drawShadow) return
                when (shadowInfo.style) {
                    DragShadowInfo.Style.TOUCH_POINT -> {
                        canvas.scale(view.scaleX, view.scaleY)
                        if (view is OutlinePathProvider) {
                            view.outlinePath?.let {
                                canvas.clipPath(it)
                            }
                        }
                        view.draw(canvas)
                    }
                    DragShadowInfo.Style.FREE_GRID -> {
                        val tempRect = Rect()
                        view.getHitRect(tempRect)
                        val rotateCenter = PointF(tempRect.width() / 2f, tempRect.height() / 2f)
                        if (isMultiSelectMode) {
                            // Each image is drawn between save and restore, so its translation
                            // does not add to the next one's.
                            for (i in shadowInfo.images.indices.reversed()) {
                                canvas.save()
                                canvas.translate(shadowPositions[i].x, shadowPositions[i].y)
                                shadowInfo.images[i]?.draw(canvas)
                                canvas.restore()
                            }
                        } else {
                            // The order matters: rotate about the hit rect center, shift by the
                            // hit rect margin, which matches the size set in
                            // onProvideShadowMetrics, then scale about the view center.
                            canvas.rotate(view.rotation, rotateCenter.x, rotateCenter.y)
                            canvas.translate(sizeDiffWithGlobalRect.x, sizeDiffWithGlobalRect.y)
                            canvas.scale(view.scaleX, view.scaleY, view.width / 2f, view.height / 2f)
                            if (view is OutlinePathProvider) {
                                view.outlinePath?.let {
                                    canvas.clipPath(it)
                                }
                            }
                            view.draw(canvas)
                        }
                    }
                    DragShadowInfo.Style.VIEW_CENTER -> {
                        for (i in shadowInfo.images.indices.reversed()) {
                            canvas.save()
                            canvas.translate(shadowPositions[i].x, shadowPositions[i].y)
                            shadowInfo.images[i]?.draw(canvas)
                            canvas.restore()
                        }
                        // The badge is drawn only when more than one item is dragged, and it
                        // receives the item count.
                        if (dragItems.size > 1) {
                            shadowInfo.badgeUpdater.invoke(canvas, dragItems.size)
                        }
                    }
                    else -> {
                        super.onDrawShadow(canvas)
                    }
                }
            }
        }
    }
}
