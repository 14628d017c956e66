/*
 * Centers a fitted and scaled rectangle inside the source bound, and leaves source crops as the
 * whole thumbnail.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.RectF

object CenterType : FitType() {
    override fun getFitBounds(
        srcBound: RectF,
        compareRatio: Float,
        comparator: () -> Boolean,
        scale: Float,
        startPosition: Int,
    ): RectF {
        // Scaling happens before centering, so the leftover space is split evenly between the two
        // sides. A 1000-wide bound with an 800-wide fit gives newLeft 100, and startPosition is
        // ignored.
        val fitSize = srcBound.getFitSize(comparator(), compareRatio).scaling(scale)
        val newLeft: Float = (srcBound.width() - fitSize.width()) / 2
        val newTop: Float = (srcBound.height() - fitSize.height()) / 2
        fitSize.offsetTo(
            srcBound.left + newLeft,
            srcBound.top + newTop
        )
        return fitSize
    }

    /**
     * Uses isNarrowerThan as the comparator, where FitType's default uses isWiderThan, so the fit
     * decision is reversed.
     */
    override fun getDestShrinkCropBounds(
        splitRegion: RectF,
        compareRatio: Float,
        scale: Float,
    ): RectF = getFitBounds(
        splitRegion,
        compareRatio,
        splitRegion.isNarrowerThan(compareRatio),
        scale,
    )

    override fun getDestFullCropBounds(
        splitRegion: RectF,
        compareRatio: Float,
        scale: Float,
    ): RectF = getFitBounds(
        splitRegion,
        compareRatio,
        splitRegion.isNarrowerThan(compareRatio),
        scale,
    )

    /**
     * Both source crops return their input unchanged, so the thumbnail is never trimmed.
     */
    override fun getSrcFullCropBounds(
        thumbnailSize: RectF,
        splitRegion: RectF,
        startPosition: Int,
    ): RectF = thumbnailSize

    override fun getSrcShrinkCropBounds(
        thumbnailBound: RectF,
        compareRatio: Float,
        startPosition: Int,
    ): RectF = thumbnailBound
}
