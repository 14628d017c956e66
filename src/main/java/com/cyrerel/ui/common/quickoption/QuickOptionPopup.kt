/*
 * Builds and shows a quick-option popup for an anchor item, then keeps it in place while
 * notifications change and the soft keyboard opens or closes. populateAndShow runs the steps in
 * order. It records the anchor and sizes the layout. composeChildViews inflates the title, deep
 * shortcuts, window options, the first notification and the global options into
 * quickOptionContainer. It then measures, sizes the containers, computes popupPosition, and
 * applies background, arrow, corner clipping and shadow before animating open. The popup's
 * FrameLayout.LayoutParams margins, layoutInfo.height and popupPosition are the state that later
 * keyboard moves and notification removals adjust in place. setupContainerView must run before any
 * child is inflated, and setPopupPosition must run before anything that reads popupPosition.
 */
package com.cyrerel.ui.common.quickoption

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.Outline
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.service.notification.StatusBarNotification
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SemBlurInfo
import android.view.semSetBlurInfo
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowInsets
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.get
import androidx.databinding.DataBindingUtil

import com.android.systemui.shared.launcher.MultiWindowManagerCompat
import com.android.systemui.shared.recents.model.Task
import com.android.systemui.shared.system.PackageManagerWrapper
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.sdk.BackgroundUtils
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.databinding.DeepShortcutContainerBinding
import com.cyrerel.ui.common.databinding.QuickoptionNotificationBinding
import com.cyrerel.ui.common.di.UiCommonEntryPoint
import com.cyrerel.ui.common.di.UiCommonInjector

import dagger.hilt.EntryPoints

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A LinearLayout whose layoutParams are later cast to FrameLayout.LayoutParams, so it must already
 * carry FrameLayout.LayoutParams when populateAndShow runs, which also writes their width and
 * height directly.
 */
class QuickOptionPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LogTag {
    override val TAG = "QuickOptionPopup"

    /**
     * Assigned only in populateAndShow; composeChildViews reads it through setupTitleView,
     * setEditFolderName and the global option setup, so it must be set before that method is
     * called directly.
     */
    lateinit var originalItemInfo: PopupAnchorInfo

    lateinit var originalItemView: View

    private lateinit var globalOptionView: GlobalOptionView

    private lateinit var windowOptions: WindowOptions

    private lateinit var popupPosition: QuickOptionPopupPosition

    internal lateinit var quickOptionContainer: ViewGroup
    private lateinit var quickOptionContentView: ViewGroup
    private lateinit var quickOptionRootView: ViewGroup

    private lateinit var globalSettingsDataSources: GlobalSettingsDataSource

    lateinit var screen: ViewGroup

    private lateinit var backgroundUtils: BackgroundUtils

    /**
     * Handed to QuickOptionPopupPosition when the position is computed, so it must be set before
     * setPopupPosition.
     */
    private var lastTouchPoint = PointF()

    @Inject
    lateinit var saLogging: SALogging

    private lateinit var arrow: ArrowView
    /**
     * Stays 0 when no deep shortcut view is set up; it is read by the open announcement and the
     * inflate log.
     */
    private var deepShortcutCount = 0
    /**
     * Filled only when setupNotificationView gets a non-empty list; showNextNotification searches
     * it by key to find the next entry to show.
     */
    private var notificationList: List<StatusBarNotification> = emptyList()

    /**
     * Resolved on first use, which is in setupContainerView after composeChildViews has assigned
     * screen and backgroundUtils, so the blur variant is chosen whenever partial blur is
     * supported.
     */
    private val quickOptionBg: QuickOptionBackground by lazy {
        if (Rune.SUPPORT_PARTIAL_BLUR && ::screen.isInitialized) {
            QuickOptionBlurBackground(backgroundUtils)
        } else {
            QuickOptionBackground()
        }
    }

    /**
     * Called after every inset change; populateAndShow passes none to composeChildViews, so on
     * that path it stays a no-op.
     */
    private var handleSoftKeyBoard: () -> Unit = { }

    /**
     * The top window inset, used as the highest top margin the popup may be pushed up to when the
     * keyboard appears.
     */
    private fun getStatusBarHeight() = windowBounds.insets.top

    /**
     * Looked up once through two Hilt entry points, first from the home app context and then from
     * its generated component.
     */
    private val windowBounds: WindowBounds by lazy {
        EntryPoints.get(
            EntryPoints.get(
                context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java
            ).cyreRelComponent.generatedComponent(),
            CyreRelComponentEntryPoint::class.java
        ).windowBounds
    }

    private val inflater = LayoutInflater.from(context)
    private lateinit var titleView: QuickOptionTitle
    /**
     * Resolved through the entry points on every access rather than cached, so each read of homeUp
     * goes through a fresh lookup.
     */
    private val preferenceDataSource: PreferenceDataSource
        get() {
            val appContext = context.getHomeAppContext()
            val entryPointForComponent = EntryPoints.get(
                appContext, HoneyGeneratedComponentManagerEntryPoint::class.java
            )
            val cyreRelComponent = entryPointForComponent.cyreRelComponent
            return EntryPoints.get(
                cyreRelComponent.generatedComponent(),
                CyreRelComponentEntryPoint::class.java
            ).preferenceDataSource
        }

    /**
     * Converts 4 dp to pixels and truncates, e.g. at density 2.75 it gives 11.0, so 11.
     */
    private val paddingInDp: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, BORDER_SHADOW_PADDING_PX_TASKBAR, resources.displayMetrics
        ).toInt()

    private val quickOptionAccessibilityUtil = QuickOptionAccessibilityUtil(context)

    /**
     * Shared layout metrics; height is rewritten by updatePopupHeight and read by
     * adjustPopupPosition to find the popup's bottom edge.
     */
    private val layoutInfo = QuickOptionLayoutInfo.getInstance(context)

    /**
     * Non-zero only while the popup is shifted up for the keyboard; it holds the exact amount to
     * add back when the keyboard hides.
     */
    private var popupMoveDistance = 0
    /**
     * Clips to a rounded rectangle covering the whole view, used by both the container and the
     * content view so their corners match.
     */
    private val outLineProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(
                0, 0, view.width, view.height,
                context.resources.getDimension(R.dimen.quick_option_round_corner_radius)
            )
        }
    }

    @Inject
    lateinit var quickOptionColorUtils: QuickOptionColorUtils

    /**
     * Full show sequence for one anchor. Each step depends on the previous one: the measured
     * height feeds the container sizes, the position feeds background and arrow, and padding for
     * the shadow is added last on top of the final height.
     */
    fun populateAndShow(
        itemInfo: PopupAnchorInfo,
        itemView: View,
        parent: ViewGroup,
        honeyPot: HoneyPot,
        close: () -> Unit,
        disableCandidateAppCache: DisableCandidateAppCache,
        honeySharedData: HoneySharedData,
        scope: CoroutineScope,
        label: String? = null,
        deepShortcutList: List<ShortcutInfo>,
        notification: List<StatusBarNotification>,
        fromFinder: Boolean,
        touchPoint: PointF,
        notificationManager: NotificationManager,
        globalSettingsDataSource: GlobalSettingsDataSource,
        backgroundUtil: BackgroundUtils,
    ) {
        originalItemInfo = itemInfo
        originalItemView = itemView
        screen = parent
        // Animates child additions and removals, such as the notification swap in
        // showNextNotification.
        layoutTransition = LayoutTransition()
        layoutParams.width =
            resources.getDimensionPixelSize(R.dimen.quick_option_large_width_dp)
        // Caps the layout height at 40% of the screen, e.g. a 2000 px screen gives 800 px.
        layoutParams.height =
            (screen.height * 0.4f).toInt()
        layoutInfo.updateLayoutInfo(context, width, height)

        lastTouchPoint = touchPoint

        composeChildViews(
            itemInfo, honeyPot, close, disableCandidateAppCache, honeySharedData,
            scope, label, deepShortcutList, notification, fromFinder,
            globalSettingsDataSource, layoutParams.width, backgroundUtil, parent
        )

        // Both measure specs of 0 are UNSPECIFIED, so measuredHeight is the natural content
        // height, which is stored as layoutInfo.height for the keyboard math.
        measure(0, 0)
        updatePopupHeight(this.measuredHeight)
        globalSettingsDataSources = globalSettingsDataSource
        setContainerSize()
        // Must precede applyBackground, addArrow and setShadow, which all read popupPosition.
        setPopupPosition()
        applyBackground()
        // An arrow is added only when the popup sits above or below the anchor; otherwise arrow
        // stays uninitialized, which the keyboard code checks with isInitialized.
        if (popupPosition.isLocatedUpAndDown) {
            addArrow()
        }
        adjustCornerRadius()
        setShadow()
        animateOpen(screen, this, quickOptionAccessibilityUtil)
        info(
            "Inflate QuickOption view: $itemInfo , Shortcut Count: ${deepShortcutCount} " +
                    ",Notification Count: ${notificationList.size}, Title: $label ")
        // Each notification reported through this callback makes the popup advance to the entry
        // after it in notificationList.
        notificationManager.onUpdateQuickOptionPopup { sbn ->
            showNextNotification(sbn, honeyPot)
        }
    }

    fun updatePopupHeight(height: Int) {
        layoutInfo.height = height
    }

    /**
     * Returns early only when the title field reports focus as false; if there is no title field
     * the launch still happens but the let block is skipped. The current text is emitted as the
     * new label only when the anchor item is a FolderItem.
     */
    fun startPopupFolderTitleChangeFlow() {
        if (titleView.folderTitleText?.isFocused == false) {
            return
        }
        this.viewScope.launch {
            titleView.folderTitleText?.popupItemInfo?.let { itemInfo ->
                val text = titleView.folderTitleText?.text
                info("startPopupFolderTitleChangeFlow $text")

                val folder = itemInfo as? FolderItem
                folder?.folderEvent?.updateLabel?.emit(text.toString())
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun isFullScreen(): Boolean {
        val visibleTasks =
            MultiWindowManagerCompat.getInstance().visibleTasks
        visibleTasks?.forEach {
            if (it.isRunning) {
                val basePkg = it.baseActivity?.packageName
                // Lowercased with the default locale before being compared with the skipped
                // package name.
                val packageName = if (it.baseActivity != null && basePkg != null) {
                    basePkg.lowercase(Locale.getDefault())
                } else {
                    null
                }
                if (packageName.equals("com.sec.android.app.launcher")) {
                    return@forEach
                }
                val taskInfo = Task.TaskKey(it)
                // 1: fullscreen, 6: multi-window
                if (taskInfo.windowingMode == 1 || taskInfo.windowingMode == 6) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adds the popup to root unless the anchor is an app overlay window. The end listener is
     * attached after start, which still works because the animation ends later. On end it forces
     * full alpha, moves accessibility focus to the first title child and announces the title and
     * the shortcut, global option and notification counts.
     */
    fun animateOpen(
        root: ViewGroup,
        view: View,
        quickOptionAccessibilityUtil: QuickOptionAccessibilityUtil
    ) {
        if (!originalItemInfo.isAppOverlayWindow) {
            root.addView(this.rootView)
        }
        val openAnimatorSet = QuickOptionAnimationCreator.createOpenAnimation(this)
        openAnimatorSet.start()
        openAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                alpha = 1f
                titleView.getChildAt(0)?.let {
                    quickOptionAccessibilityUtil.requestAccessibilityFocus(
                        titleView.getChildAt(0)
                    )
                }
                quickOptionAccessibilityUtil.announceQuickOptionOpen(
                    view,
                    titleView.titleInfo(),
                    deepShortcutCount,
                    globalOptionView.globalOptionCount,
                    notificationList.size
                )
            }
        })
    }

    /**
     * Children are added to quickOptionContainer in a fixed order: title, deep shortcuts, window
     * options, notification, global options. showNextNotification relies on the notification
     * sitting just before the last child. Each call runs setupContainerView again and so adds
     * another root view. saLogging and quickOptionColorUtils must already be injected.
     */
    fun composeChildViews(
        itemInfo: PopupAnchorInfo,
        honeyPot: HoneyPot,
        close: () -> Unit,
        disableCandidateAppCache: DisableCandidateAppCache,
        honeySharedData: HoneySharedData,
        scope: CoroutineScope,
        label: String? = null,
        deepShortcutList: List<ShortcutInfo>,
        notification: List<StatusBarNotification>,
        fromFinder: Boolean,
        globalSettingsDataSource: GlobalSettingsDataSource,
        layoutWidth: Int,
        backgroundUtil: BackgroundUtils,
        screenView: ViewGroup,
        handleSoftKeyBoard: () -> Unit = {},
        dockedTaskbar: Boolean = false
    ) {
        this.globalSettingsDataSources = globalSettingsDataSource
        this.backgroundUtils = backgroundUtil
        this.screen = screenView
        setupContainerView()
        val preferenceDataSource = this.preferenceDataSource
        globalOptionView = GlobalOptionView(
            context, this, honeyPot, close, disableCandidateAppCache, honeySharedData,
            scope, preferenceDataSource
        )
        windowOptions = WindowOptions(context, honeySharedData, honeyPot, itemInfo, close)

        setupTitleView(label, layoutWidth, dockedTaskbar)

        // DeepShortcut
        if (itemInfo.isApplicationItem && context.isDefaultHome() || itemInfo.isRunningTaskChild
            || itemInfo.isHistoryAppItem) {
            setupDeepShortcutView(deepShortcutList, fromFinder, honeyPot, honeySharedData)
        }
        // WindowOptions only for running task items
        if (itemInfo.isRunningTaskItem) {
            setupWindowOptions(windowOptions)
        }
        // Notifications aren't shown for finder results or widgets
        if (!fromFinder && !itemInfo.isWidgetItem && !itemInfo.isStackedWidgetItem) {
            setupNotificationView(notification, honeyPot)
        }

        // GlobalOption
        if (context.getHomeAppContext().isDefaultHome() && !(itemInfo.isDockedTaskBarChild && isFullScreen())) {
            globalOptionView.setupGlobalOptionContainer(originalItemInfo)
        }

        setEditFolderName(originalItemInfo)
        this.handleSoftKeyBoard = handleSoftKeyBoard
        // Stacked widgets are checked first, so a stacked widget logs "2" even if it is also a
        // widget item; non-widgets log an empty status.
        val status = if (itemInfo.isStackedWidgetItem) "2" else if (itemInfo.isWidgetItem) "1" else ""
        saLogging.insertEventLog(context, QuickOptionLoggerHelper.getScreenId(honeyPot),
            with(QuickOptionLoggerHelper) { itemInfo.eventId }, 0L, status)
    }

    fun updateLayoutInfo(context: Context, width: Int, height: Int) {
        layoutInfo.updateLayoutInfo(context, width, height)
    }

    private fun setupWindowOptions(windowOptions: WindowOptions) {
        val view = inflateAndAdd<View>(R.layout.window_options, quickOptionContainer)
        view.setBackgroundColor(quickOptionColorUtils.foregroundColor)
        windowOptions.setupWindowOptions(view)
    }

    /**
     * The count is recorded even for an empty list. Inflating with attach set to true adds the
     * binding root to quickOptionContainer directly.
     */
    private fun setupDeepShortcutView(
        deepShortcutList: List<ShortcutInfo>,
        fromFinder: Boolean,
        honeyPot: HoneyPot,
        honeySharedData: HoneySharedData
    ) {
        this.deepShortcutCount = deepShortcutList.size
        val binding: DeepShortcutContainerBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.deep_shortcut_container,
            quickOptionContainer,
            true
        )
        binding.deepShortcuts = deepShortcutList
        (binding.root as DeepShortcutContainer).bindDeepShortcut(
            fromFinder, honeyPot,
            quickOptionColorUtils,
            honeySharedData,
        )
    }

    private fun setupNotificationView(
        notification: List<StatusBarNotification>,
        honeyPot: HoneyPot
    ) {
        // With no notifications no view is added and notificationList keeps its previous value.
        if (notification.isEmpty()) {
            return
        }

        this.notificationList = notification
        val binding = DataBindingUtil.inflate<QuickoptionNotificationBinding>(
            LayoutInflater.from(context),
            R.layout.quickoption_notification,
            quickOptionContainer,
            true
        )
        // Only the first notification is bound; the rest stay in notificationList for
        // showNextNotification.
        binding.notification = notification[0]
        (binding.root as? NotificationView)?.inject(honeyPot)
        updateNotificationView(binding.root as NotificationView)
        /* using root view as notification is inflated using databinding */
        binding.root.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
            }
        }

        // SA Logging
        if (notification[0] != null) {
            saLogging.insertEventLog(context,
                QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot), "1021"
            )
        }
        // A second event is logged only when more than one notification is waiting.
        if (notification.size > 1) {
            if (notification[0] != null) {
                saLogging.insertEventLog(context,
                    QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot), "1022"
                )
            }
        }
    }

    /**
     * Applies to folders that are not app groups, or to any item when custom labels are on. In
     * both cases globalOptionView.folderOption must be an EditFolderName. Entering edit mode
     * forwards the request to the title view.
     */
    private fun setEditFolderName(originalItemInfo: PopupAnchorInfo) {
        if ((originalItemInfo.isFolderItem &&
                    !originalItemInfo.isAppGroupItem) || preferenceDataSource.homeUp.iconView.value.useCustomLabel) {
            (globalOptionView.folderOption as EditFolderName).setFocusCallback(object :
                EditFolderName.EditFolderFocusChangeListener {
                override fun changeToEditMode() {
                    titleView.performRequest()
                }
            })
        }
    }

    /**
     * Builds the hierarchy this → quickOptionRootView → quickOptionContentView → background, then
     * container. The background is added first so it sits beneath the container, and it is sized
     * to the full screen.
     */
    private fun setupContainerView() {
        quickOptionRootView = FrameLayout(context)
        quickOptionContentView = FrameLayout(context)

        this.addView(quickOptionRootView)
        quickOptionRootView.addView(quickOptionContentView)

        quickOptionBg.addToParentView(quickOptionContentView, screen.width, screen.height)

        quickOptionContainer = inflateAndAdd<ViewGroup>(
            R.layout.quickoption_container,
            quickOptionContentView
        )
        quickOptionContainer.setBackgroundColor(quickOptionColorUtils.getBackgroundColor())
    }

    /**
     * Uses measuredHeight unless it exceeds the screen height, then lp.height. The rect is in the
     * popup's parent coordinates. E.g. leftMargin 40, topMargin 300, width 600, height 500, arrow
     * 20, above and up-and-down gives Rect(40, 280, 640, 780).
     */
    private fun applyBackground() {
        val lp = layoutParams as FrameLayout.LayoutParams
        val bgHeight = if (screen.height < measuredHeight) {
            lp.height
        } else {
            measuredHeight
        }
        quickOptionBg.applyBackground(
            Rect(
                lp.leftMargin, getBackgroundTopMargin(lp.topMargin),
                lp.leftMargin + lp.width, getBackgroundTopMargin(lp.topMargin) + bgHeight
            ), popupPosition.isAboveAnchor
        )
    }

    /**
     * The arrow goes at y = measuredHeight, with x taken from popupPosition.
     */
    private fun addArrow() {
        val arrowHeight = layoutInfo.arrowInfo.height
        val arrowWidth = layoutInfo.arrowInfo.width
        val arrowXPosition = popupPosition.getArrowXPosition()
        val yPos = measuredHeight
        addArrow(
            arrowWidth, arrowHeight, arrowXPosition, yPos,
            popupPosition.isAboveAnchor
        )
        adjustBgMarginForArrow(arrowHeight, popupPosition.isAboveAnchor)
    }

    /**
     * Panel variant: the arrow is always treated as above the anchor, with x centred on the given
     * view.
     */
    fun addArrowForPanel(view: View) {
        val arrowHeight = layoutInfo.arrowInfo.height
        val arrowWidth = layoutInfo.arrowInfo.width
        val arrowXPosition = getArrowXPosition(view)
        val yPos = measuredHeight

        addArrow(
            arrowWidth, arrowHeight, arrowXPosition, yPos,
            true // above only
        )
        adjustBgMarginForArrow(arrowHeight, true)
    }

    /**
     * Half the view's layout width minus 3, e.g. width 100 gives 47.
     */
    private fun getArrowXPosition(itemView: View): Int {
        val lp = itemView.layoutParams as FrameLayout.LayoutParams
        return lp.width / 2 - 3
    }

    /**
     * Creates a new ArrowView on each call and adds it to quickOptionRootView; the arrow field
     * keeps only the latest one.
     */
    private fun addArrow(
        arrowWidth: Int, arrowHeight: Int, arrowXPosition: Int, yPos: Int,
        aboveAnchor: Boolean
    ) {
        arrow = ArrowView(context).also {
            it.initView(
                arrowWidth, arrowHeight, arrowXPosition, yPos, aboveAnchor,
                quickOptionColorUtils, layoutParams.width
            )
            if (!this.originalItemInfo.isAppOverlayWindow) {
                adjustYPositionToAddArrow(aboveAnchor, arrowHeight)
            }

            quickOptionRootView.addView(it)
        }
    }


    /**
     * Above the anchor, the whole popup is raised by the arrow height so its bottom still meets
     * the anchor. Below it, the container is pushed down to leave room for the arrow at the top.
     * The minimum height grows by the arrow height in both cases.
     */
    private fun adjustYPositionToAddArrow(isAboveAnchor: Boolean, arrowHeight: Int) {
        minimumHeight = measuredHeight + arrowHeight
        val quickOptionLayoutParams: FrameLayout.LayoutParams =
            this.layoutParams as FrameLayout.LayoutParams
        val containerParams = quickOptionContainer.layoutParams as FrameLayout.LayoutParams

        if (isAboveAnchor) {
            quickOptionLayoutParams.topMargin -= arrowHeight
        } else {
            containerParams.topMargin += arrowHeight
        }
    }

    /**
     * For the below case this cancels the container shift from adjustYPositionToAddArrow. With
     * arrow 20 the container margin goes +20 then -20, while the content view moves down 20, so
     * both start under the arrow. Above, the content's bottom margin shrinks by the arrow height.
     */
    private fun adjustBgMarginForArrow(arrowHeight: Int, aboveAnchor: Boolean) {
        val bgParams = quickOptionContentView.layoutParams as FrameLayout.LayoutParams
        val containerParams = quickOptionContainer.layoutParams as FrameLayout.LayoutParams

        if (aboveAnchor) {
            bgParams.bottomMargin -= arrowHeight
        } else {
            bgParams.topMargin += arrowHeight
            containerParams.topMargin -= arrowHeight
        }
    }

    /**
     * A locationRelativeToAnchor of 0 counts as above. The space freed is one notification view
     * plus its divider.
     */
    private fun onRemovedNotificationMainView() {
        val isAboveAnchor = popupPosition.locationRelativeToAnchor == 0

        val removedHeight =
            layoutInfo.notificationInfo.viewHeight + layoutInfo.notificationInfo.dividerHeight

        updateLayoutParamOnNotificationRemoved(isAboveAnchor, removedHeight)
        updateArrowPosition(isAboveAnchor, removedHeight)
    }

    /**
     * Only the above case moves the arrow, because there the popup shrinks from its top while the
     * arrow stays at its bottom. The arrow must already have been added.
     */
    private fun updateArrowPosition(isAboveAnchor: Boolean, removedHeight: Int) {
        if (isAboveAnchor) {
            val lp = (arrow.layoutParams as FrameLayout.LayoutParams)
            lp.topMargin -= removedHeight

            arrow.layoutParams = lp
        }
    }

    /**
     * Shrinks the root, content and popup heights by the removed amount. Above the anchor it also
     * lowers the top margin so the bottom edge stays on the anchor, e.g. removedHeight 150 moves
     * topMargin from 400 to 550.
     */
    private fun updateLayoutParamOnNotificationRemoved(isAboveAnchor: Boolean, removedHeight: Int) {
        val rootParams = layoutParams as FrameLayout.LayoutParams
        val contentParams = quickOptionContentView.layoutParams as FrameLayout.LayoutParams
        val rootViewParams = quickOptionRootView.layoutParams as LinearLayout.LayoutParams
        rootViewParams.height -= removedHeight

        contentParams.height -= removedHeight
        rootParams.height -= removedHeight
        if (isAboveAnchor) {
            rootParams.topMargin += removedHeight
        }
    }

    /**
     * The container and content view clip to the same rounded outline, and the background gets it
     * as well, so all three layers show matching corners.
     */
    fun adjustCornerRadius() {
        quickOptionContainer.setClipToOutline(true)
        quickOptionContentView.setClipToOutline(true)

        quickOptionBg.adjustCornerRadius(outLineProvider)

        quickOptionContainer.setOutlineProvider(outLineProvider)
        quickOptionContentView.setOutlineProvider(outLineProvider)
    }

    /**
     * Padding is added first so the later elevation shadow has room inside the enlarged bounds.
     */
    private fun setShadow() {
        setPaddingForShadow()
        setElevation()
        bringToFrontOfFolder()
    }

    private fun setElevation() {
        quickOptionContentView.elevation =
            context.resources.getDimensionPixelSize(R.dimen.quick_option_popup_elevation)
                .toFloat()
    }

    /**
     * Widens by the dp-based padding on both sides; the height is the measured height plus the
     * arrow height plus 6.
     */
    fun setShadowForTaskBar(width: Int) {
        layoutParams.width = width + (paddingInDp * 2)
        layoutParams.height = measuredHeight + layoutInfo.arrowInfo.height + 6
        setElevation()
        bringToFrontOfFolder()
    }

    /**
     * Does nothing unless real-time blur is supported; otherwise the container gets a blur with
     * the theme background colour and rounded corners.
     */
    fun setQuickOptionWindowBackground() {
        if (Rune.SUPPORT_REALTIME_BLUR) {
            val blurInfo = SemBlurInfo.Builder(0)
                .setRadius(context.resources.getInteger(R.integer.panel_window_blur_radius))
                .setBackgroundColor(quickOptionColorUtils.getBackgroundColor())
                .setBackgroundCornerRadius(context.resources
                    .getDimension(R.dimen.quick_option_round_corner_radius)).build()
            quickOptionContainer.semSetBlurInfo(blurInfo)
        }
    }

    /**
     * The rect starts at the given position, is narrowed by the horizontal padding and shortened
     * by popupGapBetweenIcon; popupPosition must already be set.
     */
    fun setQuickOptionWindowBackgroundCapturedBlur(position: Point) {
        if (Rune.SUPPORT_CAPTURED_BLUR) {
            quickOptionBg.applyBackground(
                Rect(
                    position.x, position.y,
                    position.x + layoutParams.width - paddingLeft - paddingRight,
                    position.y + layoutParams.height - layoutInfo.popupGapBetweenIcon
                ),
                popupPosition.isAboveAnchor
            )
        }
    }

    /**
     * Sets elevation on the popup itself, separate from the content view's elevation in
     * setElevation.
     */
    private fun bringToFrontOfFolder() {
        elevation =
            context.resources.getDimensionPixelSize(R.dimen.quick_option_popup_elevation_folder)
                .toFloat()
    }

    /**
     * Adds 3 px on every side, e.g. a width of 600 becomes 606; with measuredHeight 500 and arrow
     * 20 an up-and-down popup gets height 526.
     */
    private fun setPaddingForShadow() {
        layoutParams.width = layoutParams.width + BORDER_SHADOW_PADDING_PX + BORDER_SHADOW_PADDING_PX // padding left + right
        layoutParams.height = if (popupPosition.isLocatedUpAndDown) {
            measuredHeight + BORDER_SHADOW_PADDING_PX + BORDER_SHADOW_PADDING_PX + layoutInfo.arrowInfo.height
        } else {
            measuredHeight + BORDER_SHADOW_PADDING_PX + BORDER_SHADOW_PADDING_PX
        }
        setPadding(
            BORDER_SHADOW_PADDING_PX, BORDER_SHADOW_PADDING_PX,
            BORDER_SHADOW_PADDING_PX, BORDER_SHADOW_PADDING_PX
        )
    }

    /**
     * Worked values with topMargin 300 and arrow 20: above gives 280, below gives 320, and a side
     * placement keeps 300.
     */
    private fun getBackgroundTopMargin(topMargin: Int): Int {
        return if (popupPosition.isLocatedUpAndDown) {
            if (popupPosition.isAboveAnchor) {
                // below arrow
                topMargin - (layoutInfo.arrowInfo.height)
            } else {
                // above arrow
                topMargin + (layoutInfo.arrowInfo.height)
            }
        } else {
            topMargin
        }
    }

    /**
     * Matches the inner views to the popup width and to the natural height measured in
     * populateAndShow, so it must run after measure.
     */
    fun setContainerSize() {
        quickOptionRootView.layoutParams.width = layoutParams.width
        quickOptionRootView.layoutParams.height = this.measuredHeight

        quickOptionContainer.layoutParams.width = layoutParams.width
        quickOptionContentView.layoutParams.height = this.measuredHeight
    }

    /**
     * The folder title layout is used for folders or when custom labels are on. globalOptionView
     * must already exist, because its side button is attached to the new title.
     */
    private fun setupTitleView(
        label: String?,
        layoutWidth: Int,
        dockedTaskbar: Boolean
    ) {
        val useCustomLabel = preferenceDataSource.homeUp.iconView.value.useCustomLabel
        val xmlId = if (originalItemInfo.isFolderItem || useCustomLabel) {
            R.layout.quickoption_folder_title
        } else {
            R.layout.quickoption_title
        }
        titleView = inflateAndAdd<QuickOptionTitle>(xmlId, quickOptionContainer)
        titleView.init(originalItemInfo, layoutWidth, label, dockedTaskbar, useCustomLabel)
        titleView.setBackgroundColor(quickOptionColorUtils.foregroundColor)
        globalOptionView.addSideButton(titleView, originalItemInfo,
            useCustomLabel)
    }

    /**
     * Rebuilt from the current screen, anchor, popup and last touch point on each call.
     */
    fun setPopupPosition() {
        popupPosition = QuickOptionPopupPosition(
            context, screen, originalItemInfo, originalItemView,
            this, lastTouchPoint
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun <R : View> inflateAndAdd(resId: Int, container: ViewGroup): R {
        val view = inflater.inflate(resId, container, false) as R
        container.addView(view)
        return view
    }

    /**
     * Tests against the container's on-screen rect, so touches on the shadow padding or the arrow
     * fall outside.
     */
    fun containsTouch(x: Int, y: Int): Boolean {
        val rect = Rect()
        quickOptionContainer.getGlobalVisibleRect(rect)
        return rect.contains(x, y)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch so it doesn't reach the views behind the popup.
        return true
    }

    /**
     * When the keyboard shows, the popup is moved up unless the IME inset equals the full screen
     * height, which returns early and skips handleSoftKeyBoard. When it hides, a stored move is
     * undone once and cleared.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (insets.isVisible(WindowInsets.Type.ime())) {
            info("change popup position when keyboard is visible")
            val keyboardInsets = insets.getInsets(WindowInsets.Type.ime())
            if (keyboardInsets.bottom == screen.height) return insets
            adjustPopupPosition(keyboardInsets.bottom)
        } else if (popupMoveDistance != 0) {
            info("change popup position when keyboard is invisible")
            popupMove(false)
            popupMoveDistance = 0
        }
        handleSoftKeyBoard()
        return insets
    }

    /**
     * E.g. topMargin 1200, height 500, screen 2400 leaves 700 px below; an IME inset of 900
     * requires a 200 px move before adjustMoveDistance.
     */
    private fun adjustPopupPosition(bottomInset: Int) {
        val lp = layoutParams as FrameLayout.LayoutParams
        val quickOptionBottomEdgePosition = lp.topMargin + layoutInfo.height
        val availableScreenHeight = screen.height - quickOptionBottomEdgePosition

        if (bottomInset > availableScreenHeight) {
            val needToMoveYDistance = bottomInset - availableScreenHeight
            popupMoveDistance = adjustMoveDistance(needToMoveYDistance)
            popupMove(true)
        } else {
            popupMoveDistance = 0
        }
    }

    /**
     * Reads arrow.height when addArrow has run; without an arrow, its height counts as 0.
     */
    private fun adjustMoveDistance(originalDistance: Int) =
        originalDistance - (if (::arrow.isInitialized) arrow.height else 0) - 3 + resources.getDimensionPixelSize(R.dimen.quick_option_keyboard_bottom_margin)

    /**
     * When showing, the move is clamped so the top margin stops at the status bar height, e.g.
     * topMargin 300, move 250, status bar 80 gives a move of 220. The clamped value is stored, so
     * hiding adds back exactly what was taken. The arrow is hidden while the popup is shifted.
     */
    private fun popupMove(isKeyboardShow: Boolean) {
        val lp = layoutParams as FrameLayout.LayoutParams
        if (isKeyboardShow && lp.topMargin - popupMoveDistance < getStatusBarHeight()) {
            popupMoveDistance = lp.topMargin - getStatusBarHeight()
        }
        lp.topMargin += (if (isKeyboardShow) -popupMoveDistance else popupMoveDistance)
        layoutParams = lp

        if (::arrow.isInitialized) {
            arrow.visibility = if (isKeyboardShow) View.INVISIBLE else View.VISIBLE
        }
        if (!originalItemInfo.isDockedTaskBarChild) {
            applyBackground()
        }
    }

    /**
     * Either or both components may inject the fields; the dagger one is used only if it
     * implements UiCommonInjector.
     */
    fun inject(honeyPot: HoneyPot) {
        honeyPot.hiltComponent?.also { hiltComponent ->
            EntryPoints.get(hiltComponent, UiCommonEntryPoint::class.java).inject(this)
        }
        honeyPot.daggerComponent?.also { daggerComponent ->
            (daggerComponent as? UiCommonInjector)?.inject(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun Context.isDefaultHome(): Boolean =
        PackageManagerWrapper.getInstance().getHomeActivities(ArrayList())?.run {
            val homeActivityPkg = getHomeAppContext().packageName
            homeActivityPkg == packageName
        } == true

    fun closeKeyboard() {
        titleView.closeKeyboard()
    }

    /**
     * Finds the entry after sbn by key; if sbn is last or absent there is no next entry. The child
     * just before the last one, the current notification, is always removed. The replacement goes
     * into the same slot, otherwise the popup shrinks. E.g. with 3 entries, a match at index 0
     * shows index 1, and a match at 2 shrinks the popup.
     */
    fun showNextNotification(sbn: StatusBarNotification, honeyPot: HoneyPot) {
        var nextNotificationPosition = -1
        for (index in 0 until notificationList.size) {
            if (sbn.key == notificationList[index]?.key && index + 1 < notificationList.size) {
                nextNotificationPosition = index + 1
                break
            }
        }
        quickOptionContainer[quickOptionContainer.childCount - 2].removeFromParent()
        if (nextNotificationPosition != -1) {
            val inflater = LayoutInflater.from(context)
            val binding = DataBindingUtil.inflate<QuickoptionNotificationBinding>(
                inflater, R.layout.quickoption_notification, null, false
            )
            binding.notification = notificationList[nextNotificationPosition]
            (binding.root as? NotificationView)?.inject(honeyPot)
            quickOptionContainer.addView(
                binding.root,
                quickOptionContainer.childCount - 1
            )
            updateNotificationView(binding.root as NotificationView)
        } else {
            onRemovedNotificationMainView()
        }
    }

    /**
     * Applies height, padding and inner sizes from layoutInfo, so every notification view gets the
     * same metrics as the first one.
     */
    private fun updateNotificationView(notificationView: NotificationView) {
        notificationView.layoutParams.height = layoutInfo.notificationInfo.viewHeight
        notificationView.setPaddingRelative(
            layoutInfo.notificationInfo.leftPadding,
            layoutInfo.notificationInfo.topPadding,
            layoutInfo.notificationInfo.rightPadding,
            layoutInfo.notificationInfo.bottomPadding
        )

        notificationView.updateViews(
            layoutInfo.notificationInfo.iconSize,
            layoutInfo.notificationInfo.titleHeight,
            layoutInfo.notificationInfo.contentHeight,
            layoutInfo.notificationInfo.titleTextSize,
            layoutInfo.notificationInfo.contentTextSize,
            layoutInfo.notificationInfo.dividerHeight
        )
    }

    /**
     * The shadow padding is 3 raw pixels per side for the popup and 4 dp for the taskbar variant,
     * converted through paddingInDp.
     */
    companion object {
        private const val BORDER_SHADOW_PADDING_PX = 3
        private const val BORDER_SHADOW_PADDING_PX_TASKBAR = 4f
    }
}
