/*
 * Hosts a free grid home page as a FrameLayout. It draws a right-side fading edge when the hotseat
 * is vertical and shown, passes drag events to its first FreeGridFastRecyclerView child, and lets
 * the view model filter touches before normal dispatch. setup must run before any drag, touch or
 * focus query, because those paths read the lateinit viewModel and navigationModeSource. The
 * fading edge is recomputed at construction, on each hotseat preference emission when
 * Rune.SUPPORT_HOME_UP is set, and on every configuration change.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.homeAppContext
import com.cyrerel.common.context.homeContext
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.ui.common.ItemAncestor
import com.cyrerel.ui.common.ScreenView
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import dagger.hilt.EntryPoints
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridContainer(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs), ScreenView, ItemAncestor, View.OnDragListener {

    override val ancestorType = AncestorType.HOME

    /**
     * Resolved lazily on first use; it supplies the insets and base screen size for the fading
     * edge and the gesture action area test.
     */
    private val windowBounds by lazy {
        EntryPoints.get(context.homeAppContext, SingletonEntryPoint::class.java).cyreRelUtility
            .getWindowBound(context.homeContext)
    }

    private val preferenceDataSource by lazy {
        EntryPoints.get(context.homeAppContext, SingletonEntryPoint::class.java).cyreRelUtility
            .getPreferenceDataSource()
    }
    private lateinit var viewModel: FreeGridViewModel
    private lateinit var navigationModeSource: NavigationModeSource

    init {
        drawFadingEdge(context)
        // Recomputes the edge whenever the hotseat preference emits, with collection bound to
        // viewScope.
        if (Rune.SUPPORT_HOME_UP) {
            preferenceDataSource.homeUp
                .hotseat
                .onEach { drawFadingEdge(context) }
                .launchIn(viewScope)
        }
    }

    override fun isWorkspacePotView(): Boolean {
        return true
    }

    fun setup(
        viewModel: FreeGridViewModel,
        navigationModeSource: NavigationModeSource,
    ) {
        this.viewModel = viewModel
        this.navigationModeSource = navigationModeSource
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach so drag events reach onDrag once the view is in a window.
        setOnDragListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        drawFadingEdge(context)
    }

    /**
     * Drawing and the horizontal fade are enabled only when needed. The fade length is the right
     * inset plus a screen-width-based fraction, so an inset of 48 and a resolved fraction value of
     * 50 give 98.
     */
    private fun drawFadingEdge(context: Context): Boolean {
        val homeContext = context.homeContext
        val shouldDrawFadingEdge =
            homeContext.verticalHotseat && (preferenceDataSource.homeUp.hotseat.value as HomeUpDataSource.Hotseat).show
        setWillNotDraw(!shouldDrawFadingEdge)
        isHorizontalFadingEdgeEnabled = shouldDrawFadingEdge

        return shouldDrawFadingEdge.then {
            setFadingEdgeLength(
                windowBounds.insets.right
                        + homeContext.getFractionValue(
                    R.fraction.home_landscape_swiping_effect_length,
                    windowBounds.baseScreenSize.x
                )
            )
        }
    }

    /**
     * Only the right edge fades, at full strength.
     */
    override fun getLeftFadingEdgeStrength() = 0f

    override fun getRightFadingEdgeStrength() = 1f


    override fun onDrag(v: View?, event: DragEvent?): Boolean {

        // Returning false at ACTION_DRAG_STARTED, as during page or sticker edit, stops this view
        // receiving later events of that drag; otherwise only clip data the helper deems
        // interesting for WORKSPACE is accepted.
        when(event?.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                return if (viewModel.isInPageEdit() || viewModel.isInStickerEdit()) {
                    false
                } else {
                    viewModel.clipDataHelper.isInterestingData(event,
                        HoneyType.WORKSPACE
                    )
                }
            }
            DragEvent.ACTION_DRAG_ENTERED,
            DragEvent.ACTION_DRAG_LOCATION,
            DragEvent.ACTION_DRAG_EXITED,
            DragEvent.ACTION_DROP -> {
                // Other phases go to the first recycler child with this container's screen
                // position for coordinate mapping; with no such child, or for ACTION_DRAG_ENDED,
                // the result is false.
                children
                    .filterIsInstance<FreeGridFastRecyclerView>()
                    .firstOrNull()
                    ?.let { rv ->
                        val location = IntArray(2)
                        getLocationOnScreen(location)
                        return rv.onDragToCellLayout(event, location)
                    }
            }
        }
        return false
    }

    /**
     * Set on ACTION_DOWN and read by the moves that follow it.
     */
    private var touchDownInGestureActionArea = false

    // Consumes moves of a touch that started in the gesture action area
    private fun consumeEventInGestureActionArea(ev: MotionEvent?): Boolean {
        // In the Normal state the check applies only in S_GESTURE mode; in any other state it
        // applies in every mode. The down event itself is never consumed.
        if (viewModel.changedHoneyState == HomeScreen.Normal) {
            if (navigationModeSource.mode.value != NaviMode.S_GESTURE) return false
        }
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchDownInGestureActionArea = windowBounds.isGestureActionArea(ev.x)
        } else if (ev?.action == MotionEvent.ACTION_MOVE && touchDownInGestureActionArea) {
            return true
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null result means the view model has no opinion. True swallows the event, and false
        // dispatches normally while skipping the gesture area check.
        val intercept = viewModel.handleDispatchTouchEvent(ev)
        if (intercept != null) {
            return if(intercept) true else super.dispatchTouchEvent(ev)
        }
        if (consumeEventInGestureActionArea(ev)) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun getDescendantFocusability(): Int {
        // While the view model reports a non-focusable state, children cannot take focus.
        return if (viewModel.isFocusableState()) {
            super.getDescendantFocusability()
        } else {
            FOCUS_BLOCK_DESCENDANTS
        }
    }

    /**
     * Adds the transform state to the default description for debugging.
     */
    override fun toString(): String {
        return super.toString() +
                " - visibility:$visibility, alpha:$alpha, scale:$scaleX, translation:($translationX, $translationY)"
    }
}
