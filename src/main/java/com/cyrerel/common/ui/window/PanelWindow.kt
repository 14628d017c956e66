/*
 * Provides an abstract base for a floating panel that is added straight to the WindowManager,
 * themed dark or light, and that serves as its own LifecycleOwner. Control runs create() (build
 * rootView, register listeners, lifecycle CREATED, subclass onCreate), then attach() (add the
 * window, RESUMED, key and outside-touch handling), then detach() back to CREATED, and finally
 * destroy() down to DESTROYED. create() must run first, because rootView and configChecker are
 * lateinit and every later step reads them. The companion flag isPanelWindowActive is shared by
 * all instances, and configuration changes reach subclasses only when configChecker accepts them.
 */
package com.cyrerel.common.ui.window

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore

import com.cyrerel.common.R
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.ConfigChecker
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.addWindowManagerPrivateFlags

import kotlinx.coroutines.launch

import kotlin.math.roundToInt

/**
 * A base elements for floating panel
 *
 * @param context the launching [Context]
 * @param width width of window, default is [ViewGroup.LayoutParams.WRAP_CONTENT]
 * @param height height of window, default is [ViewGroup.LayoutParams.WRAP_CONTENT]
 * @param flags [WindowManager.LayoutParams.flags], default is [PanelWindow.DEFAULT_FLAG]
 * @param defaultGravity whether to set default gravity([PanelWindow.DEFAULT_GRAVITY]) of panel or not
 * @param nightMode [Theme.DeviceDefault]: Dark or Light
 * @param layoutParams Layout parameter of utility window
 */
@SuppressLint("NewApi")
abstract class PanelWindow(
    protected val context: Context,
    private val width: Int = DEFAULT_WIDTH,
    private val height: Int = DEFAULT_HEIGHT,
    private val flags: Int = DEFAULT_FLAG,
    private val defaultGravity: Boolean = false,
    nightMode: Boolean = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES,
    open val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams(
        width,
        height,
        DEFAULT_TYPE,
        flags,
        DEFAULT_FORMAT
    ).apply {
        /**
         * Insets are fitted even while the system bars they come from are hidden.
         */
        isFitInsetsIgnoringVisibility = true
        if (defaultGravity) gravity = DEFAULT_GRAVITY //setup default gravity
    },
    private val outsideTouchDismiss: Boolean = true, //dismiss window when an outside touch is detected
) : ContextThemeWrapper(context, if (nightMode) {
    android.R.style.Theme_DeviceDefault
} else {
    android.R.style.Theme_DeviceDefault_Light
}), LifecycleOwner, LogTag, View.OnUnhandledKeyEventListener {
    override val TAG: String = "PanelWindow"
    // Called from create() and again on every recreate(), which empties rootView first, so an
    // override must rebuild all of its content into root each time.
    open fun onCreate(root: ViewGroup) {/* pass */}
    open fun onDestroy() {/* pass */}
    open fun onWindowAttached() {/* pass */}
    open fun onWindowDetached() {/* pass */}
    open fun onConfigurationChanged(newConfig: Configuration) {/* pass */}

    // Read by animateToNewPosition as the start point of the slide, so it must be set before
    // recreate() is called.
    protected open lateinit var windowPosition: Point
    // When set, this runs on an outside touch instead of the default destroy().
    lateinit var outsideTouchHandler: () -> Unit
    lateinit var rootView: ViewGroup
    private var contentView: View? = null
    private lateinit var configChecker: ConfigChecker

    var name = "Anonymous"
    var extras: Bundle? = null
    // Runs as the last step of the destroy() teardown, after the lifecycle has reached DESTROYED.
    var destroyCallback: () -> Unit = {}

    // Looked up through this themed context on first use; a missing service throws instead of
    // returning null.
    private val windowManager by lazy {
        ContextCompat.getSystemService(this@PanelWindow, WindowManager::class.java)
            ?: throw IllegalStateException("Cannot find system service ${WindowManager::class.simpleName}.")
    }

    private val _viewModelStore = ViewModelStore()

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    // The !! throws if panel_main has no ViewGroup with id container; note that configChecker is
    // only assigned after the subclass onCreate has run.
    open fun create() {
        rootView = LayoutInflater.from(this)
            .inflate(R.layout.panel_main, null).findViewById<ViewGroup>(R.id.container)!!
        rootView.addOnAttachStateChangeListener(stateChangeListener)
        // Paired with the unregister call in destroy(); until then, configuration changes reach
        // panelWindowConfigCallback.
        registerComponentCallbacks(panelWindowConfigCallback)
        setLifecycle(Lifecycle.Event.ON_CREATE)
        onCreate(rootView)

        configChecker = ConfigChecker(resources.configuration)
    }

    fun attach() {
        info("PanelWindow Attached")

        windowManager.addView(rootView, layoutParams)
        // The flag lives in the companion object, so it reflects whichever panel last attached,
        // detached or was destroyed.
        isPanelWindowActive = true
        rootView.requestLayout()
        rootView.requestFocus()

        rootView.addOnUnhandledKeyEventListener(this)

        // DEFAULT_FLAG includes FLAG_WATCH_OUTSIDE_TOUCH, which is what delivers the
        // ACTION_OUTSIDE events this listener reacts to.
        if (outsideTouchDismiss) {
            setOutSideTouchListener(rootView) {
                if (this::outsideTouchHandler.isInitialized) {
                    outsideTouchHandler()
                } else {
                    destroy()
                }
            }
        }

        // The registry passes through STARTED to RESUMED, so observers see both events.
        setLifecycle(Lifecycle.Event.ON_RESUME)
    }

    // Does nothing unless the panel is showing; the slide target is whatever layoutParams.x/y hold
    // after onCreate has rebuilt the content.
    fun recreate() {
        if (rootView.isAttachedToWindow) {
            rootView.removeAllViews()
            onCreate(rootView)
            animateToNewPosition()
        }
    }

    /**
     * Smoothly moves the window to a newly set position from the previously set position.
     * It only changes the location of the panel smoothly. If there is any resize needed,
     * it has to be done outside of this function.
     */
    private fun animateToNewPosition() {
        // The start point is copied so that later changes to windowPosition don't move it
        // mid-animation.
        val prevPosition = Point(windowPosition)
        val currPosition = layoutParams.let { Point(it.x, it.y) }

        info("animateToNewPosition - from $prevPosition to $currPosition")

        addWindowManagerPrivateFlags(layoutParams, 64 /* no move animation */)

        with(ValueAnimator.ofFloat(0f, 1f)) {
            duration = REPOSITION_DURATION

            // Interpolates each axis linearly; for example, from (100, 200) to (300, 200) at value
            // 0.5 gives x = 100 + round(200 × 0.5) = 200, and y stays 200.
            addUpdateListener {
                val value = animatedValue as Float
                layoutParams.x = prevPosition.x +
                        ((currPosition.x - prevPosition.x) * value).roundToInt()
                layoutParams.y = prevPosition.y +
                        ((currPosition.y - prevPosition.y) * value).roundToInt()

                // If the panel is detached mid-slide, the animation stops, because updating a view
                // that has been removed from the WindowManager fails.
                if (rootView.isAttachedToWindow) {
                    windowManager.updateViewLayout(rootView, layoutParams)
                } else {
                    cancel()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) { }

                // This also runs after a cancel, so the attached check keeps a removed root from
                // being laid out or focused.
                override fun onAnimationEnd(animation: Animator) {
                    if (rootView.isAttachedToWindow) {
                        rootView.requestLayout()
                        rootView.requestFocus()
                    }
                }

                override fun onAnimationCancel(animation: Animator) { }

                override fun onAnimationRepeat(animation: Animator) { }
            })
            start()
        }
    }

    // Applies layoutParams immediately, without animating; the root must currently be added to the
    // WindowManager.
    fun updatePosition() {
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    open fun detach() {
        info("PanelWindow Detached")

        val root = rootView
        info("rootView destroyed - $name")
        // Children are dropped without requesting a new layout, since the window is about to go
        // away.
        root.removeAllViewsInLayout()
        try {
            windowManager.removeViewImmediate(root)
        } catch (e: IllegalArgumentException) {
            info(e.message ?: e.stackTraceToString())
        }

        isPanelWindowActive = false

        // This moves the lifecycle back down to CREATED, which matches the state before attach()
        // and lets the panel be attached again.
        setLifecycle(Lifecycle.Event.ON_CREATE)
    }

    private fun setLifecycle(event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    companion object {
        /**
         * By default the window watches outside touches, lets other touches pass to the windows
         * behind it, and takes no key focus.
         */
        const val DEFAULT_FLAG = ((WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE))
        const val DEFAULT_WIDTH = WindowManager.LayoutParams.WRAP_CONTENT
        const val DEFAULT_HEIGHT = WindowManager.LayoutParams.WRAP_CONTENT
        const val REPOSITION_DURATION = 250L //in ms
        const val DEFAULT_TYPE = 2008
        const val DEFAULT_FORMAT = PixelFormat.TRANSLUCENT
        const val DEFAULT_GRAVITY = Gravity.BOTTOM or Gravity.END
        var isPanelWindowActive = false
    }

    override fun destroy() {
        // The state only becomes DESTROYED inside the launched block, where the steps run in
        // order: remove the window, drop the listeners, call the subclass hook, move to DESTROYED,
        // then call destroyCallback.
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            with(rootView) {
                viewScope.launch {
                    detach()
                    removeOnAttachStateChangeListener(stateChangeListener)
                    unregisterComponentCallbacks(panelWindowConfigCallback)
                    onDestroy()
                    setLifecycle(Lifecycle.Event.ON_DESTROY)
                    destroyCallback()
                }
            }
            // The flag is cleared at once, before the launched teardown runs.
            isPanelWindowActive = false
        }
    }

    // Back or Escape that no view consumed dismisses the panel and is reported as handled; any
    // other key, or a null event, is left to others.
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent?): Boolean {
        when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> {
                destroy()
                return true
            }
        }
        return false
    }

    private val panelWindowConfigCallback = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            info("[CCH]DeskPanel receives config change in Component callback")
            // configChecker is called like a function against the configuration captured in
            // create(); a false result drops the change.
            if (!configChecker(newConfig)) return

            info("[CCH]DeskPanel send config change to handler function")
            this@PanelWindow.onConfigurationChanged(newConfig)
        }

        override fun onLowMemory() { /**pass*/ }
    }

    // ACTION_DOWN counts as well, so a press on rootView that no child consumes dismisses the
    // panel just as an outside touch does.
    private fun setOutSideTouchListener(view: View, listener: () -> Unit) {
        view.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_OUTSIDE -> {
                    listener()
                    true
                }
                MotionEvent.ACTION_UP -> {
                    // performClick on release keeps accessibility click events firing for a view
                    // that overrides touch handling.
                    v.performClick()
                    true
                }
                else -> false
            }
        }
    }

    // Registered in create() and removed in destroy(); it forwards the root's window attach and
    // detach to the subclass hooks.
    private val stateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            onWindowAttached()
        }

        override fun onViewDetachedFromWindow(v: View) {
            onWindowDetached()
        }
    }
}
