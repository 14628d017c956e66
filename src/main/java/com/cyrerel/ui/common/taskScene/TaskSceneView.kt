/*
 * Draws one or more task thumbnails as stacked rounded paths (stage, background, shadow, bitmap
 * foreground, dim, stroke), each bent by a tilt transform. Callers bind the tasks, then set scene
 * data, paints, rotation matrices and corner radii; onDraw reads per-tile crop bounds from
 * sceneStateInfo for the current aspect ratio. Paints, bounds and radii are matched by list index,
 * and a layer whose list sizes differ is skipped. Top-level helpers split ThumbnailData lists into
 * per-field lists and forward crop-bound requests to the fit and scene-type extensions.
 */
package com.cyrerel.ui.common.taskScene

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.android.systemui.shared.recents.model.Task
import com.android.systemui.shared.recents.model.ThumbnailData
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.data.RecentStyleData
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import com.cyrerel.common.recents.CornerInfo
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.paintpallet.ScenePaintSet
import com.cyrerel.ui.common.util.SplitBounds
import kotlin.math.tan

open class TaskSceneView : View, LogTag {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override val TAG: String = "TaskSceneView"
    // For SplitScreen
    var splitBounds: SplitBounds = SplitBounds()


    var sceneStateInfo: SceneStateInfo = SceneStateInfo()

    /**
     * Evaluated on every draw, not cached: a 400×800 view at scale 1 gives 0.5, and this ratio is
     * the key handed to every sceneStateInfo bounds lookup.
     */
    var drawingRatio = {
        measuredWidth * scaleX / (measuredHeight * scaleY)
    }
    private var stagePaint: Paint? = null
    // rotation applied to each foreground shader
    protected val rotateMatrix = mutableListOf<Matrix>()

    val tasks = mutableListOf<Task>()

    // Defines whether the task is running or not
    var isRunning = true
    var isCoverScreenTask = false

    val taskSceneData: MutableList<TaskSceneData> = mutableListOf()

    // for bitmap
    protected val foregroundPaints = mutableListOf<Paint?>()
    protected val foregroundShadowPaints = mutableListOf<Paint?>()
    protected val backgroundPaints = mutableListOf<Paint>()
    protected val foregroundDimPaint = mutableListOf<Paint>()
    protected val strokePaint = mutableListOf<Paint?>()

    // combined scale of this view and its parent
    protected val viewScaleEffect = {
        PointF(
            scaleX * ((parent as? View)?.scaleX ?: 1F),
            scaleY * ((parent as? View)?.scaleY ?: 1F)
        )
    }

    /**
     * Returns a new y for the point; w only matters for mirroring x in RTL. With y' = y + x·t −
     * 2xy·t/h, y=0 gives x·t and y=h gives h − x·t, so edges shrink toward each other as x grows:
     * h=200, t=0.1, x=100 moves top to 10 and bottom to 190, while x=0 stays unchanged.
     */
    protected val tiltTransform =
        { widthPoint: Float, heightPoint: Float, w: Float, h: Float, tilt: Double ->
            val x = if (context.isRtl()) {
                w - widthPoint
            } else {
                widthPoint
            }
            (heightPoint + x * tan(tilt) - 2 * x * heightPoint * tan(tilt) / h).toFloat()
        }
    var cornerRadius = listOf<CornerInfo>()
    /**
     * Path.addRoundRect takes 8 values, x/y pairs clockwise from top-left, so each corner gets
     * equal x and y radii.
     */
    protected val cornerRadii: List<FloatArray>
        get() {
            return cornerRadius.map {
                floatArrayOf(
                    it.leftTop, it.leftTop, it.rightTop, it.rightTop,
                    it.rightBottom, it.rightBottom, it.leftBottom, it.leftBottom
                )
            }
        }

    /**
     * Both dim alphas invalidate on set so an animator driving them redraws every frame.
     */
    var scrollDimAlpha = 0F
        set(value) {
            field = value
            invalidate()
        }
    var launchDimAlpha = 0F
        set(value) {
            field = value
            invalidate()
        }
    var tiltRadian = 0.0

    /**
     * The shader matrix applies rotate[index] first, then the tilt-aware fill matrix (postConcat).
     * rotate and fill need an entry for every foreground index; null paints or paints without a
     * shader are passed over.
     */
    protected open fun initForegroundPaints(f: Float, rotate: List<Matrix>, canvasWidth: Float, canvasHeight: Float) {
        val fill = getPositionMatrix(sceneStateInfo, f, tiltRadian, tiltTransform, canvasWidth, canvasHeight)
        foregroundPaints.forEachIndexed { index, paint ->
            paint?.shader?.setLocalMatrix(
                Matrix(rotate[index]).apply {
                    postConcat(fill[index])
                }
            )
        }
    }

    protected fun initForegroundDimPaint() {
        foregroundDimPaint.forEach {
            it.alpha = dimAlpha
        }
    }

    /**
     * Product of two 0..1 fractions scaled to 0..255, e.g. 0.5 × 0.8 × 255 = 102; if either is 0
     * the dim layer is transparent.
     */
    private val dimAlpha: Int
        get() = (scrollDimAlpha * launchDimAlpha * 255).toInt()

    /**
     * Zips source and destination crops, so the result is as long as the shorter list. Each matrix
     * maps the four source corners onto the destination rect whose y values are tilted, making the
     * bitmap follow the same trapezoid as its path.
     */
    private fun getPositionMatrix(
        sceneStateInfo: SceneStateInfo,
        ratio: Float,
        tiltRadian: Double,
        tiltTransform: (width: Float, height: Float, w: Float, h: Float, tiltRadian: Double) -> Float,
        w: Float,
        h: Float,
    ): List<Matrix> {
        val frames = sceneStateInfo.getSrcCropBounds(ratio)
        val crop = sceneStateInfo.getDestCropBounds(ratio)

        return frames.zip(crop).map { (frame, crop) ->
            val matrix = Matrix()

            // src points
            val frameRect = floatArrayOf(
                frame.left, frame.top,
                frame.right, frame.top,
                frame.right, frame.bottom,
                frame.left, frame.bottom
            )

            // dest points
            val floatArray = floatArrayOf(
                crop.left, tiltTransform(crop.left, crop.top, w, h, tiltRadian),
                crop.right, tiltTransform(crop.right, crop.top, w, h, tiltRadian),
                crop.right, tiltTransform(crop.right, crop.bottom, w, h, tiltRadian),
                crop.left, tiltTransform(crop.left, crop.bottom, w, h, tiltRadian)
            )

            matrix.setPolyToPoly(
                frameRect, 0,
                floatArray, 0, 4
            )
            matrix
        }
    }

    protected fun draw(
        canvas: Canvas,
        paints: List<Paint?>,
        drawBounds: List<RectF>,
        cornerRadii: List<FloatArray>,
        scale: PointF,
    ) {
        // A mismatch, such as cornerRadius still empty while paints exist, silently draws nothing
        // for this layer.
        if (paints.size != drawBounds.size || drawBounds.size != cornerRadii.size) return
        paints.forEachIndexed { index, paint ->
            paint?.let {
                canvas.drawPath(createTiltPath(drawBounds[index], cornerRadii[index], scale, tiltRadian), it)
            }
        }
    }

    /**
     * Builds the rounded rect from the scaled bounds, multiplies the whole path (radii included)
     * by 1/scale, then warps it with the same four-corner tilt as the shaders; at scale 0.5 the
     * second step doubles every coordinate. The tilt here uses the view's width and height.
     */
    private fun createTiltPath(drawBound: RectF, radii: FloatArray, scaling: PointF, tilt: Double): Path {
        val path = Path()
        path.addRoundRect(
            drawBound.scaling(scaling),
            radii,
            Path.Direction.CW
        )
        // undo the view scale
        Matrix().let {
            path.transform(it.apply { setScale(1F / scaling.x, 1F / scaling.y) })
        }
        Matrix().run {
            val src = floatArrayOf(
                drawBound.left, drawBound.top,
                drawBound.right, drawBound.top,
                drawBound.right, drawBound.bottom,
                drawBound.left, drawBound.bottom
            )
            val dst = floatArrayOf(
                drawBound.left, tiltTransform(drawBound.left, drawBound.top, width.toFloat(), height.toFloat(), tilt),
                drawBound.right, tiltTransform(drawBound.right, drawBound.top, width.toFloat(), height.toFloat(), tilt),
                drawBound.right, tiltTransform(drawBound.right, drawBound.bottom, width.toFloat(), height.toFloat(), tilt),
                drawBound.left, tiltTransform(drawBound.left, drawBound.bottom, width.toFloat(), height.toFloat(), tilt)
            )
            setPolyToPoly(src, 0, dst, 0, 4)
            path.transform(this)
        }
        return path
    }

    /**
     * Painter's order: each later layer covers the earlier ones, so stage sits at the bottom and
     * stroke on top; reordering the draw calls changes what is visible.
     */
    override fun onDraw(canvas: Canvas) {
        val scale = viewScaleEffect()
        val f = drawingRatio()
        with(sceneStateInfo) {
            stagePaint?.let {
                // The stage alpha depends on the current ratio, so it is reassigned on every draw.
                it.alpha = this.getAlpha(f)
                draw(
                    canvas,
                    listOf(it),
                    listOf(destStageCropBounds), listOf(getStageCornerRadii(f)), scale
                )
            }
            val destBgCropBounds = getDestBgCropBounds(f)
            draw(
                canvas,
                backgroundPaints,
                destBgCropBounds, cornerRadii, scale
            )
            draw(
                canvas,
                foregroundShadowPaints,
                getDestCropBounds(f), cornerRadii, scale
            )
            // Foreground matrices are rebuilt each frame because ratio, tilt and canvas size can
            // all change between draws; rotateMatrix must already be set.
            initForegroundPaints(f, rotateMatrix, canvas.width.toFloat(), canvas.height.toFloat())
            draw(
                canvas,
                foregroundPaints,
                getDestCropBounds(f),
                cornerRadii,
                scale
            )
            // Dim alpha is recomputed just before its layer so the latest scroll and launch values
            // apply.
            initForegroundDimPaint()
            draw(
                canvas,
                foregroundDimPaint,
                getDestBgCropBounds(f, 0F),
                cornerRadii,
                scale
            )
            draw(
                canvas,
                strokePaint,
                destBgCropBounds, cornerRadii, scale
            )
        }
    }

    /**
     * Inverse of a scale; a zero component yields an infinite factor.
     */
    protected fun PointF.getRecoverMatrix(): Matrix {
        return Matrix().apply {
            setScale(1F / x, 1F / y)
        }
    }

    /**
     * Replaces the task list without invalidating; setSceneData checks its size against these
     * tasks, so bind must come first.
     */
    fun bind(tasks: List<Task>, splitBounds: SplitBounds, isRunning: Boolean, isCoverScreenTask: Boolean) {
        this.tasks.apply {
            clear()
            addAll(tasks)
        }
        this.splitBounds = splitBounds
        this.isRunning = isRunning
        this.isCoverScreenTask = isCoverScreenTask
    }

    /**
     * Needs one entry per task and at least one; otherwise a warning is logged and the previous
     * scene data stays, e.g. 2 tasks with 1 thumbnail.
     */
    fun setSceneData(thumbnailData: List<TaskSceneData>) {
        if (thumbnailData.isNotEmpty() && tasks.isNotEmpty() && thumbnailData.size == tasks.size) {
            this.taskSceneData.apply {
                clear()
                addAll(thumbnailData.sortToThumbnailBy(splitBounds))
            }
        } else {
            this.warn("thumbnail.size = ${thumbnailData.size}, tasks.size = ${tasks.size}"
            )
        }
    }

    /**
     * Every paint list and the stage paint are replaced together, then a redraw is requested;
     * their sizes must match the bound lists or draw skips them.
     */
    open fun setScenePaintSet(scenePaintSet: ScenePaintSet) {
        this.foregroundPaints.apply {
            clear()
            addAll(scenePaintSet.foreground)
        }
        this.backgroundPaints.apply {
            clear()
            addAll(scenePaintSet.background)
        }
        this.foregroundDimPaint.apply {
            clear()
            addAll(scenePaintSet.dim)
        }
        this.stagePaint = scenePaintSet.stage
        this.strokePaint.apply {
            clear()
            addAll(scenePaintSet.stroke)
        }
        this.foregroundShadowPaints.apply {
            clear()
            addAll(scenePaintSet.foregroundShadow)
        }
        invalidate()
    }

    /**
     * No invalidate here, so new rotations appear on the next draw.
     */
    fun setRotateMatrix(matrix: List<Matrix>) {
        this.rotateMatrix.apply {
            clear()
            addAll(matrix)
        }
    }

    /**
     * Tasks, rotateMatrix and cornerRadius are kept; resetting both dim alphas through their
     * setters also invalidates the view.
     */
    fun clear() {
        this.taskSceneData.apply {
            clear()
        }
        this.foregroundPaints.apply {
            clear()
        }
        this.backgroundPaints.apply {
            clear()
        }
        this.foregroundDimPaint.apply {
            clear()
        }

        this.foregroundShadowPaints.apply {
            clear()
        }
        this.stagePaint = null

        this.strokePaint.apply {
            clear()
        }
        scrollDimAlpha = 0F
        launchDimAlpha = 0F
    }

    /**
     * Orders the thumbnails as GroupTask orders tasks: left-top, right-bottom, cell, then the rest.
     * The thumbnails come in the order of [tasks].
     */
    private fun List<TaskSceneData>.sortToThumbnailBy(splitBounds: SplitBounds): List<TaskSceneData> {
        val order = listOf(splitBounds.leftTopTaskId, splitBounds.rightBottomTaskId, splitBounds.cellTaskId)
        // Ids missing from the split order sort last, and sortedBy is stable so they keep their
        // order. Example: leftTop 5, rightBottom 7, cell 9 with task ids [7, 3, 5] gives keys [1,
        // MAX, 0], so thumbnails come out for 5, 7, 3. Index i of the receiver must match
        // tasks[i].
        return indices.sortedBy { order.indexOf(tasks[it].key.id).takeIf { depth -> depth >= 0 } ?: Int.MAX_VALUE }
            .map { this[it] }
    }

    fun hasTaskId(taskId: Int): Boolean {
        return tasks.any { it.key.id == taskId }
    }

    fun isRunningFreeForm(): Boolean {
        return tasks.map { it.key.windowingMode }.isRunningFreeForm(isRunning)
    }

    companion object {
        const val ROTATION_360 = 4
    }

    /**
     * Only MarginLayoutParams are updated, in place and without requestLayout, so the margins take
     * effect on the next layout pass.
     */
    fun setStyleData(styleData: RecentStyleData) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams
        params?.apply {
            marginStart = styleData.sceneStartMargin
            topMargin = styleData.sceneTopMargin
        }
    }

    /**
     * Does not invalidate; the radii are read on the next draw.
     */
    fun setRoundCorner(radius: List<CornerInfo>) {
        this.cornerRadius = radius
    }
}

/**
 * These extensions turn a thumbnail list into per-field lists in the same order.
 */
val List<ThumbnailData>.thumbnail
    get() = map { it.thumbnail }

/**
 * Each inset Rect is copied into a new RectF.
 */
val List<ThumbnailData>.insets
    get() = map { RectF(it.insets) }

val List<ThumbnailData>.rotation
    get() = map { it.rotation }

val List<ThumbnailData>.windowingMode
    get() = map { it.windowingMode }

val List<ThumbnailData>.appearance
    get() = map { it.appearance }

val List<ThumbnailData>.scale
    get() = map { it.scale }

/**
 * One freeform decision covers the whole list: when it is true every color becomes the freeform
 * resource color, otherwise the colors come back unchanged.
 */
fun List<Int>.backgroundColor(color : List<Int>, isRunning : Boolean, resources: Resources, isNewDex : Boolean): List<Int> {
    val freeFormStyle = isFreeFormStyle(isRunning, isNewDex)
    return color.map { freeFormStyle.backgroundColor(it, resources) }
}

/**
 * The resource color is read with a null theme.
 */
fun Boolean.backgroundColor(color : Int, resources : Resources) = when(this){
    true -> resources.getColor(R.color.task_scene_freeform_background_color, null)
    else -> color
}

/**
 * Forwards to the FitType list extension, starting at startPosition.
 */
fun getSrcShrinkCropBounds(
    availThumbnailBounds: List<RectF>, compareRatio: List<Float>,
    fitType: List<FitType>, startPosition: Int = 0
): List<RectF> =
    fitType.getSrcShrinkCropBounds(availThumbnailBounds, compareRatio, startPosition)

/**
 * hasStage picks which quarter bounds feed sceneType.getSplitRegion before the fit types crop the
 * thumbnails.
 */
fun getSrcFullCropBounds(
    thumbnailSize: List<RectF>, shrinkQuarterBounds: List<RectF>,
    fullQuarterBounds: List<RectF>, hasStage: Boolean,
    sceneType: SceneType, fitType: List<FitType>, startPosition: Int = 0
): List<RectF> =
    fitType.getSrcFullCropBounds(
        thumbnailSize,
        sceneType.getSplitRegion(hasStage.getFirst(shrinkQuarterBounds, fullQuarterBounds)),
        startPosition
    )

/**
 * The shrink scene is split into quarters, reduced to this scene type's regions, then fitted with
 * the given ratios and scales.
 */
fun getDestShrinkCropBounds(
    sceneSize: RectF, shrinkSceneBoundInfo: SceneBoundInfo,
    sceneType: SceneType, compareRatio : List<Float>,
    fitType: List<FitType>, fitScale: List<Float>,
): List<RectF> =
    fitType.getDestShrinkCropBounds(
        sceneType.getSplitRegion(splitQuarter(sceneSize, shrinkSceneBoundInfo)),
        compareRatio, fitScale
    )

/**
 * hasStage chooses both the scene rect and the bound info, so the regions come from either the
 * shrink or the full layout.
 */
fun getDestFullCropBounds(sceneSize : RectF, shrinkSceneBound : RectF,
                          shrinkSceneBoundInfo : SceneBoundInfo,
                          fullSceneBoundInfo: SceneBoundInfo,
                          compareRatio : List<Float>,
                          hasStage: Boolean,
                          sceneType: SceneType,
                          fitType: List<FitType>,
                          fitScale: List<Float>
): List<RectF> =
    fitType.getDestFullCropBounds(
        sceneType.getSplitRegion(
            splitQuarter(
                hasStage.getFirst(shrinkSceneBound, sceneSize),
                hasStage.getFirst(shrinkSceneBoundInfo, fullSceneBoundInfo)
            )
        ),
        compareRatio, fitScale
    )

/**
 * Same region choice as the full crop bounds but without fitting, so backgrounds fill whole
 * regions.
 */
fun getDestFullBgCropBounds(sceneSize: RectF, shrinkSceneBound: RectF,
                            shrinkSceneBoundInfo: SceneBoundInfo,
                            fullSceneBoundInfo: SceneBoundInfo,
                            hasStage: Boolean,
                            sceneType: SceneType,
): List<RectF> =
    sceneType.getSplitRegion(
        splitQuarter(
            hasStage.getFirst(shrinkSceneBound, sceneSize),
            hasStage.getFirst(shrinkSceneBoundInfo, fullSceneBoundInfo)
        )
    )
