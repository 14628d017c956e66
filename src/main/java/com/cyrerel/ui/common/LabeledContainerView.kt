/*
 * A FrameLayout base for item views that inflates a label child and places it below the icon area
 * described by spannableStyle. Before its children are drawn, it paints a title background through
 * an icon render manager. The drag callbacks switch that background drawing and the label text
 * off, then back on. Shared data is looked up through Hilt entry points, keyed by the view's
 * display id.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ancestors
import androidx.databinding.DataBindingUtil

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.drag.DragAnimListener
import com.cyrerel.common.interfaces.labeledcontainer.LabeledSpannableView
import com.cyrerel.common.utils.SupportRippleAnimation
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.databinding.LabelBinding
import com.cyrerel.ui.common.iconview.renderer.BaseRenderer
import com.cyrerel.ui.common.iconview.renderer.DefaultIconRenderManager
import com.cyrerel.ui.common.iconview.renderer.IconRenderManager
import com.cyrerel.ui.common.iconview.renderer.RenderInfo
import com.cyrerel.ui.common.iconview.renderer.TitleBackgroundRenderer

import dagger.hilt.EntryPoints

import kotlinx.coroutines.Job

abstract class LabeledContainerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), LabeledSpannableView, SearchableView, DragAnimListener, SupportRippleAnimation {
    override var cancelJobForReset: Job? = null
    override var isTouchDowned: Boolean = false
    override var containerItemId: Int = -1
    /**
     * Stays -1 until a subclass or caller assigns it; itemIdForAnim returns this same value.
     */
    override var itemId: Int = -1

    /**
     * Read on every draw, but the label is moved only in onLayout when the bounds change, so
     * changing the style alone does not reposition the label unless setLabelPosition is called.
     */
    open var spannableStyle: SpannableStyle = SpannableStyle()

    /**
     * Resolved once, at construction, from the application context, so it does not depend on the
     * view being attached.
     */
    val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent
    /**
     * Lazy because display is null before attachment; if first read while detached it falls back
     * to DEFAULT_DISPLAY, and lazy keeps that component for the view's lifetime.
     */
    override val honeySharedData: HoneySharedData by lazy {
        EntryPoints.get(generatedComponentManager.generatedComponent(display?.displayId ?: Display.DEFAULT_DISPLAY), CyreRelComponentEntryPoint::class.java).honeySharedData
    }

    /**
     * The first access inflates the layout with attachToRoot set to true, which adds the label as
     * a child; label, onLayout and dispatchDraw can each trigger it.
     */
    protected val labelBinding: LabelBinding by lazy {
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.label, this, true)
    }

    private val iconRenderManager : IconRenderManager = DefaultIconRenderManager()
    private var titleBackgroundRenderer : BaseRenderer = TitleBackgroundRenderer(context)
    /**
     * Cleared during drag so dispatchDraw skips the title background.
     */
    var canDrawRenderer = true

    override val view: View = this

    /**
     * Falls back to an empty string when the label has no labelData.
     */
    override val label: String get() = labelBinding.label.labelData ?: ""

    // Type of the nearest ItemAncestor in the view hierarchy, NONE if there is none
    override val ancestorTypeForAnim: AncestorType
        get() = (this.ancestors.filterIsInstance<ItemAncestor>().firstOrNull())?.ancestorType ?: AncestorType.NONE

    override val itemIdForAnim: Int
        get() = itemId

    /**
     * Builds a fresh snapshot on every draw, including a new Rect. The Rect carries the four
     * padding values rather than coordinates, and orientation is 0 when labelStyle has no value.
     */
    private fun getMakeRendererInfo(): RenderInfo {
        val itemInfo = RenderInfo.RenderItemInfo(
            spannableStyle.size,
            spannableStyle.drawablePadding,
            spannableStyle.labelStyle.value
        )

        val iconInfo =
            RenderInfo.Common(
                itemInfo,
                IconView.getIconCenterPosition(width, height, spannableStyle.size, spannableStyle.position, spannableStyle.labelStyle.value?.orientation ?: 0),
                width, height, Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
            )

        val title = RenderInfo.Title(
            labelBinding.label.typeface,
            label,
            labelBinding.label.textSize,
            labelBinding.label.labelLength.toInt(),
            IconView.getTextMetricsHeight(labelBinding.label.textSize).toInt()
        )

        return RenderInfo(
            iconInfo,
            title = title,
            renderer = RenderInfo.Renderer(titleBackground = titleBackgroundRenderer)
        )
    }

    override fun onStartDragAnimation() {
        canDrawRenderer = false
        // Only the shown text is blanked; labelData is kept so onEndDragAnimation can restore it.
        labelBinding.label.setText("")
    }

    override fun onEndDragAnimation() {
        canDrawRenderer = true
        labelBinding.label.setText(labelBinding.label.labelData)
        // Needed so the title background skipped during the drag is drawn again.
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            setLabelPosition(spannableStyle)
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Called before super so the background sits under the child views.
        if (canDrawRenderer) {
            iconRenderManager.preDraw(canvas, getMakeRendererInfo())
        }
        super.dispatchDraw(canvas)
    }

    protected fun setLabelPosition(style: SpannableStyle) {
        val layoutParams = labelBinding.label.layoutParams
        // Copies the current params and replaces only the margins; for example, position.y 10,
        // size.height 48 and drawablePadding 4 give a top margin of 62.
        labelBinding.label.layoutParams = FrameLayout.LayoutParams(layoutParams).apply {
            this.setMargins(
                0,
                style.position.y + style.size.height + style.drawablePadding,
                0,
                0
            )
        }

        labelBinding.label.apply {
            setPadding(
                style.innerPadding.x,
                0,
                style.innerPadding.x,
                0
            )
        }
    }

    fun requestFocusToLabel() {
        labelBinding.label.requestFocus()
    }

}
