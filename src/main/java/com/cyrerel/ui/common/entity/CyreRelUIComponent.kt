/*
 * Base UI component that connects the injected launcher services to four jobs: app, shortcut and
 * pair launches, screen navigation driven by incoming intents, window-inset tracking, and the
 * recents scale and alpha animations. onCreate installs the launch lambdas on
 * honeyActionController and starts flows in cyreRelScope for icon-cache resets and
 * close-system-dialog broadcasts. compose then stores the root view and hooks the insets listener,
 * so it must run before rootView, onApplyWindowInsets or either recents animator reads
 * spaceRootView. Every Honey built through createHoney joins the shared honeys list, and
 * configuration changes, activity results, refresh, key handling and clearHoney all work over that
 * list.
 */
package com.cyrerel.ui.common.entity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.LauncherApps
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.os.Trace
import android.os.UserHandle
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Toast

import com.android.systemui.shared.launcher.ActivityManagerCompat
import com.cyrerel.common.Rune
import com.cyrerel.common.context.displayRotation
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.windowInsetsFromWM
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.entity.ViewModelOwnerCyreRel
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.iconview.LiveIconManager
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.DvfsManager
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.common.reflection.ActivityOptionsReflection
import com.cyrerel.common.reflection.ContextReflection
import com.cyrerel.common.reflection.MultiWindowCoreStateReflection
import com.cyrerel.common.ui.dialog.DeletePageDialog
import com.cyrerel.common.utils.MultiWindowDisableTextHelper
import com.cyrerel.common.utils.TaskStateChecker
import com.cyrerel.common.utils.scale
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.FinderScreen
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.semIsFolded
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.ViewAndData
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.bnr.RestoredAppLauncher
import com.cyrerel.ui.common.dialog.RemovePairAppsDialog
import com.cyrerel.ui.common.dialog.ThemeDownloadDialog
import com.cyrerel.ui.common.folderlock.LockConfirmDialog
import com.cyrerel.ui.common.model.FolderStyle
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import com.cyrerel.ui.common.quickoption.DeleteFolderDialog
import com.cyrerel.ui.common.quickoption.DeleteStackedWidgetDialog
import com.cyrerel.ui.common.util.PackageUtils

import dagger.hilt.EntryPoints

import java.io.PrintWriter

import javax.inject.Inject

import kotlin.math.abs

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * onCreate reads honeyActionController, honeySystemSource, broadcastDispatcher and cyreRelScope
 * directly, so injection must finish before it runs; otherwise the lateinit access throws.
 */
abstract class CyreRelUIComponent : ViewModelOwnerCyreRel(), LogTag {
    override val TAG: String
        get() = "CyreRelUIComponent"

    /**
     * Delegates to the injected cyreRelInfo, so reading name before injection throws like any
     * other lateinit access.
     */
    override val name get() = cyreRelInfo.name

    @Inject
    lateinit var cyreRelInfo: CyreRelInfo

    @Inject
    lateinit var backgroundManager: BackgroundManager
    @Inject
    lateinit var cyreRelScope: CoroutineScope

    /**
     * The singleton utility is looked up through the Hilt entry point on every access and is not
     * cached. The receiver only supplies the route to the home app context and the home context;
     * the bounds are always those of the home context.
     */
    private val Context.windowBounds: WindowBounds
        get() = EntryPoints.get(
            getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).cyreRelUtility.getWindowBound(getHomeContext())

    /**
     * Rotation recorded at compose and after each insets pass; onApplyWindowInsets compares the
     * new rotation against it to catch a jump of two steps.
     */
    private var oldRotation = 0

    @Inject
    lateinit var preferenceDataSource: PreferenceDataSource

    @Inject
    lateinit var clipDataHelper: ClipDataHelper

    @Inject
    lateinit var dvfsManager: DvfsManager

    @Inject
    lateinit var multiWindowDisableTextHelper: MultiWindowDisableTextHelper

    @Inject
    lateinit var omcOperator: OpenMarketCustomizationOperator

    @Inject
    lateinit var autoInstallsLayout: AutoInstallsLayout

    @Inject
    lateinit var restoredAppLauncher: RestoredAppLauncher

    @Inject
    lateinit var dexInfo: CombinedDexInfo

    @Inject
    lateinit var broadcastDispatcher: BroadcastDispatcher

    /**
     * Declared as a plain dispatcher, so onDestroy closes it only when the injected instance is an
     * ExecutorCoroutineDispatcher.
     */
    @Inject
    lateinit var cyreRelSingleDispatcher: CoroutineDispatcher

    /**
     * Closed in onDestroy, together with inflateDispatcher, so neither can take work after the
     * component is destroyed.
     */
    @Inject
    lateinit var dbDispatcher: ExecutorCoroutineDispatcher

    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var inflateDispatcher: ExecutorCoroutineDispatcher

    @Inject
    lateinit var honeyDataSource: HoneyDataSource

    @Inject
    lateinit var folderStyle: FolderStyle

    @Inject
    lateinit var quickOptionController: QuickOptionController

    @Inject
    lateinit var shortcutDataSource: ShortcutDataSource

    @Inject
    lateinit var honeyScreenManager: HoneyScreenManager

    @Inject
    lateinit var honeySharedData: HoneySharedData

    @Inject
    lateinit var deviceStatusSource: DeviceStatusSource

    @Inject
    lateinit var honeyFactory: HoneyFactory

    @Inject
    lateinit var cyreRelManager: CyreRelManager

    @Inject
    lateinit var honeySystemSource: HoneySystemSource

    @Inject
    lateinit var honeySystemController: HoneySystemController

    @Inject
    lateinit var honeyActionController: HoneyActionController

    /**
     * Set only by compose; rootView and both recents animators throw
     * UninitializedPropertyAccessException if they are reached before compose.
     */
    internal lateinit var spaceRootView: View

    /**
     * Screen state saved by clearHoney so that goToLastInnerMode can restore it and
     * getLastScreenType can report it; null means there is nothing to restore.
     */
    private var lastInnerMode: HoneyState? = null

    /**
     * getHomeView uses this flag to refuse a normal home preview. It is true when Home is the
     * current screen but not in its normal state, or when the home grid is active whatever the
     * current screen is.
     */
    private val invalidStateForGettingHomeView: Boolean
        get() = with(honeyScreenManager) {
            // others state including home up state
            (currentHoneyScreen == HoneyScreen.Name.HOME && !isNormalHomescreen()) ||
                    isHomeGridRegardlessCurrentScreen()
        }

    /**
     * True while any one of these six dialogs is open; handleKeyPolicy then chooses the animated
     * return to home over the direct jump.
     */
    private val hasActiveDialog: Boolean
        get() = DeletePageDialog.isDialogActive() ||
                DeleteFolderDialog.isDialogActive ||
                RemovePairAppsDialog.isDialogActive() ||
                DeleteStackedWidgetDialog.isDialogActive() ||
                LockConfirmDialog.isDialogActive() ||
                ThemeDownloadDialog.isDialogActive()

    /**
     * Holds every Honey made by createHoney, in creation order. getChild returns the first
     * HoneyScreen whose name matches, so a later one with the same name is never returned.
     * clearHoney destroys and empties the list.
     */
    val honeys = mutableListOf<Honey>()

    /**
     * The three callbacks run only when the controller invokes them, so the fields they read are
     * resolved at launch time, not here.
     */
    override fun onCreate() {
        // Plain activity launch. An explicit intent wins; otherwise one is built from the item,
        // and a null result launches nothing. The trace title records whether home-up is enabled,
        // and the finally block closes the section even if the launch throws.
        honeyActionController.startActivity = { context, intent, data, view ->
            val title = StringBuilder("start activity")
                .append(" homeUp(")
                .append(preferenceDataSource.homeUp.enabled.value.enabled)
                .append(")")
                .toString()
            try {
                Trace.beginSection(title)
                clearIconColorFilterIfNeed(view)
                val launchIntent =
                    intent ?: PackageUtils.makeLaunchIntent(
                        item = data,
                        omcOperator = omcOperator,
                        autoInstallsLayout = autoInstallsLayout,
                        restoredAppLauncher = restoredAppLauncher,
                        activity = context as? Activity
                    )

                launchIntent?.let {
                    val options = ActivityOptions.makeBasic()
                    // Launches on the display of the calling context, or on the default display
                    // when the context has none.
                    options.launchDisplayId = context.display?.displayId ?: Display.DEFAULT_DISPLAY
                    // Allows background activity starts for this launch through the options
                    // bundle.
                    options.pendingIntentBackgroundActivityStartMode =
                        ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
                    ActivityOptionsReflection().setResumedAffordanceAnimation(options)

                    // The windowing-mode block below runs whenever a flag comes back, whether true
                    // or false. Only a view that is not an IconView, or a null flag, skips it.
                    val isLaunchingTaskBar = (view as? IconView)?.isTaskbarIcon ?: null
                    if (isLaunchingTaskBar != null) {
                        // An intent without a component counts as not shown. The check is made for
                        // the current user id, not for the item's user.
                        val isShowingInFreeform = launchIntent.component?.packageName?.let { packageName  ->
                            TaskStateChecker.isShowingPackage(packageName, UserHandleWrapper.getMyUserId())
                        } ?: false
                        // Fullscreen is forced only when three things hold together: the package
                        // is not already showing, the taskbar is not docked, and no multi-star
                        // split launch is active.
                        val isNotDockedTaskBar = !dexInfo.isDockedTaskbar().value && !MultiWindowCoreStateReflection().multiStarLaunchSplit
                        if(!isShowingInFreeform && isNotDockedTaskBar) {
                            // fullscreen windowing mode
                            options.setForceLaunchWindowingMode(1)
                        }
                    }

                    // Items that are neither ShortcutItem nor AppItem fall through with no launch.
                    // Deep shortcuts go through LauncherApps without the prepared options; legacy
                    // shortcuts use them.
                    when (data) {
                        is ShortcutItem -> {
                            if (data.isDeepShortcut()) {
                                startShortcutNoAnim(context, data)
                            } else {
                                context.startActivity(launchIntent, options.toBundle())
                            }
                        }

                        is AppItem -> {
                            // Goes through reflection so the activity starts as the user that owns
                            // the item's component, which need not be the calling user.
                            ContextReflection().startActivityAsUser(
                                context,
                                launchIntent,
                                options.toBundle(),
                                data.component.user
                            )
                        }
                    }
                }
            } finally {
                Trace.endSection()
            }
        }

        // Animated launch from an anchor view. Unlike startActivity, it always builds the intent
        // from the item and finds the activity by unwrapping the anchor's context.
        honeyActionController.startShellTransition = { data, anchor ->
            val title = StringBuilder("start shellTransition")
                .append(" homeUp(")
                .append(preferenceDataSource.homeUp.enabled.value.enabled)
                .append(")")
                .toString()
            try {
                Trace.beginSection(title)
                clearIconColorFilterIfNeed(anchor)

                val intent = PackageUtils.makeLaunchIntent(
                    item = data,
                    omcOperator = omcOperator,
                    autoInstallsLayout = autoInstallsLayout,
                    restoredAppLauncher = restoredAppLauncher,
                    activity = getActivity(anchor.context)
                )

                intent?.let {
                    // The boost is requested before any of the branches below, including the ones
                    // that end in a toast or skip the launch.
                    dvfsManager.boostAppLaunch(it)
                    when (data) {
                        is AppItem -> {
                            // Promised icons start directly with NEW_TASK and no shell transition;
                            // a missing activity is only logged.
                            if (IconState.isPromisedState(data.iconState.value)) {
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                try {
                                    anchor.context.startActivity(it)
                                } catch (e: ActivityNotFoundException) {
                                    errorInfo(e.message.toString())
                                }
                            } else if (data.iconState.value == IconState.SD_CARD_UNMOUNTED) {
                                showAppLauncherFailedToastFromSdUnmount(anchor.context)
                            } else if (JankWrapper.currentCuj != JankWrapper.CUJ.APP_LAUNCH_FROM_ICON) {
                                startAppShellTransition(data, anchor, it)
                            }
                        }

                        is ShortcutItem -> {
                            // Promised and disabled shortcuts are filtered inside startShortcut,
                            // not here.
                            startShortcut(data, anchor, it)
                        }
                    }
                }
            } finally {
                Trace.endSection()
            }
        }

        // The label lets the cover-display guard return early from the lambda. Example: in cover
        // state, a message with child_count 3 is refused and only logged; a missing count reads as
        // -1 and passes.
        honeyActionController.startPairActivity = startPairActivity@{ gestureHandlerMessage, apps, anchor ->
            clearIconColorFilterIfNeed(anchor)
            if(deviceStatusSource.isCoverState(true) &&
                    gestureHandlerMessage.data.getInt("child_count",-1) > 2) {
                return@startPairActivity info("triple apps is not supported in cover display")
            }

            // On a device without multi-window support, nothing is launched and the helper's
            // disable text is shown as a short toast.
            if (ActivityManagerCompat.supportsMultiWindow(anchor.context)) {
                honeySystemController.startPairActivity(gestureHandlerMessage, apps, anchor)
            } else {
                info("multi window is not support")
                Toast.makeText(anchor.context, multiWindowDisableTextHelper.getDisableText(), Toast.LENGTH_SHORT).show()
            }
        }

        // Each emission clears the live icon map and refreshes every HoneyPot with type 1. Because
        // flowOn comes after onEach, the logging and refresh run on mainDispatcher.
        honeySystemSource.iconSource.iconCacheReset
            .onEach {
                info("reset icon cache")
                refresh(1)
            }.flowOn(mainDispatcher)
            .launchIn(cyreRelScope)

        // Only the recentapps and homekey reasons close dialogs; any other reason, or none, is
        // just logged.
        broadcastDispatcher(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            .onEach {
                val reason = it.getStringExtra("reason")
                info("received close system dialog reason=$reason")
                if (("recentapps" == reason
                            || "homekey" == reason)
                ) {
                    closeHomeDialog(reason)
                }
            }.launchIn(cyreRelScope)
    }

    private fun showAppLauncherFailedToast(context: Context) {
        Toast.makeText(context,
            com.cyrerel.ui.common.R.string.app_disabled,
            Toast.LENGTH_SHORT).show()
    }

    private fun showAppLauncherFailedToastFromSdUnmount(context: Context) {
        Toast.makeText(context,
            com.cyrerel.ui.common.R.string.app_not_available,
            Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns with no launch for promised or disabled shortcuts; isDisabledShortcut shows its own
     * toast. The VM policy is replaced by a detect-all, log-only policy for the launch, and the
     * finally block restores the previous one so the temporary policy never outlives this call.
     */
    private fun startShortcut(data: ShortcutItem, anchor: View, intent: Intent) {
        if (IconState.isPromisedState(data.iconState.value) ||
            isDisabledShortcut(data, anchor.context)
        ) {
            return
        }
        val prevPolicy = StrictMode.getVmPolicy()
        try {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
            // Deep shortcuts in USER_LOCKED state only show the disabled toast. Legacy shortcuts
            // pass false as the third argument, and any exception from them is caught and logged.
            if (data.isDeepShortcut()) {
                info("launch deep shortcut ${data.intent.component}")
                if (data.iconState.value == IconState.USER_LOCKED) {
                    showAppLauncherFailedToast(anchor.context)
                } else {
                    honeySystemController.startShellTransitionForShortcut(
                        makeShellTransitionInfo(data, anchor, intent), data)
                }
            } else {
                info("launch legacy shortcut ${data.intent.component}")
                runCatching {
                    honeySystemController.startShellTransitionForShortcut(
                        makeShellTransitionInfo(data, anchor, intent), data, false)
                }.onFailure { info("failed to launch legacy shortcut $it") }
            }
        } finally {
            StrictMode.setVmPolicy(prevPolicy)
        }
    }

    /**
     * Starts the shortcut directly through LauncherApps with no animation and no options bundle; a
     * missing package becomes an empty string. ActivityNotFoundException and IllegalStateException
     * are logged; other exceptions propagate to the caller.
     */
    fun startShortcutNoAnim(context: Context, data: ShortcutItem) {
        info("launch deep shortcut ${data.intent.component}")
        try {
            if (data.iconState.value == IconState.USER_LOCKED) {
                showAppLauncherFailedToast(context)
            } else {
                val launcherApps = context.getSystemService(LauncherApps::class.java)
                launcherApps.startShortcut(
                    data.intent.`package`.orEmpty(),
                    data.getShortcutId(), data.intent.sourceBounds, null, data.user
                )
            }
        } catch (e: ActivityNotFoundException) {
            info("fail to start deep shortcut - $e")
        } catch (e: IllegalStateException) {
            info("fail to start deep shortcut - $e")
        }
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it finds an Activity. Null, or a
     * context that is neither an Activity nor a wrapper, yields null. Example: a view context
     * wrapping an Activity resolves after one recursive step.
     */
    fun getActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        } else if (context is ContextWrapper) {
            return if (context is Activity) {
                context
            } else {
                getActivity(context.baseContext)
            }
        }

        return null
    }

    /**
     * When the factory returns null, nothing is added and null is returned.
     */
    fun createHoney(honeyInfo: HoneyInfo, honeyData: HoneyData): Honey? {
        return honeyFactory
            .create(honeyInfo, honeyData)?.also {
                honeys.add(it)
            }
    }

    /**
     * The inner mode is recorded before the honeys are destroyed, while the screen state can still
     * be read. Each honey gets onDestroy, then the list is emptied.
     */
    override fun clearHoney() {
        clipDataHelper.clearDragInfo()
        setLastInnerMode()
        honeys.forEach { it.onDestroy() }
        honeys.clear()
    }

    /**
     * Example: leaving Apps in grid state stores null, and leaving Apps in any other state stores
     * AppScreen.Normal. Open-folder mode also stores null. Any other screen keeps its current
     * state as reported.
     */
    private fun setLastInnerMode() {
        if (honeyScreenManager.isOpenFolderMode()) {
            lastInnerMode = null
            return
        }
        val currentState =
            honeyScreenManager.getScreen(honeyScreenManager.currentHoneyScreen)?.currentHoneyState
        val innerMode =
            if (honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS) {
                if (currentState == AppScreen.Grid) null else AppScreen.Normal
            } else {
                currentState
            }
        lastInnerMode = innerMode
        info("setLastInnerMode = $innerMode")
    }

    /**
     * One-shot: the saved state is cleared whether or not there was one, so a second call does
     * nothing.
     */
    protected fun goToLastInnerMode() {
        lastInnerMode?.let {
            info("goToLastInnerMode = $it")
            honeyScreenManager.gotoScreen(it)
        }
        lastInnerMode = null
    }

    /**
     * Order matters here. Honeys are destroyed first, then the scope is cancelled before the
     * dispatchers and the data source it may use are closed. The content transition is finished
     * last.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearHoney()
        cyreRelScope.cancel()
        (cyreRelSingleDispatcher as? ExecutorCoroutineDispatcher)?.close()
        inflateDispatcher.close()
        dbDispatcher.close()
        honeyDataSource.close()
        finishRunningContentsAnim()
    }

    /**
     * Only the current screen saves state, and only when it resolves to a HoneyScreen among the
     * honeys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val currentScreen = getChild(honeyScreenManager.currentHoneyScreen)
        if (currentScreen is HoneyScreen) {
            info("onSaveInstanceState honeyScreen=$currentScreen")
            currentScreen.onSaveInstanceState(outState)
        }
    }

    /**
     * The current screen sees the intent first. Then dialogs may be closed, then inner-mode extras
     * are handled. The home-key policy is considered only when no inner-mode case claimed the
     * intent; a claimed intent also closes any open quick option.
     */
    override fun onNewIntent(intent: Intent) {
        val currentScreen = getChild(honeyScreenManager.currentHoneyScreen)
        if (currentScreen is HoneyScreen) {
            currentScreen.onNewIntent(intent)
        }

        intent?.let {
            info("onNewIntent() intent: $it")
            closeSystemDialog(it)
            if (handleHoneyInnerMode(it)) {
                if (quickOptionController.isShowQuickOption) {
                    quickOptionController.close()
                }
            } else if (handleKeyPolicy(it)) {
                return
            }
        }
    }

    /**
     * Does nothing unless a CONTENT transition is running.
     */
    private fun finishRunningContentsAnim() {
        if (!honeySystemController.isRunning(HoneySystemController.RunningTransition.CONTENT)) return
        info("finishRunningContentsAnim")
        honeySystemController.finishRunningTransition(HoneySystemController.RunningTransition.CONTENT)
    }

    /**
     * The extra defaults to true, so an intent without it also closes the dialogs; the suspending
     * overload runs in cyreRelScope.
     */
    private fun closeSystemDialog(intent: Intent) {
        if (intent.getBooleanExtra(EXTRA_CLOSE_ALL_OPEN_VIEWS, true)) {
            cyreRelScope.launch {
                closeSystemDialog()
            }
        }
    }

    /**
     * Seeds window bounds once from the current insets. The insets listener is attached only while
     * the parent is attached: if it is already attached, the listener is hooked now and dropped on
     * detach; otherwise the code waits for the attach event and then does the same.
     */
    override suspend fun compose(
        rootView: ViewGroup,
        previousSpaceData: ByteArray?,
        savedState: Bundle?
    ) {
        // The root view must already have a ViewGroup parent; otherwise this cast throws.
        val parent = rootView.parent as ViewGroup
        spaceRootView = rootView

        // Folder style is set up from the parent's resources before any insets work, and
        // onUiModeChanged repeats that step later.
        oldRotation = parent.context.displayRotation
        parent.context.resources.let {
            folderStyle.initFolderStyle(it)
        }

        // Uses the first child's context; a parent with no children skips the initial bounds
        // update.
        parent.getChildAt(0)?.context?.also { context ->
            context.windowInsetsFromWM.also { windowInsets ->
                info("compose, windowInsets = $windowInsets\nrootWindowInsets = ${parent.rootWindowInsets}")
                // The parent's rootWindowInsets are preferred; they are null while detached, and
                // then the insets from the window manager are used.
                context.windowBounds.update(
                    context,
                    parent.rootWindowInsets ?: context.windowInsetsFromWM
                )
            }
        }

        if (parent.isAttachedToWindow) {
            parent.setOnApplyWindowInsetsListener { _, windowInsets ->
                onApplyWindowInsets(parent.context, windowInsets)
            }
            if (!parent.isAttachedToWindow) {
                parent.setOnApplyWindowInsetsListener(null)
            } else {
                // One-shot listener that removes itself and the insets listener when the parent
                // detaches.
                parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {}

                    override fun onViewDetachedFromWindow(view: View) {
                        parent.removeOnAttachStateChangeListener(this)
                        parent.setOnApplyWindowInsetsListener(null)
                    }
                })
            }
        } else {
            // One-shot listener that removes itself on the first attach and then installs the
            // insets listener with the same detach cleanup.
            parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                override fun onViewAttachedToWindow(view: View) {
                    parent.removeOnAttachStateChangeListener(this)
                    parent.setOnApplyWindowInsetsListener { _, windowInsets ->
                        onApplyWindowInsets(parent.context, windowInsets)
                    }
                    if (!parent.isAttachedToWindow) {
                        parent.setOnApplyWindowInsetsListener(null)
                    } else {
                        parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(view: View) {}

                            override fun onViewDetachedFromWindow(view: View) {
                                parent.removeOnAttachStateChangeListener(this)
                                parent.setOnApplyWindowInsetsListener(null)
                            }
                        })
                    }
                }

                override fun onViewDetachedFromWindow(view: View) {}

            })
        }
    }

    /**
     * Updates the bounds and notifies every HoneyPot in two cases: needToUpdate reports a
     * system-bar change against the stored insets, or the rotation differs by exactly two from the
     * last pass (for example 1 to 3). oldRotation is refreshed either way, and the same insets
     * object is returned to the listener.
     */
    internal fun onApplyWindowInsets(context: Context, windowInsets: WindowInsets): WindowInsets {
        val windowBounds = context.windowBounds
        if (windowBounds.needToUpdate(
                context,
                windowInsets,
                WindowInsets.Type.systemBars(),
                windowBounds.insets,
                WINDOW_BOUNDS_UPDATE_CHECKER_MESSAGE_FOR_LISTENER
            ) || (abs(context.displayRotation - oldRotation) == 2)
        ) {
            windowBounds.update(context, windowInsets)
            honeys.filterIsInstance<HoneyPot>().forEach {
                it.onUpdateWindowBounds()
            }
        }
        oldRotation = context.displayRotation
        return windowInsets
    }

    /**
     * A UI-mode change re-initializes folder style before the screens see the new configuration.
     * Only HoneyScreen honeys are notified.
     */
    override fun configurationChanged(uiContext: Context, newConfig: Configuration, configDiff: Int, displayTypeChanged: Boolean) {
        if (isUIModeChanged(configDiff)) {
            onUiModeChanged(uiContext)
        }
        honeys.filterIsInstance<HoneyScreen>().forEach {
            it.configurationChanged(newConfig, configDiff, displayTypeChanged)
        }
    }

    protected fun onUiModeChanged(uiContext: Context) {
        uiContext.resources.let {
            folderStyle.initFolderStyle(it)
        }
    }

    /**
     * Example: a configDiff with the CONFIG_UI_MODE bit set among others gives true; a diff with
     * only other bits gives false.
     */
    protected fun isUIModeChanged(configDiff: Int): Boolean {
        return (configDiff and ActivityInfo.CONFIG_UI_MODE) != 0
    }

    /**
     * Maps the saved state's screen to a honey type string. Apps and Finder have one; any other
     * screen, or nothing saved, gives null. Reading it does not clear lastInnerMode.
     */
    protected fun getLastScreenType(): String? {
        val lastScreen = lastInnerMode
        info("getLastScreenType: ${lastScreen ?: "null"}")
        return when (lastScreen?.screenName) {
            HoneyScreen.Name.APPS -> HoneyType.APP_SCREEN.type
            HoneyScreen.Name.FINDER -> HoneyType.FINDER.type
            else -> null
        }
    }

    /**
     * Only HoneyScreen honeys receive activity results.
     */
    override fun onActivityResult(activityResultInfo: ActivityResultInfo) {
        honeys.filterIsInstance<HoneyScreen>().forEach { it.onActivityResult(activityResultInfo) }
    }

    /**
     * A shortcut with no key, or with no info from the data source, counts as enabled. A disabled
     * shortcut shows its own disabled message when that message is non-empty, otherwise the
     * generic app-disabled text, as a long toast.
     */
    private fun isDisabledShortcut(data: ShortcutItem, context: Context): Boolean {
        val shortcutKey = ShortcutKey.getShortcutKey(data.intent, data.user)
        shortcutKey?.let {
            val shortcutInfo = shortcutDataSource.getShortcutInfo(it)
            if (shortcutInfo != null && !shortcutInfo.isEnabled) {
                Toast.makeText(
                    context,
                    if (shortcutInfo.disabledMessage?.isNotEmpty() == true) {
                        shortcutInfo.disabledMessage
                    } else {
                        context.resources.getString(com.cyrerel.ui.common.R.string.app_disabled)
                    },
                    Toast.LENGTH_LONG
                ).show()
                return true
            }
        }
        return false
    }

    /**
     * The first matching extra wins, so the order of these checks sets priority. Returning true
     * means the intent was consumed, and onNewIntent then skips the home-key policy.
     */
    private fun handleHoneyInnerMode(intent: Intent): Boolean {
        if (intent.getBooleanExtra(ENTER_SEARCH_SCREEN, false)) {
            info("handleHoneyInnerMode enter search")
            honeyScreenManager.gotoScreen(FinderScreen.Normal)
            // Only honeys that implement KeyEventActionReceiver hear the search key.
            if (honeys.isNotEmpty()) {
                honeys.filterIsInstance<KeyEventActionReceiver>().forEach { it.onSearchKeyClick() }
            }
        } else if (intent.getBooleanExtra(ENTER_HOME_SCREEN_GRID, false)) {
            info("handleHoneyInnerMode home grid")
            // The grid change is launched on mainDispatcher, so this method returns before the
            // navigation happens.
            cyreRelScope.launch(mainDispatcher) {
                honeyScreenManager.gotoScreen(HomeScreen.Grid)
            }
        } else if (intent.getBooleanExtra(ENTER_APPS_SCREEN_GRID, false)) {
            info("handleHoneyInnerMode apps grid")
            honeyScreenManager.gotoScreen(AppScreen.Grid)
        } else if (intent.getBooleanExtra(ENTER_HIDE_APPS, false)) {
            info("handleHoneyInnerMode hide grid")
            honeyScreenManager.gotoScreen(HomeScreen.AppPicker)
        } else if (intent.hasExtra(KEY_SFINDER_SEARCH_WIDGET_ITEM)) {
            info("handleHoneyInnerMode finder search widget")
            val componentName = intent.getStringExtra(KEY_SFINDER_SEARCH_WIDGET_ITEM).toString()
            // When no user is given, the widget is located for the process's own user.
            val componentUser = intent.getParcelableExtra<UserHandle>(KEY_SFINDER_SEARCH_WIDGET_USER)
                ?: Process.myUserHandle()
            locateWidgetFromIntent(ComponentKey(componentName, componentUser), null)
        } else if (intent.hasExtra(KEY_TIPS_SEARCH_WIDGET_ITEM)) {
            info("handleHoneyInnerMode tips search widget")
            val tipsWidgetComponentName =
                ComponentName.unflattenFromString(intent.getStringExtra(
                    KEY_TIPS_SEARCH_WIDGET_ITEM).toString())
            tipsWidgetComponentName?.let {
                val tipsWidgetComponent = ComponentName(it.packageName, "${it.packageName}.")
                locateWidgetFromIntent(ComponentKey(tipsWidgetComponent, Process.myUserHandle()), null)
            }
        } else if (intent.hasExtra(KEY_SEARCH_WIDGET_ITEM) && intent.hasExtra(
                INTENT_EXTRA_KEY_SEARCH_WIDGET_ITEM
            )
        ) {
            info("handleHoneyInnerMode search widget")
            val searchWidgetInput = intent.getStringExtra(KEY_SEARCH_WIDGET_ITEM)
            locateWidgetFromIntent(null, searchWidgetInput)
        } else if (intent.getBooleanExtra(ENTER_MINUS_ONE_EDIT_PAGE, false)) {
            info("handleIntent, EnterMinusOneEditPage")
            honeyScreenManager.gotoScreen(HomeScreen.Edit)
            // The screen change happens at once; the event is emitted afterward in the scope.
            cyreRelScope.launch {
                honeySharedData.getEvent<Any>("EnterMinusOneEditPage")?.emit(Unit)
            }
        } else if (isLaunchAllAppsAction(intent)) {
            info("handleHoneyInnerMode launch all apps")
            honeyScreenManager.gotoScreen(AppScreen.Normal)
        } else if (isLaunchAllAppsWorkTabAction(intent)) {
            info("handleHoneyInnerMode launch work tab")
            goToWorkspaceTabWithDelay()
        } else if (supportSearchAppByFinder(intent)) {
            info("handleHoneyInnerMode search app")
        } else if (isAlreadyInHomescreenNormalWhileAppClosing()) {
            info("handleHoneyInnerMode during app transition")
        } else {
            return false
        }
        return true
    }

    /**
     * Exactly one of the two fields is set by each caller here. When no LocateWidget event is
     * registered, nothing is emitted.
     */
    private fun locateWidgetFromIntent(componentKey: ComponentKey?, text: String?) {
        info("locateWidgetFromIntent componentKey : $componentKey")
        cyreRelScope.launch {
            honeySharedData.getEvent<Any>("LocateWidget")?.emit(Pair(componentKey, text))
        }
    }

    /**
     * Returns false without emitting when the AppSearch extra is missing or does not unflatten to
     * a component name; the user defaults to the process's own user.
     */
    private fun supportSearchAppByFinder(intent: Intent): Boolean {
        val componentName =
            intent.getStringExtra(APP_SEARCH)?.let { ComponentName.unflattenFromString(it) }
                ?: return false
        val componentUser = intent.getParcelableExtra<UserHandle>(Intent.EXTRA_USER)
            ?: Process.myUserHandle()
        cyreRelScope.launch {
            honeySharedData.getEvent<Any>("SearchAppByFinder")?.emit(ComponentKey(componentName, componentUser))
        }
        return true
    }

    /**
     * Waits 1000 ms only when the Apps screen has not been created yet, then emits once; the
     * screen is not checked again after the delay.
     */
    private fun goToWorkspaceTabWithDelay() = cyreRelScope.launch {
        if (honeyScreenManager.getScreen(HoneyScreen.Name.APPS) == null) {
            delay(GO_TO_WORKSPACE_TAB_DELAY_DURATION_MS)
        }
        goToWorkspaceTab()
    }

    private fun goToWorkspaceTab() {
        cyreRelScope.launch {
            honeySharedData.getEvent<Any>("GoToWorkspaceTab")?.emit(Unit)
        }
    }

    /**
     * Always false on a folded flip model. Otherwise true when the launcher action extra or the
     * ALL_APPS intent action asks for Apps, the space is not home-only, and Apps is not already
     * current. Example: ALL_APPS while Home is showing gives true; the same intent while on Apps
     * gives false.
     */
    private fun isLaunchAllAppsAction(intent: Intent): Boolean {
        if (!(ModelFeature.isFlipModel() && semIsFolded())) {
            val action = intent.getStringExtra(EXTRA_LAUNCHER_ACTION)
            info("isLaunchAllAppsAction() action: $action, isHomeOnly: ${cyreRelInfo.isHomeOnlySpace()}, currentHoneyScreen: ${honeyScreenManager.currentHoneyScreen}")
            return if (LAUNCHER_ACTION_ALL_APPS == action && !cyreRelInfo.isHomeOnlySpace() && honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.APPS) {
                true
            } else {
                (Intent.ACTION_ALL_APPS == intent.action
                        && !cyreRelInfo.isHomeOnlySpace() && honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.APPS
                        )
            }
        }
        return false
    }

    private fun isLaunchAllAppsWorkTabAction(intent: Intent): Boolean {
        return Intent.ACTION_SHOW_WORK_APPS == intent.action
    }

    private fun isAlreadyInHomescreenNormalWhileAppClosing(): Boolean {
        return honeyScreenManager.isFinalStateTo(HomeScreen.Normal) && honeyScreenManager.isAppClosing()
    }

    /**
     * Acts only for home-key intents while honeys exist. Receivers hear the key first. Then Home
     * jumps to Normal directly when its view lacks window focus and no dialog is open; otherwise
     * it returns through a 300 ms animation. Recents is notified last.
     */
    private fun handleKeyPolicy(intent: Intent): Boolean {
        val isFromHomeKey = intent.getBooleanExtra(FROM_HOME_KEY, false)
        if (isFromHomeKey && honeys.isNotEmpty()) {
            honeys.filterIsInstance<KeyEventActionReceiver>().forEach { it.onHomeKeyClick() }
            getChild(HoneyScreen.Name.HOME)?.let {
                if (!it.view.hasWindowFocus() &&
                    !hasActiveDialog
                ) {
                    honeyScreenManager.gotoScreen(HomeScreen.Normal)
                } else {
                    // Jank tracking starts only when the return to home begins from Apps.
                    if (honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS) {
                        JankWrapper.begin(it, JankWrapper.CUJ.CLOSE_ALL_APPS_TO_HOME)
                    }
                    honeyScreenManager.gotoScreenWithAnimation(
                        HomeScreen.Normal,
                        0f,
                        true,
                        false,
                        false,
                        false,
                        false,
                        300L,
                        1.0f
                    )
                }
            }
            val recents = honeyScreenManager.getScreen(HoneyScreen.Name.RECENTS) as? KeyEventActionReceiver
            recents?.onHomeKeyClick()
            return true
        }
        return false
    }

    /**
     * The quick option stays open for the homekey reason and closes for every other reason; the
     * five dialogs are closed in all cases.
     */
    private fun closeHomeDialog(reason: String?) {
        if ("homekey" != reason) {
            if (quickOptionController.isShowQuickOption) { quickOptionController.close() }
        }
        DeleteFolderDialog.closeDialog()
        DeletePageDialog.closeDialog()
        RemovePairAppsDialog.closeDialog()
        DeleteStackedWidgetDialog.closeDialog()
        ThemeDownloadDialog.closeDialog()
    }

    /**
     * The anchor must be an IconView; any other view throws a ClassCastException at the cast.
     */
    private fun startAppShellTransition(data: AppItem, anchor: View, intent: Intent) {
        ShellTransition.Info(data.id)
            .setType(ShellTransition.Type.APP_LAUNCH)
            .setTargetView(anchor)
            .setIcon((anchor as IconView).currentDrawable())
            .setIsSuspended(data.isSuspended)
            .setIntent(intent)
            .setUser(data.component.user)
            .also {
                honeySystemController.startShellTransition(it)
            }
    }

    /**
     * Same build as the app transition, except that the user comes from the shortcut item; this
     * one is returned so the caller can pass it with the item.
     */
    private fun makeShellTransitionInfo(data: ShortcutItem, anchor: View, intent: Intent): ShellTransition.Info {
        return ShellTransition.Info(data.id)
            .setType(ShellTransition.Type.APP_LAUNCH)
            .setTargetView(anchor)
            .setIcon((anchor as IconView).currentDrawable())
            .setIsSuspended(data.isSuspended)
            .setIntent(intent)
            .setUser(data.user)
    }

    /**
     * Looks only at HoneyScreen honeys and returns the first one whose name matches.
     */
    private fun getChild(name: HoneyScreen.Name): Honey? {
        return honeys.firstOrNull {
            (it is HoneyScreen) && (it.name == name)
        }
    }

    /**
     * Passes a copy of the list, so a subclass dump iterates a snapshot rather than the live list.
     */
    override fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean) {
        dump(prefix, writer, isApprovalDump, honeys.toList())
    }

    open fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean, honeys: List<Honey>) {}

    /**
     * Type 1 additionally clears the live icon map before the HoneyPots refresh; any other type
     * goes to the HoneyPots unchanged.
     */
    open fun refresh(refreshType: Int) {
        if (refreshType == 1) {
            LiveIconManager.clearIconMap()
        }
        honeys.filterIsInstance<HoneyPot>().forEach {
            it.refresh(refreshType)
        }
    }

    /**
     * Cases: no Home screen gives no view. An invalid state gives the HoneyPot root only when
     * home-up is requested. A Home that is not a HoneyPot, or that changed to normal while hidden,
     * gives no view. Otherwise the live root is returned. The result flag is true only in that
     * last case.
     */
    override fun getHomeView(isHomeUp: Boolean): ViewAndData {
        val isHomeShown: Boolean
        val homeView: View?
        val data = honeyScreenManager.getScreen(HoneyScreen.Name.HOME).let {
            if (it == null) {
                info("home screen is null while getting home preview")
                homeView = null
                isHomeShown = false
            } else {
                if (invalidStateForGettingHomeView) { // other state including home-up
                    isHomeShown = false
                    info("invalid state while getting home preview")
                    homeView = if (isHomeUp) (it as? HoneyPot)?.rootView else null
                } else if (it !is HoneyPot) {
                    homeView = null
                    isHomeShown = false
                } else if (it.hasChangedToNormalWhileHomeIsNotShown) {
                    info("return null as state has changed to normal while home view is not shown")
                    homeView = null
                    isHomeShown = false
                } else {
                    info("show current home view")
                    isHomeShown = true
                    homeView = it.rootView
                }
            }
        }.let {
            ViewAndData(homeView)
        }
        data.putResult(isHomeShown)
        return data
    }

    override val rootView: View get() {
        return spaceRootView
    }

    override fun enterAnimationComplete() {
    }

    /**
     * Each reference is set when its animator starts and cleared when it ends. Starting either
     * animation cancels the other, so these references are the only link between them.
     */
    private var recentsEnterAnimator: ValueAnimator? = null
    private var recentsExitAnimator: ValueAnimator? = null

    /**
     * Takes over from a running exit animation by starting at the current scale and alpha;
     * otherwise it starts at the fixed start value. It then animates toward 0.8 over 310 ms.
     */
    override fun startRecentsEnterAnimator() {
        val isExitAnimatorRunning = recentsExitAnimator?.isRunning ?: false
        val startValue = if (isExitAnimatorRunning) {
            spaceRootView.scale
        } else {
            RECENTS_ENTER_START_VALUE
        }

        val startAlpha = if (isExitAnimatorRunning) {
            spaceRootView.alpha
        } else {
            RECENTS_ENTER_START_VALUE
        }

        // The exit animator is cancelled only after its current values have been read above.
        recentsExitAnimator?.cancel()
        val endValue = RECENTS_ENTER_END_VALUE
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 310L
            addUpdateListener {
                // Example: with a start of 0.998, an end of 0.8 and a fraction of 0.5, scale
                // becomes 0.998 - 0.198 × 0.5 = 0.899.
                spaceRootView.scale = startValue - ((startValue - endValue) * it.animatedFraction)
                spaceRootView.alpha = startValue - ((startValue - endValue) * it.animatedFraction)
            }
            // Shared by both listeners. A ValueAnimator cancel also runs onAnimationEnd, so the
            // end listener still clears the reference but skips the reset.
            var isCanceled = false
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    recentsEnterAnimator = this@apply
                    info("start recents enter animation: ${Rune.LOW_END_OPTIMIZATION}")
                    // On low-end builds, the start values are applied at once when the animation
                    // starts.
                    if(Rune.LOW_END_OPTIMIZATION) {
                        spaceRootView.scale = startValue
                        spaceRootView.alpha = startAlpha
                    }
                }

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    info("canceled recents enter animation")
                    isCanceled = true
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    recentsEnterAnimator = null
                    info("end recents enter animation")
                    if (!isCanceled) {
                        val resetScaleAndAlpha = {
                            spaceRootView.scale = 1f
                            spaceRootView.alpha = 1f
                        }
                        // While the open-recents transition is running, the reset to full scale
                        // and alpha waits in the view's scope until that state turns false. A null
                        // state resets at once.
                        val isOpeningRecentsAppTransitionState = honeySystemController
                            .getRunningState(HoneySystemController.RunningTransition.OPEN_RECENTS_FROM_HOME)
                        if (isOpeningRecentsAppTransitionState?.value == true) {
                            spaceRootView.viewScope.launch {
                                // wait until the recents opening transition is over
                                isOpeningRecentsAppTransitionState.first { !it }
                                resetScaleAndAlpha()
                            }
                        } else {
                            resetScaleAndAlpha.invoke()
                        }
                    }
                }
                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }.also {
            it.start()
        }
    }

    /**
     * Starts from the live scale when the enter animation is still running, otherwise from 0.8. It
     * then animates scale and alpha together to 1 over 250 ms. Example: an enter animation
     * cancelled at 0.899 returns from 0.899 to 1.
     */
    override fun startRecentsExitAnimator() {
        val startValue = if (recentsEnterAnimator?.isRunning == true) {
            spaceRootView.scale
        } else {
            RECENTS_ENTER_END_VALUE
        }
        recentsEnterAnimator?.cancel()
        val endValue = 1f
        ValueAnimator.ofFloat(startValue, endValue).apply {
            duration = 250L
            addUpdateListener {
                val value = it.animatedValue as Float
                spaceRootView.scale = value
                spaceRootView.alpha = value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    info("start recents exit animation")
                    recentsExitAnimator = this@apply
                }

                override fun onAnimationEnd(animation: Animator) = Unit

                override fun onAnimationCancel(animation: Animator) {
                    info("canceled recents exit animation")
                }

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    info("end recents exit animation")
                    recentsExitAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }.also {
            it.start()
        }
    }

    /**
     * Goes through reflection and returns the same options, so the call can be chained.
     */
    private fun ActivityOptions.setForceLaunchWindowingMode(mode: Int): ActivityOptions {
        ActivityOptionsReflection().setForceLaunchWindowingMode(this, mode)
        return this
    }

    companion object {
        private const val FROM_HOME_KEY = "android.intent.extra.FROM_HOME_KEY"
        const val ENTER_SEARCH_SCREEN = "extra_enter_search_screen"
        private const val ENTER_HOME_SCREEN_GRID = "extra_enter_home_screen_grid"
        private const val ENTER_APPS_SCREEN_GRID = "extra_enter_apps_screen_grid"
        private const val ENTER_HIDE_APPS = "extra_enter_hide_apps"
        private const val KEY_SEARCH_WIDGET_ITEM = "query"
        private const val INTENT_EXTRA_KEY_SEARCH_WIDGET_ITEM = "search_widget_item"
        private const val APP_SEARCH = "AppSearch"
        private const val KEY_SFINDER_SEARCH_WIDGET_ITEM =
            "sfinder_search_widget_item"
        private const val KEY_SFINDER_SEARCH_WIDGET_USER =
            "sfinder_search_widget_user"
        private const val KEY_TIPS_SEARCH_WIDGET_ITEM =
            "tips_search_widget_item"
        private const val ENTER_MINUS_ONE_EDIT_PAGE = "extra_enter_minus_one_edit_page"
        private const val WINDOW_BOUNDS_UPDATE_CHECKER_MESSAGE_FOR_LISTENER = "onApplyWindowInsets"
        private const val LAUNCHER_ACTION_ALL_APPS = "com.android.launcher2.ALL_APPS"
        private const val EXTRA_LAUNCHER_ACTION = "sec.android.intent.extra.LAUNCHER_ACTION"
        /**
         * Applied only when the Apps screen does not exist yet at the time of the work-tab
         * request.
         */
        private const val GO_TO_WORKSPACE_TAB_DELAY_DURATION_MS = 1000L
        private const val EXTRA_CLOSE_ALL_OPEN_VIEWS = "extra_close_all_open_views"
        /**
         * The enter start value depends on the low-end flag: 0.98 on low-end builds, 0.998
         * otherwise.
         */
        private val RECENTS_ENTER_START_VALUE = if (Rune.LOW_END_OPTIMIZATION) 0.98f else 0.998f
        private const val RECENTS_ENTER_END_VALUE = 0.8f

        /**
         * Views that are null or not IconView instances are left unchanged.
         */
        private fun clearIconColorFilterIfNeed(view: View?) {
            if (view is IconView) {
                view.clearIconColorFilter()
            }
        }
    }
}
