/*
 * Runs the long-press quick option popup for icons. It shows either a popup view inflated into the
 * honey pot's root view group or, for app-overlay anchors, a separate panel window. The popup
 * closes on an outside touch, a drag start, or a deep shortcut or notification action. Touch and
 * key events drive a small state machine HIDE_STATE → PRE_DRAG → SHOW_STATE. While in PRE_DRAG, a
 * finger move past startDragThreshold hands the item to the registered DragListener or starts free
 * grid editing; a hold until the delayed start-drag job fires does the same through
 * handleLongLongClick. A drag only starts from a saved press: saveDownEvent sets touchPressed, and
 * setDragListener must see it set to schedule the job. closeComplete is the shared teardown that
 * resets the state and the per-popup fields.
 */
package com.cyrerel.ui.common.quickoption

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.ComponentName
import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.graphics.PointF
import android.os.UserHandle
import android.os.UserManager
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children

import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.HardwareRendererReflection
import com.cyrerel.common.ui.window.AlignedPanelWindow
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.BackgroundUtils
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.isSecureFolderId
import com.cyrerel.sdk.semSetHoverPopupType
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.FreeGridItemEvent
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils

import dagger.hilt.EntryPoints

import javax.inject.Inject

import kotlin.math.hypot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The injected scope runs the delayed start-drag job and is passed to the popup views, while the
 * open and close events are emitted in the current honey pot's own scope.
 */
class QuickOptionUtilImpl @Inject constructor(
    private val honeySharedData: HoneySharedData,
    private val honeyScreenManager: HoneyScreenManager,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val backgroundUtils: BackgroundUtils,
    private val shortcutDataSource: ShortcutDataSource,
    private val deepShortcut: DeepShortcut,
    private val notificationManager: NotificationManager,
    private val preferenceDataSource: PreferenceDataSource,
    private val scope: CoroutineScope,
    @HomeAppContext private val context: Context,
    private val saLogging: SALogging
) : QuickOptionUtil, LogTag {

    override val TAG = "QuickOptionUtil"

    companion object {
        /**
         * HIDE_STATE means no popup is showing. PRE_DRAG is entered right after the inflated popup
         * appears and lasts until the finger lifts, a drag starts or the popup closes. SHOW_STATE
         * means the popup stays open with no drag pending; the panel-window path enters it
         * directly.
         */
        private const val HIDE_STATE = -1
        private const val PRE_DRAG = 0
        private const val SHOW_STATE = 1

        /**
         * The hold needed before the start-drag job fires is 1000 ms on the apps screen and 1500
         * ms elsewhere. The 150 ms value is the length of the animation to the Home drag state.
         */
        private const val DRAG_JOB_DURATION_MS = 1500L
        private const val APPS_DRAG_JOB_DURATION_MS = 1000L
        private const val GO_TO_HOME_DRAG_ANIM_DURATION_MS = 150L
        /**
         * Public delay that is waited before that screen switch when animations are removed or the
         * animator scale is zero.
         */
        const val GO_TO_HOME_DELAY_DURATION_MS = 100L
    }

    /**
     * Pending long-hold job. It is set by setDragListener during a press and cleared when the job
     * fires or when clearStarDragJob runs.
     */
    private var starDragJob: Job? = null
    /**
     * Popup view inflated into screen. It stays null on the panel-window path and is reset by
     * closeComplete.
     */
    private var container: QuickOptionPopup? = null
    /**
     * Honey pot the popup was shown for. Its scope emits CloseQuickOption, and closeComplete
     * clears it.
     */
    private var pot: HoneyPot? = null

    private var state = HIDE_STATE
    private var touchPressed = false
    /**
     * Chooses which event id is logged when a long-hold drag from the apps screen moves to Home.
     */
    private var fromFolder = false
    private var panel: QuickOptionPanelWindow? = null
    /**
     * Fired once on a full close and then reset to a no-op, so a callback set for one popup does
     * not fire for the next.
     */
    override var closeCallback: () -> Unit = {}

    /**
     * downTouchPos holds view-local coordinates of the last saved press. downTouchRawPos holds
     * screen coordinates, used as the drag origin and as the reference for move distance. Both are
     * zeroed on release.
     */
    private val downTouchPos = PointF()
    private val downTouchRawPos = PointF()
    private var downTouchPointId = 0
    /**
     * dragItem, dragPosition and dragView are set only by setDragListener and passed on to the
     * listener's startDrag. closeComplete does not clear them, so its bounce handling still
     * reaches the last view.
     */
    internal var dragItem: BaseItem? = null
    private var dragPosition = 0
    internal var dragView: View? = null

    /**
     * The empty object relies on DragListener's default members; removeDragListener puts a fresh
     * one back so that a finished drag does not reach the old listener.
     */
    internal var dragListener: DragListener = object : DragListener { }
    /**
     * setTouchPoint stores the same PointF instance as downTouchPos. Zeroing downTouchPos on
     * release is therefore also visible through getTouchPoint.
     */
    private var newDownTouchPos = PointF()

    /**
     * Each show path sets this. closeComplete checks isInitialized before touching it, but
     * startDrag and the start-drag job read it directly.
     */
    internal lateinit var screen: ViewGroup
    /**
     * True only after the listener accepted a drag. Each saved down event resets it.
     */
    private var dragging = false
    /**
     * Distance in pixels from the raw down position beyond which a move in PRE_DRAG starts a drag
     * early.
     */
    private val startDragThreshold: Int =
        context.resources.getDimensionPixelSize(R.dimen.app_widget_start_drag_threshold)

    private val userManager: UserManager by lazy {
        context.getSystemService(UserManager::class.java)
    }

    /**
     * Resolved lazily. handleActionDown refreshes it when the current configuration reports
     * different bounds.
     */
    private val windowBounds by lazy {
        EntryPoints.get(context.getHomeAppContext(),
            SingletonEntryPoint::class.java).cyreRelUtility.getWindowBound(context.getHomeAppContext())
    }

    val disableCandidateAppCache: DisableCandidateAppCache by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).disableCandidateAppCache
    }

    /**
     * Registers close hooks. A deep shortcut drag started from the apps screen or DeX apps first
     * animates to the Home drag state, so the drop lands on Home. closeComplete later passes an
     * empty lambda to onExecuteNotification.
     */
    init {
        deepShortcut.onStartDrag {
            deepShortcut.info("onStartDrag ${honeyScreenManager.currentHoneyScreen}")
            if (honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS || honeyScreenManager.isDexAppsOpen) {
                honeyScreenManager.gotoScreenWithAnimation(
                    honeyState = HomeScreen.Drag
                )
            }
            close()
        }
        deepShortcut.onStartClick {
            close()
        }
        deepShortcut.onDragCancelled {
            close()
        }
        notificationManager.onExecuteNotification {
            close()
        }
    }

    /**
     * Returns an empty list for widget and stacked widget anchors, and when the anchor's user
     * profile is in quiet mode. It also returns an empty list while the shortcut source is still
     * loading rather than waiting, so a popup opened early shows no deep shortcuts.
     */
    private fun getDeepShortcutList(popupAnchorInfo: PopupAnchorInfo): List<ShortcutInfo> {
        if (popupAnchorInfo.isWidgetItem || popupAnchorInfo.isStackedWidgetItem
            || userManager.isQuietModeEnabled(getUserHandle(popupAnchorInfo))) {
            return emptyList()
        }

        return if (shortcutDataSource.isLoadingCompleted()) {
            shortcutDataSource.getShortcutList(
                packageName = getPackageName(popupAnchorInfo),
                user = getUserHandle(popupAnchorInfo),
                flag = 9,
                className = getClassName(popupAnchorInfo),
            )
        } else {
            info("shortcut data source is loading. return empty list")
            emptyList()
        }
    }

    /**
     * Three outcomes are possible. A deep shortcut anchor outside the secure folder, with preview
     * and badging on, gets the component's active notifications whose shortcutId equals the
     * anchor's: with ids "a" and "b" and an anchor id of "a", only "a" is kept. Other anchors get
     * every active notification for the component when both settings are on. Otherwise the list is
     * empty.
     */
    private fun getNotification(popupAnchorInfo: PopupAnchorInfo): List<StatusBarNotification> {
        if (needToShowNotificationPanel(popupAnchorInfo)) {
            return notificationManager.getActiveNotification(
                getComponentKey(
                    getPackageName(popupAnchorInfo),
                    getClassName(popupAnchorInfo),
                    getUserHandle(popupAnchorInfo)
                )
            ).filter {
                (it.notification?.shortcutId) == popupAnchorInfo.shortcutId
            }
        } else if (isNotificationPreviewEnabled() && isNotificationBadgingEnabled()) {
           return notificationManager.getActiveNotification(
                getComponentKey(
                    getPackageName(popupAnchorInfo),
                    getClassName(popupAnchorInfo),
                    getUserHandle(popupAnchorInfo)
                )
           )
        }
        return emptyList()
    }

    private fun getPackageName(popupAnchorInfo: PopupAnchorInfo): String {
        return PopupAnchorInfoUtils.getComponentName(popupAnchorInfo, true).packageName
    }

    private fun getUserHandle(popupAnchorInfo: PopupAnchorInfo): UserHandle {
        return PopupAnchorInfoUtils.getUserHandle(popupAnchorInfo, true)
    }

    private fun getClassName(popupAnchorInfo: PopupAnchorInfo): String {
        return PopupAnchorInfoUtils.getComponentName(popupAnchorInfo, true).className
    }

    /**
     * Cancels any pending long-hold job first, so that a hold cannot start a drag after the popup
     * is gone.
     */
    override fun close(closeQuickOptionBy: String) {
        info("PanelWindow - close()")
        clearStarDragJob()
        closeComplete(closeQuickOptionBy = closeQuickOptionBy)
    }

    /**
     * The view is removed from screen only when the close animation ends, and RT animations are
     * re-enabled at that point through reflection.
     */
    internal fun animateClose(view: View) {
        val animatorSet = QuickOptionAnimationCreator.createCloseAnimation(view)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                screen.removeView(view)
                HardwareRendererReflection.setRtAnimationsEnabled(true)
            }
        })
        animatorSet.start()
    }

    /**
     * Reflects only the panel-window path; an inflated popup reports false here, and
     * isShowQuickOption covers it.
     */
    override fun isQuickOptionWindowOpen(): Boolean = panel != null

    /**
     * closeComplete(false) tears down any previous popup without firing closeCallback. Deep
     * shortcuts and notifications are fetched synchronously, before the popup is populated. The
     * state becomes PRE_DRAG so that a following move or long hold can start a drag.
     */
    private fun showForIconOnHoneyPot(itemInfo: PopupAnchorInfo, itemView: View, honeyPot: HoneyPot, label: String?, fromFinder: Boolean) {
        closeComplete(false)
        screen = honeyPot.root.view as ViewGroup
        container = honeyPot.layoutInflater.inflate(R.layout.popup_container, screen, false) as QuickOptionPopup
        container?.inject(honeyPot)
        container?.populateAndShow(
            itemInfo = itemInfo,
            itemView = itemView,
            parent = screen,
            honeyPot = honeyPot,
            close = { close() },
            disableCandidateAppCache = disableCandidateAppCache,
            honeySharedData = honeySharedData,
            scope = scope,
            label = label,
            deepShortcutList = getDeepShortcutList(itemInfo),
            notification = getNotification(itemInfo),
            fromFinder = fromFinder,
            touchPoint = getTouchPoint(),
            notificationManager = notificationManager,
            globalSettingsDataSource = globalSettingsDataSource,
            backgroundUtil = backgroundUtils
        )
        // Gives the popup focus so that key events reach it.
        container?.requestFocus()
        state = PRE_DRAG
        info("quick option PRE_DRAG")
    }

    /**
     * Updates the layout info with the DeX flag before either show path measures anything. Casting
     * to HoneyPot throws for any other Honey. pot is assigned after the show call because
     * closeComplete inside that call resets pot to null.
     */
    override fun showForIcon(itemInfo: PopupAnchorInfo, itemView: View, honeyPot: Honey, label: String?, fromFinder: Boolean, fromFolder: Boolean) {
        QuickOptionLayoutInfo.updateInstance(context, honeyPot.dexSpace())

        if (itemInfo.isAppOverlayWindow) {
            showForIconOnTopmost(itemInfo, itemView, honeyPot as HoneyPot, label)
        } else {
            showForIconOnHoneyPot(itemInfo, itemView, honeyPot as HoneyPot, label, fromFinder)
        }

        pot = honeyPot as HoneyPot
        pot?.honeyPotScope?.launch {
            honeySharedData.getEvent<Unit>("OpenQuickOption")?.emit(Unit)
        }
        this.fromFolder = fromFolder
        semSetHoverPopupType(itemView, 0)
    }

    /**
     * Returns false when the Honey is not a HoneyPot or has no cyreRelInfo.
     */
    private fun Honey.dexSpace(): Boolean {
        return (this as? HoneyPot)?.cyreRelInfo?.isDexSpace() ?: false
    }

    /**
     * Builds a window context on the honey pot's display; checkNotNull throws if the pot's context
     * has no display. The panel's own close action goes through close(), which cancels the job,
     * while an outside touch calls closeComplete directly. info must be set before create and
     * attach, and container stays null on this path.
     */
    private fun showForIconOnTopmost(itemInfo: PopupAnchorInfo, itemView: View, honeyPot: HoneyPot, label: String?, align: AlignedPanelWindow.Align = AlignedPanelWindow.Align.CENTER_TOP) {
        info("showForIconOnTopmost")
        closeComplete(false)
        screen = honeyPot.root.view as ViewGroup
        // 2008: system dialog window type
        val wallpaperContext = context.createWindowContext(checkNotNull(honeyPot.context.display), 2008, null)

        panel = QuickOptionPanelWindow(wallpaperContext, honeySharedData, disableCandidateAppCache, align, scope, globalSettingsDataSource, backgroundUtils, screen, notificationManager) {
            close()
        }.also {
            it.outsideTouchHandler = {
                closeComplete()
            }
        }
        panel?.info = QuickOptionPanelWindow.QuickOptionInfo(
            label = label,
            honeyPot = honeyPot,
            itemInfo = itemInfo,
            itemView = itemView,
            deepShortcutList = getDeepShortcutList(itemInfo).toMutableList(),
            notification = getNotification(itemInfo)
        )
        panel?.create()
        panel?.attach()
        // Skips PRE_DRAG, so moves never start a drag on this path.
        state = SHOW_STATE
    }

    /**
     * Tears down whatever is open. Show paths pass closed = false, which clears the previous popup
     * without firing closeCallback or clearing the deep shortcut start callback. Every
     * QuickOptionPopup child of screen closes its keyboard, starts its folder title flow and
     * animates out in its own view scope. CloseQuickOption is emitted only when screen was ever
     * set.
     */
    private fun closeComplete(closed: Boolean = true, closeQuickOptionBy: String = "4") {
        if (this::screen.isInitialized) {
            screen.children.filter { view -> view is QuickOptionPopup }.forEach { view ->
                val popupView = view as QuickOptionPopup
                popupView.closeKeyboard()
                popupView.startPopupFolderTitleChangeFlow()
                view.viewScope?.launch {
                    animateClose(view)
                }
            }
            info("Close complete QuickOption")

            pot?.honeyPotScope?.launch {
                honeySharedData.getEvent<Unit>("CloseQuickOption")?.emit(Unit)
            }
        }

        pot = null
        container = null
        // Replaces the notification callbacks with no-ops so that a closed popup no longer
        // receives updates.
        notificationManager.onUpdateQuickOptionPopup { }
        notificationManager.onExecuteNotification { }
        state = HIDE_STATE
        // Stops the bounce animation or hides the indicator on the last dragged view, depending on
        // its type, in that view's scope.
        dragView?.viewScope?.launch {
            if (dragView is IconView) {
                (dragView as IconView).stopBounceAnimation()
            } else if (dragView is Scrollable) {
                (dragView as Scrollable).hideIndicator()
            }
        }
        // A folder title edit in the panel is completed before the panel is destroyed.
        panel?.completeFolderTitleEdit()
        panel?.destroy()
        panel = null
        if (closed) {
            closeCallback()
            closeCallback = {}
            deepShortcut.clearStartCallback()
        }
        info("quick option HIDE_STATE")
    }

    private fun removeDragListener() {
        dragListener = object : DragListener { }
    }

    /**
     * Schedules the long-hold job only when a press is already in progress, that is, when
     * saveDownEvent ran and no up or cancel has followed.
     */
    override fun setDragListener(listener: DragListener, iconItem: BaseItem, view: View, position: Int) {
        this.dragListener = listener
        this.dragItem = iconItem
        this.dragView = view
        this.dragPosition = position

        if (touchPressed) {
            starDragJob = getStartDragJob()
        }
    }

    override fun isDragJobActive(): Boolean = starDragJob?.isActive == true

    /**
     * Waits for the hold duration. If clearStarDragJob cancels the job during the delay, it ends
     * there. Otherwise it clears its own reference and, on the main thread, runs
     * handleLongLongClick, which may set dragging through startDrag. Only an accepted drag on the
     * apps screen then goes on: lock and edit checks, then a switch to the Home drag state. For
     * example, a 1000 ms hold on apps with an accepting listener calls onChangeTargetScreen and
     * animates for 150 ms to Home.
     */
    private fun getStartDragJob(): Job {
        return scope.launch {
            val duration = if (honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS) {
                APPS_DRAG_JOB_DURATION_MS
            } else {
                DRAG_JOB_DURATION_MS
            }
            delay(duration)
            if (this@launch.isActive) {
                starDragJob = null
                withContext(Dispatchers.Main) {
                    handleLongLongClick()
                    if (dragging && honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS) {
                        // A locked folder with folder lock support returns without switching
                        // screens, so the drag stays on apps.
                        if (Rune.SUPPORT_FOLDER_LOCK && (dragItem as? FolderItem)?.isLocked?.value == true) return@withContext
                        if (EditLockPopup.isEditLock(screen.context)) {
                            EditLockPopup.createAndShow(screen.context, screen.rootView, true )
                            return@withContext
                        } else if (EditDisableToast.checkAndShow(screen.context)) {
                            return@withContext
                        }
                        // Values of another type become null and cause no extra delay.
                        val removeAnimations = (globalSettingsDataSource.get(GlobalSettingKeys.REMOVE_ANIMATIONS).value as? Int)
                        val animationScale = (globalSettingsDataSource.get(GlobalSettingKeys.ANIMATOR_DURATION_SCALE).value as? Float)
                        if ((removeAnimations == 1) || (animationScale == 0.0f)) {
                            delay(GO_TO_HOME_DELAY_DURATION_MS)
                        }
                        dragView?.let {
                            dragListener.onChangeTargetScreen(
                                view = it
                            )
                        }
                        honeyScreenManager.gotoScreenWithAnimation(
                            honeyState = HomeScreen.Drag,
                            duration = GO_TO_HOME_DRAG_ANIM_DURATION_MS,
                        )
                        saLogging.insertEventLog(context, if(fromFolder) {"403"} else {"203"}, "2036", 1)
                    }
                }
            }
        }
    }

    /**
     * When free grid is enabled and the anchor is a workspace item, the hold starts item editing
     * instead of a drag. A null container always falls through to startDrag.
     */
    internal fun handleLongLongClick() {
        if (isFreeGridEnabled() && container?.originalItemInfo?.isWorkspaceItem == true) {
            startItemEditing(dragView)
        } else {
            startDrag(downTouchRawPos)
        }
    }

    /**
     * Returns null when the view or its scope is missing. Otherwise it drops the listener, fully
     * closes the popup and emits the editing event carrying the view.
     */
    private fun startItemEditing(view: View?): Job? {
        return view?.viewScope?.launch {
            info("startItemEditing from longlongClick, view = $view")
            removeDragListener()
            closeComplete()
            honeySharedData.getEvent<FreeGridItemEvent>("StartFreeGridItemEditing")?.emit(FreeGridItemEvent(view))
        }
    }

    /**
     * Destroys only the panel; state, container and callbacks are left as they are.
     */
    override fun closeDockedTaskBarQuickOption() {
        panel?.destroy()
        panel = null
    }

    /**
     * A return value of true means the event is consumed. pureState is captured before handling
     * because handleActionUp switches PRE_DRAG to SHOW_STATE and still needs the earlier state.
     * Moves count only from the pointer id saved on down. Cancel clears touchPressed but leaves
     * the popup state unchanged.
     */
    override fun handleTouchEvent(event: MotionEvent, bounceAnimation: Boolean): Boolean {

        val idx = event.actionIndex
        val x: Int = event.getX(idx).toInt()
        val y: Int = event.getY(idx).toInt()
        val pureState = state

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
               return handleActionDown(event, x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                if (state != HIDE_STATE) {
                    if (event.getPointerId(idx) == downTouchPointId) {
                        handleActionMove(event, idx)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                touchPressed = false
            }
            MotionEvent.ACTION_UP -> {
                touchPressed = false
                if (state != HIDE_STATE) {
                    return handleActionUp(bounceAnimation, pureState, x, y)
                }
            }
        }
        return false
    }

    /**
     * Refreshes the window bounds when the configuration changed. While a popup shows and the
     * press is outside the gesture area, a touch outside the container, a missing container or an
     * open panel closes everything and consumes the event without saving it, so touchPressed stays
     * false. Any other press is saved as the new down.
     */
    private fun handleActionDown(event: MotionEvent, x: Int, y: Int): Boolean {
        val configuration: Configuration = context.resources.configuration
        val updatedWB = windowBounds.takeIf { it.hasDifferentBounds(configuration) }
        updatedWB?.update(context.getHomeAppContext())

        val state = state
        val gestureActionInsets = windowBounds.gestureActionInsets
        val containerTouch = container?.containsTouch(x, y)

        info("QuickOption Touch_Event state = $state, windowBounds.gestureActionInsets = $gestureActionInsets containerTouch = $containerTouch")
        if ((state == SHOW_STATE || state == PRE_DRAG) && !windowBounds.isGestureActionArea(
                posY = event.rawY
            )
        ) {
            if (container == null || !container!!.containsTouch(x, y) || panel != null) {
                info("PanelWindow - close due to ACTION_DOWN")
                closeComplete(closeQuickOptionBy = "2")
                removeDragListener()
                return true
            }
        }
        saveDownEvent(event)
        return false
    }

    /**
     * Uses the Euclidean distance from the raw down position. For example, a down at (100,100) and
     * a move to (130,140) gives hypot(30,40) = 50, which starts the drag in PRE_DRAG if the
     * threshold is below 50. startDrag closes the popup before the job is cleared.
     */
    private fun handleActionMove(event: MotionEvent, idx: Int) {
        // Early startDrag
        val delta: Int = hypot(
            (downTouchRawPos.x - event.getRawX(idx)).toDouble(),
            (downTouchRawPos.y - event.getRawY(idx)).toDouble()
        ).toInt()
        if (state == PRE_DRAG && delta > startDragThreshold) {
            startDrag(downTouchRawPos)
            clearStarDragJob()
        }
    }

    /**
     * Moving from PRE_DRAG to SHOW_STATE cancels the long-hold job, so lifting before the delay
     * keeps the popup open. A bounce starts only when one was requested and none is running.
     */
    private fun handleActionUp(bounceAnimation: Boolean, prevState: Int, x: Int, y: Int): Boolean {
        downTouchPos.x = 0.0f
        downTouchPos.y = 0.0f

        downTouchRawPos.x = 0.0f
        downTouchRawPos.y = 0.0f

        if (state == PRE_DRAG) {
            info("quick option SHOW_STATE")
            state = SHOW_STATE
            clearStarDragJob()
        }

        if (dragView is IconView) {
            if (!(dragView as IconView).isRunningBounceAnimation) {
                if (bounceAnimation) {
                    (dragView as IconView).startBounceAnimation(true)
                }
            }
        } else if (dragView is Scrollable) {
            (dragView as Scrollable).showIndicator()
        }

        if (prevState == PRE_DRAG && state == SHOW_STATE) {
            // A touch released outside the popup is consumed
            if (container?.containsTouch(x, y) != true) {
                return true
            }
        }
        return false
    }

    /**
     * Records both local and raw positions of the action pointer. The id is taken from pointer
     * index 0. Each new press resets dragging.
     */
    override fun saveDownEvent(event: MotionEvent) {
        val idx = event.actionIndex
        val x: Float = event.getX(idx)
        val y: Float = event.getY(idx)

        downTouchPos.x = x
        downTouchPos.y = y
        setTouchPoint(downTouchPos)
        touchPressed = true

        downTouchRawPos.x = event.rawX
        downTouchRawPos.y = event.rawY

        downTouchPointId = event.getPointerId(0)

        resetDrag()

        info("saveDownEvent, id = $downTouchPointId, RawPos = $downTouchRawPos, Pos = $downTouchPos")
    }

    /**
     * Mirrors handleActionUp for the release of space or enter, except that the bounce starts
     * unconditionally. It always returns false, so the key still reaches other handlers.
     */
    override fun handleKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (state == HIDE_STATE) {
                        info("quick option HIDE_STATE")
                        return false
                    }
                    downTouchPos.x = 0.0f
                    downTouchPos.y = 0.0f

                    downTouchRawPos.x = 0.0f
                    downTouchRawPos.y = 0.0f

                    if (state == PRE_DRAG) {
                        info("quick option SHOW_STATE")
                        state = SHOW_STATE
                        clearStarDragJob()
                    }

                    if (dragView is IconView) {
                        if (!(dragView as IconView).isRunningBounceAnimation) {
                            (dragView as IconView).startBounceAnimation(true)
                        }
                    } else if (dragView is Scrollable) {
                        (dragView as Scrollable).showIndicator()
                    }
                }
            }
        }
        return false
    }

    /**
     * Every path ends in closeComplete. An already shown edit-lock popup only closes. The
     * edit-lock check is skipped when the anchor is an app list item, while the edit-disable toast
     * check applies to all items. Without both dragItem and dragView, nothing is handed to the
     * listener.
     */
    private fun startDrag(point: PointF) {
        info("PanelWindow - close due to startDrag")
        if (EditLockPopup.isShown()) {
            removeDragListener()
            closeComplete()
            return
        }
        if (dragItem != null && dragView != null) {
            val item = container?.originalItemInfo
            if (container == null || item == null || !item.isAppListItem) {
                if (EditLockPopup.isEditLock(screen.context)) {
                    EditLockPopup.createAndShow(screen.context, screen.rootView, baseItem = dragItem)
                    dragging = false
                    closeComplete()
                    return
                }
            }
            if (EditDisableToast.checkAndShow(screen.context)) {
                dragging = false
                closeComplete()
                return
            }
            // dragging stays true only if the listener accepted the drag.
            dragging = dragListener.startDrag(dragItem as BaseItem, dragView as View, dragPosition, point)
        }

        removeDragListener()
        closeComplete()
    }

    /**
     * Cancels and forgets the pending long-hold job; calling it with no job is harmless.
     */
    private fun clearStarDragJob() {
        starDragJob?.cancel()
        starDragJob = null
    }

    private fun setTouchPoint(point: PointF) {
        newDownTouchPos = point
    }

    override fun getTouchPoint(): PointF = newDownTouchPos

    override fun isDragging(): Boolean = dragging

    override fun resetDrag() {
        info("resetDrag")
        dragging = false
    }

    /**
     * True for both PRE_DRAG and SHOW_STATE, which includes the panel-window path.
     */
    override fun isShowQuickOption(): Boolean = state == SHOW_STATE || state == PRE_DRAG

    /**
     * Passes raw screen coordinates to containsTouch and returns false when no popup view exists.
     */
    override fun touchInQuickOption(event: MotionEvent): Boolean {
        return container?.containsTouch(event.rawX.toInt(), event.rawY.toInt()) ?: false
    }

    /**
     * A missing value counts as enabled; only an explicit 0 disables it. The same rule applies to
     * badging below.
     */
    private fun isNotificationPreviewEnabled(): Boolean {
        val isEnabled = globalSettingsDataSource.get(GlobalSettingKeys.NOTIFICATION_PREVIEW).value as Int?
        return isEnabled == null || isEnabled != 0
    }

    private fun isNotificationBadgingEnabled(): Boolean {
        val isEnabled = globalSettingsDataSource.get(GlobalSettingKeys.BADGE_ENABLE).value as Int?
        return isEnabled == null || isEnabled != 0
    }

    /**
     * Always false without HOME_UP support; otherwise reads the free grid preference's enabled
     * flag.
     */
    private fun isFreeGridEnabled(): Boolean {
        if (!Rune.SUPPORT_HOME_UP) return false

        val freeGrid = preferenceDataSource.homeUp.freeGrid
        return (freeGrid.value as HomeUpDataSource.FreeGrid).enabled
    }

    /**
     * The key combines the short flattened component name with the user id. For example,
     * ComponentName("com.example", "com.example.Main") flattens to "com.example/.Main".
     */
    private fun getComponentKey(
        packageName: String,
        className: String,
        userHandle: UserHandle
    ): ComponentKey {
        val componentName = ComponentName(packageName, className)
        val userId = UserHandleWrapper.getIdentifier(userHandle)
        val pkg = componentName.flattenToShortString()
        return ComponentKey(pkg, userId)
    }

    /**
     * Requires preview and badging to be on and the anchor to be a deep shortcut whose user id is
     * not the secure folder's.
     */
    private fun needToShowNotificationPanel(popupAnchorInfo: PopupAnchorInfo): Boolean {
        return isNotificationPreviewEnabled() && isNotificationBadgingEnabled() && popupAnchorInfo.isDeepShortcutItem && !isSecureFolderId(UserHandleWrapper.getIdentifier(getUserHandle(popupAnchorInfo)))
    }
}
