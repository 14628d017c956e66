/*
 * Builds the quick-option entry that puts the launcher into item-selection mode. The companion
 * factory filters out item kinds that cannot be selected and creates an instance. On click, the
 * popup closes and an edit-disabled toast or an edit-lock popup may stop the action. Otherwise the
 * screen manager moves to the Home or Apps select screen, and the anchor icon is clicked silently.
 * The touch listener turns off render-thread animations on press.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.reflection.HardwareRendererReflection
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.EditLockPopup
import kotlinx.coroutines.CoroutineScope

/**
 * iconView is the popup's anchor view and may be null, in which case no icon is clicked.
 */
class SelectItems private constructor(
    context: Context,
    private val iconView: View?,
    itemInfo: PopupAnchorInfo,
    honeyPot: com.cyrerel.common.entity.HoneyPot
) : GlobalOption(
    R.drawable.quick_option_ic_select,
    R.string.quick_option_select, itemInfo, context, honeyPot
) {

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "1"
        val SELECT_ITEMS: Factory = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Widgets, stacked widgets, the apps button, large folders, app-group folders,
                // search items and taskbar or running-task children are all excluded.
                return !itemInfo.isDockedTaskBarChild &&
                    !itemInfo.isRunningTaskChild &&
                    !itemInfo.isWidgetItem && !itemInfo.isStackedWidgetItem &&
                    !itemInfo.isSearchAppItem &&
                    !itemInfo.isAppsButton &&
                    !itemInfo.isLargeFolderItem &&
                    !(itemInfo.isAppGroupItem && itemInfo.isFolderItem)
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: com.cyrerel.common.entity.HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return SelectItems(context, anchorView, itemInfo, honeyPot)
            }
        }
    }

    private fun isAppsScreen(): Boolean {
        return honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS
    }

    private fun isHomeScreen(): Boolean {
        return honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.HOME
    }

    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        // The popup is closed before any check, so it is dismissed on every path, including the
        // early return.
        close()

        // show edit disable toast
        if (EditDisableToast.checkAndShow(honeyPot.view.context)) return

        if (isHomeScreen() && EditLockPopup.isEditLock(context)) {
            showEditLockPopup()
        } else {
            when {
                // Outside Apps, with DeX apps closed, only the Home screen moves to
                // HomeScreen.Select, and any other screen gets no transition. Apps, or open DeX
                // apps, go to AppScreen.Select.
                !isAppsScreen() && !honeyPot.honeyScreenManager.isDexAppsOpen -> {
                    if (isHomeScreen() == true) {
                        honeyPot.honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Select)
                    }
                }
                else -> honeyPot.honeyScreenManager.gotoScreenWithAnimation(AppScreen.Select)
            }

            // The programmatic click on the anchor runs with sound effects off, and they are
            // turned back on afterwards.
            iconView?.apply {
                isSoundEffectsEnabled = false
                performClick()
                isSoundEffectsEnabled = true
            }
        }
    }

    /**
     * This uses the same edit-disabled and home edit-lock conditions that onClick checks.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return EditDisableToast.isEditDisable(context)
            || (isHomeScreen() == true && EditLockPopup.isEditLock(context))
    }

    /**
     * The getter builds a new listener on each access. It returns false, so the event is not
     * consumed and normal click handling still runs.
     */
    override val touchListener: View.OnTouchListener get() =
        View.OnTouchListener { view, motionEvent ->
            motionEvent?.let {
                if(it.action == MotionEvent.ACTION_DOWN) {
                    HardwareRendererReflection.setRtAnimationsEnabled(false)
                }
            }
            false

        }
}
