/*
 * An ImageView base class that serves as a widget's background layer, clipped to a rounded shape
 * whose type and radius come from RoundedCornerEnforcement. Span size and the corner-radius array
 * arrive as lambdas that are read each time the shape is computed, so callers should set them
 * before an outline or clipped draw is needed. The shape is applied in two ways. It is the view
 * outline, with clipToOutline, unless corner radius is skipped. It is also an explicit canvas clip
 * for the single draw after setClipCornerRadius.
 */
package com.cyrerel.ui.common.blurbackground

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Point
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.ui.common.widget.RoundedCornerEnforcement
import com.cyrerel.ui.common.widget.RoundedCornerEnforcement.RoundedCornerType
import com.cyrerel.ui.common.widget.WorkspaceInfoProvider
import dagger.hilt.EntryPoints
import kotlin.math.max

abstract class BackgroundView(
    context: Context,
    private val isGlanceTemplate: Boolean,
    private val isSkipCornerRadius: Boolean
) : ImageView(context), WorkspaceInfoProvider, LogTag {

    /**
     * These are lambdas rather than values, so each outline or clip pass reads the current span
     * and radii. When they are null, null is passed to the corner-type lookup.
     */
    override var spanSize: (() -> Point)? = null
    var cornerRadiusArray: (() -> FloatArray)? = null
    private var clipCornerRadius = false
    /**
     * When set, this replaces the computed corner radius in every enforced path, so a resize can
     * drive the radius directly. Set it back to null to return to the enforced value.
     */
    var realTimeRadiusForResizing: Float? = null

    override val TAG = "BackgroundView"

    /**
     * Looked up by name in the app package. If the dimen is missing, getIdentifier yields 0 and
     * getDimension throws, so construction fails.
     */
    private val largeRectCornerRadius: Float =
        context.resources.getDimension(
            context.applicationContext.resources
                .getIdentifier("enforced_rounded_corner_max_radius", "dimen", context.packageName)
        )

    private val smallRectCornerRadius: Float =
        context.resources.getDimension(
            context.applicationContext.resources.getIdentifier(
                "enforced_rounded_corner_max_radius_in_minimum_height",
                "dimen",
                context.packageName
            )
        )

    private val honeyGeneratedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java)
            .cyreRelComponent
    /**
     * The per-display component is chosen by this context's display id, so views on different
     * displays use their own TemplateSpanManager.
     */
    private val templateSpanManager: TemplateSpanManager = EntryPoints.get(
        honeyGeneratedComponentManager.generatedComponent(context.display.displayId),
        CyreRelComponentEntryPoint::class.java).templateSpanManager

    private val cornerRadiusEnforcementOutline = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setPath(getEnforcedPath(view))
        }
    }

    /**
     * Property initializers run in declaration order, so cornerRadiusEnforcementOutline is already
     * set when updateOutline runs here. The negative Z draws this view beneath siblings at default
     * elevation, and clipToOutline makes the outline clip its content.
     */
    init {
        focusable = NOT_FOCUSABLE
        updateOutline()
        translationZ = BACKGROUND_ELEVATION_Z
        clipToOutline = true
    }

    private fun getRoundedCornerType() : RoundedCornerType {
        return RoundedCornerEnforcement.getRoundedCornerType(
            spanSize?.invoke(),
            templateSpanManager,
            isGlanceTemplate,
            cornerRadiusArray?.invoke()
        )
    }

    /**
     * Subtracts the antialiasing offset and clamps at zero. A computed radius of 20 gives 19,
     * while 0.5 gives 0 rather than a negative radius.
     */
    private fun getEnforcedCornerRadius(): Float {
        return max(
            0f, RoundedCornerEnforcement.getRoundedCorner(
                context,
                getRoundedCornerType(),
                height,
                smallRectCornerRadius,
                largeRectCornerRadius
            ) - OFFSET_FOR_ANTIALIASING
        )
    }

    open fun addToParentView(container: BlurBackgroundContainer) {
        container.blurContainerView?.addView(this)
    }

    /**
     * Starts from the plain background outline and swaps in the rounded outline only when corners
     * are not skipped. Because clipToOutline is on, this choice decides the visible shape.
     */
    fun updateOutline() {
        outlineProvider = ViewOutlineProvider.BACKGROUND
        if (isSkipCornerRadius) {
            return
        }
        outlineProvider = cornerRadiusEnforcementOutline
    }

    /**
     * Arms a one-shot clip that the next draw consumes.
     */
    fun setClipCornerRadius() {
        clipCornerRadius = true
    }

    // Clipping to the rounded path applies to the next draw only.
    override fun draw(canvas: Canvas) {
        // save returns the stack depth from before the clip. restoreToCount uses it so the clip
        // does not leak into later drawing on the shared canvas.
        val state = if (clipCornerRadius) {
            canvas.save().also { clipRoundedView(canvas) }
        } else {
            null
        }
        super.draw(canvas)
        state?.also { canvas.restoreToCount(it) }

        clipCornerRadius = false
    }

    private fun clipRoundedView(canvas: Canvas) {
        canvas.clipPath(getEnforcedPath(this))
    }

    /**
     * The corner type is recomputed on each call. Circle types get a plain round rect. Leaf uses
     * the per-corner array and falls back to the smooth path when that yields null. All other
     * types get the smooth path.
     */
    private fun getEnforcedPath(view: View): Path {
        val radius = realTimeRadiusForResizing ?: getEnforcedCornerRadius()
        return when (getRoundedCornerType()) {
            RoundedCornerType.CIRCLE, RoundedCornerType.SEMI_CIRCLE ->
                RoundedCornerEnforcement.getRoundRectPath(view, radius)
            RoundedCornerType.LEAF -> {
                RoundedCornerEnforcement.getIrregularRoundRectPath(view, cornerRadiusArray?.invoke())
                    ?: getEnforcedPath(view, radius)
            }
            else -> getEnforcedPath(view, radius)
        }
    }

    /**
     * Builds the smooth rounded path for any view with an explicit radius, with no corner-type
     * lookup.
     */
    fun getEnforcedPath(targetView: View, radius: Float): Path {
        return RoundedCornerEnforcement.getSmoothRoundRectPath(targetView, radius)
    }

    companion object {
        private const val BACKGROUND_ELEVATION_Z = -1f
        const val OFFSET_FOR_ANTIALIASING = 1
    }
}
