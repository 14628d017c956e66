/*
 * Animates a floating transition between a home-screen icon or widget and an app window, in either
 * direction. The singleton FloatingAnimator holds a view cache, which cacheInit pre-fills and a
 * configuration change clears, and tracks the most recent Player. Each Player is configured by
 * setup(), which computes start and end rects in window coordinates, corner radii and overlay
 * views on the home screen. start() or startSpring() then runs a player that writes into
 * outputData and calls apply(), which pushes those values to the overlay views and, through
 * topWindowUpdater, to the app surfaces. catch_(), moving() and catchEnd() let a gesture take over
 * a running animation, and playerEndRunnable removes the overlays and clears the player through
 * reset().
 */
package com.cyrerel.transition.anim.floating

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.app.WindowConfiguration
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.GhostView
import android.view.Gravity
import android.view.RemoteAnimationTarget
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnPause
import androidx.core.animation.doOnStart
import androidx.core.view.doOnLayout
import com.android.systemui.shared.launcher.ViewRootImplCompat
import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.windowInsetsFromWM
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.interfaces.drag.OutlineInfoProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.utils.scale
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.transition.AnimatableIconView
import com.cyrerel.sdk.transition.AnimatableWidgetView
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.sdk.transition.WidgetContainer
import com.cyrerel.transition.R
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.utils.SurfaceTransaction
import com.cyrerel.transition.utils.SurfaceTransactionApplier
import com.cyrerel.transition.utils.TransitionUtils
import com.cyrerel.transition.utils.ViewCache
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.taskScene.toRect
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

/**
 * One shared instance: currentPlayer and idCount are shared by every Player it creates, and the
 * view cache is reused across transitions.
 */
@Singleton
class FloatingAnimator @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val windowContext: Context,
    private val scope: CoroutineScope,
    private val transitionDispatcher: CoroutineDispatcher,
    private val mainImmediateDispatcher: CoroutineDispatcher,
    private val openThemeDataSource: OpenThemeDataSource,
    internal val appTransitionParams: AppTransitionParams,
    internal val finishHelper: FloatingFinishHelper,
) : LogTag, BaseAppTransition {
    /**
     * Tag used by the LogTag info() calls in this class and its players.
     */
    override val TAG = "FloatingAnimator"

    /**
     * Incremented once per Player construction and used only to build Player.id for logs.
     */
    internal var idCount = 0

    /**
     * Created on first use, so a cacheInit or cacheClear call is the first thing to allocate it.
     */
    private val viewCache by lazy {
        ViewCache()
    }

    /**
     * The callbacks stay registered for the whole life of scope: awaitCancellation suspends until
     * the scope is cancelled, and the finally block then unregisters them.
     */
    init {
        scope.launch {
            object : ComponentCallbacks {
                /**
                 * Cached containers hold image views sized to the screen's shorter side at
                 * cacheInit time, so they are dropped whenever the configuration changes.
                 */
                override fun onConfigurationChanged(newConfig: Configuration) {
                    cacheClear()
                }

                override fun onLowMemory() {
                }
            }.run {
                windowContext.registerComponentCallbacks(this)
                try {
                    awaitCancellation()
                } finally {
                    windowContext.unregisterComponentCallbacks(this)
                }
            }
        }
    }

    fun getFinishHelper(): FloatingFinishHelper = finishHelper

    /**
     * On fold and tablet models returns the system-bar plus display-cutout insets, ignoring
     * visibility; on other models returns zero insets, so multiTargetInsets stays empty there.
     */
    private fun getWindowInset(): Insets {
        return if (ModelFeature.isFoldModel() || ModelFeature.isTabletModel()) {
            windowContext.windowInsetsFromWM
                .getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
                )
        } else {
            Insets.of(Rect())
        }
    }

    /**
     * Pre-fills the cache with one icon container and one widget container: each is taken from the
     * cache and recycled right away, so later getView calls in setupViews and setupWidgetViews can
     * reuse them. A null activity does nothing.
     */
    fun cacheInit(activity: Activity?) {
        if (activity != null) {
            val screen = activity.window.decorView.rootView as ViewGroup
            // getLocalVisibleRect only gives real sizes after layout, so when the decor view is
            // not laid out yet or has a pending layout, the same work waits for the next layout
            // change.
            if (screen.isLaidOut && !screen.isLayoutRequested) {
                (viewCache.getView(
                    R.layout.floating_container,
                    activity.getHomeContext(),
                    screen,
                    true,
                ) as ContainerView).apply {
                    val visibleRect = Rect()
                    screen.getLocalVisibleRect(visibleRect)
                    // Square side for the cached image views, e.g. a 1080x2400 visible rect gives
                    // 1080x1080 views.
                    val sizeSq = min(visibleRect.width(), visibleRect.height())
                    backgroundView = ImageView(activity).apply {
                        layoutParams = ViewGroup.LayoutParams(sizeSq, sizeSq)
                    }
                    foregroundView = ImageView(activity).apply {
                        layoutParams = ViewGroup.LayoutParams(sizeSq, sizeSq)
                    }
                    viewCache.recycleView(R.layout.floating_container, this)
                }
                (viewCache.getView(
                    R.layout.floating_widget_container,
                    activity.getHomeContext(),
                    screen,
                    true,
                ) as FrameLayout).apply {
                    viewCache.recycleView(R.layout.floating_widget_container, this)
                }
            } else {
                // The listener removes itself on its first callback, so the pre-fill runs once per
                // cacheInit call.
                screen.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        (viewCache.getView(
                            R.layout.floating_container,
                            activity.getHomeContext(),
                            screen,
                            true
                        ) as ContainerView).apply {
                            val visibleRect = Rect()
                            screen.getLocalVisibleRect(visibleRect)
                            val sizeSq = min(visibleRect.width(), visibleRect.height())
                            backgroundView = ImageView(activity).apply {
                                layoutParams = ViewGroup.LayoutParams(sizeSq, sizeSq)
                            }
                            foregroundView = ImageView(activity).apply {
                                layoutParams = ViewGroup.LayoutParams(sizeSq, sizeSq)
                            }
                            viewCache.recycleView(R.layout.floating_container, this)
                        }
                        (viewCache.getView(
                            R.layout.floating_widget_container,
                            activity.getHomeContext(),
                            screen,
                            true
                        ) as FrameLayout).apply {
                            viewCache.recycleView(R.layout.floating_widget_container, this)
                        }
                    }
                })
            }
        }
    }

    fun cacheClear() {
        viewCache.clear()
    }

    /**
     * Set by each new Player's init, so the latest player created is the current one; reset()
     * clears it only if it still points at that player.
     */
    var currentPlayer: Player? = null

    private var playerCount by Delegates.observable(0) { _, _, _ -> }

    /**
     * Only lowers alphas and never raises them: with containerAlpha 0.8, hide(0.5f) sets 0.5,
     * while hide(1f) leaves 0.8. The new values reach the views and surfaces on the next apply().
     */
    fun hide(alpha: Float, showOriginalIconAtTheEnd: Boolean = false) {
        currentPlayer?.outputData?.apply {
            if (containerAlpha > alpha) {
                containerAlpha = alpha
            }
            // The original icon is shown again only when the container has become fully
            // transparent, so the icon and its floating copy are never visible together.
            if (showOriginalIconAtTheEnd && containerAlpha == 0f) {
                currentPlayer?.originalIconShow()
            }
            if (windowAlpha >= alpha) {
                windowAlpha = alpha
            }
        }
    }

    /**
     * Each call builds a new Player, and its init makes it currentPlayer at once; Int.MIN_VALUE is
     * the cookie used when none is given.
     */
    fun get(
        floatingCookie: Int = Int.MIN_VALUE
    ) = Player(floatingCookie)

    override val isRunning: Boolean get() {
        return currentPlayer?.inputData?.animatorSet?.isRunning == true
    }

    /**
     * Reports the radius last written by the current player's animation, falling back to the base
     * value when no player exists.
     */
    override val currentCornerRadius: Float get() {
        currentPlayer?.let {
            return it.outputData.radius
        }
        return super.currentCornerRadius
    }

    /**
     * One transition run. The usual order is setup(), then start() or startSpring(), optionally
     * catch_()/moving()/catchEnd() or targetsUpdate(), and finally playerEndRunnable, which calls
     * reset().
     */
    inner class Player(val floatingCookie: Int) {
        /**
         * Log id built from the shared counter and the seconds within the current minute; for
         * example, a clock of 125300 ms gives 125300 % 60000 = 5300, so 5.3.
         */
        var id = "${idCount++.toChar() + 65}(${System.currentTimeMillis() % 60000 / 1000.0})"
        var finalRemoteTargets: TransitionTargets? = null
        /**
         * Created on the first setup and kept across repeated setups; the animation players and
         * MovingCalculator write into it, and apply() reads it.
         */
        lateinit var outputData: FloatingOutputData
        /**
         * Assigned by start() and startSpring(); catch_(), buildCurrentInputData and the apply
         * methods read it, so they need one of those two calls first.
         */
        lateinit var inputData: FloatingInputData
        /**
         * Window-space size from the first setup only; later setups keep it, so the multi-window
         * inset subtraction is applied just once.
         */
        private lateinit var screenSize: IntArray
        var originalView: View? = null

        /**
         * True when the target window is rotated relative to the home display; applyForeground,
         * applyBackground and applyCenterMost then swap which axis they size and offset.
         */
        internal var isFixedOrientation = false
        private var isLandscape = false
        internal var isMultiTargets = false
        private var isWidget = false

        internal var useCurrentDrawable = false
        /**
         * Assigned only when the setup data has both an intent and a user, which is the same
         * condition under which setupViews, its only caller path, runs.
         */
        private lateinit var getBackgroundDrawableTask: () -> Pair<Drawable?, Boolean>

        private var containerView: ContainerView? = null
        private var containerWidgetView: ContainerWidgetView? = null
        private lateinit var finalStartRect: Rect
        private lateinit var finalEndRect: Rect
        /**
         * First maps home coordinates to window coordinates for the setup rects; second is its
         * inverse, used by apply() to map the animated rect back onto the home screen.
         */
        private lateinit var homeToWindowMatrix: Pair<Matrix, Matrix>
        /**
         * Task id of the first app target, or -1 when no targets are set or the list has no first
         * target.
         */
        fun getRunningTaskId(): Int {
            return finalRemoteTargets?.firstAppTarget?.taskId ?: -1
        }

        private var finalRadius = 0f
        private var initRadius = 0f
        private var movingCalculator: MovingCalculator? = null
        internal var isForward = true
        /**
         * No-op until setupTopWindowUpdater builds a surface update; reset() sets it back to a
         * no-op so later apply() calls leave the surfaces alone.
         */
        private var topWindowUpdater: () -> Unit = {}
        internal var playerEndRunnable: Runnable? = null
        /**
         * Set by delayLaunchEnd so that the doOnEnd added in start() does not end the player a
         * second time.
         */
        internal var isSkipLaunchDoOnEnd = false
        /**
         * Vertical insets cut from the screen rects in multi-window mode; empty on models where
         * getWindowInset returns zero.
         */
        internal var multiTargetInsets = Rect()

        /**
         * Filled by the draw listener from registerPositionListener with how far the target has
         * moved and shrunk since setup; reverse animations start from it.
         */
        private val trackingData = TargetTrackingData()
        private var springAnimPlayer: SpringAnimPlayer? = null

        /**
         * Rect of the widget's background inside the widget view, used to map the ghost widget
         * onto the animated rect.
         */
        private var widgetOffset = RectF()

        init {
            currentPlayer = this
            playerCount++
            info("[Player:$id] create")
        }

        /**
         * Stores the radius in the view's tag, so the getter only works once a Float has been set;
         * the outline provider checks for a null tag before reading it, and invalidateOutline
         * makes the new radius take effect.
         */
        private var View.cornerRadius: Float
            get() = tag as Float
            set(value) {
                tag = value
                invalidateOutline()
            }

        /**
         * May be called more than once on the same player: outputData, screenSize and the overlay
         * containers are created only on the first call, while targets, rects and radii are
         * recomputed on each one.
         */
        fun setup(
            data: SetupData
        ): Player {
            // Multi-target mode is chosen only when the first app target is in multi-window
            // windowing mode; an empty app list counts as single-target.
            isMultiTargets =
                data.remoteTargets.apps.isNotEmpty() && data.remoteTargets.apps.first().windowConfiguration.windowingMode == WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW
            setupHomeToWindowMatrix(data.screen, data.remoteTargets)
            // Home screen bounds mapped into window space; with an identity matrix a 1080x2400
            // screen stays 1080x2400.
            val mRectScreen = Rect(0, 0, data.screen.width, data.screen.height)
            mRectScreen.transform(homeToWindowMatrix.first)
            val isFirstSetup = !::screenSize.isInitialized
            if (isFirstSetup) {
                screenSize = intArrayOf(mRectScreen.width(), mRectScreen.height())
            }
            // Forward runs start with the window visible and the foreground hidden; reverse runs
            // start the other way round.
            if (!::outputData.isInitialized) {
                outputData = FloatingOutputData(
                    windowAlpha = if (data.isForward) 1f else 0f,
                    fgAlpha = if (data.isForward) 0f else 1f,
                )
            }
            finalRemoteTargets = data.remoteTargets
            // A null runnable keeps whatever end runnable the finish helper already has.
            data.transitionEndRunnable?.let {
                finishHelper.transitionEndRunnable = it
            }
            // Without a target view only the window surfaces animate, through setupNoTargetAnim,
            // and setup returns here.
            val target = data.target ?: run {
                info("setup no target anim")
                setupNoTargetAnim(data)
                return this
            }
            // The icon's own current drawable is used whenever the caller asks for it, a
            // non-default icon theme is active, or multi-target mode is on.
            useCurrentDrawable =
                data.useCurrentDrawable || !openThemeDataSource.isDefaultIconTheme() || isMultiTargets
            val isTranslucent = data.isTranslucent
            info("[Player:$id] setup. isLandscape:$isLandscape, isTranslucent:$isTranslucent, screenSize[${screenSize[0]}, ${screenSize[1]}], isMultiTargets:$isMultiTargets, useCurrentDrawable:$useCurrentDrawable")

            if (isMultiTargets) {
                multiTargetInsets = getWindowInset().toRect()
                // Any display rotation other than ROTATION_0 counts as landscape here.
                isLandscape = data.remoteTargets.firstAppTarget?.windowConfiguration?.displayRotation != Surface.ROTATION_0
                // Subtracted only on the first setup, e.g. a height of 2400 with top 100 and
                // bottom 50 insets becomes 2250; a second setup would otherwise shrink it again.
                if (isLandscape && isFirstSetup) {
                    screenSize[1] -= (multiTargetInsets.top + multiTargetInsets.bottom)
                }
                info("setup with multiTargets, multiTargetInsets:$multiTargetInsets")
            }

            // Widgets are wrapped in a WidgetContainer, so the view that moves is its inner widget
            // view.
            val targetView = if (target is WidgetContainer) target.targetWidgetView else target
            isWidget = target is WidgetContainer
            originalView = targetView

            targetView?.let { view ->
                val widgetBackgroundView = if (isWidget) {
                    // Reverse widget runs flag the widget as animating; reset() clears the flag
                    // again for reverse runs.
                    if (!data.isForward) {
                        (view as AnimatableWidgetView).setIsAnimating(true)
                    }
                    (view as AnimatableWidgetView).findBackground().also {
                        widgetOffset.set(view.getWidgetTargetRect(view, it))
                    }
                } else {
                    view
                }
                // Must run before setupViews and setupWidgetViews, because hideOverlapStickers
                // reads finalStartRect, finalEndRect and isForward, which this call sets.
                setupFinalRect(data, view, widgetBackgroundView)
                // On the first setup containerWidgetView is still null, so this sets icon radii;
                // setupWidgetViews then overwrites them for widgets.
                setupCornerRadius(view, data.isForward)
                // Drawable to be used in ouput
                setupGetBackgroundDrawableTask(data)
                if (view is AnimatableIconView) {
                    // hide original icon
                    if (!data.isForward || !data.isTranslucent) view.setIconVisible(false)

                    // The container is created only once per player, so repeated setup calls do
                    // not add a second one. Without an intent or a user there are no floating
                    // views, and the end only resets the player.
                    if (containerView == null) {
                        if (data.intent == null || data.user == null) {
                            playerEndRunnable = Runnable {
                                this@Player.reset()
                            }
                        } else {
                            setupViews(data, view)
                        }
                        setupTopWindowUpdater(view, data.transitionId)
                    }
                }
                // Widget overlays are also created once per player; the end runnable set in
                // setupWidgetViews removes them.
                if (view is AnimatableWidgetView && containerWidgetView == null) {
                    setupWidgetViews(data, view, widgetBackgroundView)
                    setupTopWindowUpdater(view, data.transitionId)
                }
            }
            return this
        }

        /**
         * Builds the home-to-window matrix from the target bounds and the rotation change between
         * the display and the app, and stores it with its inverse.
         */
        private fun setupHomeToWindowMatrix(screen: ViewGroup, targets: TransitionTargets) {
            val display = screen.display
            val displayRotation = display?.rotation ?: Surface.ROTATION_0
            val targetRotation = TransitionUtils.getRotationChange(
                targets.apps, targets.targetMode, displayRotation
            )
            // A nonzero rotation change means the app window keeps its own orientation while home
            // is rotated.
            isFixedOrientation = targetRotation != 0
            val rectTarget = TransitionUtils.getWindowTargetBounds(
                targets.apps, targetRotation, displayRotation,
                targets.targetMode == RemoteAnimationTarget.MODE_OPENING,
            )
            val mtxHomeToWindow = TransitionUtils.transformMatrix(
                RectF(rectTarget), targetRotation
            )
            val mtxWindowToHome = Matrix()
            mtxHomeToWindow.invert(mtxWindowToHome)
            homeToWindowMatrix = Pair(mtxHomeToWindow, mtxWindowToHome)
        }


        /**
         * Forward runs go from the icon or widget rect (or a supplied startRect) to the screen
         * rect; reverse runs go from the screen rect (or a supplied startRect) to the icon or
         * widget rect. Every rect ends up in window coordinates.
         */
        private fun setupFinalRect(
            data: SetupData,
            targetView: View,
            widgetBackgroundView: View
        ) {
            // Screen rect minus the multi-target top and bottom insets.
            val mRectScreen = Rect(
                0,
                multiTargetInsets.top,
                data.screen.width,
                data.screen.height - multiTargetInsets.bottom
            )
            val iconRect = data.startRect?.let { it.rect() } ?: if (data.isForward) {
                if (targetView is AnimatableIconView) {
                    data.screen.getTargetRect(targetView, data.originalDrawable)
                } else {
                    data.screen.getWidgetTargetRect(targetView, widgetBackgroundView)
                }.also { it.transform(homeToWindowMatrix.first) }
            } else {
                // Each path maps mRectScreen into window space at most once: here for reverse runs
                // without a start rect, or below for forward runs.
                mRectScreen.transform(homeToWindowMatrix.first)
                mRectScreen
            }
            finalStartRect = iconRect
            // expand the start rect slightly for an init-only setup
            if (data.initOnly) {
                // Grows the rect by 1% on each side; both offsets come from the width, so a
                // 200x100 rect becomes 204x104.
                val offRatio = 0.01f
                val offsetX = (finalStartRect.width() * offRatio).toInt()
                val offsetY = (finalStartRect.width() * offRatio).toInt()
                finalStartRect.left -= offsetX
                finalStartRect.top -= offsetY
                finalStartRect.right += offsetX
                finalStartRect.bottom += offsetY
            }
            if (!data.isForward) {
                val endRect = if (targetView is AnimatableIconView) {
                    data.screen.getTargetRect(targetView, data.originalDrawable)
                } else {
                    data.screen.getWidgetTargetRect(targetView, widgetBackgroundView)
                }
                    .also { it.transform(homeToWindowMatrix.first) }
                finalEndRect = endRect
            } else {
                mRectScreen.transform(homeToWindowMatrix.first)
                finalEndRect = mRectScreen
            }
            // Stored here so hideOverlapStickers and reset() know the direction.
            isForward = data.isForward
        }

        /**
         * Forward runs go from the full icon radius to the window corner radius, reverse runs the
         * other way. The widget branch applies only when a widget container already exists from an
         * earlier setup.
         */
        private fun setupCornerRadius(target: View, isForward: Boolean) {
            // Shorter screen side, passed to fullCornerRadius as the size the full radius is based
            // on.
            val screenBoarderSize = min(screenSize[0], screenSize[1])
            initRadius = if (isForward) {
                fullCornerRadius(target.context, screenBoarderSize)
            } else {
                QuickStepContract.getWindowCornerRadius(target.context)
            }
            finalRadius = if (isForward) {
                QuickStepContract.getWindowCornerRadius(target.context)
            } else {
                fullCornerRadius(target.context, screenBoarderSize)
            }

            containerWidgetView?.let { widgetView ->
                val windowCornerRadiusForWidget = getWindowCornerRadiusForWidget(target)
                initRadius = if (isForward) {
                    // Converts the parameter from dp to px, e.g. 10 dp at density 2.75 gives 27.5
                    // px.
                    appTransitionParams.params.WIDGET_OPEN_WINDOW_RADIUS_FROM * target.context.resources.displayMetrics.density
                } else {
                    windowCornerRadiusForWidget
                }
                finalRadius = if (!isForward) {
                    widgetView.backgroundView.maximumRadius
                } else {
                    windowCornerRadiusForWidget
                }
            }
        }

        /**
         * Leaves the task unassigned when the intent or user is missing, matching the case where
         * setupViews is skipped.
         */
        private fun setupGetBackgroundDrawableTask(data: SetupData) {
            val intent = data.intent ?: return
            data.user ?: return
            // Reads data.target when invoked, not when assigned; a null target turns off fake
            // adaptive drawing.
            getBackgroundDrawableTask = {
                val target = data.target
                Pair(
                    data.originalDrawable,
                    target != null && isFakeAdaptiveAllowed(true, intent, target)
                )
            }
        }

        /**
         * Used only by the no-target path when center-most info exists: a fresh container that
         * holds only the center-most view and is removed, not recycled, at the end.
         */
        private fun setupCenterMostView(data: SetupData) {
            val containerView = ContainerView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                pivotX = 0f
                pivotY = 0f
            }
            val bgViewSize = min(screenSize[0], screenSize[1])
            // Reuses an existing center-most view or creates a square image view sized to the
            // shorter screen side.
            data.centerMostInfo?.let {
                containerView.centerMostView?.also { view ->
                    setupCenterMostView(view, it.thumbnail)
                } ?: getImageView(bgViewSize, bgViewSize).also { view ->
                    containerView.centerMostView = view
                    setupCenterMostView(view, it.thumbnail)
                }
            }
            data.screen.addView(containerView)
            // Replaces any earlier end runnable so the container is removed before the player is
            // reset.
            playerEndRunnable = Runnable {
                data.screen.removeViewInLayout(containerView)
                reset()
            }
            this.containerView = containerView
        }

        /**
         * Builds the icon overlay: a container with a background view (async app drawable), a
         * foreground view (copy of the icon drawable) and, when center-most info exists, a
         * thumbnail view. It then adds the container to the screen and starts tracking the
         * target's position.
         */
        private fun setupViews(data: SetupData, target: View) {
            // One-more and center-most runs get a fresh container; every other run takes one from
            // the cache, which may be null, and then no overlay is added.
            val containerView = if (data.isOneMore || data.centerMostInfo != null) {
                ContainerView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            } else {
                viewCache.getView(
                    R.layout.floating_container,
                    data.screen.context.getHomeContext(),
                    data.screen,
                ) as ContainerView?
            }
            this.containerView = containerView

            containerView?.apply {
                pivotX = 0f
                pivotY = 0f
                val contentViewLp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Anchors the container to the start edge, right in RTL layouts and left
                // otherwise.
                contentViewLp.gravity = if (isRtl()) Gravity.END else Gravity.START
                layoutParams = contentViewLp
                // The current drawable is drawn unclipped; otherwise the container is clipped to a
                // rounded outline driven by cornerRadius.
                if (useCurrentDrawable) {
                    clipToOutline = false
                } else {
                    cornerRadiusSupport(this, true)
                }

                val bgViewSize = min(screenSize[0], screenSize[1])

                // Cached containers already carry a background view from cacheInit; it is cleared
                // to transparent until the async drawable arrives.
                backgroundView?.also {
                    it.background = ColorDrawable(Color.TRANSPARENT)
                    setupBackgroundView(it)
                } ?: getImageView(bgViewSize, bgViewSize).also {
                    backgroundView = it
                    setupBackgroundView(it)
                }

                foregroundView?.also {
                    setupForegroundView(it, data.originalDrawable)
                } ?: getImageView(bgViewSize, bgViewSize).also {
                    foregroundView = it
                    setupForegroundView(it, data.originalDrawable)
                }

                data.centerMostInfo?.let {
                    centerMostView?.also { view ->
                        setupCenterMostView(view, it.thumbnail)
                    } ?: getImageView(bgViewSize, bgViewSize).also { view ->
                        centerMostView = view
                        setupCenterMostView(view, it.thumbnail)
                    }
                }

                // Added to the screen first, so the position listener below can wait for its
                // layout.
                data.screen.addView(this)

                registerPositionListener(data.screen, target, this)

                // Removes the container, resets the player, then recycles the container; the
                // runnable uses the container it captured, since reset() clears the containerView
                // field.
                playerEndRunnable = Runnable {
                    data.screen.removeViewInLayout(this@apply)
                    this@Player.reset()
                    viewCache.recycleView(R.layout.floating_container, this@apply)
                }

                // hide overlap stickers
                hideOverlapStickers(target)
            }
        }

        /**
         * In both directions this passes the icon's own rect: the start rect for forward runs and
         * the end rect for reverse runs. The rect is copied so the operator cannot change the
         * player's rects.
         */
        private fun hideOverlapStickers(target: View) {
            val operator = target.parent as? OverlapStickerOperator
            operator?.hideOverlapStickers(Rect(if (isForward) finalStartRect else finalEndRect), isForward)
        }

        /**
         * Builds the widget overlay: a full-screen container whose background view draws the
         * widget background with the task's background color and whose foreground is a ghost of
         * the widget.
         */
        private fun setupWidgetViews(
            data: SetupData, targetView: View, widgetBackgroundView: View
        ) {
            val containerWidgetView = if (data.isOneMore) {
                ContainerWidgetView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            } else {
                viewCache.getView(
                    R.layout.floating_widget_container,
                    data.screen.context.getHomeContext(),
                    data.screen,
                ) as ContainerWidgetView?
            }
            this.containerWidgetView = containerWidgetView
            val windowCornerRadiusForWidget = getWindowCornerRadiusForWidget(targetView)
            if (containerWidgetView != null) {
                // Stays invisible until apply() writes containerAlpha.
                containerWidgetView.alpha = 0f
                containerWidgetView.backgroundView.forceHasOverlappingRendering(false)
                // Translucent apps get no background or ghost, and applyForeground and
                // applyBackground skip the widget views in that case.
                if (!data.isTranslucent) {
                    containerWidgetView.backgroundView.init(
                        targetView,
                        widgetBackgroundView,
                        windowCornerRadiusForWidget,
                        getDefaultBackgroundColor(data.remoteTargets.firstAppTarget)
                    )
                    // Laid out to the full screen bounds before being added to the screen.
                    containerWidgetView.layout(0, 0, data.screen.width, data.screen.height)
                    // A ghost is added only for a widget that sits in a ViewGroup; reset() removes
                    // it from the original view.
                    if (targetView.parent is ViewGroup) {
                        containerWidgetView.foregroundView = GhostView.addGhost(targetView, containerWidgetView)
                    }
                }
                // Overwrites the radii that setupCornerRadius set, because on the first setup the
                // widget container did not exist yet.
                initRadius = if (data.isForward) {
                    appTransitionParams.params.WIDGET_OPEN_WINDOW_RADIUS_FROM * targetView.context.resources.displayMetrics.density
                } else {
                    windowCornerRadiusForWidget
                }
                finalRadius = if (!data.isForward) {
                    containerWidgetView.backgroundView.maximumRadius
                } else {
                    windowCornerRadiusForWidget
                }
                data.screen.addView(containerWidgetView)
                registerPositionListener(data.screen, targetView, containerWidgetView)
                // Resets first, which finishes and recycles the background view, then removes and
                // recycles the container captured here.
                playerEndRunnable = Runnable {
                    this@Player.reset()
                    data.screen.removeViewInLayout(containerWidgetView)
                    viewCache.recycleView(R.layout.floating_widget_container, containerWidgetView)
                }
                if (data.remoteTargets.firstAppTarget != null) {
                    data.target?.let {
                        // hide overlap stickers
                        hideOverlapStickers(it)
                    }
                }
            }
        }

        /**
         * Registers the targets with the finish helper, makes an applier bound to a view on the
         * home screen, and builds topWindowUpdater, which writes the current alpha, crop, corner
         * radius and show state to every non-recents app leash in one scheduled transaction.
         */
        private fun setupTopWindowUpdater(target: View, transitionId: Int) {
            // Prefers the floating background view when a container exists, otherwise the target
            // view or the screen passed in.
            val applierNode = containerView?.backgroundView ?: target
            val remoteTargetNodes = finalRemoteTargets
            remoteTargetNodes ?: return
            finishHelper.addTargets(transitionId, remoteTargetNodes)
            val surfaceApplier = SurfaceTransactionApplier(applierNode).also {
                remoteTargetNodes.addReleaseCheck(it)
            }
            // Each call adds another release runnable; both setup and targetsUpdate call this
            // method.
            finishHelper.targetReleaseRunnableList.add(
                Runnable { remoteTargetNodes.release() }
            )
            // When the targets have no unfiltered apps, topWindowUpdater keeps its previous value.
            remoteTargetNodes.unfilteredApps?.let { unfilteredApps ->
                val apps = unfilteredApps.filter {
                    // exclude the recents activity
                    it.windowConfiguration.activityType != WindowConfiguration.ACTIVITY_TYPE_RECENTS
                }
                topWindowUpdater = {
                    val outputData = outputData
                    val transaction = SurfaceTransaction()
                    apps.forEach {
                        transaction.forSurface(it.leash)
                            .setAlpha(outputData.windowAlpha)
                            .setWindowCrop(outputData.cropRect)
                            .setCornerRadius(outputData.radius)
                            .setShow()
                    }
                    surfaceApplier.scheduleApply(transaction)
                }
            }
            calculateInset()

        }

        /**
         * Records where the target was at registration, then on every draw of the target's tree
         * updates trackingData with the target's offset and scale relative to that start. The
         * listener stays attached until the container's view scope is cancelled.
         */
        private fun registerPositionListener(
            screen: ViewGroup,
            target: View,
            container: FrameLayout
        ) {
            val startRect = target.getMeasuredRectInScreen(screen)
            val onDrawListener = ViewTreeObserver.OnDrawListener {
                // The rotated ancestor's rotation is set to 0 while measuring and then restored,
                // so the offsets are taken in unrotated coordinates.
                val rotation = getRotatedView()?.rotation ?: 0f

                if (rotation != 0f) getRotatedView()?.rotation = 0f

                val endRect = target.getGlobalVisibleRectOnScreen(screen)
                trackingData.offsetX = endRect.left - startRect.left
                trackingData.offsetY = endRect.top - startRect.top
                // E.g. a start at (100,200) 150 wide and an end at (110,190) 120 wide gives
                // offsets (10,-10) and scale 0.8; a wider end rect is capped at scale 1.
                trackingData.targetScale = min(1f, endRect.width() / startRect.width().toFloat())

                if (rotation != 0f) getRotatedView()?.rotation = rotation
            }
            // Waits for the container's layout before attaching the listener.
            container.doOnLayout {
                container.viewScope.launch {
                    target.viewTreeObserver.addOnDrawListener(onDrawListener)
                    try {
                        awaitCancellation()
                    } finally {
                        target.viewTreeObserver.removeOnDrawListener(onDrawListener)
                    }
                }
            }
        }

        /**
         * The drawable task runs on the transition dispatcher and its result is set on the main
         * dispatcher, so the background appears a moment later. The outline, zero alpha and
         * overlapping-rendering flag are set right away on the calling thread.
         */
        private fun setupBackgroundView(
            backgroundView: View
        ) {
            transitionDispatcher.asExecutor().execute {
                val (bgDrawable, fakeAdaptiveAllowed) = getBackgroundDrawableTask()
                mainImmediateDispatcher.asExecutor().execute {
                    // A null drawable leaves the current background, transparent for cached views,
                    // in place.
                    bgDrawable?.let {
                        val drawable = it.getBackgroundFromDrawable(
                            backgroundView.resources,
                            fakeAdaptiveAllowed,
                            useCurrentDrawable
                        )
                        backgroundView.background = drawable
                    }
                }
            }
            cornerRadiusSupport(backgroundView)
            backgroundView.alpha = 0f
            backgroundView.forceHasOverlappingRendering(false)
        }

        /**
         * Gives the view its own drawable made from the mutated icon drawable's constant state; a
         * null drawable or constant state leaves the background unchanged.
         */
        private fun setupForegroundView(view: View, drawable: Drawable?) {
            drawable?.mutate()?.constantState?.newDrawable()?.let {
                view.background = it
            }
            view.alpha = 0f
            // A top-left pivot means scaling grows right and down, which the translation math in
            // applyForeground depends on.
            view.pivotX = 0f
            view.pivotY = 0f
            view.scale = 1f
        }

        private fun setupCenterMostView(centerMostView: View, thumbnail: Bitmap?) {
            if (thumbnail != null) {
                centerMostView.background = thumbnail.run {
                    BitmapDrawable(centerMostView.context.resources, this)
                }
            }
            cornerRadiusSupport(centerMostView)
            centerMostView.alpha = 0f
        }

        /**
         * Clips the view to a rounded rect whose radius comes from the cornerRadius tag; until a
         * radius has been set, getOutline returns without setting a shape.
         */
        private fun cornerRadiusSupport(view: View, isReverseOffset: Boolean = false) {
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    if (v.tag == null) return
                    outline.setRoundRect(0, 0, v.width, v.height, v.cornerRadius)
                }
            }
            view.clipToOutline = true
        }

        /**
         * Restores the original view (ghost removed, widget shown again, or icon visible again),
         * drops the overlay references, disables surface updates and clears currentPlayer only if
         * it is still this player, so a newer player is never cleared.
         */
        private fun reset() {
            info("[Player:$id] reset")
            if (isWidget) {
                originalView?.let {
                    GhostView.removeGhost(it)
                    it.alpha = 1f
                    it.visibility = View.VISIBLE
                    if (!isForward) {
                        (it as AnimatableWidgetView).setIsAnimating(false)
                    }
                }
                containerWidgetView?.let {
                    it.backgroundView.finish()
                    it.backgroundView.recycle()
                    it.foregroundView = null
                    containerWidgetView = null
                }
            } else {
                (originalView as? AnimatableIconView)?.setIconVisible(true)
                containerView = null
            }
            originalView = null
            topWindowUpdater = {}
            playerEndRunnable = null
            finalRemoteTargets = null
            springAnimPlayer = null

            if (currentPlayer == this) {
                currentPlayer = null
            }
            playerCount--
        }

        /**
         * Takes the content insets of the first app whose mode matches the target mode; with no
         * match, contentsInsets becomes null.
         */
        private fun calculateInset() {
            val remoteTargetNodes = finalRemoteTargets ?: return
            val outputData = outputData
            val remoteTargets =
                remoteTargetNodes.apps.filter { it.mode == remoteTargetNodes.targetMode }

            val contentsInsets = remoteTargets.map { RectF(it.contentInsets) }
            outputData.contentsInsets = contentsInsets.firstOrNull()
        }

        /**
         * Runs the value animation from data, writing into outputData with apply() as the update
         * callback, and ends the player when its animator set finishes.
         */
        fun start(
            data: FloatingInputData = buildInputData(),
            isTaskLaunch: Boolean = false,
        ) {
            finishHelper.isAppShow = data.isForward
            inputData = data
            isSkipLaunchDoOnEnd = false
            // Forward runs start from empty tracking data; reverse runs use the live offsets so
            // the window returns to where the icon is now.
            val startData = if (data.isForward) TargetTrackingData() else trackingData
            ValueAnimPlayer(
                context,
                inputData,
                outputData,
                appTransitionParams,
                screenSize,
                startData,
                isTaskLaunch,
                isWidget,
            ).play { apply() }
            data.animatorSet.apply {
                doOnStart {
                    info("[Player:$id] start")
                }
                doOnPause {
                    info("[Player:$id] pause")
                }
                doOnEnd {
                    // Skips the end when delayLaunchEnd took over or a later start replaced the
                    // animator set, so end() and playerEndRunnable run once for the current set.
                    if (isSkipLaunchDoOnEnd || inputData.animatorSet != this) return@doOnEnd
                    this@Player.end()
                    playerEndRunnable?.run()
                }
                start()
            }
        }

        /**
         * Spring variant: the spring player moves the rect and runs playerEndRunnable itself when
         * it finishes. The 1400 ms placeholder animator only gives the animator set a duration,
         * and cancelling or pausing the set ends the spring's rect animation.
         */
        fun startSpring(
            data: FloatingInputData = buildCurrentInputData(false, false),
            needTopTaskDrawReset: Boolean = false
        ) {
            finishHelper.isAppShow = data.isForward
            inputData = data
            val springAnimPlayer = SpringAnimPlayer(
                this@Player.id,
                context,
                inputData,
                outputData,
                screenSize,
                trackingData,
                isWidget,
            )
            // The trailing lambda is the spring's finish callback; the set's own doOnEnd below
            // only calls end().
            val rectFAnim = springAnimPlayer.play(
                { apply() },
                needTopTaskDrawReset,
            ) {
                playerEndRunnable?.run()
            }

            data.animatorSet.apply {
                play(ValueAnimator().apply {
                    duration = 1400L
                })
                doOnCancel {
                    rectFAnim.end()
                }
                doOnPause {
                    rectFAnim.end()
                }
                doOnEnd {
                    this@Player.end()
                }

                start()
            }
            this.springAnimPlayer = springAnimPlayer
        }

        /**
         * Only while the app is shown: swaps in a 300 ms animator set so the end runs later. The
         * flag and the set swap both make start()'s doOnEnd return early.
         */
        fun delayLaunchEnd() {
            if (!finishHelper.isAppShow) return
            info("[Player:$id] delay LaunchEnd")
            isSkipLaunchDoOnEnd = true
            val animatorSet = AnimatorSet().apply {
                play(ValueAnimator().apply {
                    duration = 300
                })
            }
            val prevAnimatorSet = inputData.animatorSet
            inputData.animatorSet = animatorSet
            // Pausing the new set also pauses the one it replaced.
            animatorSet.doOnPause {
                prevAnimatorSet.pause()
            }
            animatorSet.doOnEnd {
                if (inputData.animatorSet != animatorSet) return@doOnEnd
                end()
                playerEndRunnable?.run()
            }
            animatorSet.start()
        }

        fun originalIconShow() {
            info("[Player:$id] originalIconShow")
            (originalView as? AnimatableIconView)?.setIconVisible(true)
        }

        /**
         * Lets a gesture take over: stops counting the app as shown, runs the catch runnable,
         * pauses the running animator set and starts a MovingCalculator from the current data,
         * which moving() then drives. Needs start() or startSpring() to have run first.
         */
        fun catch_() {
            info("[Player:$id] catch")
            finishHelper.isAppShow = false
            inputData.catchRunnable?.run()

            inputData.animatorSet.pause()

            movingCalculator = MovingCalculator(
                inputData,
                outputData,
                screenSize,
            )
        }

        /**
         * Runs only the player end runnable; the input data's endRunnable is not called here.
         */
        fun catchEnd() {
            info("[Player:$id] catchEnd")
            playerEndRunnable?.run()
        }

        /**
         * Tells the spring player that it waits for the task to appear; does nothing when no
         * spring run has started.
         */
        fun springWaitingTaskAppeared() {
            info("[Player:$id] springWaitingTaskAppeared")
            springAnimPlayer?.isWaitingTaskAppeared = true
        }

        /**
         * Does nothing until catch_() has created the calculator; after that each call recomputes
         * outputData from the gesture values and applies it.
         */
        fun moving(
            animatedRect: RectF,
            cornerRadius: Float,
            windowAlpha: Float,
            progressForCropInset: Float,
        ) {
            movingCalculator?.let {
                it.calculate(
                    animatedRect,
                    progressForCropInset,
                    cornerRadius,
                    windowAlpha
                )
                apply()
            }

        }

        /**
         * Switches to a new set of remote targets: hides the old targets' valid leashes, then
         * rebuilds the surface updater for the new targets and applies the current state once.
         * Returns early once reset() has cleared the original view.
         */
        fun targetsUpdate(transitionId: Int, targets: TransitionTargets) {
            info("[Player:$id] targetsUpdate, id: $transitionId")
            val tempOriginalView = originalView ?: return
            SurfaceTransaction().also { sc ->
                finalRemoteTargets?.apps?.filter { it.leash.isValid }?.forEach {
                    sc.forSurface(it.leash).setHide()
                }
                // The hide is scheduled through the first view whose root render surface is valid,
                // or applied immediately when neither view has one.
                val applyNode = listOf(
                    tempOriginalView,
                    containerView?.backgroundView
                ).firstOrNull {
                    ViewRootImplCompat(it).renderSurfaceControl?.isValid == true
                }
                if (applyNode != null) {
                    SurfaceTransactionApplier(applyNode).scheduleApply(sc)
                } else {
                    sc.transaction.apply()
                }
            }

            finalRemoteTargets = targets
            setupTopWindowUpdater(tempOriginalView, transitionId)
            topWindowUpdater.invoke()
        }

        /**
         * Walks up from the original view and returns the outermost SearchableView ancestor, or
         * the original view itself when none is found.
         */
        private fun getRotatedView(): View? {
            var view = originalView
            var rotatedView = view
            while (view != null) {
                if (view is SearchableView) rotatedView = view
                view = view.parent as? View
            }
            return rotatedView
        }

        private fun getTargetViewRotation(): Float {
            return getRotatedView()?.rotation ?: 0f
        }

        /**
         * Builds input data that continues from the current on-screen state. Forward ends at the
         * full screen; top-window-only ends at the no-target rect; otherwise it ends at the
         * narrower of the setup rects, which is the icon rect in both directions, e.g. 150 wide
         * against 1080.
         */
        fun buildCurrentInputData(pausePrvAnim: Boolean = true, isForward: Boolean, needTopWindowOnly: Boolean = false): FloatingInputData {
            if (pausePrvAnim) { inputData.animatorSet.pause() }
            val endRect = if (isForward) {
                Rect(0, 0, screenSize[0], screenSize[1])
            } else if (needTopWindowOnly) {
                 getNoTargetEndRect(Rect(0, multiTargetInsets.top, screenSize[0], screenSize[1] - multiTargetInsets.bottom), false)
            } else {
                if (finalEndRect.width() > finalStartRect.width()) {
                    finalStartRect
                } else {
                    finalEndRect
                }
            }
            // Rotation runs from the current rotation to 0 when forward, and from 0 to the target
            // view's rotation when reverse.
            return FloatingInputData(
                startRect = outputData.currentRectF,
                endRect = RectF(endRect),
                cropRect = RectF(outputData.cropRect),
                startCornerRadius = outputData.radius,
                endCornerRadius = finalRadius,
                isForward = isForward,
                startWindowAlpha = outputData.windowAlpha,
                fgAlpha = outputData.fgAlpha,
                needTopWindowOnly = needTopWindowOnly,
                isTranslucent = inputData.isTranslucent,
                startRotation = if (isForward) outputData.rotation else 0f,
                endRotation = if (isForward) 0f else getTargetViewRotation(),
            )
        }

        /**
         * Builds input data from the rects and radii computed in setup; the defaults give a
         * forward run from the initial radius with the window hidden at the start.
         */
        fun buildInputData(
            cropRect: RectF? = null,
            startCornerRadius: Float = initRadius,
            startWindowAlpha: Float = 0f,

            isForward: Boolean = true,
            needTopWindowOnly: Boolean = false,
            isTranslucent: Boolean = false,

            catchRunnable: Runnable? = null,
            endRunnable: Runnable? = null
        ) = FloatingInputData(
            startRect = RectF(finalStartRect),
            endRect = RectF(finalEndRect),
            cropRect = cropRect ?: RectF(),
            startCornerRadius = startCornerRadius,
            endCornerRadius = finalRadius,
            isForward = isForward,
            startWindowAlpha = startWindowAlpha,
            needTopWindowOnly = needTopWindowOnly,
            isTranslucent = isTranslucent,
            isMultiTargets = isMultiTargets,
            catchRunnable = catchRunnable,
            endRunnable = endRunnable,
            startRotation = if (isForward) getTargetViewRotation() else 0f,
            endRotation = if (isForward) 0f else getTargetViewRotation(),
        )

        /**
         * Pushes outputData to everything: the app surfaces (skipped while a center-most view
         * exists), then the container, foreground, background and center-most views. fvRealRect is
         * the animated rect mapped back into home coordinates by the inverse matrix.
         */
        internal fun apply() {
            if (containerView?.centerMostView == null) topWindowUpdater.invoke()

            val outputData = outputData

            outputData.fvRealRect = RectF(outputData.currentRectF)
                .also {
                    it.transform(homeToWindowMatrix.second)
                }

            applyContainer()
            applyForeground()
            applyBackground()
            applyCenterMost()
        }
        /**
         * Positions and scales the icon container from fvRealRect, then rotates it about the
         * rotated ancestor's pivot; the widget container only takes alpha and a rotation about the
         * rect's center.
         */
        fun applyContainer() {
            val outputData = outputData
            containerView?.run {
                translationX = outputData.fvRealRect.left
                translationY = outputData.fvRealRect.top
                this.scale = outputData.containerScale
                alpha = outputData.containerAlpha
                // The radius is rescaled for the container's own scale, e.g. radius 40 with scale
                // 0.5 and container scale 0.25 gives 80.
                if (clipToOutline) cornerRadius = outputData.radius * (outputData.scale/outputData.containerScale)
                info("container x: ${outputData.x}, y: ${outputData.y}, scale : ${outputData.scale}")
            }
            containerWidgetView?.run {
                alpha = outputData.containerAlpha
                pivotX = outputData.fvRealRect.centerX()
                pivotY = outputData.fvRealRect.centerY()
                rotation = outputData.rotation
            }

            containerView?.run {
                val targetViewSize = (originalView as? AnimatableIconView)?.iconSize() ?: 0
                val range = Rect()
                originalView?.getDrawingRect(range)
                (getRotatedView() as? ViewGroup)?.offsetDescendantRectToMyCoords(originalView!!, range)

                val temp = Point(range.left, range.top)
                val tempOutBound = Point()

                val target = (originalView as? OutlineInfoProvider)
                val centerPosition = target?.centerPosition
                if (target != null && centerPosition != null) {
                    // Moves the point from the icon view's corner to the icon's top-left, e.g.
                    // center (60,60) with icon size 48 gives (36,36).
                    tempOutBound.x = centerPosition.x - targetViewSize / 2
                    tempOutBound.y = centerPosition.y - targetViewSize / 2
                }

                val pX = temp.x + tempOutBound.x
                val pY = temp.y + tempOutBound.y

                // Must come after the translation is set above, because rotate adds to the
                // translation instead of replacing it.
                rotate(
                    this,
                    outputData.rotation,
                    pX,
                    pY,
                    getRotatedView()?.pivotX?.toInt() ?: 0,
                    getRotatedView()?.pivotY?.toInt() ?: 0
                )
            }
        }

        /**
         * Sets the rotation and moves the view by the displacement of point (a,b) when it is
         * rotated about (pX,pY). E.g. 90 degrees, point (10,0), pivot (0,0): the new point is
         * (0,10), so translation changes by (-10,+10).
         */
        private fun rotate(target: View, degree: Float, a: Int, b: Int, pX: Int, pY: Int) {
            target.rotation = degree
            val radian = Math.toRadians(degree.toDouble())
            val newX = ((a - pX) * cos(radian) - (b - pY) * sin(radian) + pX)
            val newY = ((a - pX) * sin(radian) + (b - pY) * cos(radian) + pY)
            target.translationX += (newX - a).toFloat()
            target.translationY += (newY - b).toFloat()
        }

        /**
         * Scales the foreground copy to cover the growing background and shifts it back by half
         * the growth, so it stays centered. Without the current drawable: screen 1080x2400,
         * fgScaleOffset 1.2, bgHeight 1200 gives a scale of 1.333 and translation (-180,-108).
         */
        private fun applyForeground() {
            val outputData = outputData
            containerView?.foregroundView?.run {
                alpha = outputData.fgAlpha

                if (useCurrentDrawable) {
                    translationX = 0f
                    translationY = 0f
                } else {
                    // This branch is for screens narrower than they are tall; the
                    // fixed-orientation flag swaps the X and Y offsets.
                    if (screenSize[0] < screenSize[1]) {
                        val fgShmScaleX =
                            max(outputData.fgScaleOffset, outputData.bgHeight.toFloat() / screenSize[0] * outputData.fgScaleOffset)
                        val offsetX = screenSize[0] * (fgShmScaleX - 1) / 2f
                        val offsetY = screenSize[0] * (outputData.fgScaleOffset - 1) / 2f
                        this.scale = fgShmScaleX
                        translationX = -(if (isFixedOrientation) offsetY else offsetX)
                        translationY = -(if (isFixedOrientation) offsetX else offsetY)
                    } else {
                        val fgShmScaleX =
                            max(outputData.fgScaleOffset, outputData.bgWidth.toFloat() / screenSize[1] * outputData.fgScaleOffset)
                        val offsetX = screenSize[1] * (fgShmScaleX - 1)
                        val offsetXDefault = offsetX / 2f
                        val offsetYDefault = screenSize[1] * (outputData.fgScaleOffset - 1) / 2f
                        this.scale = fgShmScaleX
                        // In RTL layouts the container is anchored at the end edge, so the X shift
                        // is measured from the other side.
                        if (isRtl()) {
                            translationX = if (isFixedOrientation) {
                                offsetXDefault - offsetX
                            } else {
                                offsetYDefault - offsetX
                            }
                        } else {
                            translationX =
                                -(if (isFixedOrientation) offsetXDefault else offsetYDefault)
                        }
                        translationY = -(if (isFixedOrientation) offsetYDefault else offsetXDefault)
                    }

                }

            }
            // Maps the ghost so the widget's background region fills fvRealRect: shift that region
            // to the origin, scale by the width ratio, then move it to the rect. E.g. a 400-wide
            // region and an 800-wide rect give scale 2.
            containerWidgetView?.let {
                it.foregroundView?.run {
                    if (!inputData.isTranslucent) {
                        alpha = outputData.fgAlpha
                        val scale = outputData.fvRealRect.width() / widgetOffset.width()
                        val matrix = Matrix()
                        matrix.setTranslate(
                            -widgetOffset.left - (originalView?.left ?: 0),
                            -widgetOffset.top - (originalView?.top ?: 0)
                        )
                        matrix.postScale(scale, scale)
                        matrix.postTranslate(
                            outputData.fvRealRect.left,
                            outputData.fvRealRect.top
                        )
                        setMatrix(matrix)
                    }
                }
            }
        }

        /**
         * Resizes only one side of the square background view, chosen by screen shape and fixed
         * orientation, so the icon background stretches into the window's shape.
         */
        private fun applyBackground() {
            val outputData = outputData
            containerView?.backgroundView?.run {
                val lp = layoutParams

                val isLandscape = screenSize[0] < screenSize[1]
                if (isLandscape && isFixedOrientation) {
                    lp.width = outputData.bgHeight
                } else if (isLandscape && !isFixedOrientation) {
                    lp.height = outputData.bgHeight
                } else if (!isLandscape && isFixedOrientation) {
                    lp.height = outputData.bgWidth
                } else {
                    lp.width = outputData.bgWidth
                }

                layoutParams = lp
                cornerRadius = outputData.radius * (outputData.scale/outputData.containerScale)
                alpha = outputData.bgAlpha
            }
            containerWidgetView?.let {
                it.backgroundView?.run {
                    if (!inputData.isTranslucent) {
                        // For widgets the background view takes direction, radius progress and
                        // alphas, and its layout size follows fvRealRect.
                        update(isForward, outputData.radiusProgress, outputData.bgAlpha, outputData.windowAlpha)
                        // Under RTL the translation is taken from the right edge, e.g. right 900
                        // on a 1080-wide screen gives -180.
                        if (isRtl()) {
                            translationX = outputData.fvRealRect.right
                            translationX -= screenSize[0]
                        } else {
                            translationX = outputData.fvRealRect.left
                        }
                        translationY = outputData.fvRealRect.top
                        val lp = layoutParams as FrameLayout.LayoutParams
                        lp.marginStart = 0
                        lp.topMargin = 0
                        lp.width = outputData.fvRealRect.width().toInt()
                        lp.height = outputData.fvRealRect.height().toInt()
                        layoutParams = lp
                    }
                }
            }
        }

        private fun View.isRtl() : Boolean {
            return resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

        /**
         * Sized like the background view, but its alpha follows the window alpha rather than the
         * background alpha.
         */
        private fun applyCenterMost() {
            val outputData = outputData
            containerView?.centerMostView?.run {
                val lp = layoutParams
                val isLandscape = screenSize[0] < screenSize[1]
                if (isLandscape && isFixedOrientation) {
                    lp.width = outputData.bgHeight
                } else if (isLandscape && !isFixedOrientation) {
                    lp.height = outputData.bgHeight
                } else if (!isLandscape && isFixedOrientation) {
                    lp.height = outputData.bgWidth
                } else {
                    lp.width = outputData.bgWidth
                }
                layoutParams = lp
                cornerRadius = outputData.radius * (outputData.scale/outputData.containerScale)
                alpha = outputData.windowAlpha
            }
        }

        private fun getImageView(width: Int, height: Int) = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
        }

        /**
         * Falls back to the widget-open radius parameter, converted from dp to px, when the system
         * reports a window corner radius of 0.
         */
        private fun getWindowCornerRadiusForWidget(target: View): Float {
            var radius = QuickStepContract.getWindowCornerRadius(target.context)
            if (radius == 0f) {
                radius = appTransitionParams.params.WIDGET_OPEN_WINDOW_RADIUS_TO * target.context.resources.displayMetrics.density
            }
            return radius
        }

        /**
         * The opening task's background color, or transparent when any part of the chain is
         * missing.
         */
        private fun getDefaultBackgroundColor(openingTarget: RemoteAnimationTarget?) =
            openingTarget?.taskInfo?.taskDescription?.backgroundColor ?: Color.TRANSPARENT

        /**
         * Animates only the window: the radius starts at the window corner radius and shrinks to
         * the full icon radius only while closing by gesture. Without center-most info an existing
         * end runnable is kept and the surface updater is built on the screen view.
         */
        private fun setupNoTargetAnim(data: SetupData) {
            isForward = data.isForward
            setupNoTargetFinalRect(data.screen, data.startRect, data.isGestureClosing)
            initRadius = QuickStepContract.getWindowCornerRadius(data.screen.context)
            val endRadius = if (data.isGestureClosing) {
                fullCornerRadius(data.screen.context, min(screenSize[0], screenSize[1]))
            } else {
                initRadius
            }
            finalRadius = endRadius
            if (data.centerMostInfo == null) {
                if (playerEndRunnable == null) {
                    playerEndRunnable = Runnable { reset() }
                }
                setupTopWindowUpdater(data.screen, data.transitionId)
            } else {
                setupCenterMostView(data)
            }
        }

        /**
         * Start is the supplied rect or the inset screen rect copied and mapped into window space;
         * end comes from getNoTargetEndRect and is mapped the same way.
         */
        private fun setupNoTargetFinalRect(screen: ViewGroup, startRect: RectF?, isGestureClosing: Boolean) {
            val screenSizeRect = Rect(
                0,
                multiTargetInsets.top,
                screen.width,
                screen.height - multiTargetInsets.bottom
            )
            val iconRect = startRect?.let { it.rect() } ?: Rect(screenSizeRect).also { rect ->
                rect.transform(homeToWindowMatrix.first)
            }
            finalStartRect = iconRect
            val endRect = getNoTargetEndRect(screenSizeRect, isGestureClosing)
            endRect.transform(homeToWindowMatrix.first)
            finalEndRect = endRect
        }

        /**
         * All four must hold: the caller allows it, the component is not listed as an exception,
         * the target is not a folder icon, and the default icon theme is active.
         */
        internal fun isFakeAdaptiveAllowed(
            adaptiveAllowed: Boolean,
            intent: Intent,
            target: View
        ) : Boolean {
            return adaptiveAllowed &&
                    !isFakeAdaptiveExceptionalApp(intent.component) &&
                    target !is FolderIconView &&
                    openThemeDataSource.isDefaultIconTheme()
        }

        /**
         * Runs the input data's end runnable at most once, since it is cleared right after
         * running.
         */
        fun end() {
            inputData.endRunnable?.run()
            inputData.endRunnable = null
        }
    }

}
