/*
 * Drives the task launch animation: one animator set moves and crops each opening app's window
 * surface between its scene bounds and its start bounds, fades the launcher view, and fades the
 * task leash. createTaskLeashAnimator stores the radii, and its update listeners write the
 * per-frame crop, matrix and alpha into object-level fields. createSurfaceParams and
 * onBuildTargetParams then read those fields into a SurfaceTransaction that is handed to the
 * applier. Because these fields live on a singleton object, every animator built here shares one
 * copy of that state.
 */
package com.cyrerel.transition.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.WindowConfiguration
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.SurfaceControl
import android.view.View

import androidx.appcompat.animation.SeslAnimationUtils

import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.Interpolators
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.ui.common.taskScene.inset
import com.cyrerel.ui.common.taskScene.isLargeDisplay
import com.cyrerel.ui.common.taskScene.toRect
import com.cyrerel.ui.common.util.RangeMapperUtils

import dagger.hilt.EntryPoints

object TaskLaunchTransition : LogTag {

    override val TAG = "TaskLaunchTransition"
    /**
     * Start and end corner radii, set once per createTaskLeashAnimator call and mapped by progress
     * in onBuildTargetParams.
     */
    private var initialWindowRadius = 0f
    private var finalWindowRadius = 0f
    /**
     * Rewritten on every opening-app frame before createSurfaceParams runs in that same frame,
     * which reads them into the transaction.
     */
    private var cropRect = Rect()
    private val matrix = Matrix()

    /**
     * Progress window boundary: the leash alpha interpolator is clamped to 0..ALPHA_BOUND and the
     * launcher alpha interpolator to ALPHA_BOUND..1.
     */
    private val ALPHA_BOUND = 0.2f
    /**
     * Written by taskLeashAlphaAnim and applied to every matching target in createSurfaceParams.
     */
    private var leashAlpha = 1f

    /**
     * Builds the animator set without starting it. The rotation step may change sceneBound and
     * startBound in place. progressCallback receives the progress of each frame and then a final 0
     * or 1 when the animation ends.
     */
    fun createTaskLeashAnimator(
        targetView: View,
        progressCallback: (value: Float) -> Unit,
        initWindowRadius: Float,
        targets: TransitionTargets,
        applier: SurfaceTransactionApplier,
        sceneBound: RectF,
        startBound: RectF,
        localBound: RectF,
        clipInsets: RectF,
        initEnteringProgress: () -> Unit,
        rotationDelta: Int = 0,
        windowTargetBounds: RectF = startBound,
        isSnapshotEmptyOrReal: Boolean = true,
        isTranslucent: Boolean = false,
    ): Animator {
        val context = targetView.context
        val entryPoint = EntryPoints.get(context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent
        val systemEntryPoint = EntryPoints.get(entryPoint.generatedComponent(), SystemControllerEntryPoint::class.java)
        val honeySystemController = systemEntryPoint.honeySystemController
        initialWindowRadius = initWindowRadius
        finalWindowRadius = QuickStepContract.getWindowCornerRadius(context)

        // On non-large displays with a rotation, Matrix.mapRect rewrites both bounds in place, so
        // the caller's RectF objects change.
        if (!context.isLargeDisplay() && rotationDelta != 0) {
            TransitionUtils.transformMatrix(windowTargetBounds, rotationDelta).mapRect(sceneBound)
            TransitionUtils.transformMatrix(windowTargetBounds, rotationDelta).mapRect(startBound)
        }

        info(
            "isSnapshotEmptyOrReal: $isSnapshotEmptyOrReal, " +
                    "initWindowRadius: $initWindowRadius, finalWindowRadius: $finalWindowRadius, " +
                    "rotationDelta: $rotationDelta, sceneBound: $sceneBound, startBound: $startBound, localBound: $localBound, " +
                    "clipInsets: $clipInsets, isTranslucent: $isTranslucent"
        )

        // Progress from 0 to 1 drives the geometry. Each frame maps the target rect between
        // sceneBound and startBound and maps the clip insets between clipInsets and an empty
        // RectF. It then crops localBound by those insets and builds a matrix that stretches the
        // crop onto the mapped rect.
        val openingAppAnim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                interpolator = SeslAnimationUtils.SINE_IN_OUT_80
                val progress = this.animatedValue as Float
                progressCallback(progress)
                val mappedRect = with(RangeMapperUtils) { progress.mapRange(sceneBound, startBound) }
                val mappedInsets = with(RangeMapperUtils) { progress.mapRange(clipInsets, RectF()) }
                cropRect = localBound.inset(mappedInsets).toRect()
                // A negative-width crop means the insets exceed localBound, so this frame
                // schedules no transaction.
                if (cropRect.width() < 0) {
                    return@addUpdateListener
                }

                // FILL scales each axis independently: a 100×200 crop mapped onto a 50×50 rect
                // scales by 0.5 horizontally and 0.25 vertically.
                matrix.setRectToRect(RectF(cropRect), mappedRect, Matrix.ScaleToFit.FILL)

                val params = createSurfaceParams(targets, progress)
                applier.scheduleApply(params)
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // If a gesture transition is running, progress is reported as 0 and
                    // initEnteringProgress is skipped; otherwise the launch ends at 1.
                    if (honeySystemController.isRunning(HoneySystemController.RunningTransition.GESTURE)) {
                        info("onAnimationEnd return")
                        progressCallback(0f)
                    } else {
                        info("onAnimationEnd")
                        progressCallback(1f)
                        initEnteringProgress()
                    }
                }
            })
        }

        // The launcher view fades out only when the snapshot is empty or real and the window is
        // opaque; otherwise it animates from 1 to 1 and stays visible.
        val launcherAlphaAnim = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f,
              if (isSnapshotEmptyOrReal && !isTranslucent) 0f else 1f
        ).apply {
            interpolator = Interpolators.clampToProgress(AppTransitionParams.TransitionParams.LINEAR, ALPHA_BOUND, 1f)
        }

        // The branches compare isSnapshotEmptyOrReal with isTranslucent. Equal values (true/true
        // or false/false) keep the leash at alpha 1, and differing values fade it from 0 to 1.
        val taskLeashAlphaAnim = when (isSnapshotEmptyOrReal) {
            isTranslucent -> ValueAnimator.ofFloat(1f, 1f)
            !isTranslucent -> ValueAnimator.ofFloat(0f, 1f)
            else -> ValueAnimator.ofFloat(0f, 0f)
        }.apply {
            interpolator = Interpolators.clampToProgress(AppTransitionParams.TransitionParams.LINEAR, 0f, ALPHA_BOUND)
            addUpdateListener {
                leashAlpha = this.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                // A cancelled launch hides the recents target's leash directly, outside the
                // applier.
                override fun onAnimationCancel(animation: Animator) {
                    targets.recentTarget?.leash?.let {
                        hideRecentsActivity(it)
                    }
                }
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // play() without with or before adds all three animators with no ordering, so they start
        // together.
        return AnimatorSet().apply {
            play(openingAppAnim)
            play(launcherAlphaAnim)
            play(taskLeashAlphaAnim)
        }
    }

    /**
     * Applies the hide at once through its own transaction instead of scheduling it.
     */
    fun hideRecentsActivity(recents: SurfaceControl) {
        info("hideRecentsActivity")
        val params = SurfaceTransaction()
        params.forSurface(recents).setHide()
        params.transaction.apply()
    }

    private fun createSurfaceParams(
        targets: TransitionTargets,
        progress: Float,
    ): SurfaceTransaction {
        val params = SurfaceTransaction()
        // A null app list counts as zero targets, so the returned transaction carries no surface
        // changes.
        val targetSize = targets.unfilteredApps?.size ?: 0
        for (i in 0 until targetSize) {
            val target = targets.unfilteredApps!![i]
            val builder = params.forSurface(target.leash)
            // Only targets in the transition's mode get alpha, geometry and layer; other targets
            // get no properties set here.
            if (target.mode == targets.targetMode) {
                builder.setAlpha(leashAlpha)
                onBuildTargetParams(builder, progress)
                // Home is placed on the lowest layer and every other matching app on the highest,
                // so the opening app draws above home.
                if (target.windowConfiguration.activityType == WindowConfiguration.ACTIVITY_TYPE_HOME) {
                    params.forSurface(target.leash).setLayer(Int.MIN_VALUE)
                } else {
                    params.forSurface(target.leash).setLayer(Int.MAX_VALUE)
                }
            }
        }
        return params
    }

    private fun onBuildTargetParams(
        builder: SurfaceTransaction.SurfaceProperties,
        progress: Float,
    ) {
        // Uses the matrix and crop from the current frame; the corner radius is mapped by progress
        // between initialWindowRadius and finalWindowRadius.
        builder.setMatrix(matrix)
            .setWindowCrop(cropRect)
            .setCornerRadius(
                TransitionUtils.mapRange(
                    progress,
                    initialWindowRadius,
                    finalWindowRadius
                )
            )
    }
}
