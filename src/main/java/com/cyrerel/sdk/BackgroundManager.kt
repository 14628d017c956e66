/*
 * Declares the contract for a component that adds and removes wallpaper and blur views in a root
 * ViewGroup tied to a Lifecycle, drives blur and dim progress, and lets BackgroundObservers be
 * registered and removed. Most calls take an int contextHash alongside the HoneyBackground or
 * property they act on.
 */
package com.cyrerel.sdk

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

interface BackgroundManager {

    /**
     * These are the two properties whose last value forceUpdateLastProperty can overwrite.
     */
    enum class PropertyType { WALLPAPER_BLUR, DIM }

    fun addViews(context: Context, root: ViewGroup, lifecycle: Lifecycle)
    fun addWallpaperView(context: Context, root: ViewGroup, lifecycle: Lifecycle)
    fun forceUpdateLastProperty(contextHash: Int, propertyType: PropertyType, lastValue: Float)
    fun getBlurFactor(state: HoneyState): Float
    fun onConfigurationChanged(res: Resources, context: Context)
    fun registerBackgroundObserver(backgroundObserver: BackgroundObserver)
    fun removeBackgroundObserver(backgroundObserver: BackgroundObserver)
    fun setBlurViewVisibility(contextHash: Int, visibility: Int)
    fun setMinusOnePageProgress(progress: Float)
    /**
     * The open flag defaults to true when it is omitted.
     */
    fun setProgress(res: Resources, honeyBackground: HoneyBackground, progress: Float, contextHash: Int, open: Boolean = true)
    fun updateProperties(contextHash: Int, honeyBackground: HoneyBackground, needToUpdateLastState: Boolean = true, configChanging: Boolean = false)
    fun updateLastBackgroundEffect(contextHash: Int)
    fun removeViews(context: Context, root: ViewGroup, lifecycle: Lifecycle)
    fun wallpaperShowAndFadeout(context: Context, wallpaper: Bitmap?)
    /**
     * Resources may be left null; forceApply has no default and must always be passed.
     */
    fun checkAndUpdateBackgroundEffect(resources: Resources? = null, contextHash: Int, currentHoneyBackground: HoneyBackground, forceApply: Boolean)
    fun updateEffectByReduceTransparency()
    fun useHomeUpDimOrBlurFactor(): Boolean
    fun getCapturedBlurBitmap(rect: Rect): Bitmap
}
