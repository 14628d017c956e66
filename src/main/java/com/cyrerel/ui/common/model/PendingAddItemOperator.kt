/*
 * Queues add-to-home requests and replays them later as events on the shared data of the
 * CyreRelManager reached through PendingAddItemOperatorEntryPoint. Callers enqueue with an add
 * method and later call the matching suspend run method, which emits the queued items in insertion
 * order and then empties that queue. Shortcut requests are first checked against LauncherApps and
 * ShortcutDataSource, while widget requests are emitted unchecked.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import android.content.pm.LauncherApps
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AddToHomeSharedEventData
import com.cyrerel.sdk.source.entity.AddWidgetAndShortcutData
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PendingAddItemOperator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>,
    private val shortcutDataSource: ShortcutDataSource
) : LogTag {

    override val TAG: String = "PendingAddItemOperator"

    /**
     * Copy-on-write lists let another thread enqueue during a run without the iteration throwing.
     */
    private val addShortcutPendingList = CopyOnWriteArrayList<AddToHomeSharedEventData>()
    private val addWidgetPendingList = CopyOnWriteArrayList<AddWidgetAndShortcutData>()

    /**
     * Resolved lazily on first run, so CyreRelComponent only has to exist by then, not when
     * this singleton is built.
     */
    private val entryPoint by lazy {
        EntryPoints.get(
            generatedComponentManager.generatedComponent(),
            PendingAddItemOperatorEntryPoint::class.java
        )
    }

    fun addPendingShortcutToHome(data: AddToHomeSharedEventData) {
        addShortcutPendingList.add(data)
    }

    /**
     * Emits requests in queue order. Invalid requests are skipped, and the list is cleared
     * after the run.
     */
    suspend fun runPendingShortcutToHome() {
        // Requests go out one at a time, because emit suspends before the next request is taken.
        addShortcutPendingList.forEach {
            info("runPendingShortcutToHome $it")
            if (isValidRequest(it)) {
                // If no "AddToHome" event is found, getEvent yields null and the request is passed
                // over with no emit.
                entryPoint.cyreRelManager.honeySharedData.getEvent<
                        AddToHomeSharedEventData>("AddToHome")?.run {
                    emit(it)
                }
            } else {
                // Skip the invalid request and continue with the rest
                return@forEach
            }
        }

        // Every queued request has been emitted or skipped.
        addShortcutPendingList.clear()
    }

    fun addPendingWidgetToHome(data: AddWidgetAndShortcutData) {
        addWidgetPendingList.add(data)
    }

    /**
     * Drains the same way as runPendingShortcutToHome, but with no validity check.
     */
    suspend fun runPendingWidgetToHome() {
        addWidgetPendingList.forEach {
            info("runPendingWidgetToHome $it")
            entryPoint.cyreRelManager.honeySharedData.getEvent<
                    AddWidgetAndShortcutData>("AddWidgetAndShortcut")?.run {
                emit(it)
            }
        }
        addWidgetPendingList.clear()
    }

    // Every item must be a shortcut whose activity or deep shortcut still exists
    private fun isValidRequest(request: AddToHomeSharedEventData): Boolean {
        // Holds true only while every item checked so far has passed. The first failure makes the
        // next item return false at once, and a failure on the last item reaches the final result.
        var validCheck = true
        request.items.forEach {
            val item = it.item
            if (!validCheck) return false
            if (item !is ShortcutItem) {
                info("invalid request - not shortcut item")
                validCheck = false
                return@forEach
            }

            // Items from the SECURE_FOLDER_PACKAGE_NAME package, and items that are not deep
            // shortcuts, pass only if their intent resolves to an activity for the item's user.
            if (item.intent.`package` == SECURE_FOLDER_PACKAGE_NAME || !item.isDeepShortcut()) {
                val launcherApps = context.getSystemService(LauncherApps::class.java)
                val activityExist: Boolean =
                    launcherApps.resolveActivity(item.intent, item.user) != null
                if (!activityExist) {
                    info("invalid request - not exist activity")
                    validCheck = false
                    return@forEach
                }
                // A resolved activity is enough, so such items skip the shortcut-key lookup below.
                return@forEach
            }

            // Deep shortcuts must convert to a ShortcutKey and still exist in ShortcutDataSource.
            // A null from either lookup fails the request.
            val shortcutKey = ShortcutKey.getShortcutKey(item.intent, item.user)
            if (shortcutKey == null) {
                info("invalid request - failed to convert shortcut key")
                validCheck = false
                return@forEach
            }

            val shortcutItem = shortcutDataSource.getShortcutInfo(shortcutKey)
            if (shortcutItem == null) {
                info("invalid request - not exist in data source")
                validCheck = false
                return@forEach
            }
        }

        // An empty items list never enters the loop, so it counts as valid.
        return validCheck
    }

    companion object {
        private const val SECURE_FOLDER_PACKAGE_NAME = "com.samsung.knox.securefolder"
    }
}
