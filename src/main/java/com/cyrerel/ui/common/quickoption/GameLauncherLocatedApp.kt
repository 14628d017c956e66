/*
 * Quick option for game apps found in search. It opens the game home app's main activity and
 * passes it the selected game's package name. The click launches this work in the factory-supplied
 * scope and closes the popup without waiting for it. The shared "LocateApp" event is only checked
 * for presence and is never emitted to. Failures stay quiet: a missing launch intent or activity
 * is skipped, and notify exceptions are rethrown only when ExceptionThrowCondition says so.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GameLauncherLocatedApp private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope
): GlobalOption(
    iconRes = R.drawable.quick_option_ic_located,
    labelRes = R.string.quick_option_locate_app,
    itemInfo, context, honeyPot
) {

    override fun onClick(view: View) {
        super.onClick(view)
        scope.launch {
            val locateAppFlow = honeySharedData.getEvent<Any>("LocateApp")
            // The flow serves only as a gate. When no LocateApp event is registered, nothing is
            // started.
            if (locateAppFlow != null) {
                try {
                    // This local itemInfo shadows the option's property from here on. Its
                    // component supplies the game package name for the extra.
                    val itemInfo = itemInfo.itemInfo as AppItem
                    // Returns null when the game home package has no launch intent. In that case
                    // the apply block, putExtra and startActivity are all skipped.
                    val launchIntent = PackageManagerWrapper.getLaunchIntentForPackage(context, GAME_HOME_PACKAGE)
                    launchIntent?.apply {
                        // The resolved component is replaced with the package's main.MainActivity.
                        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK, which
                        // needs NEW_TASK, clears any existing task first.
                        component = ComponentName(GAME_HOME_PACKAGE, "$GAME_HOME_PACKAGE.main.MainActivity")
                        addCategory(Intent.CATEGORY_LAUNCHER)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }?.putExtra("GamePackageNameForGameHome", itemInfo.component.packageName)
                    if (launchIntent != null) {
                        try {
                            context.startActivity(launchIntent)
                        } catch (e: ActivityNotFoundException) {
                            // do nothing
                        }
                    }
                } catch (e: UncaughtNotifyException) {
                    // Other notify exceptions are swallowed here, so the click then ends with no
                    // visible result.
                    if (ExceptionThrowCondition.isThrowCondition(e)) throw e
                }
            }
        }
        // Runs as soon as the coroutine is launched, so the popup may close before the intent is
        // started.
        close()
    }

    companion object {
        private const val GAME_HOME_PACKAGE = "com.samsung.android.game.gamehome"

        val GAME_LAUNCHER_LOCATED_APP = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Both flags must hold: the item comes from search results and is marked as a game
                // launcher app.
                return itemInfo.isSearchAppItem && itemInfo.isGameLauncherApp
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ) = GameLauncherLocatedApp(context, itemInfo, honeyPot, honeySharedData, scope)
        }
    }

}
