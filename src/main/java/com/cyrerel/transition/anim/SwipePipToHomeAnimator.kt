/*
 * Animates a task's surface from its swipe position into its picture-in-picture bounds, on top of
 * the rect spring. The Builder gathers the surfaces, bounds and radii, maps the start bounds when
 * the window is rotated, and derives per-axis stiffness from the screen size. The update listener
 * turns each spring frame into a surface transaction on the leash. The end listener captures
 * finishTransaction. Because finishTransaction is lateinit and set only at the end, reading it
 * earlier throws.
 */
package com.cyrerel.transition.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ComponentName
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.SurfaceControl
import android.view.View
import android.window.PictureInPictureSurfaceTransaction
import com.cyrerel.transition.utils.SurfaceTransaction
import com.cyrerel.transition.utils.SurfaceTransactionApplier

/**
 * Springs a task's window from where the swipe left it into its picture-in-picture bounds. Each
 * frame maps the source rect hint (or the app bounds) onto the current rect and rounds its corners
 * toward the PiP radius; at the end it records the surface state the PiP window starts from.
 */
class SwipePipToHomeAnimator private constructor(
    config: RectFSpringAnim.SpringConfig,
    val taskId: Int,
    val componentName: ComponentName?,
    private val leash: SurfaceControl,
    sourceRectHint: Rect?,
    private val appBounds: Rect,
    private val destinationBounds: Rect,
    private val cornerRadius: Int,
    private val shadowRadius: Int,
    private val wallpaper: SurfaceControl?,
    attachedView: View?,
) : RectFSpringAnim(config) {
    /**
     * The part of the app window shown in PiP: the app's hint, else its whole bounds.
     */
    val sourceRectHint: Rect = if (sourceRectHint == null || sourceRectHint.isEmpty) Rect(appBounds) else Rect(sourceRectHint)

    /**
     * An overlay over the app's content while it shrinks; none is drawn here.
     */
    val contentOverlay: SurfaceControl? = null

    /**
     * Built from destinationBounds rather than the last frame's rect, so it matches the final
     * bounds even when the springs were skipped or canceled.
     */
    lateinit var finishTransaction: PictureInPictureSurfaceTransaction
        private set

    /**
     * With no attached view there is no applier, and each frame's transaction is applied at once.
     */
    private val applier = attachedView?.let { SurfaceTransactionApplier(it) }
    private val matrix = Matrix()
    private val tmpValues = FloatArray(9)
    /**
     * Last frame's rect and corner radius, as written by the update listener.
     */
    private var currentRect = RectF(config.startRect)
    private var currentRadius = 0f

    init {
        addOnUpdateListener(object : OnUpdateListener {
            override fun onUpdate(currentRect: RectF?, progress: Float) {
                // A null rect skips the frame entirely.
                currentRect ?: return
                this@SwipePipToHomeAnimator.currentRect = RectF(currentRect)
                // The radius grows with progress: a cornerRadius of 16 at progress 0.5 gives 8.
                currentRadius = cornerRadius * progress
                val transaction = SurfaceTransaction()
                // FILL scales x and y separately, so the hint fills the current rect exactly even
                // when their aspect ratios differ.
                matrix.setRectToRect(RectF(this@SwipePipToHomeAnimator.sourceRectHint), currentRect, Matrix.ScaleToFit.FILL)
                // The crop limits the surface to the hint, and the matrix then scales that crop.
                // The corner radius is in the surface's own coordinates, so it is divided by the
                // scale. Example: a hint 1000 wide and a rect 250 wide give scale 0.25, so an 8 px
                // radius on screen is set as 32.
                transaction.forSurface(leash)
                    .setMatrix(matrix)
                    .setWindowCrop(this@SwipePipToHomeAnimator.sourceRectHint)
                    .setCornerRadius(currentRadius / scaleOf(currentRect))
                    .setShadowRadius(shadowRadius * progress)
                // When a wallpaper surface is given, it is set shown in the same transaction on
                // every frame.
                wallpaper?.let { transaction.forSurface(it).setShow() }
                // The applier ties the transaction to the attached view's next frame; without one
                // it is applied immediately.
                applier?.scheduleApply(transaction) ?: transaction.transaction.apply()
            }
        })
        addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val hint = this@SwipePipToHomeAnimator.sourceRectHint
                // The final transform maps the hint onto destinationBounds with the same FILL rule
                // the frames use.
                matrix.setRectToRect(RectF(hint), RectF(destinationBounds), Matrix.ScaleToFit.FILL)
                matrix.getValues(tmpValues)
                // setTransform takes the nine matrix values and a rotation of 0; the corner radius
                // is divided by the final scale, just as on each frame.
                finishTransaction = PictureInPictureSurfaceTransaction.Builder()
                    .setTransform(tmpValues, 0f)
                    .setWindowCrop(hint)
                    .setCornerRadius(cornerRadius / scaleOf(RectF(destinationBounds)))
                    .setShadowRadius(shadowRadius.toFloat())
                    .build()
            }
        })
    }

    /**
     * Width ratio only, used as a uniform scale; a hint with no width gives 1 instead of dividing
     * by zero.
     */
    private fun scaleOf(rect: RectF): Float =
        if (sourceRectHint.width() > 0) rect.width() / sourceRectHint.width() else 1f

    /**
     * Each setter copies the rect or matrix it is given, so callers may reuse their objects. build
     * needs a leash and either a context or an attached view, or it throws.
     */
    class Builder {
        private var context: Context? = null
        /**
         * Stays -1 when no task id is set.
         */
        private var taskId = -1
        private var componentName: ComponentName? = null
        private var leash: SurfaceControl? = null
        private var sourceRectHint: Rect? = null
        private var appBounds = Rect()
        private var homeToWindowPositionMap: Matrix? = null
        private var startBounds = RectF()
        private var destinationBounds = Rect()
        private var cornerRadius = 0
        private var shadowRadius = 0
        private var attachedView: View? = null
        private var fromRotation = 0
        private var displayCutoutInsets: Rect? = null
        private var wallpaper: SurfaceControl? = null

        fun setContext(context: Context) = apply { this.context = context }
        fun setTaskId(taskId: Int) = apply { this.taskId = taskId }
        fun setComponentName(componentName: ComponentName?) = apply { this.componentName = componentName }
        fun setLeash(leash: SurfaceControl) = apply { this.leash = leash }
        fun setSourceRectHint(sourceRectHint: Rect?) = apply { this.sourceRectHint = sourceRectHint?.let { Rect(it) } }
        fun setAppBounds(appBounds: Rect) = apply { this.appBounds = Rect(appBounds) }
        fun setHomeToWindowPositionMap(map: Matrix) = apply { homeToWindowPositionMap = Matrix(map) }
        fun setStartBounds(startBounds: RectF) = apply { this.startBounds = RectF(startBounds) }
        fun setDestinationBounds(destinationBounds: Rect) = apply { this.destinationBounds = Rect(destinationBounds) }
        fun setCornerRadius(cornerRadius: Int) = apply { this.cornerRadius = cornerRadius }
        fun setShadowRadius(shadowRadius: Int) = apply { this.shadowRadius = shadowRadius }
        fun setAttachedView(attachedView: View) = apply { this.attachedView = attachedView }
        fun setWallpaper(wallpaper: SurfaceControl) = apply { this.wallpaper = wallpaper }

        /**
         * The window is rotated against home: the start bounds are mapped into window coordinates.
         */
        fun setFromRotation(homeToWindowPositionMap: Matrix, fromRotation: Int, displayCutoutInsets: Rect?) = apply {
            this.homeToWindowPositionMap = Matrix(homeToWindowPositionMap)
            this.fromRotation = fromRotation
            this.displayCutoutInsets = displayCutoutInsets
        }

        fun build(): SwipePipToHomeAnimator {
            val start = RectF(startBounds)
            // The start rect is mapped only when the rotation is non-zero, so a map set without a
            // rotation leaves it unchanged.
            if (fromRotation != 0) {
                homeToWindowPositionMap?.mapRect(start)
                // Shifts the rect by the cutout's left and top: a top inset of 100 moves a top of
                // 500 to 400.
                displayCutoutInsets?.let { start.offset(-it.left.toFloat(), -it.top.toFloat()) }
            }
            // The screen size comes from the display metrics, or from the app bounds without a
            // context; it only sets how soft each axis spring is.
            val screen = context?.resources?.displayMetrics
            // The config copies both rects, so later edits to the builder's rects cannot move the
            // springs.
            val config = RectFSpringAnim.DefaultSpringConfig(
                context ?: attachedView!!.context, start, RectF(destinationBounds),
                screen?.widthPixels ?: appBounds.width(), screen?.heightPixels ?: appBounds.height()
            )
            // appBounds and destinationBounds are the builder's own copies.
            return SwipePipToHomeAnimator(
                config, taskId, componentName, leash!!, sourceRectHint, appBounds, destinationBounds,
                cornerRadius, shadowRadius, wallpaper, attachedView
            )
        }
    }
}
