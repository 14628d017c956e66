/*
 * Adds the App info entry to quick options. The factory offers it for every anchor except folders,
 * the apps button, pair-apps items, and icon items whose icon state is gray or dim. A click logs
 * with a fixed detail value and closes the popup. It can then switch back to the normal home
 * screen, and finally opens the app details activity with basic ActivityOptions.
 */
package com.cyrerel.ui.common.quickoption

import android.app.ActivityOptions
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope

/**
 * AppInfo global option on Quick Option
 */
class GlobalOptionAppInfo private constructor(
    private val honeySharedData: HoneySharedData,
    context: Context, itemInfo: PopupAnchorInfo, honeyPot: HoneyPot
) : GlobalOption(
    R.drawable.quick_option_ic_app_info,
    R.string.app_info_drop_target_label,
    itemInfo, context, honeyPot
) {

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "5"
        val GLOBAL_OPTION_APP_INFO = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Only IconItem anchors have an icon state to check. A null iconState or value
                // fails the == true test, so the item is still offered.
                if (itemInfo.itemInfo is IconItem) {
                    val iconStateItem = (itemInfo.itemInfo as IconItem).iconState
                    if (iconStateItem?.value?.isGrayOrDimState() == true) {
                        return false
                    }
                }
                // For example, a folder anchor returns false here even if its icon state is not
                // gray.
                return if (itemInfo.isFolderItem ||
                    itemInfo.isAppsButton ||
                    itemInfo.itemInfo is PairAppsItem
                ) {
                    false
                } else {
                    true
                }
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return GlobalOptionAppInfo(honeySharedData, context, itemInfo, honeyPot)
            }
        }
    }

    override fun onClick(view: View) {
        // Must run before super.onClick, because the base class reads the detail when it writes
        // the event log.
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        // Closes the popup first, which relies on close having been assigned by the popup owner.
        close.invoke()
        // The screen switch happens before the details activity starts.
        if (needToGoToHomeScreen(honeySharedData, honeyPot)) {
            honeyPot.honeyScreenManager.gotoScreen(HomeScreen.Normal)
        }
        val activityOption = ActivityOptions.makeBasic().toBundle()
        // An empty Rect is passed as the source bounds, and the bundle carries basic options only.
        StartActivityHelper.startDetailsActivityForInfo(
            context.getHomeAppContext(),
            itemInfo,
            Rect(),
            activityOption
        )
    }

    private fun needToGoToHomeScreen(
        honeySharedData: HoneySharedData,
        honeyPot: HoneyPot,
    ): Boolean {
        // Reads the shared "IsNewDex" state. If the state is absent, the result is null, which the
        // check below treats as not true.
        val isNewDex = honeySharedData.getState<Boolean>("IsNewDex")?.let { it.value as Boolean }

        // True in two cases: IsNewDex is true and the current screen is APPS or FINDER, or
        // isDexSpace() is true and the screen is APPS. For example, dex space on FINDER without
        // IsNewDex returns false.
        return (isNewDex == true &&
                (honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS ||
                        honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.FINDER)) ||
                (honeyPot.cyreRelInfo.isDexSpace() && honeyPot.honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.APPS)
    }
}
