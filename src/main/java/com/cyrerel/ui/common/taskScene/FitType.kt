/*
 * Base for the fit strategies. Each of the four crop methods calls getFitBounds, and they differ
 * only in the source rectangle, the ratio compared and the comparator that decides the fit.
 * Subclasses must implement getFitBounds and may override the crop methods. Being sealed, it
 * limits the strategies to known subclasses such as AutoFitType and CenterType.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

sealed class FitType {

    /**
     * Full sized in SplitRegion with its original ratio (w/o CenterCrop)
     * Shrinking src bound to fit its content in each split region
     **/
    open fun getSrcShrinkCropBounds(thumbnailBound: RectF, compareRatio: Float, startPosition: Int = 0): RectF = getFitBounds(
        srcBound = thumbnailBound,
        compareRatio = compareRatio,
        comparator = compareRatio.isWiderThan(thumbnailBound),
        startPosition = startPosition
    )

    /**
     * The ratio is taken from splitRegion, so the thumbnail crop takes the region's shape.
     */
    open fun getSrcFullCropBounds(thumbnailSize: RectF, splitRegion: RectF, startPosition: Int = 0): RectF = getFitBounds(
        srcBound = thumbnailSize,
        compareRatio = splitRegion.getRatio(),
        comparator = splitRegion.isWiderThan(thumbnailSize),
        startPosition = startPosition
    )

    /**
     * Shrinking dest bound to Split Region
     **/
    open fun getDestShrinkCropBounds(splitRegion: RectF, compareRatio: Float, scale: Float): RectF = getFitBounds(
        srcBound = splitRegion,
        compareRatio = compareRatio,
        comparator = splitRegion.isWiderThan(compareRatio),
        scale = scale,
    )

    /**
     * In the base class this matches getDestShrinkCropBounds; the two differ only where a subclass
     * overrides one of them.
     */
    open fun getDestFullCropBounds(splitRegion: RectF, compareRatio: Float, scale: Float): RectF = getFitBounds(
        srcBound = splitRegion,
        compareRatio = compareRatio,
        comparator = splitRegion.isWiderThan(compareRatio),
        scale = scale,
    )

    /**
     * The comparator is passed as a lambda and called inside the implementation. The defaults are
     * scale 1 and startPosition 0, the top-left corner.
     */
    abstract fun getFitBounds(srcBound: RectF, compareRatio: Float, comparator: () -> Boolean, scale: Float = 1f, startPosition: Int = 0): RectF

    /**
     * Gives the subclass's simple name, for example CenterType.
     */
    override fun toString(): String = javaClass.simpleName

    companion object {
        const val DEFAULT_FREEFORM_LIMIT_SCALE = 0.8f
        const val PHONE_PORT_FREEFORM_LIMIT_SCALE = 0.86f
        const val APP_LOCK_SCALE = 0.781f
    }
}
