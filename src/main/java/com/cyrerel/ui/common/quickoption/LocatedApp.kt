/*
 * Builds the quick option that asks the launcher to locate an app. Its click handler starts a
 * coroutine in the given scope that ignores anything but app items, opens an app picker activity
 * first for hidden apps and waits, then emits the app's component name and user on the shared
 * "LocateApp" event. The popup is closed right after the coroutine is launched, without waiting
 * for it to finish.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.utils.AppPickerUtils
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.LocateAppEventData
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocatedApp private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope,
) : GlobalOption(
    iconRes = R.drawable.quick_option_ic_located,
    labelRes = R.string.quick_option_locate_app,
    itemInfo = itemInfo,
    context = context,
    honeyPot = honeyPot
) {

    override fun onClick(view: View) {
        view.isClickable = false
        super.onClick(view)
        scope.launch {
            // Items that are not AppItems end the coroutine without emitting.
            if (itemInfo.itemInfo !is AppItem) {
                return@launch
            }

            // Hidden apps start the picker activity and wait 700 ms before emitting; other apps
            // emit with no wait.
            val delay = if(itemInfo.isHiddenApp) {
                showAppPicker()
                700L
            } else 0L

            delay(delay)

            val itemInfo = (itemInfo.itemInfo as AppItem)
            val data = LocateAppEventData(
                itemInfo.component.componentName,
                itemInfo.component.user
            )
            // If no event is registered under this name, the safe call skips the emit and nothing
            // happens.
            honeySharedData.getEvent<LocateAppEventData>("LocateApp")?.emit(data)
        }

        // Runs as soon as the coroutine is launched, so the popup may be gone before the delay and
        // emit finish.
        close()
    }

    private fun showAppPicker() {
        Intent(Intent.ACTION_MAIN).apply {
            component = ComponentName(
                context, APP_PICKER_ACTIVITY_NAME
            )
            // CLEAR_TASK together with NEW_TASK clears any existing task for the picker before it
            // starts, so it opens fresh.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            AppPickerUtils.setFolderState(false)
            context.startActivity(this)
        }
    }

    companion object {
        private const val APP_PICKER_ACTIVITY_NAME = "com.sec.android.app.launcher.apppicker.AppPickerActivity"

        val LOCATED_APP = object : GlobalOption.Factory {
            // Since && binds tighter than ||, this reads as (search item and main launcher app) or
            // (hidden app and not game launcher app).
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ) = itemInfo.isSearchAppItem
                    && itemInfo.isMainLauncherApp
                    ||
                    itemInfo.isHiddenApp
                    && !itemInfo.isGameLauncherApp

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption =
                LocatedApp(
                    context,
                    itemInfo,
                    honeyPot,
                    honeySharedData,
                    scope,
                )
        }
    }
}
