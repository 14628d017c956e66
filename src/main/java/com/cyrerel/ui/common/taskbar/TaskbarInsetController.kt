/*
 * Computes the bottom insets that the taskbar window reports to the system and resizes that window
 * to match. Construction starts a collector that recomputes whenever the stash state, two
 * navigation settings, searcleAvailable or the navigation bar height emits, but it does nothing
 * until init has stored the context, layout params and window view. Each recompute writes sizes
 * into the InsetsFrameProvider array on the layout params, refreshes the IME-specific overrides
 * and the cutout, and pushes a new layout only if something changed. A delayed emission on
 * insetsChanged then tells listeners. init must run before any other public method, because they
 * all read the lateinit fields.
 */
package com.cyrerel.ui.common.taskbar

import android.content.Context
import android.graphics.Insets
import android.os.Binder
import android.os.IBinder
import android.view.InsetsFrameProvider
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import com.android.systemui.shared.launcher.WindowManagerLayoutParamsCompat
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.NavigationSizeSource
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Provides
 * - Insets needed for taskbar.
 */
@CyreRelScoped
class TaskbarInsetController @Inject constructor (
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val honeySharedData: HoneySharedData,
    private val navigationSizeSource: NavigationSizeSource,
    private val taskbarUtil: TaskbarUtil,
    private val spaceInfo: CyreRelInfo
) : LogTag {
    /**
     * One Binder owns all five default providers; they are told apart only by inset type and
     * index.
     */
    private val insetsOwner: IBinder = Binder()
    private lateinit var context: Context
    private lateinit var layoutParams: WindowManager.LayoutParams
    private lateinit var taskbarWindowView: ViewGroup
    /**
     * Guards the constructor's collector, since the lateinit fields are unset before init; init
     * recomputes once itself before setting this.
     */
    private var initialized = false
    /**
     * Last height passed to update, starting at 0; updateViewLayout uses it as the window height
     * only when the taskbar is floating.
     */
    private var floatingTaskbarWindowHeight = 0

    /**
     * Written by onIMEWindowStatusChanged and read by taskbarHeight and updateViewLayout.
     */
    var imeShowing = false

    /**
     * Lazy and built from context, so its first access must come after init.
     */
    private val windowBounds: WindowBounds by lazy {
        (EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).cyreRelUtility.getWindowBound(context))
    }

    /**
     * No replay, so a collector that subscribes later does not receive earlier signals.
     */
    private val _insetsChanged: MutableSharedFlow<Unit> = MutableSharedFlow()
    val insetsChanged = _insetsChanged.asSharedFlow()

    companion object {
        // Milliseconds to wait in update before recomputing and in notifyInsetsChanged before
        // emitting.
        private const val INSET_UPDATE_DELAY = 350L
    }

    init {
        // The combined values are discarded: any emission from any of the five sources triggers a
        // recompute that re-reads the current values through the getters below. The !! throws
        // during construction if the IsTaskbarStashed state is absent.
        combine(
            honeySharedData.getState<Boolean>("IsTaskbarStashed")!!,
            globalSettingsDataSource.get<Int>(GlobalSettingKeys.NAVIGATION_BAR_GESTURE_HINT),
            globalSettingsDataSource.get<Int>(GlobalSettingKeys.NAVIGATIONBAR_BUTTON_TO_HIDE_KEYBOARD),
            taskbarUtil.searcleAvailable,
            navigationSizeSource.navibarHeight
        ) { _, _, _, _, _ -> }
            .onEach {
                if (initialized) {
                    onTaskbarWindowHeightOrInsetsChanged()
                }
            }
            .flowOn(dispatcher)
            .launchIn(scope)
    }

    private val isNewDex: Boolean
        get() {
            // A missing IsNewDex state counts as false, but dex space alone still makes this true.
            return honeySharedData.getState<Boolean>("IsNewDex")
                ?.value == true || spaceInfo.isDexSpace()
        }

    private val isStash: Boolean
        get() {
            return honeySharedData.getState<Boolean>("IsTaskbarStashed")!!
                .value == true
        }

    private val gestureEnabled: Boolean
        get() {
            return taskbarUtil.gestureEnabled.value && !spaceInfo.isDexSpace()
        }

    private val gestureHintOn: Boolean
        get() {
            return globalSettingsDataSource.get<Int>(GlobalSettingKeys.NAVIGATION_BAR_GESTURE_HINT).value == 1
        }

    private val isHideKeyboardButtonOn: Boolean
        get() {
            return globalSettingsDataSource.get<Int>(GlobalSettingKeys.NAVIGATIONBAR_BUTTON_TO_HIDE_KEYBOARD).value == 1
        }

    private val isVoiceButtonOn: Boolean
        get() {
            return globalSettingsDataSource.get<Int>(GlobalSettingKeys.SHOW_KEYBOARD_BUTTON).value == 1
        }

    private val showKeyboardButton: Boolean get() =
        isHideKeyboardButtonOn || isVoiceButtonOn

    /**
     * Height reported while the taskbar is stashed: the navigation bar height with gesture
     * navigation, otherwise a dimension resource.
     */
    private val stashHeight: Int get() = if (gestureEnabled) {
        navigationSizeSource.navibarHeight.value.toInt()
    } else {
        context.resources.getDimensionPixelSize(R.dimen.task_bar_gesture_hint_size)
    }

    private val defaultHeight: Int get() = taskbarUtil.getTaskbarHeight(context)

    /**
     * With gestures on, a docked, unstashed bar reports defaultHeight. Once stashed or floating,
     * it reports stashHeight if the gesture hint is on and 0 if not. For example, a stashed bar
     * with the hint off reports 0.
     */
    private val taskbarHeight: Int get() = when {
        isNewDex -> defaultHeight
        gestureEnabled -> {
            when {
                imeShowing && showKeyboardButton
                        && !taskbarUtil.isFloatingTaskbar && !isStash -> defaultHeight
                gestureHintOn -> { if (!taskbarUtil.isFloatingTaskbar && !isStash) defaultHeight else stashHeight }
                else -> { if (!taskbarUtil.isFloatingTaskbar && !isStash) defaultHeight else 0 }
            }
        }
        else -> defaultHeight
    }

    /**
     * Unlike taskbarHeight, this ignores the floating and stash states, so with gestures on and a
     * keyboard button enabled it is defaultHeight even while stashed.
     */
    private val taskbarHeightForIme: Int get() = when {
        isNewDex -> defaultHeight
         gestureEnabled -> {
            when {
                showKeyboardButton -> defaultHeight
                gestureHintOn -> stashHeight
                else -> 0
            }
        }
        else -> defaultHeight
    }

    /**
     * The first recompute runs before initialized is set, so the collector cannot run a second one
     * part-way through.
     */
    fun init(context: Context, layoutParams: WindowManager.LayoutParams, taskbarWindowView: ViewGroup) {
        this.context = context
        this.layoutParams = layoutParams
        this.taskbarWindowView = taskbarWindowView
        onTaskbarWindowHeightOrInsetsChanged()
        initialized = true
    }

    /**
     * Each call launches its own delayed coroutine. A height equal to the last recorded one
     * recomputes without forcing a layout, unless the insets themselves changed.
     */
    fun update(height: Int) {
        scope.launch(dispatcher) {
            delay(INSET_UPDATE_DELAY)
            // check if height actually changed
            val viewHeightChanged = floatingTaskbarWindowHeight != height
            floatingTaskbarWindowHeight = height
            onTaskbarWindowHeightOrInsetsChanged(viewHeightChanged)
        }
    }

    private fun onTaskbarWindowHeightOrInsetsChanged(viewHeightChanged: Boolean = false) {
        info("onTaskbarWindowHeightOrInsetsChanged $taskbarHeight")
        var insetsChanged = false
        // Reuses the providers already on the layout params so old and new sizes can be compared;
        // the five defaults are created only when none exist.
        var providedInsets = WindowManagerLayoutParamsCompat.getProvidedInsets(layoutParams)
        if (providedInsets == null) {
            providedInsets = arrayOf(
                InsetsFrameProvider(
                    insetsOwner, 0 /* index */,
                    WindowInsets.Type.navigationBars()
                ),
                InsetsFrameProvider(
                    insetsOwner, 0 /* index */,
                    WindowInsets.Type.tappableElement()
                ),
                InsetsFrameProvider(
                    insetsOwner, 0 /* index */,
                    WindowInsets.Type.mandatorySystemGestures()
                ),
                InsetsFrameProvider(
                    insetsOwner, 0 /* index */,
                    WindowInsets.Type.systemGestures()
                ),
                InsetsFrameProvider(
                    insetsOwner, 1 /* index */,
                    WindowInsets.Type.systemGestures()
                )
            )
        }
        WindowManagerLayoutParamsCompat.setProvidedInsets(layoutParams, providedInsets)
        // systemGestures providers fall through to continue, so the side widths set by
        // onTaskbarSideBackGestureInsetsChanged are not overwritten here.
        for (insetsFrameProvider in providedInsets) {
            val currentSize = insetsFrameProvider.insetsSize
            val type = insetsFrameProvider.type
            val height = when {
                type == WindowInsets.Type.navigationBars() -> {
                    taskbarHeight
                }
                type == WindowInsets.Type.mandatorySystemGestures() -> {
                    // Never below the navigation info size: with taskbarHeight 0 and an info value
                    // of 48, this gives 48.
                    max(taskbarHeight, navigationSizeSource.info.value.toInt())
                }
                type == WindowInsets.Type.tappableElement() -> {
                    // Tappable only when the bar is taller than its stashed form; a stashed bar
                    // reporting exactly stashHeight yields 0 here.
                    if (taskbarHeight > stashHeight) taskbarHeight else 0
                }
                else -> continue
            }

            insetsFrameProvider.setInsetsSize(Insets.of(0, 0, 0, height))
            if (currentSize != insetsFrameProvider.insetsSize) {
                insetsChanged = true
            }
        }

        // lastCutoutBottom starts at 0, so a nonzero cutout on the first run also counts as a
        // change.
        if (lastCutoutBottom != windowBounds.cutout.bottom) {
            lastCutoutBottom = windowBounds.cutout.bottom
            insetsChanged = true
        }

        // The IME check comes first so it always runs; placed after the other flags, the || would
        // skip it whenever insetsChanged or viewHeightChanged was true.
        if (onTaskbarWindowHeightOrInsetsChangedForIme() || insetsChanged || viewHeightChanged) {
            windowBounds.update(context)
            updateViewLayout()
        }

        // Listeners are signalled on every recompute, whether or not anything changed.
        notifyInsetsChanged()
    }

    /**
     * Returns true if any IME override was replaced; returns false when no providers are set yet.
     */
    private fun onTaskbarWindowHeightOrInsetsChangedForIme(): Boolean {
        val providedInsets =
            WindowManagerLayoutParamsCompat.getProvidedInsets(layoutParams) ?: return false

        var insetsChanged = false
        val height = taskbarHeightForIme
        // A single override that gives input-method windows a bottom inset of taskbarHeightForIme.
        val insetsOverride = arrayOf(
            InsetsFrameProvider.InsetsSizeOverride(
                WindowManager.LayoutParams.TYPE_INPUT_METHOD,
                Insets.of(0, 0, 0, height)
            )
        )

        for (insetsFrameProvider in providedInsets) {
            // Only navigationBars and tappableElement providers get the override; the gesture
            // providers keep their plain sizes.
            if (needUpdateType(insetsFrameProvider)) {
                if (!isEquals(insetsFrameProvider.insetsSizeOverrides, insetsOverride)) {
                    insetsFrameProvider.setInsetsSizeOverrides(insetsOverride)
                    insetsChanged = true
                }
            }
        }

        return insetsChanged
    }

    private fun needUpdateType(insetsFrameProvider: InsetsFrameProvider) =
        insetsFrameProvider.type == WindowInsets.Type.navigationBars() || insetsFrameProvider.type == WindowInsets.Type.tappableElement()

    private fun isEquals(
        oldOverride: Array<InsetsFrameProvider.InsetsSizeOverride>?,
        override: Array<InsetsFrameProvider.InsetsSizeOverride>
    ): Boolean {
        // A null old array yields false, so the override is always set the first time; only index
        // 0 is compared, matching the one-element array built above.
        return oldOverride?.let {
            it[0].insetsSize == override[0].insetsSize
        } ?: false
    }

    private fun notifyInsetsChanged() {
        // Runs on the scope's own context rather than dispatcher, and emits only after the delay.
        scope.launch {
            delay(INSET_UPDATE_DELAY)
            _insetsChanged.emit(Unit)
        }
    }

    /**
     * The first and second systemGestures providers, in array order, get leftWidth and rightWidth;
     * in the default array these are index 0 and index 1.
     */
    fun onTaskbarSideBackGestureInsetsChanged(leftWidth: Int, rightWidth: Int) {
        val providedInsets =
            WindowManagerLayoutParamsCompat.getProvidedInsets(layoutParams) ?: return
        var insetsChanged = false
        val systemGesturesProviders = providedInsets.filter {
            it.type == WindowInsets.Type.systemGestures()
        }
        // Only a left and a right system gesture provider are handled
        if (systemGesturesProviders.size != 2) {
            return
        }
        systemGesturesProviders[0]?.run {
            // The current left size is read before it is overwritten; setSource returns the
            // provider, so the calls chain.
            val currentSize = setSource(0).insetsSize?.left
            val newSize = leftWidth

            setSource(0).setInsetsSize(Insets.of(leftWidth, 0, 0, 0))
                .setMinimalInsetsSizeInDisplayCutoutSafe(Insets.of(leftWidth, 0, 0, 0))
            // The first provider assigns the flag directly; the second block can only raise it to
            // true.
            insetsChanged = currentSize == null || currentSize != newSize
        }
        systemGesturesProviders[1]?.run {
            val currentSize = setSource(0).insetsSize?.right
            val newSize = rightWidth
            setSource(0).setInsetsSize(Insets.of(0, 0, rightWidth, 0))
                .setMinimalInsetsSizeInDisplayCutoutSafe(Insets.of(0, 0, rightWidth, 0))
            if (currentSize == null || currentSize != newSize) {
                insetsChanged = true
            }
        }

        // Unlike a recompute, this neither refreshes windowBounds nor notifies listeners.
        if (insetsChanged) {
            updateViewLayout()
        }
    }

    private var lastCutoutBottom: Int = 0

    /**
     * The masked flag is only ever 0 or 0x40000, so -1 makes the first call always apply.
     */
    private var lastImeFlag: Long = -1L

    fun onIMEWindowStatusChanged(stateFlags: Long, showButtonToHideKeyboard: Int, showKeyboardButton: Int) {
        // IME bit of the state flags
        val imeFlag = stateFlags and 0x40000L
        // imeShowing is refreshed on every call, but the overrides and layout are redone only when
        // the masked flag flips.
        imeShowing = taskbarUtil.canShowIMESwitcher(stateFlags, showButtonToHideKeyboard , showKeyboardButton)
        if (lastImeFlag != imeFlag) {
            lastImeFlag = imeFlag
            onTaskbarWindowHeightOrInsetsChangedForIme()
            updateViewLayout()
        }
    }

    private fun updateViewLayout() {
        val windowManager = context.getSystemService(WindowManager::class.java)
        // When the view is detached, neither the height nor the padding is touched.
        if (taskbarWindowView.isAttachedToWindow) {
            // A floating bar uses the height from update. Otherwise, IME showing picks
            // taskbarHeightForIme, and a stashed bar with gestures keeps defaultHeight even though
            // its insets may report stashHeight or 0.
            layoutParams.height = if (taskbarUtil.isFloatingTaskbar) {
                floatingTaskbarWindowHeight
            } else {
                if (imeShowing) {
                    taskbarHeightForIme
                } else {
                    if (gestureEnabled && isStash) defaultHeight else taskbarHeight
                }
            }
            // Pads the first child by the cutout bottom, keeping its content above the cutout.
            taskbarWindowView.getChildAt(0)
                .setPadding(0, 0, 0, windowBounds.cutout.bottom)

            windowManager.updateViewLayout(taskbarWindowView, layoutParams)
        }
    }

    // if isExtend, extend height of taskbar by extendDistance
    fun extendTaskbarHeight(isExtend: Boolean, extendDistance: Int) {
        // A floating taskbar keeps the height set through update.
        if (taskbarUtil.isFloatingTaskbar) return

        val windowManager = context.getSystemService(WindowManager::class.java)
        if (taskbarWindowView.isAttachedToWindow) {
            layoutParams.height = if (isExtend) {
                // Built from taskbarHeight, not the IME height, and only the window height
                // changes; the reported insets stay as they are.
                taskbarHeight + extendDistance
            } else {
                taskbarHeight
            }
            windowManager.updateViewLayout(taskbarWindowView, layoutParams)
        }
    }

    override val TAG: String = "TaskbarInsetController"
}
