/*
 * Rect and ratio arithmetic for fitting task thumbnails into split-screen quarters. Quarter lists
 * keep the order LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM. The list helpers pair elements by
 * index, so lists used together must share that order and be at least as long as the receiver, or
 * indexing throws. splitQuarter and toSceneBoundInfo convert between a bound with ratios and four
 * rects. The shrink and full functions carry those ratios between the window with its insets and
 * the window without them.
 */
package com.cyrerel.ui.common.taskScene

import android.app.WindowConfiguration.WINDOWING_MODE_FREEFORM
import android.app.WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW
import android.graphics.Bitmap
import android.graphics.Insets
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.cyrerel.ui.common.util.PercentRatio
import kotlin.math.roundToInt

/**
 * Geometry helpers of the task scene: split quarters, fitting, insets and the windowing-mode
 * tests the drawing bags read.
 */

fun <T> Boolean.getFirst(first: T, second: T): T = if (this) first else second

/**
 * The extension compiles to the same JVM signature (Boolean, Object, Object), so this overload
 * needs its own JVM name.
 */
@JvmName("getFirstOf")
fun <T> getFirst(condition: Boolean, first: T, second: T): T = condition.getFirst(first, second)

/**
 * The arguments are lambdas, so only the chosen branch is evaluated.
 */
fun <T> Boolean.ifElse(first: () -> T, second: () -> T): T = if (this) first() else second()

/**
 * Width over height: a 1080 by 2400 rect gives 0.45, and a zero height gives Infinity or NaN from
 * float division.
 */
fun RectF.getRatio(): Float = width() / height()

fun List<RectF>.getRatio(): List<Float> = map { it.getRatio() }

/**
 * Converting to float before dividing keeps the fraction that integer division would drop.
 */
fun Rect.getRectRatio(): Float = width().toFloat() / height()

/** The comparators are read later by the fit types; an empty rect compares as never wider. */
fun Float.isWiderThan(bound: RectF): () -> Boolean = if (bound.isEmpty) IsWiderThanDefault1 else { { this > bound.getRatio() } }

fun RectF.isWiderThan(other: RectF): () -> Boolean = getRatio().isWiderThan(other)

/**
 * The lambda reads this rect when it is invoked, not when it is created, so later changes to the
 * rect change the answer.
 */
fun RectF.isWiderThan(ratio: Float): () -> Boolean = if (isEmpty) IsWiderThanDefault3 else { { getRatio() > ratio } }

fun RectF.isNarrowerThan(ratio: Float): () -> Boolean = if (isEmpty) IsNarrowerThanDefault else { { getRatio() < ratio } }

/** Keeps the width (or the height) of this rect and gives the other side from [ratio], at the origin. */
fun RectF.getFitSize(keepWidth: Boolean, ratio: Float): RectF =
    if (keepWidth) RectF(0f, 0f, width(), width() / ratio) else RectF(0f, 0f, height() * ratio, height())

/**
 * Every edge is multiplied, so the position scales along with the size; scaleSize keeps the corner
 * in place.
 */
fun RectF.scaling(scale: Float) = RectF(left * scale, top * scale, right * scale, bottom * scale)

fun RectF.scaling(scale: PointF) = scale(scale.x, scale.y)

fun RectF.scale(x: Float, y: Float) = RectF(left * x, top * y, right * x, bottom * y)

fun List<Float>.scaling(scale: Float) = map { it * scale }

fun List<RectF>.scale(scale: List<Float>) = mapIndexed { index, rect -> rect.scaling(scale[index]) }

/** Scales the size of each rect and keeps its left-top corner. */
fun List<RectF>.scaleSize(scale: PointF) =
    map { RectF(it.left, it.top, it.left + it.width() * scale.x, it.top + it.height() * scale.y) }

/**
 * Changes this rect in place and returns it; on a fresh RectF() it yields (0, 0, width, height).
 */
fun RectF.setSize(width: Number, height: Number): RectF = apply {
    right = left + width.toFloat()
    bottom = top + height.toFloat()
}

/**
 * The four fields of insets are amounts to move each side inward, not a rectangle.
 */
fun RectF.inset(insets: RectF) = RectF(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom)

fun RectF.inset(value: Float) = RectF(left + value, top + value, right - value, bottom - value)

fun List<RectF>.inset(insets: List<RectF>) = mapIndexed { index, rect -> rect.inset(insets[index]) }

fun Rect.insets(insets: Rect) = Rect(left + insets.left, top + insets.top, right - insets.right, bottom - insets.bottom)

fun RectF.expand(left: Float, top: Float, right: Float, bottom: Float) =
    RectF(this.left - left, this.top - top, this.right + right, this.bottom + bottom)

fun RectF.insetOrExpand(inset: Boolean, left: Float, top: Float, right: Float, bottom: Float): RectF =
    if (inset) inset(RectF(left, top, right, bottom)) else expand(left, top, right, bottom)

/**
 * Needs its own JVM name for the same reason as getFirstOf: the extension has an identical JVM
 * signature.
 */
@JvmName("insetOrExpandOf")
fun insetOrExpand(rect: RectF, inset: Boolean, left: Float, top: Float, right: Float, bottom: Float) =
    rect.insetOrExpand(inset, left, top, right, bottom)

/** The insets that take this rect to [inner]: how far each side of [inner] lies inside this one. */
fun RectF.between(inner: RectF) = RectF(inner.left - left, inner.top - top, right - inner.right, bottom - inner.bottom)

/**
 * Copies first, so neither argument is changed.
 */
fun unionRect(first: RectF, second: RectF) = RectF(first).apply { union(second) }

/**
 * Each edge is rounded on its own, so the rounded width can differ from the rounded float width by
 * one.
 */
fun RectF.toRect() = Rect(left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt())

fun Insets.toRect() = Rect(left, top, right, bottom)

/**
 * Splits this rect into the four quarters LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM of
 * [SceneType]: the scene ratio gives the share of the left-top quarter, the divider ratio the gap
 * after it (vertical = along the height, horizontal = along the width).
 */
fun RectF.splitQuarter(info: SceneBoundInfo): List<RectF> {
    // For a width of 1000, a horizontal scene ratio of 0.5 and a divider ratio of 0.01, splitX is
    // 500 and secondX is 510. The left quarters span 0 to 500 and the right quarters 510 to 1000.
    val splitX = left + width() * info.sceneRatio.horizontal
    val splitY = top + height() * info.sceneRatio.vertical
    val secondX = splitX + width() * info.dividerRatio.horizontal
    val secondY = splitY + height() * info.dividerRatio.vertical
    return listOf(
        RectF(left, top, splitX, splitY),
        RectF(secondX, top, right, splitY),
        RectF(left, secondY, splitX, bottom),
        RectF(secondX, secondY, right, bottom),
    )
}

/**
 * Its own JVM name avoids a clash with the extension's identical signature.
 */
@JvmName("splitQuarterOf")
fun splitQuarter(bound: RectF, info: SceneBoundInfo) = bound.splitQuarter(info)

/** The ratios that split [base] into these quarters (the inverse of [splitQuarter]). */
private fun List<RectF>.toSceneBoundInfo(base: RectF) = SceneBoundInfo(
    PercentRatio(this[0].height() / base.height(), this[0].width() / base.width()),
    PercentRatio((this[2].top - this[0].bottom) / base.height(), (this[1].left - this[0].right) / base.width()),
)

/**
 * The split ratios inside the window without its insets. A stage's ratios already are; otherwise
 * the quarters of the whole window are inset on their outer sides and measured again.
 */
fun getShrinkSceneBoundInfo(
    hasStage: Boolean, sceneBoundInfo: SceneBoundInfo, sceneType: SceneType, windowBound: RectF, windowInsets: RectF,
): SceneBoundInfo = if (hasStage) {
    sceneBoundInfo
} else {
    sceneType.getSplitWindowBounds(windowBound, sceneBoundInfo, windowInsets, true).toSceneBoundInfo(windowBound.inset(windowInsets))
}

/** The split ratios over the whole window: a stage's quarters are expanded by the window insets. */
fun getFullSceneBoundInfo(
    hasStage: Boolean, sceneBoundInfo: SceneBoundInfo, sceneType: SceneType, windowBound: RectF, windowInsets: RectF,
): SceneBoundInfo = if (hasStage) {
    // The roles are the reverse of the shrink case: the inset window is split, and the quarters
    // are measured against the full window.
    sceneType.getSplitWindowBounds(windowBound.inset(windowInsets), sceneBoundInfo, windowInsets, false).toSceneBoundInfo(windowBound)
} else {
    sceneBoundInfo
}

/**
 * A stage uses the shrink quarters; otherwise the full quarters give the split region.
 */
fun getLaunchDestBounds(hasStage: Boolean, shrinkQuarterBounds: List<RectF>, fullQuarterBounds: List<RectF>, sceneType: SceneType) =
    sceneType.getSplitRegion(hasStage.getFirst(shrinkQuarterBounds, fullQuarterBounds))

/**
 * For each quarter, gives the insets from the thumbnail's size to its source crop bounds.
 */
fun getLaunchClipInsets(thumbnailSize: List<RectF>, srcShrinkCropBounds: List<RectF>) =
    thumbnailSize.mapIndexed { index, size -> size.between(srcShrinkCropBounds[index]) }

/** Rotates insets by quarter turns the way the scene's rotate matrix turns the bitmap (1 clockwise, 3 back). */
fun List<RectF>.rotate(deltaRotation: Int) = map {
    when (deltaRotation) {
        // Insets (1,2,3,4) turned once become (4,1,2,3). Any value other than 1 or 3, such as 0 or
        // 2, copies the insets unchanged.
        1 -> RectF(it.bottom, it.left, it.top, it.right)
        3 -> RectF(it.top, it.right, it.bottom, it.left)
        else -> RectF(it)
    }
}

/**
 * One and three quarter turns swap width and height; zero and two do not.
 */
val Int.isOrthogonal: Boolean get() = this % 2 == 1

/** A missing bitmap gives an empty rect; a quarter-turned one swaps width and height. */
fun List<Bitmap?>.getBitmapSize(isOrthogonal: Boolean): List<RectF> = map { bitmap ->
    bitmap?.let { if (isOrthogonal) RectF().setSize(it.height, it.width) else RectF().setSize(it.width, it.height) } ?: RectF()
}

/** A running freeform window is drawn floating; in the new desktop mode every window is one, so none is. */
fun Int.isFreeFormStyle(isRunning: Boolean, isNewDex: Boolean) = this == WINDOWING_MODE_FREEFORM && isRunning && !isNewDex

/**
 * True if any of the tasks meets the single-task test.
 */
fun List<Int>.isFreeFormStyle(isRunning: Boolean, isNewDex: Boolean) = any { it.isFreeFormStyle(isRunning, isNewDex) }

fun Int.isClosedFreeForm(isRunning: Boolean) = this == WINDOWING_MODE_FREEFORM && !isRunning

/** A multi-window task shown alone: its split pair is gone. */
fun Int.isClosedMultiWindow(taskCount: Int) = this == WINDOWING_MODE_MULTI_WINDOW && taskCount == 1

fun List<Int>.isRunningFreeForm(isRunning: Boolean) = isRunning && any { it == WINDOWING_MODE_FREEFORM }

/** Split tasks stand on a stage. */
fun List<Int>.hasStage() = size > 1 && all { it == WINDOWING_MODE_MULTI_WINDOW }

/** [value] / [divisor], or [value] / [fallback] where the divisor is no finite non-zero number. */
fun divide(value: Float, divisor: Float, fallback: Float) = value / if (divisor.isFinite() && divisor != 0f) divisor else fallback

/**
 * These four functions pair the i-th FitType with the i-th entry of each argument list; the
 * receiver's size sets the result size.
 */
fun List<FitType>.getSrcShrinkCropBounds(thumbnailBounds: List<RectF>, compareRatio: List<Float>, startPosition: Int) =
    mapIndexed { index, fit -> fit.getSrcShrinkCropBounds(thumbnailBounds[index], compareRatio[index], startPosition) }

fun List<FitType>.getSrcFullCropBounds(thumbnailSize: List<RectF>, splitRegion: List<RectF>, startPosition: Int) =
    mapIndexed { index, fit -> fit.getSrcFullCropBounds(thumbnailSize[index], splitRegion[index], startPosition) }

fun List<FitType>.getDestShrinkCropBounds(splitRegion: List<RectF>, compareRatio: List<Float>, scale: List<Float>) =
    mapIndexed { index, fit -> fit.getDestShrinkCropBounds(splitRegion[index], compareRatio[index], scale[index]) }

fun List<FitType>.getDestFullCropBounds(splitRegion: List<RectF>, compareRatio: List<Float>, scale: List<Float>) =
    mapIndexed { index, fit -> fit.getDestFullCropBounds(splitRegion[index], compareRatio[index], scale[index]) }
