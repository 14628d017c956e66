/*
 * Tracks widgets whose provider is in a fixed target list and broadcasts each widget's visibility
 * changes to that provider's receiver. Register, update and unregister calls change a concurrent
 * map keyed by widget id, then schedule a coroutine on the injected dispatcher that runs after a
 * delay. A new startNotifyJob call cancels the pending pass, so a burst of calls collapses into
 * one pass. Each pass groups widgets by broadcast action and sends one intent for each widget
 * whose computed visibility differs from the state last sent, then updates that state in place.
 */
package com.cyrerel.common.widget

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@CyreRelScoped
class VisibleWidgetManager @Inject constructor(@ApplicationContext private val context: Context,
                                               private val scope: CoroutineScope,
                                               private val cyreRelSingleDispatcher: CoroutineDispatcher,
) : LogTag {

    override val TAG = "VisibleWidgetManager"

    // Visible Widget Map, key: widgetId, value: WidgetStatus
    private val visibleWidgets = ConcurrentHashMap<Int, WidgetStatus>()
    /**
     * Holds only the latest full pass; jobs launched by notifyForSpecificWidget are not tracked,
     * so they are never cancelled here.
     */
    private var visibilityBroadcastJob: Job? = null

    data class WidgetStatus(
        var pageId: Int,
        var lastVisibleState: Boolean,
        val providerData: ComponentAndBroadcastInfo,
    )

    /**
     * A provider that matches no target entry is ignored. A match stores the widget as not visible
     * on page containerId, then reschedules a visible pass for that page.
     */
    fun checkAndRegister(widgetId: Int, provider: ComponentName, containerId: Int) {
        getActionForBroadcast(provider)?.let {
            info("registered widgetId: $widgetId, provider: $provider, containerId: $containerId")
            visibleWidgets[widgetId] = WidgetStatus(containerId, false, it)
            startNotifyJob(true, containerId)
        }
    }

    fun unRegister(widgetId: Int) {
        info("unregister : widgetId: $widgetId")
        // The entry is captured now so that the delayed removal deletes it only if the same object
        // is still stored; computeIfPresent removes the key when the lambda returns null, so a
        // re-registration made in the meantime survives.
        val status = visibleWidgets[widgetId]
        notifyForSpecificWidget(widgetId, notifyAsVisible = false, doOnEnd = {
            visibleWidgets.computeIfPresent(widgetId) { _, current -> if (current === status) null else current }
        })
    }

    fun update(widgetId: Int, provider: ComponentName, containerId: Int) {
        getActionForBroadcast(provider)?.let {
            info("updated widgetId: $widgetId, provider: $provider, containerId: $containerId")
            // An id that was never registered is skipped here, but a full pass is still scheduled.
            visibleWidgets[widgetId]?.pageId = containerId
            startNotifyJob(true, containerId)
        }
    }

    /**
     * Matching is by membership in widgetProviderName, and the first matching entry wins.
     */
    private fun getActionForBroadcast(provider: ComponentName): ComponentAndBroadcastInfo? {
        return TARGET_PROVIDER.firstOrNull {
            it.widgetProviderName.contains(provider)
        }
    }

    /**
     * With the default page -1, no widget counts as visible unless it was stored with page -1.
     */
    fun startNotifyJob(notifyAsVisible: Boolean, currentPageId: Int = -1) {
        visibilityBroadcastJob?.cancel()
        if (visibleWidgets.isEmpty()) return

        visibilityBroadcastJob = scope.launch(cyreRelSingleDispatcher) {
            // A cancel during this delay drops the whole pass: a register followed by an update
            // within 1000 ms yields one pass for the update's page.
            delay(VISIBILITY_BROADCAST_DELAY)

            visibleWidgets.values.map { it.providerData.action }.distinct().forEach { action ->
                val targetVisibleWidgets = visibleWidgets.filter { it.value.providerData.action == action }
                sendVisibilityStateForAction(targetVisibleWidgets.toList(), action, currentPageId, notifyAsVisible)
            }
            visibilityBroadcastJob = null
        }
    }

    private fun notifyForSpecificWidget(
        widgetId: Int,
        currentPageId: Int = -1,
        notifyAsVisible: Boolean,
        doOnEnd: () -> Unit,
    ) {
        if (visibleWidgets.isEmpty()) return
        scope.launch(cyreRelSingleDispatcher) {
            delay(VISIBILITY_BROADCAST_DELAY)
            // An entry that is already gone sends nothing, but doOnEnd still runs.
            visibleWidgets[widgetId]?.let {
                sendVisibilityStateForAction(
                    listOf(widgetId to it), it.providerData.action, currentPageId, notifyAsVisible
                )
            }
            doOnEnd.invoke()
        }
    }

    private fun sendVisibilityStateForAction(
        targetWidgets: List<Pair<Int, WidgetStatus>>,
        action: String,
        currentPageId: Int = -1,
        notifyAsVisible: Boolean,
    ) {
        val intent = Intent()
        intent.action = action
        // The receiver and the permission are read from the first pair only; without a receiver
        // nothing is sent and no state changes.
        targetWidgets.getOrNull(0)?.second?.providerData?.broadcastReceiverName?.let {
            intent.component = it
            val permission = targetWidgets.getOrNull(0)?.second?.providerData?.permission
            val targetWidgetIds = mutableListOf<Int>()
            val targetVisibilities = mutableListOf<Boolean>()

            targetWidgets.forEach {
                // Example: a widget on page 2 in a visible pass for page 2 resolves to true; if
                // false was sent last, it is queued and its state becomes true, so an identical
                // second pass sends nothing.
                val visible = (currentPageId == it.second.pageId) && notifyAsVisible
                info("former visibility : ${it.second.lastVisibleState}, current visibility : $visible, former pageId : ${it.second.pageId}, current pageId : $currentPageId, isWorkspaceVisible : $notifyAsVisible")
                if (it.second.lastVisibleState != visible) {
                    targetWidgetIds.add(it.first)
                    targetVisibilities.add(visible)
                    it.second.lastVisibleState = visible
                }
            }

            if (targetWidgetIds.isNotEmpty() && targetVisibilities.isNotEmpty()) {
                // One intent is reused, and putExtra overwrites the id and visibility extras, so
                // each changed widget gets its own broadcast.
                targetWidgetIds.forEachIndexed { index, id ->
                    intent.putExtra(WIDGET_ID_KEY, id); info("send widgetId : $id")
                    targetVisibilities[index].let { intent.putExtra(WIDGET_VISIBILITY_KEY, it); info("send visibility : $it") }
                    context.sendBroadcast(intent, permission)
                }
            }
        }
    }

    companion object {
        /**
         * The flags are distinct powers of two, so they can be combined as bits.
         */
        const val REGISTER_FLAG = 1
        const val UPDATE_FLAG = 2
        const val REMOVE_FLAG = 4

        private const val VISIBILITY_BROADCAST_DELAY = 1000L
        private const val WIDGET_ID_KEY = "id"
        private const val WIDGET_VISIBILITY_KEY = "visible"
        private const val RECEIVE_PERMISSION = "com.cyrerel.permission.RECEIVE_VISIBLE_WIDGET"

        val SMART_THINGS_COMPONENT = ComponentName("com.samsung.android.oneconnect", "com.samsung.android.oneconnect.ui.widget.aihomewidget.provider.AiHomeWidgetProvider")
        private const val SMART_THINGS_ACTION = "com.samsung.android.cyrerel.widget.action.VISIBILITY_CHANGED"

        private val TARGET_PROVIDER = listOf<ComponentAndBroadcastInfo>(
            ComponentAndBroadcastInfo(
                SMART_THINGS_COMPONENT,
                listOf(SMART_THINGS_COMPONENT),
                SMART_THINGS_ACTION,
                RECEIVE_PERMISSION,
            )
        )
    }
}
