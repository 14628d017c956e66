/*
 * Keeps two blur background views, a scrolling one and a fixed one, and picks a style for them,
 * BLUR or NONE. Home-state, scroll, progress and position events go to the strategy stored for the
 * current style. addBackgroundView must run first: it attaches and hides the views, records
 * primaryId and fills the strategy map. Before that, every strategy lookup returns null and
 * forwarded events are dropped. Layout, outline, alpha, corner-radius and callback calls act on
 * both views directly, whatever the style. Both views read spannableStyle and
 * backgroundViewPosition through lambdas, so they see the field's value at the time of each read.
 */
package com.cyrerel.ui.common.blurbackground

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Trace
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.widget.WidgetBlurManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.BackgroundObserver
import com.cyrerel.sdk.HoneyBackground
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.ui.common.widget.WidgetAnimatorCreator
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import dagger.hilt.EntryPoints
import java.util.EnumMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BlurBackgroundControllerImpl(
    private val context: Context,
    private val backgroundManager: BackgroundManager,
    private val isGlanceTemplate: Boolean,
    private val isPreview: Boolean = false,
    private val skipCornerRadius: Boolean = false
) : BackgroundObserver, LogTag, BlurBackgroundController {
    override val TAG: String
        get() = "BlurBackgroundControllerImpl"

    /**
     * Null until addBackgroundView runs; it is passed to the strategies as the widget id and used
     * in logs.
     */
    private var primaryId: Int? = null
    override var otherPackageRemoteView: Boolean = false
    /**
     * Null until updateBlurWidgetBackground stores a position; both views read it through the
     * lambda passed at construction.
     */
    private var backgroundViewPosition: Point? = null

    private val blurScrollBackgroundView: BlurScrollBackgroundView =
        BlurScrollBackgroundView(
            context,
            isGlanceTemplate,
            skipCornerRadius,
            { spannableStyle },
            { backgroundViewPosition },
        )

    private val blurBackgroundView: BlurBackgroundView = BlurBackgroundView(
        context,
        isGlanceTemplate,
        skipCornerRadius,
        { spannableStyle },
        { backgroundViewPosition },
    )

    /**
     * Both entries share the BlurBackgroundView type, so BlurBackgroundStrategy's filterIsInstance
     * check keeps both of them; order is scroll view first.
     */
    private val allBackgroundView: List<BlurBackgroundView> = listOf(
        blurScrollBackgroundView,
        blurBackgroundView,
    )

    /**
     * By default the background is enabled exactly when the widget is a glance template. Callers
     * may replace the lambda, and it is evaluated again on each updateBackgroundStyle call.
     */
    override var backgroundEnabled: () -> Boolean = { isGlanceTemplate }

    override var currentStyle: BackgroundStyle = BackgroundStyle.NONE
    /**
     * Empty until initBackgroundStrategies fills it, so lookups before addBackgroundView yield
     * null.
     */
    private val backgroundStrategy =
        EnumMap<BackgroundStyle, BackgroundStrategy>(BackgroundStyle::class.java)
    /**
     * Resolved only on first use, which is in initUpdateEvent when the container has a blur
     * container view.
     */
    private val widgetBlurManager: WidgetBlurManager by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).widgetBlurManager
    }

    override var spannableStyle: SpannableStyle = SpannableStyle()

    override fun setClipCornerRadius() {
        allBackgroundView.forEach { background ->
            background.setClipCornerRadius()
        }
    }

    override fun onBackgroundProgressChanged(state: HoneyBackground, progress: Float) {
        backgroundStrategy[currentStyle]?.onBackgroundProgressChanged(state, progress)
    }

    override fun updateLastState(state: HoneyBackground) {
        info("updateLastState $state $primaryId")
        backgroundStrategy[currentStyle]?.updateLastState(state)
    }

    override fun onMinusOnePageProgressChanged(progress: Float) {
        backgroundStrategy[currentStyle]?.onMinusOnePageProgressChanged(progress)
    }

    /**
     * The views are hidden and currentStyle is reset to NONE before the strategies are built. If
     * the computed style is NONE, setBackgroundStyle then returns early without applying
     * visibility, and the views stay hidden from this step. If the style is BLUR, the change from
     * NONE makes the BLUR strategy apply visibility.
     */
    override fun addBackgroundView(blurBackgroundContainer: BlurBackgroundContainer, primaryId: Int) {
        info("addBackgroundView $primaryId")
        allBackgroundView.forEach { background ->
            background.addToParentView(blurBackgroundContainer)
            background.setVisibility(View.GONE)
        }
        this.primaryId = primaryId
        currentStyle = BackgroundStyle.NONE
        initBackgroundStrategies()
    }

    /**
     * A null margin falls back to WidgetSizeUtil's margin for the given style; the same params
     * object is set on both views.
     */
    override fun updateBackgroundMargin(spannableStyle: SpannableStyle, margin: Rect?) {
        val params = calculateBackgroundLayoutParam(
            spannableStyle,
            margin ?: WidgetSizeUtil.getWidgetMargin(context, spannableStyle)
        )
        info("updateBackgroundMargin $params $primaryId")
        allBackgroundView.forEach { background ->
            background.setLayoutParams(params)
        }
    }

    // Inset the background by one pixel on every side of the widget.
    private fun calculateBackgroundLayoutParam(
        spannableStyle: SpannableStyle,
        widgetMargin: Rect
    ): FrameLayout.LayoutParams {
        // For example, a 300x200 size with margins (10, 20, 10, 20) gives a 298x198 view with
        // margins (11, 21, 11, 21).
        return FrameLayout.LayoutParams(
            spannableStyle.size.width - 2,
            spannableStyle.size.height - 2
        ).apply {
            setMargins(
                widgetMargin.left + 1,
                widgetMargin.top + 1,
                widgetMargin.right + 1,
                widgetMargin.bottom + 1
            )
        }
    }

    /**
     * Builds one resize animator per view, scroll view first, from identical arguments, so both
     * backgrounds resize over the same span change.
     */
    override fun getBackgroundAnimations(
        prevSpannableSize: Size?,
        newStyle: SpannableStyle,
        margin: Rect,
        deltaDirection: Point,
        prevSpan: Point,
        targetSpan: Point
    ): List<ValueAnimator> {
        return listOf(
            WidgetAnimatorCreator.getResizeAnimator(
                blurScrollBackgroundView,
                prevSpan,
                targetSpan,
                prevSpannableSize,
                newStyle,
                margin,
                deltaDirection
            ),
            WidgetAnimatorCreator.getResizeAnimator(
                blurBackgroundView,
                prevSpan,
                targetSpan,
                prevSpannableSize,
                newStyle,
                margin,
                deltaDirection
            ),
        )
    }

    override fun registerObservers() {
        backgroundManager.registerBackgroundObserver(this)
    }

    override fun unRegisterObservers() {
        backgroundManager.removeBackgroundObserver(this)
    }

    /**
     * BLUR requires all four conditions; a preview, a disabled lambda, a non-glance widget or
     * another package's remote view each yield NONE. backgroundEnabled is invoked again for the
     * log line.
     */
    override fun updateBackgroundStyle() {
        val backgroundStyle =
            if (isGlanceTemplate && backgroundEnabled() && isPreview.not() && otherPackageRemoteView.not()) {
                BackgroundStyle.BLUR
            } else {
                BackgroundStyle.NONE
            }
        info("updateBackgroundStyle $backgroundStyle $primaryId - isGlanceTemplate: $isGlanceTemplate, backgroundEnabled: ${backgroundEnabled()}, isPreview: $isPreview, otherPackageRemoteView: $otherPackageRemoteView")
        setBackgroundStyle(backgroundStyle)
    }

    override fun updateBackgroundOutline() {
        allBackgroundView.forEach { background ->
            background.updateOutline()
        }
    }

    /**
     * The position is stored before forwarding, so the views' position lambda returns the new
     * point while the strategy updates them.
     */
    override fun updateBlurWidgetBackground(backgroundViewPosition: Point) {
        this.backgroundViewPosition = backgroundViewPosition
        backgroundStrategy[currentStyle]?.updateBlurWidgetBackground(primaryId)
    }

    override fun notifyScrollPage(
        scrollX: Int,
        minScrollX: Int,
        maxScrollX: Int,
        pageCount: Int
    ) {
        backgroundStrategy[currentStyle]?.notifyScrollPage(
            scrollX,
            minScrollX,
            maxScrollX,
            pageCount,
        )
    }

    override fun notifyScrollContainer(progress: Float) {
        backgroundStrategy[currentStyle]?.notifyScrollContainer(progress)
    }

    /**
     * Both views receive the same lambda, so they read span size from one shared source.
     */
    override fun setSpanSizeCallback(callback: () -> Point) {
        allBackgroundView.forEach { it.spanSize = callback }
    }

    override fun setCornerRadiusArrayCallback(callback: () -> FloatArray) {
        allBackgroundView.forEach { it.cornerRadiusArray = callback }
    }

    /**
     * Runs on every addBackgroundView and replaces any earlier strategies, so a BLUR strategy's
     * tracked home state starts over at Normal. The map is filled before updateBackgroundStyle, so
     * setBackgroundStyle finds a strategy to apply.
     */
    private fun initBackgroundStrategies() {
        backgroundStrategy[BackgroundStyle.BLUR] = BlurBackgroundStrategy(
            allBackgroundView
        )
        backgroundStrategy[BackgroundStyle.NONE] = NoneBackgroundStrategy(
            allBackgroundView
        )
        updateBackgroundStyle()
    }

    /**
     * With no blur container view, nothing is subscribed. Otherwise each updateEvent emission
     * re-runs updateCurrentPosition, collected in that view's viewScope.
     */
    override fun initUpdateEvent(container: BlurBackgroundContainer) {
        container.blurContainerView?.let {
            widgetBlurManager.updateEvent.onEach {
                updateCurrentPosition()
            }.launchIn(it.viewScope)
        }
    }

    /**
     * Only the fixed view's drawable is exposed, not the scrolling view's.
     */
    override val blurBackgroundBitmap: Drawable get() {
        return blurBackgroundView.drawable
    }

    override val allowBackgroundView: List<BackgroundView> get() {
        return allBackgroundView
    }

    /**
     * An unchanged style returns at once, so visibility is applied only on a real transition. The
     * trace section is closed in finally even if applying visibility throws.
     */
    private fun setBackgroundStyle(backgroundStyle: BackgroundStyle) {
        if (currentStyle == backgroundStyle) {
            return
        }
        try {
            Trace.beginSection("setBackgroundStyle")
            info("setBackgroundStyle: primaryId: $primaryId, ${currentStyle.name} -> ${backgroundStyle.name}")
            currentStyle = backgroundStyle
            backgroundStrategy[currentStyle]?.applyVisibility()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Same forwarding as updateBlurWidgetBackground, but it keeps the stored position.
     */
    override fun updateCurrentPosition() {
        backgroundStrategy[currentStyle]?.updateBlurWidgetBackground(primaryId)
    }

    override fun setAlpha(progress: Float) {
        allBackgroundView.forEach {
            it.setAlpha(progress)
        }
    }
}
