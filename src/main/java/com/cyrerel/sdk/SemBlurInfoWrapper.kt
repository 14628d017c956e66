/*
 * Builds SemBlurInfo objects from optional blur settings and attaches them to, or removes them
 * from, a View. Each private helper returns the builder untouched when its argument is null, so
 * callers pass only the options they need and the helpers can be chained. The option-based
 * setSemBlurInfo builds the info and hands it to the overload that calls semSetBlurInfo.
 * clearSemBlurInfo passes null instead. PresetConfigure bundles a blur radius, a preset id and an
 * alpha scale for callers.
 */
package com.cyrerel.sdk

import android.graphics.Bitmap
import android.view.SemBlurInfo
import android.view.View
import android.view.semSetBlurInfo

object SemBlurInfoWrapper {

    const val BLUR_MODE_WINDOW = 0
    const val BLUR_MODE_WINDOW_CAPTURED = 1

    private const val FINDER_ALPHA_SCALE = 255f
    const val ALPHA_SCALE = 765f // 255 * 3

    /**
     * alphaScaleFactor defaults to ALPHA_SCALE; only the two UI_MEDIUM presets below use
     * FINDER_ALPHA_SCALE instead.
     */
    data class PresetConfigure(val blurRadius: Int, val id: Int, val alphaScaleFactor: Float = ALPHA_SCALE)

    val BLUR_BG_REGULAR_LIGHT = PresetConfigure(250, 132)
    val BLUR_BG_REGULAR_DARK = PresetConfigure(250, 135)
    val BLUR_UI_MEDIUM_THICK_DARK = PresetConfigure(370, 124, FINDER_ALPHA_SCALE)
    val BLUR_UI_MEDIUM_REGULAR_LIGHT = PresetConfigure(370, 108, FINDER_ALPHA_SCALE)
    val BLUR_UI_MEDIUM_THIN_LIGHT = PresetConfigure(300, 107)
    val BLUR_UI_HIGH_REGULAR_DARK = PresetConfigure(300, 128)

    private fun setBlurRadius(blurInfoBuilder: SemBlurInfo.Builder, radius: Int?): SemBlurInfo.Builder {
        return if (radius == null) blurInfoBuilder else blurInfoBuilder.setRadius(radius)
    }

    /**
     * A non-null effect must hold at least six values. Elements 0 to 5 go to setColorCurve in
     * order, extra values are ignored, and a shorter list throws IndexOutOfBoundsException.
     */
    private fun setEffect(
        blurInfoBuilder: SemBlurInfo.Builder,
        effect: List<Float>?
    ): SemBlurInfo.Builder {
        return if (effect == null) {
            blurInfoBuilder
        } else {
            blurInfoBuilder.setColorCurve(
                effect[0], effect[1], effect[2], effect[3], effect[4], effect[5])
        }
    }

    private fun setCapturedBitmap(blurInfoBuilder: SemBlurInfo.Builder,
        wallpaper: Bitmap?): SemBlurInfo.Builder {
        return if (wallpaper == null) {
            blurInfoBuilder
        } else {
            blurInfoBuilder.setBitmap(wallpaper)
        }
    }

    private fun setBackgroundColor(blurInfoBuilder: SemBlurInfo.Builder, backgroundColor: Int?): SemBlurInfo.Builder {
        return if (backgroundColor == null) {
            blurInfoBuilder
        } else {
            blurInfoBuilder.setBackgroundColor(backgroundColor)
        }
    }

    private fun setBlurCornerRadius(blurInfoBuilder: SemBlurInfo.Builder, cornerRadius: Float?): SemBlurInfo.Builder {
        return if (cornerRadius == null) {
            blurInfoBuilder
        } else {
            blurInfoBuilder.setBackgroundCornerRadius(cornerRadius)
        }
    }

    /**
     * Applies the radius, then the effect, then the bitmap, each helper wrapping the result of the
     * previous one. It returns the unbuilt builder so callers can add settings before calling
     * build; no background colour or corner radius is set here.
     */
    fun getBuilder(
        blurMode: Int,
        radius: Int,
        effect: List<Float>?,
        capturedBitmap: Bitmap
    ): SemBlurInfo.Builder {
        val blurInfoBuilder = SemBlurInfo.Builder(blurMode)
        return setCapturedBitmap(setEffect(setBlurRadius(blurInfoBuilder, radius), effect), capturedBitmap)
    }

    fun setSemBlurInfo(
        view: View,
        blurMode: Int,
        radius: Int? = null,
        backgroundColor : Int? = null,
        effect: List<Float>? = null,
        capturedBitmap : Bitmap? = null,
        cornerRadius : Float? = null,
        progress: Float? = null,
        preset: Int? = null
    ) {
        // A progress of zero or below, for example 0f, clears any existing blur instead of
        // building one. A null or positive progress, even 0.01f, continues on to build the blur.
        if (progress != null && progress <= 0) {
            clearSemBlurInfo(view)
            return
        }
        val semBlurInfoBuilder = SemBlurInfo.Builder(blurMode)
            .let { builder ->
                if (preset != null) builder.setColorCurvePreset(preset)
                else setEffect(builder, effect)
            }
            .run {
                setBackgroundColor(this, backgroundColor)
            }
            .run {
                setCapturedBitmap(this, capturedBitmap)
            }
            .run {
                setBlurCornerRadius(this, cornerRadius)
            }
            .run {
                setBlurRadius(this, radius)
            }
        // Delegates to the overload below, which hands the built info to semSetBlurInfo.
        setSemBlurInfo(view, semBlurInfoBuilder.build())
    }

    fun setSemBlurInfo(view: View, blurInfo: SemBlurInfo?) {
        view.semSetBlurInfo(blurInfo)
    }

    /**
     * Passing null to semSetBlurInfo removes the blur; setSemBlurInfo also takes this path when
     * progress is at or below zero.
     */
    fun clearSemBlurInfo(view: View) {
        view.semSetBlurInfo(null)
    }
}
