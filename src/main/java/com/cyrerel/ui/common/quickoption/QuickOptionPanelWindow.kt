/*
 * Shows a quick-option popup in a panel window anchored to a tapped item's view. Callers must set
 * info before the window is created, because onCreate and anchorView both read it. onCreate
 * inflates the popup, hands it info and the injected dependencies, then measures, sizes, positions
 * and animates it, subscribes it to notification updates and finally adds it to root. Back and
 * Escape keys, like the popup's own close callback, all end in panelClose, and soft-keyboard
 * changes reposition the panel.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.Point
import android.service.notification.StatusBarNotification
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.semIsInputMethodShown
import com.cyrerel.common.Rune
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.ui.window.AlignedPanelWindow
import com.cyrerel.sdk.BackgroundUtils
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope

class QuickOptionPanelWindow(
    context: Context,
    private val honeySharedData: HoneySharedData,
    private val disableCandidateAppCache: DisableCandidateAppCache,
    align: AlignedPanelWindow.Align = AlignedPanelWindow.Align.CENTER_TOP,
    private val scope: CoroutineScope,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val backgroundUtils: BackgroundUtils,
    private val screenView: ViewGroup,
    private val notificationManager: NotificationManager,
    private val panelClose: () -> Unit,
) : AlignedPanelWindow(context, align = align), View.OnUnhandledKeyEventListener {

    private lateinit var quickOptionAccessibilityUtil: QuickOptionAccessibilityUtil

    /**
     * Must be assigned before onCreate runs or anchorView is read, otherwise the lateinit access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var info: QuickOptionInfo

    private var inputMethodManager: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private lateinit var mainView: QuickOptionPopup

    /**
     * The same pixel value serves as the popup's layout width and as the taskbar shadow width.
     */
    private var layoutBounds: Int = resources.getDimensionPixelSize(R.dimen.quick_option_large_width_dp)

    override val anchorView: View get() {
        return info.itemView
    }

    /**
     * Rebuilt on every read, so it reflects whether the IME is showing at that moment; assigning
     * flags replaces whatever flags the parent produced instead of adding to them.
     */
    override val layoutParams: WindowManager.LayoutParams get() {
        return super.layoutParams.apply {
            flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            width = ViewGroup.LayoutParams.WRAP_CONTENT

            // While the keyboard is visible, the window fits only IME insets, and only while they
            // are visible, keeping the popup clear of the keyboard.
            if (inputMethodManager.semIsInputMethodShown()) {
                fitInsetsTypes = WindowInsets.Type.ime()
                isFitInsetsIgnoringVisibility = false
            }
        }
    }

    override fun onCreate(root: ViewGroup) {
        super.onCreate(root)
        quickOptionAccessibilityUtil = QuickOptionAccessibilityUtil(context)
        mainView = LayoutInflater.from(this).inflate(
            R.layout.popup_container,
            root,
            false
        ) as QuickOptionPopup
        mainView.apply {
            inject(info.honeyPot)
            originalItemInfo = info.itemInfo
            originalItemView = info.itemView
            updateLayoutInfo(context, width, height)
            composeChildViews(
                itemInfo = info.itemInfo, honeyPot = info.honeyPot,
                close = { panelClose() },
                disableCandidateAppCache = disableCandidateAppCache,
                honeySharedData = honeySharedData,
                scope = scope,
                label = info.label,
                deepShortcutList = info.deepShortcutList,
                notification = info.notification,
                fromFinder = false,
                globalSettingsDataSource = globalSettingsDataSource,
                layoutWidth = layoutBounds,
                backgroundUtil = backgroundUtils,
                screenView = screenView,
                handleSoftKeyBoard = {
                    updatePanelOnSoftKeyBoard()
                },
                dockedTaskbar = true
            )
        }

        // Keys that no view in the window consumes reach onUnhandledKeyEvent below.
        root.addOnUnhandledKeyEventListener(this)

        mainView.adjustCornerRadius()
        // Both specs are UNSPECIFIED, so measuredHeight is the popup's natural content height,
        // which then becomes the popup height before size and position are set.
        mainView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        mainView.updatePopupHeight(mainView.measuredHeight)
        mainView.setContainerSize()
        mainView.setShadowForTaskBar(layoutBounds)
        mainView.setPopupPosition()
        mainView.addArrowForPanel(mainView)
        mainView.animateOpen(root, mainView, quickOptionAccessibilityUtil)
        // Update a quick option as a result of receiving a post
        notificationManager.onUpdateQuickOptionPopup { sbn ->
            mainView.showNextNotification(sbn, info.honeyPot)
        }

        // Realtime blur wins when both are supported; captured blur needs the popup's screen
        // position, and with neither no background call is made.
        if (Rune.SUPPORT_REALTIME_BLUR) {
            mainView.setQuickOptionWindowBackground()
        } else if (Rune.SUPPORT_CAPTURED_BLUR) {
            mainView.setQuickOptionWindowBackgroundCapturedBlur(getPopupPosition(mainView))
        }

        mainView.requestFocus()

        // Added to root only after every sizing, positioning and listener step has finished.
        root.addView(mainView)
    }

    /**
     * Passed to the popup as handleSoftKeyBoard; updatePosition re-reads layoutParams, picking up
     * the IME inset change.
     */
    private fun updatePanelOnSoftKeyBoard() {
        updatePosition()
    }

    fun completeFolderTitleEdit() {
        mainView.startPopupFolderTitleChangeFlow()
    }

    /**
     * Centres the popup horizontally on the anchor and places it at the display bottom, ignoring
     * the anchor's Y.
     */
    private fun getPopupPosition(view: View) : Point {
        val lp = view.layoutParams

        val itemPosition = IntArray(2)

        // populated coordinates
        val popupPoint = Point()

        anchorView.getLocationOnScreen(itemPosition)
        // Example: anchor at x 500, width 100, popup width 300 gives 500 + 50 - 150 = 400.
        popupPoint.x = itemPosition[0] + anchorView.width / 2 - lp.width / 2

        // Clamped to 0..displayWidth - margin - width; with 1080, margin 20 and width 300 the
        // limit is 760, so 400 stays and an anchor at x 0 (giving -100) becomes 0, before
        // paddingLeft is added.
        val filteredX = 0.coerceAtLeast(
            popupPoint.x.coerceAtMost(
                displayWidth - getXMargin() - lp.width
            )
        ) + view.paddingLeft

        val filteredY = displayHeight - lp.height
        return Point(filteredX, filteredY)
    }


    /**
     * Everything the popup is built from: anchor item and view, label, deep shortcuts and
     * notifications.
     */
    data class QuickOptionInfo(
        val label: String?,
        val honeyPot: HoneyPot,
        val itemInfo: PopupAnchorInfo,
        val itemView: View,
        val deepShortcutList: MutableList<ShortcutInfo>,
        val notification: List<StatusBarNotification>
    )

    /**
     * Consumes only Back and Escape, closing the panel; any other key or a null event returns
     * false.
     */
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent?): Boolean {
        event?.let {
            when(it.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    panelClose()
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> {
                    panelClose()
                    return true
                }
            }
        }
        return false
    }
}
