/*
 * Adds a "widgets" entry to an app's quick-option popup. Choosing it opens the widget list,
 * filtered to that app's package and user. The `WIDGET` factory offers the entry only for app
 * items whose package has at least one widget provider that the picker may show, and it builds
 * each instance. A click closes the more-tasks panel and the popup, then picks a target
 * `HoneyState` from the anchored honey's type. Taskbar or more-tasks roots change screen before
 * the list opens. Every request travels as an event on `honeySharedData`, emitted from a
 * coroutine.
 */
package com.cyrerel.ui.common.quickoption

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.view.View
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.PanelState
import com.cyrerel.common.data.PanelStateInfo
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.ui.window.PanelWindow
import com.cyrerel.common.utils.PersonUtils
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ShowWidgetListData
import com.cyrerel.sdk.source.entity.WidgetListOption
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.model.FolderType
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from `WIDGET.getOption`, which passes the
 * caller's coroutine scope through as `honeyPotScope`.
 */
class Widget private constructor(
    context: Context,
    data: PopupAnchorInfo,
    honeyPot: HoneyPot,
    private val honeySharedData: HoneySharedData,
    private val honeyPotScope: CoroutineScope,
) : GlobalOption(R.drawable.quick_option_ic_widget, R.string.widgets, data, context, honeyPot) {

    /**
     * Resolved once per instance from the home app context; `widgetEntryPoint` below builds on the
     * component this manager generates.
     */
    private val componentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(
            context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent

    /**
     * Resolved lazily, so the singleton lookup happens only when `onClick` takes the system-user,
     * workspace-user branch or other code reads this value.
     */
    val honeySystemSource: HoneySystemSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).honeySystemSource
    }
    /**
     * A getter with no backing field, so every read calls `EntryPoints.get` again against the
     * current generated component instead of caching the result.
     */
    private val widgetEntryPoint
        get() = EntryPoints.get(
            componentManager.generatedComponent(),
            WidgetEntryPoint::class.java
        )

    private val honeySystemController get() = widgetEntryPoint.honeySystemController

    /**
     * False when the bundle is null, when the key is absent, or when the key holds any folder type
     * other than `PopupType`.
     */
    private val isOpenPopupFolder
        get() = honeyPot.honeyData.bundleData?.getSerializable(
            "open_folder_type", FolderType::class.java
        ) == FolderType.PopupType

    override fun onClick(view: View) {
        // Turning off clicks first keeps repeated taps from starting a second flow; this class
        // never turns them back on.
        view.isClickable = false
        setSaLoggingDetail(SA_LOGGING_DETAIL_VALUE)
        super.onClick(view)
        closeMoreTaskPanel()
        close.invoke()

        // All the widget-list work below runs only when `editEnableCheckAndShow` returns true.
        if (editEnableCheckAndShow()) {
            // User id 0 is Android's system user; the widget map refresh below needs both this and
            // a workspace user id on the item.
            val isSystemUser = UserHandleWrapper.getMyUserId() == 0
            // `isSupported` admits only `AppItem` anchors, so this cast matches the item type that
            // supported options carry.
            val user = (itemInfo.itemInfo as AppItem).component.user
            if (isSystemUser && with(PersonUtils) { user.isWorkspaceUserId }) {
                honeySystemSource.packageSource.updateWidgetMap()
            }

            // Uses the root of the parent chain, or the pot itself when it has no parent; if the
            // root is not a `HoneyPot`, the safe cast yields null and nothing opens.
            val firstHoney = honeyPot.parent?.root ?: honeyPot

            (firstHoney as? HoneyPot)?.let {
                // A null type from `getAddWidgetType`, meaning an unhandled honey type, skips
                // opening the list.
                getAddWidgetType(it)?.let { type ->
                    createAddWidgetHoney(it, type)
                }
            }
        }
    }

    private fun closeMoreTaskPanel() {
        if (!PanelWindow.isPanelWindowActive) return

        honeyPotScope.launch {
            honeySharedData.getEvent<PanelStateInfo>("UpdatePanelWindow")?.emit(
                PanelStateInfo(HoneyType.MORETASKS, null, PanelState.CLOSE)
            )
        }
    }

    /**
     * Taskbar and more-tasks roots change screen first and then ask for the list. Every other root
     * is handed the list request directly, with itself as the parent.
     */
    private fun createAddWidgetHoney(parentHoney: HoneyPot, addWidgetType: HoneyState) {
        if (parentHoney.type == HoneyType.TASKBAR.type ||
            parentHoney.type == HoneyType.MORETASKS.type) {
            // When recents is showing, it is asked to close and the screen switches without
            // animation. Otherwise the switch is animated.
            if (honeySystemController.isRecentsVisible()) {
                closeRecentScreen()
                parentHoney.honeyScreenManager.gotoScreen(addWidgetType)
            } else {
                parentHoney.honeyScreenManager.gotoScreenWithAnimation(
                    addWidgetType
                )
            }

            val packageName = PopupAnchorInfoUtils.getComponentName(itemInfo).packageName
            val userHandle = PopupAnchorInfoUtils.getUserHandle(itemInfo)
            // Package and user are read before launching. The event then goes out on this pot's
            // own scope, not the injected `honeyPotScope`.
            honeyPot.honeyPotScope.launch {
                val isTaskbarItem = honeyPot.type.let {
                    it == HoneyType.HOTSEAT.type || it == HoneyType.RUNNINGTASKS.type || it == HoneyType.MORETASKS.type
                }
                // Items on the taskbar side open the widget list without a parent honey
                val parent = if (isTaskbarItem) null else honeyPot.parent?.root
                honeySharedData.getEvent<ShowWidgetListData>("ShowWidgetList")?.emit(
                    ShowWidgetListData(
                        honey = parent,
                        option = WidgetListOption(
                            filterPackage = packageName,
                            state = addWidgetType,
                            userId = userHandle
                        )
                    )
                )
            }
        } else {
            // Emits on the injected scope and names `parentHoney` as the list's parent, with no
            // screen change first.
            honeyPotScope.launch {
                honeySharedData.getEvent<ShowWidgetListData>("ShowWidgetList")?.emit(
                    ShowWidgetListData(
                        honey = parentHoney,
                        option = WidgetListOption(
                            filterPackage = PopupAnchorInfoUtils.getComponentName(itemInfo).packageName,
                            state = addWidgetType,
                            userId = PopupAnchorInfoUtils.getUserHandle(itemInfo)
                        )
                    )
                )
            }
        }
    }

    private fun closeRecentScreen() {
        honeyPotScope.launch {
            // The `CloseRecents` event carries the constant `CLOSE_RECENT`, which is 0.
            honeySharedData.getEvent<Int>("CloseRecents")?.emit(CLOSE_RECENT)
        }
    }

    /**
     * Chooses the target state from this pot's own type, not the parent's. For example, a FOLDER
     * pot under an `APP_SCREEN` parent with a popup folder open gives
     * `AppScreen.AddWidgetPopupFolder`. Any unlisted type gives null.
     */
    private fun getAddWidgetType(parentHoney: HoneyPot): HoneyState? {
        val honeyType = honeyPot.type
        return when {
            honeyType == HoneyType.APPLIST.type || honeyType == HoneyType.CUSTOMAPPLIST.type -> {
                AppScreen.AddWidget
            }
            honeyType == HoneyType.WORKSPACE.type || honeyType == HoneyType.HOTSEAT.type || honeyType == HoneyType.MORETASKS.type || honeyType == HoneyType.RUNNINGTASKS.type -> {
                HomeScreen.AddWidget
            }
            honeyType == HoneyType.FOLDER.type -> {
                getOpenFolderWidgetType(parentHoney)
            }
            else -> null
        }
    }

    private fun getOpenFolderWidgetType(parentHoney: HoneyPot): HoneyState {
        return if (parentHoney.type == HoneyType.APP_SCREEN.type) {
            if (isOpenPopupFolder) AppScreen.AddWidgetPopupFolder else AppScreen.AddWidgetFolder
        } else {
            if (isOpenPopupFolder) HomeScreen.AddWidgetPopupFolder else HomeScreen.AddWidgetFolder
        }
    }

    companion object {
        private const val CLOSE_RECENT = 0
        val WIDGET = object : Factory {
            override fun isSupported(
                context: Context,
                itemInfo: PopupAnchorInfo,
                disableCandidateAppCache: DisableCandidateAppCache,
                cyreRelInfo: CyreRelInfo?
            ): Boolean {
                // Search results never get the widget option.
                if (itemInfo.isSearchAppItem) return false
                if (itemInfo.itemInfo is AppItem) {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    // Asks `AppWidgetManager` for the providers in the item's package under its
                    // user. An empty list makes `any` false. A provider whose `widgetFeatures` has
                    // the hide-from-picker bit set gives a nonzero mask and does not count.
                    val widgetInfos = appWidgetManager.getInstalledProvidersForPackage(
                        PopupAnchorInfoUtils.getComponentName(itemInfo).packageName,
                        PopupAnchorInfoUtils.getUserHandle(itemInfo)
                    )
                    // Supported only when the package has a widget that is not hidden from the picker
                    return widgetInfos.any { (it.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_HIDE_FROM_PICKER) == 0 }
                }
                // Items that are not `AppItem`, such as shortcuts or folders, are not supported.
                return false
            }

            override fun getOption(
                context: Context,
                anchorView: View?,
                itemInfo: PopupAnchorInfo,
                honeyPot: HoneyPot,
                honeySharedData: HoneySharedData,
                scope: CoroutineScope
            ): GlobalOption {
                return Widget(
                    context = context,
                    data = itemInfo,
                    honeyPot = honeyPot,
                    honeySharedData = honeySharedData,
                    honeyPotScope = scope
                )
            }
        }
        /**
         * Passed to `setSaLoggingDetail` at the start of every click.
         */
        private const val SA_LOGGING_DETAIL_VALUE = "11"
    }

    /**
     * The option is disabled exactly when edit-disable mode is on; the `itemInfo` argument is not
     * consulted.
     */
    override fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return isEditDisableMode()
    }
}
