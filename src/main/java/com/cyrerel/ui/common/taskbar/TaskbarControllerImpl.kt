/*
 * Owns the taskbar overlay window from initialize() to destroy(). initialize adds a
 * bottom-anchored, non-focusable panel window at the taskbar height and passes it to the inset and
 * visibility controllers. It then collects two flows on cyreRelScope: taskState switches the
 * root's visibility, and styleInfo pushes height changes into the insets. Those collector jobs are
 * kept so destroy can cancel them before it removes the window. While no window exists, most other
 * calls return quietly, and taskbarAvailable reports whether one is set up.
 */
package com.cyrerel.ui.common.taskbar

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.taskbar.FloatingTaskbarState
import com.cyrerel.common.interfaces.taskbar.TaskbarController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.DexModeHelper
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.OverviewEventSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.RoleManagerDataSource
import com.cyrerel.ui.common.tips.TaskbarSwipeUpTips
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.PrintWriter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The taskbar window: a [TaskbarWindowRoot] added to the window manager at the bottom of the
 * screen, shown and hidden as [TaskbarVisibilityController] decides, its height given to the
 * system as insets through [TaskbarInsetController], with the swipe-up tips and status logging.
 */
class TaskbarControllerImpl @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val cyreRelScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val cyreRelSingleDispatcher: CoroutineDispatcher,
    private val honeyFactory: HoneyFactory,
    private val honeyDataSource: HoneyDataSource,
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>,
    private val taskbarInsetController: TaskbarInsetController,
    private val taskbarVisibilityController: TaskbarVisibilityController,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val combinedDexInfo: CombinedDexInfo,
    private val dexModeHelper: DexModeHelper,
    private val tracker: OverviewEventSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val honeySharedData: HoneySharedData,
    private val honeySystemController: HoneySystemController,
    private val taskbarSwipeUpTips: TaskbarSwipeUpTips,
    private val taskbarUtil: TaskbarUtil,
    private val spaceInfo: CyreRelInfo,
    private val broadcastDispatcher: BroadcastDispatcher,
    private val honeySystemSource: HoneySystemSource,
    private val hotseatAndTaskbarSALoggingHelper: HotseatAndTaskbarSALoggingHelper,
    private val saLogging: SALogging,
    private val roleManagerDataSource: RoleManagerDataSource,
    private val deviceStatusSource: DeviceStatusSource,
) : TaskbarController, LogTag {

    override val TAG: String = "TaskbarControllerImpl"

    @Inject
    lateinit var cyreRelManager: CyreRelManager

    @Inject
    lateinit var preferenceDataSource: PreferenceDataSource

    /** The window height and floating state; insets follow each change of them. */
    data class TaskbarStyleInfo(val height: Int, val floatingTaskbarState: FloatingTaskbarState)

    private val windowManager = applicationContext.getSystemService(WindowManager::class.java)
    private var windowRoot: TaskbarWindowRoot? = null
    /**
     * Assigned together with windowRoot in initialize. The methods that use it check windowRoot
     * first, so they never read it uninitialised.
     */
    private lateinit var layoutParams: WindowManager.LayoutParams
    private val jobs = mutableListOf<Job>()
    /**
     * Because the last value is replayed, a style emitted before initialize still reaches the
     * insets once collection starts.
     */
    private val styleInfo = MutableSharedFlow<TaskbarStyleInfo>(replay = 1)
    private var floatingTaskbarState: FloatingTaskbarState = FloatingTaskbarState.Hidden
    /**
     * Holds only the extra height added by extendTaskbarHeight; it is zero when not extended.
     */
    private var extendDistance = 0

    /**
     * Screen coordinates of the window, refreshed after every visibility or height change.
     */
    override val taskbarWindowArea = Rect()

    /** Touches are kept while the swipe-up tips cover the screen. */
    override val needConsumeTouch: Boolean get() = isSwipeUpTipsShowing

    override val isSwipeUpTipsShowing: Boolean get() = taskbarSwipeUpTips.isShowing

    private val _taskbarAvailable = MutableStateFlow(false)
    override val taskbarAvailable: StateFlow<Boolean> = _taskbarAvailable.asStateFlow()

    /**
     * Written only by the styleInfo collector, so it can trail updateTaskbarState until that
     * collector runs.
     */
    override var floatingTaskbarRootHeight: Int = 0
        private set

    override val floatingTaskbarVisibility: Boolean
        get() = isFloating() && windowRoot?.visibility == View.VISIBLE

    override fun initialize() {
        // A second call while the window exists does nothing.
        if (windowRoot != null) return
        val height = taskbarUtil.getTaskbarHeight(applicationContext)
        // FLAG_NOT_FOCUSABLE leaves key focus with other windows, and FLAG_LAYOUT_IN_SCREEN
        // positions the panel against the whole screen.
        layoutParams = WindowManager.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, height,
            WindowManager.LayoutParams.TYPE_NAVIGATION_BAR_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.BOTTOM
            title = "Taskbar"
        }
        val root = TaskbarWindowRoot(applicationContext, null)
        windowRoot = root
        // Added to the window manager before the controllers are set up, since the inset
        // controller is given this root.
        windowManager.addView(root, layoutParams)
        taskbarInsetController.init(applicationContext, layoutParams, root)
        taskbarVisibilityController.init()
        jobs += taskbarVisibilityController.taskState.onEach { state ->
            info("taskState $state")
            // The root is visible only when taskState is 1 and the visibility controller does not
            // ask to hide; every other state makes it GONE.
            root.visibility = if (state == 1 && !taskbarVisibilityController.needToHide) View.VISIBLE else View.GONE
            updateTouchRect()
        }.launchIn(cyreRelScope)
        // Because of the equality check, a repeated identical style does not update the insets
        // again.
        jobs += styleInfo.distinctUntilChanged(TaskbarStyleInfoEquality).onEach {
            floatingTaskbarRootHeight = it.height
            taskbarInsetController.update(it.height)
        }.launchIn(cyreRelScope)
        hotseatAndTaskbarSALoggingHelper.startTaskBar()
        // Reported available only after the window and both collectors exist.
        updateTaskbarAvailable(true)
    }

    override fun updateTouchRect() {
        // With no window, the area is emptied and the method returns.
        val root = windowRoot ?: return taskbarWindowArea.setEmpty()
        val location = IntArray(2)
        root.getLocationOnScreen(location)
        // A root at (0, 2200) that is 1080 by 140 gives Rect(0, 2200, 1080, 2340).
        taskbarWindowArea.set(location[0], location[1], location[0] + root.width, location[1] + root.height)
    }

    override fun taskbarPerformed() {
        info("taskbarPerformed")
        // Using the taskbar while on the minus-one page turns off that page's visibility setting.
        if (taskbarVisibilityController.isMinusOnePage) taskbarVisibilityController.updateMinusOnePageVisibility(false)
    }

    override fun extendTaskbarHeight(isExtend: Boolean, extendDistance: Int) {
        val root = windowRoot ?: return
        // For example, a base height of 120 extended by 40 gives a window height of 160; not
        // extending resets the extra height to 0.
        this.extendDistance = if (isExtend) extendDistance else 0
        layoutParams.height = taskbarUtil.getTaskbarHeight(applicationContext) + this.extendDistance
        windowManager.updateViewLayout(root, layoutParams)
        updateTouchRect()
    }

    /** The first child of the window that handles gesture-hint touches gets the event. */
    override fun onGestureHintMotionEvent(event: MotionEvent): Boolean =
        (windowRoot?.getChildAt(0) as? TaskbarInteractable)?.onGestureHintMotionEvent(event) ?: false

    override fun setLayoutSlippery(value: Int) {
        val root = windowRoot ?: return
        // FLAG_SLIPPERY (hidden) lets a touch slide out of the taskbar into the window below.
        val slippery = 0x20000000
        // A non-zero value sets the bit and zero clears it, keeping all other flags.
        layoutParams.flags = if (value != 0) layoutParams.flags or slippery else layoutParams.flags and slippery.inv()
        windowManager.updateViewLayout(root, layoutParams)
    }

    override fun isFloating(): Boolean = floatingTaskbarState != FloatingTaskbarState.Hidden

    override fun updateTaskbarState(height: Int, floatingTaskbarState: FloatingTaskbarState) {
        // Stored right away so isFloating answers at once, while the height reaches the insets
        // through the flow.
        this.floatingTaskbarState = floatingTaskbarState
        styleInfo.tryEmit(TaskbarStyleInfo(height, floatingTaskbarState))
    }

    override fun updateTaskbarAvailable(available: Boolean) {
        _taskbarAvailable.value = available
    }

    override fun unStash() {
        // Drops any extra height, then lets the visibility controller decide again.
        extendTaskbarHeight(false)
        taskbarVisibilityController.updateVisibility()
    }

    override fun dump(prefix: String, writer: PrintWriter) {
        writer.println("${prefix}TaskbarController")
        writer.println("$prefix  available=${taskbarAvailable.value} area=$taskbarWindowArea visible=${windowRoot?.visibility == View.VISIBLE}")
        writer.println("$prefix  floating=$floatingTaskbarState rootHeight=$floatingTaskbarRootHeight extend=$extendDistance")
    }

    override fun destroy() {
        // Collectors are cancelled first so none touches the root after it is removed.
        jobs.forEach { it.cancel() }
        jobs.clear()
        taskbarVisibilityController.destroy()
        // removeViewImmediate takes the window down synchronously rather than on a later pass.
        windowRoot?.let { windowManager.removeViewImmediate(it) }
        windowRoot = null
        updateTaskbarAvailable(false)
    }
}
