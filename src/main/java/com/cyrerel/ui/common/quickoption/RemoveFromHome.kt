/*
 * Builds the quick-option entry that removes the anchored item from the home screen. The companion
 * factory decides whether the option applies and creates an instance. A click then follows one of
 * four paths: close only when editing is refused, turn the apps-button preference off, confirm
 * removal of a stacked widget through a dialog, or remove directly. Removal may first speak an
 * accessibility announcement, then closes the popup and emits the item on the shared
 * "RemoveFromHome" event. Dependencies are resolved lazily through Hilt entry points, and some are
 * taken from a per-display component.
 */
package com.cyrerel.ui.common.quickoption

import android.app.Activity
import android.content.Context
import android.view.Display
import android.view.View
import android.widget.Toast
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.AnnounceResources
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stacked widgets get the "remove all" label, and every other item gets the "remove shortcut"
 * label.
 */
class RemoveFromHome private constructor(
    context: Context,
    itemInfo: PopupAnchorInfo,
    honeyPot: com.cyrerel.common.entity.HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope
) : GlobalOption(
    R.drawable.quick_option_ic_remove,
    if (itemInfo.isStackedWidgetItem) R.string.quick_option_remove_all
    else R.string.quick_option_remove_shortcut, itemInfo, context, honeyPot
) {

    /**
     * Comes from the singleton component of the home app context and is resolved on first use, so
     * building the option does not touch it.
     */
    private val accessibilityUtils by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).accessibilityUtils
    }

    /**
     * Like resizableFrameHolder below, this is cached after the first access to the per-display
     * component.
     */
    private val preferenceDataSource: PreferenceDataSource by lazy {
        cyreRelComponentEntryPoint.preferenceDataSource
    }

    private val resizableFrameHolder by lazy {
        cyreRelComponentEntryPoint.resizableFrameHolder
    }

    companion object {
        private const val SA_LOGGING_DETAIL_VALUE = "2"
        val REMOVE_FROM_HOME: Factory = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Running-task children, app-list, search and history items are never supported.
                // Otherwise, if cyreRelInfo is null, neither isHomeOnlySpace test passes, so only
                // non-app, non-folder items or restored items qualify. Example: in a home-only
                // space, a main launcher app that was not restored fails every clause and returns
                // false.
                return !itemInfo.isRunningTaskChild && !itemInfo.isAppListItem && !itemInfo.isSearchAppItem && !itemInfo.isHistoryAppItem &&
                    (cyreRelInfo?.isHomeOnlySpace() == false || (!itemInfo.isApplicationItem && !itemInfo.isFolderItem) ||
                        isSmartSwitchRestoredItem(itemInfo.itemInfo) ||
                        (cyreRelInfo?.isHomeOnlySpace() == true && isNonMainActivityItem(itemInfo)))
            }

            override fun getOption(context: Context, anchorView: View?, itemInfo: PopupAnchorInfo, honeyPot: com.cyrerel.common.entity.HoneyPot, honeySharedData: HoneySharedData, scope: CoroutineScope): GlobalOption {
                return RemoveFromHome(context, itemInfo, honeyPot, honeySharedData, scope)
            }

            private fun isSmartSwitchRestoredItem(itemInfo: BaseItem): Boolean {
                return when (itemInfo) {
                    is AppItem -> (itemInfo.iconState.value as IconState).let {
                        it == IconState.SMARTSWITCH_RESTORED ||
                        it == IconState.SCLOUD_RESTORED ||
                        IconState.isDenyIconState(it)
                    }
                    is WidgetItem -> checkRestoredState(itemInfo.restored)
                    is StackedWidgetItem -> checkRestoredState(itemInfo.restored)
                    else -> false
                }
            }

            // Widgets store their restore state as a raw Int, so it is compared with each
            // IconState's state value rather than with the enum itself.
            private fun checkRestoredState(restored: Int): Boolean {
                return restored == IconState.SMARTSWITCH_RESTORED.state ||
                        restored == IconState.SCLOUD_RESTORED.state ||
                        IconState.isDenyIconState(restored)
            }

            private fun isNonMainActivityItem(itemInfo: PopupAnchorInfo): Boolean {
                return itemInfo.isApplicationItem && !itemInfo.isMainLauncherApp
            }
        }
    }

    /**
     * The logging detail is set first, before the base click handling runs.
     */
    override fun onClick(view: View) {
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        // When editing is refused, the popup is only closed and nothing is removed.
        if (!editEnableCheckAndShow()) {
            close()
        } else if (itemInfo.isAppsButton) {
            close()
            // The preference write is launched in the coroutine scope, so the toast below appears
            // without waiting for the save to finish.
            scope.launch {
                preferenceDataSource.save("pref_apps_button_setting", false)
            }
            Toast.makeText(context, R.string.apps_button_removed, Toast.LENGTH_SHORT).show()
        } else if (itemInfo.isStackedWidgetItem) {
            close()
            resizableFrameHolder.clearResizeFrameIfExists()
            // The home context must be an Activity for the dialog to attach to, and this cast
            // fails for any other kind of context.
            val activity = context.getHomeContext() as Activity
            val deleteStackedWidgetText = context.getString(R.string.remove_all_stacked_widget)
            // For stacked widgets, removal runs only from the dialog's confirm callback.
            DeleteStackedWidgetDialog.createAndShow(activity, deleteStackedWidgetText) {
                removeFromHome(view)
            }
        } else {
            removeFromHome(view)
        }
    }

    private fun removeFromHome(view: View) {
        // With a screen reader on, a folder with an empty label is announced by the folder hint
        // text instead. The 2500 ms delay gives the announcement time to play before the popup
        // closes and the item is removed.
        scope.launch {
            if (accessibilityUtils.isScreenReaderEnabled) {
                var label = itemInfo.label
                if (label.isEmpty() && itemInfo.isFolderItem) {
                    label = context.getString(R.string.folder_name_hint)
                }
                val announceText = AnnounceResources(context).getRemovedFromHome(label)
                view.announceForAccessibility(announceText)
                delay(2500)
            }
            close()
            // If the event is not registered, getEvent yields null and the removal is skipped
            // without any error.
            val itemsRemovedEvent = honeySharedData.getEvent<List<BaseItem>>("RemoveFromHome")
            itemsRemovedEvent?.emit(listOf(itemInfo.itemInfo))
        }
    }

    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean = isEditDisableMode()

    /**
     * This getter resolves the entry point on every access, and only the lazy fields above cache
     * what they read.
     */
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>
        get() = EntryPoints.get(context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent

    /**
     * If the context has no display, DEFAULT_DISPLAY picks the component instead.
     */
    private val cyreRelComponentEntryPoint: CyreRelComponentEntryPoint
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(context.display?.displayId ?: Display.DEFAULT_DISPLAY),
            CyreRelComponentEntryPoint::class.java
        )
}
