/*
 * Declares the queries that AppScreen states use to choose dim and blur values: flags for
 * dim-only, curve effect, home-up dim or blur and dim-for-blur, the home-up factors, and
 * screenshot helpers.
 */
package com.cyrerel.sdk

import android.graphics.Bitmap
import android.graphics.Rect

import com.cyrerel.sdk.source.HomeUpDataSource

interface BackgroundUtils {

    fun isWhiteBg(): Boolean

    val isDimOnly: Boolean

    val homeUpDimColor: Int

    fun isReduceTransparencyEnabled(): Boolean

    /**
     * AppScreen uses this value directly as a fraction, without dividing it by 100.
     */
    val homeUpDimFactor: Float

    fun updateHomeUpBackgroundDimData(backgroundDimData: HomeUpDataSource.BackgroundDimData)

    val homeUpBlurFactor: Float

    fun updateHomeUpBackgroundBlurData(backgroundBlurData: HomeUpDataSource.BackgroundBlurData)

    val isCurveEffectNeeded: Boolean

    val curveEffectDimFactor: Float

    fun takeScreenshot(displayId: Int, targetWindowType: Int, containsTargetSystemWindow: Boolean, sourceCrop: Rect, width: Int, height: Int, useIdentityTransform: Boolean, rotation: Int, ignorePolicy: Boolean): Bitmap?

    fun captureScreenShot(which: Int): Bitmap?

    fun useHomeUpDimFactor(): Boolean
    fun useHomeUpBlurFactor(): Boolean

    /**
     * When true, AppScreen states check this first and take their dim from a resource.
     */
    fun useDimForBlur(): Boolean

    /**
     * FolderSelect multiplies the home-up blur factor by 1 when this is true and by 2 when it is
     * false.
     */
    val supportCapturedBlur: Boolean
}
