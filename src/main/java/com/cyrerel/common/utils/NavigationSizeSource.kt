/*
 * Publishes three navigation bar pixel sizes as StateFlows: the effective gesture inset height,
 * the base gesture height and the soft navigation bar height, each -1 until first computed. Every
 * recompute goes through loadGestureBarHeight, which reads dimension resources of the android
 * package through a window context on display 0 and emits the resulting triple in the same order.
 * A recompute is triggered by a change in the gesture hint, inset scale, gesture sensitivity size
 * or window density, by an overlay-changed broadcast for the android package, or by
 * updateNaviSize. All three triggers are started in init and run in the injected scope.
 */
package com.cyrerel.common.utils

import android.content.BroadcastReceiver
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.view.WindowManager
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.SettingsKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Singleton
class NavigationSizeSource @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    globalSettingsDataSource: GlobalSettingsDataSource,
    private val gestureSettingsSource: GestureSettingsSource
) : LogTag {

    override val TAG = "NavigationSizeSource"
/** android resource*/
    private val androidResource: Resources by lazy {
        // The package context is created from the window context, so these dimensions are resolved
        // for that window's configuration.
        windowContext.createPackageContext("android", 0).resources
    }

    private val displayManager: DisplayManager by lazy {
        // The !! throws if the system service lookup returns null.
        context.getSystemService(DisplayManager::class.java)!!
    }
    /** display context */
    private val windowContext: Context by lazy {
        // Display 0 is the default display; being lazy, this is created on the first access, from
        // the callback registration or the first height load.
        createWindowContext(0)
    }

    /** gesture hint */
    val gestureHint = globalSettingsDataSource[SettingsKey(
        SettingsKey.Type.GLOBAL,
        "navigation_bar_gesture_hint",
        SettingsKey.Data.INT,
        1,
    )].map {
        // Only a stored value of 1 counts as enabled; the flow reads true until the first setting
        // value arrives.
        it == 1
    }.stateIn(scope, SharingStarted.WhileSubscribed(), true)


    /**
     * 0.625f is passed as this key's default and is also the fallback in gestureSensitivityScale()
     * when the read value is null.
     */
    private val gestureSensitivityScale = globalSettingsDataSource[SettingsKey(
        SettingsKey.Type.GLOBAL,
        "bottom_gesture_inset_scale",
        SettingsKey.Data.FLOAT,
        0.625f,
    )]

    // default size (non-insetScale)
    private val _navibarGestureBaseHeight = MutableStateFlow(-1)
    val navibarGestureBaseHeight = _navibarGestureBaseHeight.asStateFlow()
    // soft navigation bar height
    private val _navibarHeight = MutableStateFlow(-1)
    val navibarHeight = _navibarHeight.asStateFlow()

    /**
     * Holds the effective gesture inset height; -1 in any of these three flows means no load has
     * completed yet.
     */
    private val _info = MutableStateFlow(-1)
    // effective gesture bar height
    val info = _info.asStateFlow()

    /**
     * Serves only as a recompute trigger in setStateFlows; its value is never read in the size
     * calculation.
     */
    private val density = MutableStateFlow(0)

    /**
     * Each call only launches a coroutine in the scope, so construction does not wait for any size
     * to load.
     */
    init {
        setStateFlows()
        registerReceiver()
        registerComponentCallbacks()
    }

    // tracks density changes of the window context until the scope is cancelled
    private fun registerComponentCallbacks() {
        scope.launch {
            val callback = object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    density.value = newConfig.densityDpi
                }

                override fun onLowMemory() {}
            }
            try {
                windowContext.registerComponentCallbacks(callback)
                // Seeds the current density, since the callback reports only later configuration
                // changes.
                density.value = windowContext.resources.configuration.densityDpi
                // Suspends until the scope is cancelled so that the finally block unregisters the
                // callback at that point.
                awaitCancellation()
            } finally {
                windowContext.unregisterComponentCallbacks(callback)
            }
        }
    }
    // reloads sizes when the overlay of the android package changes
    private fun registerReceiver() {
        scope.launch {
            val receiver = broadcastReceiver { _, _ ->
                scope.launch {
                    val (info, baseHeight, navibarHeight) = loadGestureBarHeight()
                    _info.emit(info)
                    _navibarGestureBaseHeight.emit(baseHeight)
                    _navibarHeight.emit(navibarHeight)
                }
            }

            val filter = IntentFilter(ACTION_OVERLAY_CHANGED).apply {
                addDataScheme("package")
                // Flag 0 is a literal match, so only intents whose data is package:android pass
                // the filter.
                addDataSchemeSpecificPart("android", 0)
            }
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        }
    }

    private fun setStateFlows() {
        scope.launch {
            combine(
                gestureHint,
                gestureSensitivityScale,
                gestureSettingsSource.gestureSensitivitySize,
                density,
            ) { hint, sensitivity, gestureSettingsSize, _ ->
                info("hint = $hint, sensitivity = $sensitivity, gestureSettingsSize = $gestureSettingsSize")
                loadGestureBarHeight()
            }.collect {(info, baseHeight, navibarHeight) ->
                _info.emit(info)
                _navibarGestureBaseHeight.emit(baseHeight)
                _navibarHeight.emit(navibarHeight)
            }
        }
    }

    private fun broadcastReceiver(
        f: (context: Context, intent: Intent) -> Unit
    ) = object : BroadcastReceiver() {
        override fun onReceive(p0: Context, p1: Intent) { f(p0, p1) }
    }

    private fun createWindowContext(displayId: Int): Context {
        val display = displayManager.getDisplay(displayId)
        return context.createWindowContext(display, WindowManager.LayoutParams.TYPE_APPLICATION, null)
    }

    // returns the gesture inset height, the base gesture height and the soft navigation bar height
    internal fun loadGestureBarHeight(): Triple<Int, Int, Int> {
        val baseHeight = bottomGestureHeight()
        val naviHeight = softNaviHeight()
        // Any value other than -1 is an explicit size and replaces the scaled height, while the
        // base and bar heights are still reported.
        if (gestureSettingsSource.gestureSensitivitySize.value != -1) {
            return Triple(gestureSettingsSource.gestureSensitivitySize.value, baseHeight, naviHeight)
        }
        val insetScale = gestureInsetScale(gestureHint = gestureHintEnabled())
        // With a base of 48 px, the hint off and SEARCLE unsupported, the scale 0.625 gives 30;
        // with the hint on, the scale is 1.0 and the result is 48.
        val height = (insetScale * baseHeight).toInt()
        return Triple(height, baseHeight, naviHeight).also {
            info("loadGestureBarHeight $it")
        }
    }

    private fun bottomGestureHeight(): Int {
        return androidResource.getDimensionPixelSize(
            getResId(NAVIGATION_BAR_SIZE_RES_NAME, "dimen")
        )
    }

    /**
     * The sensitivity scale applies only when the hint is off and Rune.SUPPORT_SEARCLE is false;
     * every other case keeps the full base height.
     */
    private fun gestureInsetScale(gestureHint: Boolean) =
        if (!gestureHint && !Rune.SUPPORT_SEARCLE) gestureSensitivityScale() else 1.0f

    private fun softNaviHeight(): Int {
        return androidResource.getDimensionPixelSize(
            getResId(NAVBAR_SIZE, "dimen")
        )
    }

    fun gestureHintEnabled(): Boolean = gestureHint.value
    private fun gestureSensitivityScale(): Float =
        gestureSensitivityScale.value ?: 0.625f
    //  get identifier.
    private fun getResId(name: String, defType: String): Int {
        // Looks the name up in the android package; an id of 0 means not found, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        return context.resources.getIdentifier(name, defType, "android")
    }
    // Function to trigger a re-update of the navigation bar size
    fun updateNaviSize() {
        info("naviSize update: manual")
        scope.launch {
            val (info, baseHeight, navibarHeight) = loadGestureBarHeight()
            _info.emit(info)
            _navibarGestureBaseHeight.emit(baseHeight)
            _navibarHeight.emit(navibarHeight)
        }
    }

    companion object {
        private const val ACTION_OVERLAY_CHANGED = "android.intent.action.OVERLAY_CHANGED"
        private const val NAVBAR_SIZE = "navigation_bar_height"
        private const val NAVIGATION_BAR_SIZE_RES_NAME = "navigation_bar_gesture_height"

    }
}
