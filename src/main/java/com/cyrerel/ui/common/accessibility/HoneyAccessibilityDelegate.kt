/*
 * Offers screen-reader actions on a launcher icon (move, move out of a folder, remove from or add
 * to home, disable, uninstall) and carries them out when invoked. When the node info is built,
 * addCustomActions picks entries from the prebuilt actions map based on where the item sits, the
 * lock-layout preference and each GlobalOption factory's isSupported check.
 * performAccessibilityAction finds the nearest ancestor AccessibilityOperatorHolder and dispatches
 * by action id. Moves go to that holder or a CellLayout, removal and addition are emitted as
 * HoneySharedData events, and disable and uninstall open their own flows. The coroutine scope
 * comes from the host in onInitializeAccessibilityNodeInfo, so that call must come before any
 * action that launches.
 */
package com.cyrerel.ui.common.accessibility

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.UserHandle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AddToHomeSharedEventData
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.common.AnnounceResources
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.DualAppUtils
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.quickoption.AddToHome
import com.cyrerel.ui.common.quickoption.Disable
import com.cyrerel.ui.common.quickoption.GlobalOption
import com.cyrerel.ui.common.quickoption.RemoveFromHome
import com.cyrerel.ui.common.quickoption.Uninstall
import com.cyrerel.ui.common.util.DisableAppConfirmationDialog
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.util.PackageUtils
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils
import dagger.hilt.EntryPoints
import java.util.stream.Stream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HoneyAccessibilityDelegate(val context: Context, val target: IconView) : View.AccessibilityDelegate(), LogTag {

    override val TAG: String = "HoneyAccessibilityDelegate"
    /**
     * Set only in onInitializeAccessibilityNodeInfo; invoking REMOVE_FROM_HOME or
     * ADD_TO_HOME_SCREEN before then throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope

    private val accessibilityUtils: AccessibilityUtils by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).accessibilityUtils
    }

    /**
     * Each action is built with its own CustomAction id, so the id a service sends back to
     * performAccessibilityAction matches a when branch there. Labels are read from context once,
     * at construction.
     */
    private val actions: MutableMap<Int, AccessibilityNodeInfo.AccessibilityAction> = mutableMapOf(
        CustomAction.MOVE to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.MOVE, context.getString(R.string.action_move)
        ),
        CustomAction.REMOVE_FROM_HOME to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.REMOVE_FROM_HOME, context.getString(R.string.action_remove_from_home)
        ),
        CustomAction.ADD_TO_HOME_SCREEN to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.ADD_TO_HOME_SCREEN, context.getString(R.string.action_add_to_workspace)
        ),
        CustomAction.DISABLE to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.DISABLE, context.getString(R.string.action_disable)
        ),
        CustomAction.UNINSTALL to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.UNINSTALL, context.getString(R.string.action_uninstall)
        ),
        CustomAction.MOVE_TO_HOME to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.MOVE_TO_HOME, context.getString(R.string.action_move_to_workspace)
        ),
        CustomAction.MOVE_TO_APPLIST to AccessibilityNodeInfo.AccessibilityAction(
            CustomAction.MOVE_TO_APPLIST, context.getString(R.string.action_move_to_apps)
        )
    )

    /**
     * Handed to every factory's isSupported check in addCustomActions.
     */
    val disableCandidateAppCache: DisableCandidateAppCache by lazy {
        EntryPoints.get(context.getHomeAppContext(), HoneyAccessibilityDelegateSingletonEntryPoint::class.java).getDisableCandidateAppCache()
    }

    /**
     * A fresh Stream on each call, since a stream can be consumed only once. Its order sets the
     * order in which these actions follow the move actions.
     */
    private fun getSupportedGlobalOptions(): Stream<GlobalOption.Factory> {
        return Stream.of(
            RemoveFromHome.REMOVE_FROM_HOME,
            AddToHome.ADD_TO_HOME,
            Disable.DISABLE,
            Uninstall.UNINSTALL
        )
    }

    private val honeySharedData: HoneySharedData by lazy {
        val cyreRelComponent = EntryPoints.get(
            context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent
        // Picks the component for this context's display, falling back to display 0 when the
        // context has no display.
        val component = cyreRelComponent.generatedComponent((context.display?.displayId) ?: 0)
        EntryPoints.get(component, CyreRelComponentEntryPoint::class.java).honeySharedData
    }

    val commonDataSource: CommonSettingsDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).commonSettingsDataSource
    }

    /**
     * A getter rather than lazy, so the entry point is looked up on every access. Unlike
     * honeySharedData, it uses generatedComponent() with no display id.
     */
    private val preferenceDataSource: PreferenceDataSource
        get() = EntryPoints.get(
            EntryPoints.get(
                context.getHomeAppContext(),
                HoneyGeneratedComponentManagerEntryPoint::class.java
            ).cyreRelComponent.generatedComponent(),
            CyreRelComponentEntryPoint::class.java
        ).preferenceDataSource

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        // Kept so that actions run later can launch coroutines tied to this view.
        scope = host.viewScope
        // Custom actions are added before the framework fills in the standard ones.
        addCustomActions(target, info)
        super.onInitializeAccessibilityNodeInfo(host, info)
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        val operatorHolder = findOperationHolder(host)
        // The host is expected to be an IconView.
        val iconView = host as IconView
        val universalSwitchInfo = iconView.universalSwitchInfo
        // Without switch info or a holder, the framework handles the action, so standard actions
        // still work.
        if (universalSwitchInfo == null || operatorHolder == null) {
            return super.performAccessibilityAction(host, action, args)
        }

        // These values are worked out up front for every branch, whether or not the branch uses
        // them.
        val popupAnchorInfo = universalSwitchInfo.anchorInfo
        val baseItemWithInsertInfo = BaseItemWithInsertInfo(popupAnchorInfo.itemInfo)
        val userHandle = PopupAnchorInfoUtils.getUserHandle(popupAnchorInfo)
        val componentName = PopupAnchorInfoUtils.getComponentName(popupAnchorInfo)

        when (action) {
            CustomAction.MOVE -> {
                // The operator must be initialised for this icon before it is started; if it is
                // still null afterwards, nothing moves but true is returned.
                operatorHolder.initAccessibilityMoveOperator(iconView)
                operatorHolder.accessibilityMoveOperator?.startMoveItem()
                return true
            }

            CustomAction.REMOVE_FROM_HOME -> {
                scope.launch {
                    // The apps button is not a real item: removing it just switches its preference
                    // off, and no event is sent.
                    if (popupAnchorInfo.isAppsButton) {
                        preferenceDataSource.save("pref_apps_button_setting", false)
                        return@launch
                    }
                    // Without a screen reader the announcement and its delay are skipped; the
                    // removal event is still emitted.
                    if (accessibilityUtils.isScreenReaderEnabled) {
                        var label = popupAnchorInfo.label
                        // An unnamed folder is announced with the folder name hint instead of an
                        // empty label.
                        if (label.isEmpty() && popupAnchorInfo.isFolderItem) {
                            label = context.getString(R.string.folder_name_hint)
                        }
                        val toast = AnnounceResources(context).getRemovedFromHome(label)
                        host.announceForAccessibility(toast)
                        // Holds the removal for 2.5 s so the announcement can be spoken before the
                        // icon disappears.
                        delay(2500L)
                    }
                    // If no event is registered under this key, nothing is emitted, but the action
                    // still reports true.
                    honeySharedData.getEvent<List<BaseItem>>("RemoveFromHome")?.emit(
                        listOf(popupAnchorInfo.itemInfo)
                    )
                }
                return true
            }

            CustomAction.ADD_TO_HOME_SCREEN -> {
                scope.launch {
                    // Sends the item wrapped with the insert info built above, as a one-element
                    // list.
                    honeySharedData.getEvent<AddToHomeSharedEventData>("AddToHome")?.emit(
                        AddToHomeSharedEventData(listOf(baseItemWithInsertInfo))
                    )
                }
                return true
            }

            CustomAction.DISABLE -> {
                // Needs context to be an Activity and the item to be an IconItem, whose label is
                // shown in the dialog.
                DisableAppConfirmationDialog.createAndShow(
                    context as Activity, userHandle, componentName.packageName,
                    (popupAnchorInfo.itemInfo as IconItem).label.value.toString(), (context as Activity).fragmentManager, null
                )
                return true
            }

            CustomAction.UNINSTALL -> {
                uninstall(
                    popupAnchorInfo, universalSwitchInfo.honeyPot,
                    userHandle, componentName
                )
                return true
            }

            // The moveToOutside flag is true for home here and false for the app list below. If
            // the holder is not a CellLayout, nothing moves but true is still returned.
            CustomAction.MOVE_TO_HOME -> {
                (operatorHolder as? CellLayout)?.moveToOutside(iconView, true)
                return true
            }

            CustomAction.MOVE_TO_APPLIST -> {
                (operatorHolder as? CellLayout)?.moveToOutside(iconView, false)
                return true
            }
        }

        // Ids not handled above fall through to default handling.
        return super.performAccessibilityAction(host, action, args)
    }

    // Walks up the parent chain to the nearest AccessibilityOperatorHolder
    private fun findOperationHolder(host: View?): AccessibilityOperatorHolder? {
        // The search starts at the host's parent, so the host itself is never checked. It ends
        // with null when a parent is not a View, as at the root of the hierarchy.
        if (host == null) return null
        return (host.parent as? AccessibilityOperatorHolder) ?: findOperationHolder(host.parent as? View)
    }

    private fun uninstall(
        itemInfo: PopupAnchorInfo,
        honeyPot: HoneyPot,
        userHandle: UserHandle,
        componentName: ComponentName
    ) {
        // While editing is locked, only the lock popup is shown and nothing is uninstalled.
        if (EditLockPopup.isEditLock(honeyPot.view.context)) {
            EditLockPopup.createAndShow(honeyPot.view.context, honeyPot.view.rootView)
            return
        }
        // A true result ends the uninstall here.
        if (EditDisableToast.checkAndShow(honeyPot.view.context)) return

        // Dual-app handling runs only where the device supports it; otherwise, and for apps with
        // no dual copy, the regular uninstall check runs.
        if (DualAppUtils.supportDualApp(context)) {
            if (DualAppUtils.isDualApp(
                    userHandle,
                    componentName.packageName
                ) || DualAppUtils.hasDualApp(userHandle, componentName.packageName)
            ) {
                DualAppUtils.uninstallOrDisableDualApp(
                    context,
                    componentName.packageName,
                    userHandle
                )
            } else {
                // The user handle is read again from the anchor info, the same call that produced
                // userHandle in performAccessibilityAction.
                PackageUtils.checkUninstallPackage(
                    context,
                    componentName,
                    PopupAnchorInfoUtils.getUserHandle(
                        itemInfo
                    )
                )
            }
        } else {
            PackageUtils.checkUninstallPackage(
                context,
                componentName,
                PopupAnchorInfoUtils.getUserHandle(
                    itemInfo
                )
            )
        }
    }

    private fun addCustomActions(view: IconView, info: AccessibilityNodeInfo) {
        // Icons without switch info get no custom actions.
        val universalSwitchInfo = view.universalSwitchInfo ?: return
        // With a vertical hotseat no custom actions are offered at all.
        if (context.verticalHotseat) return

        val popupAnchorInfo = universalSwitchInfo.anchorInfo

        // A locked layout removes every custom action from home-side items; app-list items
        // continue.
        if (popupAnchorInfo.isAppListItem.not() && commonDataSource.get("pref_lock_screen_layout")) return

        // Move is left out only for top-level app-list items in the alphabetic grid. For example,
        // an app-list item outside a folder with view type "ALPHABETIC_GRID" makes all three tests
        // false, so no move; the same item inside a folder gets move.
        if (popupAnchorInfo.isAppListItem.not() ||
                popupAnchorInfo.isItemInFolder ||
                universalSwitchInfo.appScreenViewTypeSupplier() != "ALPHABETIC_GRID") {
            info.addAction(actions[CustomAction.MOVE])
        }
        // A folder item can be moved out to the side it belongs to: app-list folders to the app
        // list, others to home.
        if (popupAnchorInfo.isItemInFolder) {
            if (popupAnchorInfo.isAppListItem) {
                info.addAction(actions[CustomAction.MOVE_TO_APPLIST])
            } else {
                info.addAction(actions[CustomAction.MOVE_TO_HOME])
            }
        }

        // Only options whose factory reports support for this item, cache and info are considered.
        getSupportedGlobalOptions().filter {
            it.isSupported(
                context, popupAnchorInfo, disableCandidateAppCache,
                universalSwitchInfo.honeyPot.cyreRelInfo
            )
        }.forEach {
            when (it) {
                RemoveFromHome.REMOVE_FROM_HOME -> {
                    // Items inside folders are never offered remove from home.
                    if (!popupAnchorInfo.isItemInFolder) {
                        info.addAction(actions[CustomAction.REMOVE_FROM_HOME])
                    }
                }

                AddToHome.ADD_TO_HOME -> {
                    // Reached for app-list items too, since home items with a locked layout
                    // already returned above; a locked layout withholds add to home.
                    if (!commonDataSource.get("pref_lock_screen_layout")) {
                        info.addAction(actions[CustomAction.ADD_TO_HOME_SCREEN])
                    }
                }

                Disable.DISABLE -> info.addAction(actions[CustomAction.DISABLE])

                Uninstall.UNINSTALL -> info.addAction(actions[CustomAction.UNINSTALL])
            }
        }
    }
}
