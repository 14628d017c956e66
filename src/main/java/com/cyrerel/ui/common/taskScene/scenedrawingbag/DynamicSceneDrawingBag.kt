/*
 * Builds the geometry for a task scene animation. getSceneStateInfo reads display size,
 * orientation, layout direction, split bounds and each task's saved state, and derives a rotation
 * delta, split ratios, a scene type and per-task fit rules. createSceneStateInfo turns these into
 * crops, launch bounds and corner radii packed into one SceneStateInfo. Subclasses supply the
 * abstract hooks and may override the background crop. getRotateMatrix reuses the same delta to
 * give each thumbnail a matrix into the display orientation.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import com.cyrerel.common.context.displayRotation
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isPortrait
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.taskScene.AutoFitType
import com.cyrerel.ui.common.taskScene.CenterType
import com.cyrerel.ui.common.taskScene.FitType
import com.cyrerel.ui.common.taskScene.SceneBoundInfo
import com.cyrerel.ui.common.taskScene.SceneStateInfo
import com.cyrerel.ui.common.taskScene.SceneType
import com.cyrerel.ui.common.taskScene.TaskSceneData
import com.cyrerel.ui.common.taskScene.WidthFitType
import com.cyrerel.ui.common.util.SplitBounds
import com.cyrerel.ui.common.taskScene.thumbnail
import com.cyrerel.ui.common.taskScene.windowingMode
import com.cyrerel.ui.common.taskScene.insets
import com.cyrerel.ui.common.taskScene.isFreeFormStyle
import com.cyrerel.ui.common.taskScene.isClosedMultiWindow
import com.cyrerel.ui.common.taskScene.isClosedFreeForm
import com.cyrerel.ui.common.taskScene.setSize
import com.cyrerel.ui.common.taskScene.getBitmapSize
import com.cyrerel.ui.common.taskScene.isOrthogonal
import com.cyrerel.ui.common.taskScene.hasStage
import com.cyrerel.ui.common.taskScene.getFullSceneBoundInfo
import com.cyrerel.ui.common.taskScene.getShrinkSceneBoundInfo
import com.cyrerel.ui.common.taskScene.inset
import com.cyrerel.ui.common.taskScene.scale
import com.cyrerel.ui.common.taskScene.rotate
import com.cyrerel.ui.common.taskScene.splitQuarter
import com.cyrerel.ui.common.taskScene.getFirst
import com.cyrerel.ui.common.taskScene.getRatio
import com.cyrerel.ui.common.taskScene.scaleSize
import com.cyrerel.ui.common.taskScene.getLaunchDestBounds
import com.cyrerel.ui.common.taskScene.getLaunchClipInsets
import com.cyrerel.ui.common.taskScene.ifElse
import com.cyrerel.ui.common.taskScene.getSrcShrinkCropBounds
import com.cyrerel.ui.common.taskScene.getSrcFullCropBounds
import com.cyrerel.ui.common.taskScene.getDestShrinkCropBounds
import com.cyrerel.ui.common.taskScene.getDestFullCropBounds
import com.cyrerel.ui.common.taskScene.getDestFullBgCropBounds

abstract class DynamicSceneDrawingBag : SimpleSceneDrawingBag(), LogTag {
    companion object {
        /**
         * Rotations count quarter turns, so a full turn is this many steps; getDeltaRotation adds
         * it to wrap a negative difference back into range.
         */
        private const val ROTATION_360 = 4
    }

    override val TAG: String = "DynamicSceneDrawingBag"

    /**
     * Every per-task list built here follows the order of taskSceneData, and createSceneStateInfo
     * pairs them index by index.
     */
    override fun getSceneStateInfo(
        taskSceneData: List<TaskSceneData>,
        sceneLayoutData: SceneLayoutData,
        context: Context,
        splitBounds: SplitBounds,
        isRunning: Boolean,
        isCoverScreenTask: Boolean,
        isNewDex: Boolean
    ): SceneStateInfo {
        val largeDisplay = isLargeDisplay(context)
        val landscape = context.isLandscape()

        // Only the first task's saved rotation is read, so the list must hold at least one entry
        // and all tasks share one delta.
        val deltaRotation = getDeltaRotation(isLargeDisplay(context), context.displayRotation, taskSceneData[0].rotation)
        // The ratios are swapped when needSwapInfo says so for this display size, orientation and
        // stacking, and the scene type below is chosen from the swapped divider ratio.
        val sceneBoundInfo = SceneBoundInfo(
            splitBounds.getSceneRatio(), splitBounds.getDividerRatio()
        ).swap(needSwapInfo(largeDisplay, landscape, splitBounds.appsStackedVertically))
        val sceneType = getSceneType(taskSceneData.size, sceneBoundInfo.dividerRatio, splitBounds.appsStackedVertically, splitBounds.cellPosition)
        val fitType = getFitType(taskSceneData, isRunning, context.isPortrait(), isNewDex, isCoverScreenTask)
        // Both lists branch on the same freeform and locked or continuity checks, so a
        // non-freeform task given CenterType always gets scale 0.781.
        val fitScale = getFitScale(taskSceneData, ModelFeature.isTabletModel(), isRunning, context.isPortrait(), isNewDex)

        info(
            "sceneBoundInfo: $sceneBoundInfo" +
                    ", sceneType: $sceneType" +
                    ", fitType: $fitType" +
                    ", fitScale: $fitScale"
        )

        return createSceneStateInfo(
            taskSceneData, sceneLayoutData, deltaRotation,
            sceneBoundInfo, sceneType, fitType, fitScale, context.isRtl()
        )
    }

    /**
     * Works in two frames: the shrunk scene, split from the window after its insets are removed,
     * and the full scene, split from the whole window bound.
     */
    @Suppress("LocalVariableName")
    private fun createSceneStateInfo(
        thumbnailData: List<TaskSceneData>,
        sceneLayoutData: SceneLayoutData,
        deltaRotation: Int,
        sceneBoundInfo: SceneBoundInfo,
        sceneType: SceneType,
        fitType: List<FitType>,
        fitScale: List<Float>,
        isRtl: Boolean
    ): SceneStateInfo {

        val sceneSize = sceneLayoutData.sceneCurrentSize()
        val thumbnailSize = thumbnailData.thumbnail.getBitmapSize(deltaRotation.isOrthogonal)
        val hasStage = thumbnailData.windowingMode.hasStage()
        val fullSceneBoundInfo = getFullSceneBoundInfo(
            hasStage, sceneBoundInfo, sceneType,
            sceneLayoutData.windowBound, sceneLayoutData.windowInsets
        )
        val shrinkSceneBoundInfo = getShrinkSceneBoundInfo(
            hasStage, sceneBoundInfo, sceneType,
            sceneLayoutData.windowBound, sceneLayoutData.windowInsets
        )
        // Task insets are rotated by the delta and scaled by the thumbnail scale before being cut
        // from the bitmap size, so they line up with the bitmap.
        val availThumbnailBounds =
            thumbnailSize.inset(
                thumbnailData.insets.rotate(deltaRotation).scale(thumbnailData.scale)
            )
        val availShrinkSceneBounds =
            sceneLayoutData.windowBound.inset(sceneLayoutData.windowInsets)
                .splitQuarter(shrinkSceneBoundInfo)
        val availFullSceneBounds = sceneLayoutData.windowBound.splitQuarter(fullSceneBoundInfo)
        // deltaRotation 1 and 3 are the 90 and 270 degree cases
        val rtlOffset = when (deltaRotation) {
            1 -> isRtl.getFirst(3, 1)
            3 -> isRtl.getFirst(1, 3)
            else -> 0
        }

        // Each thumbnail is cropped toward the aspect ratio of its shrunk split region, measured
        // after scaling by sceneScale.
        val srcShrinkCropBounds = getSrcShrinkCropBounds(
            availThumbnailBounds,
            sceneType.getSplitRegion(availShrinkSceneBounds).scaleSize(sceneLayoutData.sceneScale)
                .getRatio(),
            fitType, rtlOffset
        )

        val srcFullCropBounds = getSrcFullCropBounds(
            thumbnailSize, availShrinkSceneBounds, availFullSceneBounds,
            hasStage, sceneType, fitType, rtlOffset
        )
        val destShrinkCropBounds = getDestShrinkCropBounds(
            sceneSize,
            shrinkSceneBoundInfo,
            sceneType,
            getDestShrinkCropBoundsCompareRatio(sceneLayoutData, availThumbnailBounds),
            fitType,
            fitScale,
        )
        // This one bound feeds both the full content crops and the full background crops, keeping
        // them in step.
        val shrinkSceneBound = getShrinkSceneBound(sceneLayoutData, sceneSize)
        val destFullCropBounds = getDestFullCropBounds(
            sceneSize,
            shrinkSceneBound,
            shrinkSceneBoundInfo,
            fullSceneBoundInfo,
            getDestFullCropBoundsCompareRatio(sceneLayoutData, thumbnailSize),
            hasStage,
            sceneType,
            fitType,
            fitScale
        )
        val sceneCurrentSplitRegion = sceneType.getSplitRegion(sceneSize.splitQuarter(shrinkSceneBoundInfo))
        val launchDestBounds = getLaunchDestBounds(hasStage, availShrinkSceneBounds, availFullSceneBounds, sceneType)
        val launchClipInsets = getLaunchClipInsets(thumbnailSize, srcShrinkCropBounds)
        val destShrinkBgCropBounds = getDestShrinkBgCropBounds(sceneType, sceneSize, shrinkSceneBoundInfo)
        val destFullBgCropBounds = getDestFullBgCropBounds(
            sceneSize,
            shrinkSceneBound,
            shrinkSceneBoundInfo,
            fullSceneBoundInfo,
            hasStage,
            sceneType
        )
        // The scene size when a stage is present, otherwise an empty rect.
        val appBounds = hasStage.getFirst(sceneSize, RectF())
        // With a stage the scene type picks radii from the multi-window pair; without one each
        // task gets eight values, two per corner, all equal to the device radius.
        val cornerRadius = hasStage.ifElse(
            {
                sceneType.getFullCornerRadii(
                    sceneLayoutData.mwRadius.first,
                    sceneLayoutData.mwRadius.second
                )
            },
            { List(thumbnailData.size) { FloatArray(8) { sceneLayoutData.deviceRadius } } }
        )
        val progressRange = getProgressRange(sceneLayoutData)
        val dragShadowRadius = FloatArray(8) { sceneLayoutData.deviceRadius }
        // Arguments are positional and follow SceneStateInfo's constructor order; the shrink
        // corner radius goes in as a function, read each time it is called.
        return SceneStateInfo(
            sceneCurrentSplitRegion,
            launchDestBounds,
            launchClipInsets,
            srcShrinkCropBounds,
            srcFullCropBounds,
            destShrinkCropBounds,
            destFullCropBounds,
            destShrinkBgCropBounds,
            destFullBgCropBounds,
            appBounds,
            sceneSize,
            getShrinkCornerRadius(sceneLayoutData),
            cornerRadius,
            dragShadowRadius,
            progressRange.first,
            progressRange.second,
        )
    }

    /**
     * Open hook; the default gives one shrunk split region of the current scene size per area of
     * the scene type.
     */
    open fun getDestShrinkBgCropBounds(
        sceneType: SceneType,
        sceneSize: RectF,
        shrinkSceneBoundInfo: SceneBoundInfo
    ): List<RectF> {
        return sceneType.getSplitRegion(sceneSize.splitQuarter(shrinkSceneBoundInfo))
    }

    /**
     * Freeform-style tasks and locked or continuity tasks are centered; other portrait tasks that
     * are closed multi-window, closed freeform or a cover-screen task fit by width; the rest use
     * AutoFitType, e.g. that same cover-screen task in landscape.
     */
    private fun getFitType(
        sceneMetaData: List<TaskSceneData>,
        isRunning: Boolean,
        isPortrait: Boolean,
        isNewDex: Boolean,
        isCoverScreenTask: Boolean
    ): List<FitType> {
        return sceneMetaData.map {
            when {
                !it.windowingMode.isFreeFormStyle(isRunning, isNewDex) -> {
                    if (!it.appLocked && !it.appContinuity) {
                        if (isPortrait && (
                                    it.windowingMode.isClosedMultiWindow(sceneMetaData.size) ||
                                            it.windowingMode.isClosedFreeForm(isRunning) ||
                                            isCoverScreenTask)
                        ) {
                            WidthFitType
                        } else {
                            AutoFitType
                        }
                    } else {
                        CenterType
                    }
                }

                else -> CenterType
            }
        }
    }

    /**
     * Freeform style gives 0.8 on a tablet or in landscape and 0.86 otherwise; other tasks get
     * 1.0, or 0.781 when locked or in continuity.
     */
    private fun getFitScale(
        sceneMetaData: List<TaskSceneData>,
        isTablet: Boolean,
        isRunning: Boolean,
        isPortrait: Boolean,
        isNewDex: Boolean
    ): List<Float> {
        return sceneMetaData.map {
            when {
                it.windowingMode.isFreeFormStyle(isRunning, isNewDex) -> if (isTablet || !isPortrait) 0.8f else 0.86f
                else -> if (!it.appLocked && !it.appContinuity) 1.0f else 0.781f
            }
        }
    }

    /**
     * One matrix per thumbnail, from the shared rotation delta and that bitmap's own size.
     */
    override fun getRotateMatrix(
        context: Context,
        taskSceneData: List<TaskSceneData>
    ): List<Matrix> {
        val deltaRotation = getDeltaRotation(isLargeDisplay(context), context.displayRotation, taskSceneData[0].rotation)
        return taskSceneData
            .thumbnail
            .getBitmapSize()
            .map { bitmapSize -> getDeltaRotateMatrix(deltaRotation, bitmapSize) }
    }

    /**
     * Maps the four bitmap corners to their rotated spots; srcPt holds 8 floats, so shifting by
     * one gives the 4 point pairs setPolyToPoly needs.
     */
    private fun getDeltaRotateMatrix(deltaRotation: Int, bitmapSize: RectF): Matrix {
        val (srcPt, dstPt) = getRotateCoordination(deltaRotation, bitmapSize)
        val matrix = Matrix()
        matrix.setPolyToPoly(srcPt, 0, dstPt, 0, srcPt.size shr 1)
        return matrix
    }

    /**
     * Corners run top-left, top-right, bottom-right, bottom-left; for quarter turns they land in a
     * box height wide and width tall.
     */
    private fun getRotateCoordination(
        deltaRotation: Int,
        bitmapSize: RectF
    ): Pair<FloatArray, FloatArray> {
        val width = bitmapSize.width()
        val height = bitmapSize.height()
        val srcPt = floatArrayOf(0f, 0f, width, 0f, width, height, 0f, height)
        val dstPt: FloatArray
        when (deltaRotation) {
            1 -> {
                // Point (x, y) goes to (height - y, x), a clockwise quarter turn in screen
                // coordinates; a 100 by 200 bitmap puts its top-left corner at (200, 0).
                dstPt = floatArrayOf(height, 0f, height, width, 0f, width, 0f, 0f)
            }

            3 -> {
                // Point (x, y) goes to (y, width - x), the counter-clockwise turn; the same bitmap
                // puts its top-left corner at (0, 100).
                dstPt = floatArrayOf(0f, width, 0f, 0f, height, 0f, height, width)
            }

            else -> {
                // Every other delta, including 0 and 2, maps each corner to itself, giving the
                // identity.
                dstPt = floatArrayOf(0f, 0f, width, 0f, width, height, 0f, height)
            }
        }
        return srcPt to dstPt
    }

    /**
     * A null bitmap gives an empty rect, so the list keeps one entry per task.
     */
    private fun List<Bitmap?>.getBitmapSize(): List<RectF> {
        return map { it?.let { bitmap -> RectF().setSize(bitmap.width, bitmap.height) } ?: RectF() }
    }

    /**
     * Quarter turns from display rotation to saved rotation, 0 to 3 for inputs in that range;
     * saved 0 and display 1 gives -1, wrapped to 3, while saved 3 and display 1 gives 2. A wide
     * display always gives 0.
     */
    private fun getDeltaRotation(
        isWide: Boolean,
        displayRotation: Int,
        saveRotation: Int
    ): Int {
        return if (isWide) {
            0
        } else {
            (saveRotation - displayRotation).let { if (it < 0) it + ROTATION_360 else it }
        }
    }

    abstract fun getProgressRange(sceneLayoutData: SceneLayoutData): Pair<Float, Float>
    abstract fun getShrinkCornerRadius(sceneLayoutData: SceneLayoutData): () -> Float
    abstract fun getDestShrinkCropBoundsCompareRatio(
        sceneLayoutData: SceneLayoutData,
        availThumbnailBounds: List<RectF>
    ): List<Float>

    abstract fun getShrinkSceneBound(
        sceneLayoutData: SceneLayoutData,
        sceneSize: RectF
    ): RectF

    abstract fun getDestFullCropBoundsCompareRatio(
        sceneLayoutData: SceneLayoutData,
        thumbnailSize: List<RectF>
    ): List<Float>
}
