/*
 * Base task-scene view that draws a scene each frame in five layers: background, foreground
 * shadow, foreground, dim overlay and stroke. They are drawn in that order, so later layers cover
 * earlier ones. Style data comes lazily from a styler resolved through a Hilt entry point on the
 * home app context. Every constructor reads it once to set the view's pivot from the scene insets
 * and bounds. Per frame, this class re-initializes only the foreground and dim paints; subclasses
 * may prepare more.
 */
package com.cyrerel.ui.common.taskScene

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.data.RecentStyleData
import com.cyrerel.common.recents.RoundCornerSettable
import com.cyrerel.common.recentstyler.RecentStylerRepositoryEntryPoint

import dagger.hilt.EntryPoints

open class GestureTaskSceneView : TaskSceneView, RoundCornerSettable {

    override val TAG = "GestureTaskSceneView"

    /**
     * The styler is resolved on first use. Since the constructors read styleData, that lookup
     * happens while the view is being built.
     */
    private val styler by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            RecentStylerRepositoryEntryPoint::class.java
        ).stylerRepository.getStyler(context)
    }
    constructor(context: Context) : super(context) {
        styleData.run {
            // horizontalPadding holds top plus bottom and verticalPadding holds left plus right.
            // Each pivot passes the total over the leading inset; for example, left 10 and right
            // 30 give 4.
            val horizontalPadding = (sceneInsets.top + sceneInsets.bottom).toFloat()
            val verticalPadding = (sceneInsets.left + sceneInsets.right).toFloat()
            pivotX = divide(bounds.width(), verticalPadding / sceneInsets.left, 2F)
            pivotY = divide(bounds.height(), horizontalPadding / sceneInsets.top, 2F)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // This is the same pivot setup as in the single-argument constructor; the three copies
        // have to stay identical.
        styleData.run {
            val horizontalPadding = (sceneInsets.top + sceneInsets.bottom).toFloat()
            val verticalPadding = (sceneInsets.left + sceneInsets.right).toFloat()
            pivotX = divide(bounds.width(), verticalPadding / sceneInsets.left, 2F)
            pivotY = divide(bounds.height(), horizontalPadding / sceneInsets.top, 2F)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        styleData.run {
            val horizontalPadding = (sceneInsets.top + sceneInsets.bottom).toFloat()
            val verticalPadding = (sceneInsets.left + sceneInsets.right).toFloat()
            pivotX = divide(bounds.width(), verticalPadding / sceneInsets.left, 2F)
            pivotY = divide(bounds.height(), horizontalPadding / sceneInsets.top, 2F)
        }
    }

    /**
     * Reads through to the styler on each access instead of keeping a copy in this view.
     */
    protected val styleData: RecentStyleData
        get() = styler.styleData

    override fun onDraw(canvas: Canvas) {
        var scale = viewScaleEffect()
        // A zero scale on either axis falls back to 1 on both axes, so the draw calls never shrink
        // the scene to nothing.
        if (scale.x == 0f || scale.y == 0f) {
            scale = PointF(1f, 1f)
        }
        val drawingRatio = drawingRatio().toFloat()
        val destBgCropBounds = sceneStateInfo.getDestBgCropBounds(drawingRatio)

        // background
        draw(canvas, backgroundPaints, destBgCropBounds, cornerRadii, scale)

        // foreground shadow
        draw(canvas, foregroundShadowPaints, sceneStateInfo.getDestCropBounds(drawingRatio), cornerRadii, scale)

        // foreground
        initForegroundPaints(drawingRatio, rotateMatrix, canvas.width.toFloat(), canvas.height.toFloat())
        draw(canvas, foregroundPaints, sceneStateInfo.getDestCropBounds(drawingRatio), cornerRadii, scale)

        // dim
        initForegroundDimPaint()
        // The dim bounds come from getDestBgCropBounds with an explicit 0f second argument, unlike
        // the background and stroke bounds.
        draw(canvas, foregroundDimPaint, sceneStateInfo.getDestBgCropBounds(drawingRatio, 0f), cornerRadii, scale)

        // stroke
        draw(canvas, strokePaint, destBgCropBounds, cornerRadii, scale)
    }
}
