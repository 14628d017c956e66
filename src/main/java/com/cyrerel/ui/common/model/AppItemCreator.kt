/*
 * Builds launcher app items from stored item rows and checks whether a stored row still points at
 * a usable component. `create` asks `IconItemDataCreator` for a base `AppItem`, then overlays an
 * icon state from the package source: archived, suspended, user-locked or safe-mode. For rows
 * still carrying a restore state, it fills icon, label and state from install sessions, OMC data,
 * auto-install layout or deny-list icon data. `getValidComponentKey` resolves a row to a
 * `ComponentKey`, or deletes it, rewrites its component or marks it, persisting through
 * `HoneyDataSource` as it goes. Install sessions and the non-main-activity allow list are cached
 * in fields on first use; `updateSessionInfo` is the only way to refresh the session cache.
 */
package com.cyrerel.ui.common.model

import android.content.ComponentName
import android.content.Context
import android.content.pm.semGetDrawableForIconTray
import android.content.pm.LauncherApps
import android.content.pm.PackageInstaller
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.Trace
import android.os.UserHandle
import androidx.lifecycle.MutableLiveData
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.EncryptionUtils
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.DenyIconDataSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@CyreRelScoped
class AppItemCreator @Inject constructor() : LogTag {

    @ApplicationContext
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var honeySystemSource: HoneySystemSource

    @Inject
    lateinit var honeyDataSource: HoneyDataSource

    @Inject
    lateinit var iconItemDataCreator: IconItemDataCreator

    @Inject
    lateinit var omcOperator: OpenMarketCustomizationOperator

    @Inject
    lateinit var autoInstallsLayout: AutoInstallsLayout

    @Inject
    lateinit var installSessionHelper: InstallSessionHelper

    @Inject
    lateinit var denyIconDataSource: DenyIconDataSource

    @Inject
    lateinit var containerDataRetriever: ContainerDataRetriever

    /**
     * The dispatcher and scope carry the background bitmap copy and the file logging in
     * `infoToFile`; neither is awaited by the caller.
     */
    @Inject
    lateinit var defaultDispatcher: CoroutineDispatcher

    @Inject
    lateinit var scope: CoroutineScope

    override val TAG: String = "AppItemCreator"

    /**
     * Cached map of install sessions, filled lazily by `getSessionInfo` and replaced only by
     * `updateSessionInfo`, so sessions created after the first lookup stay invisible until that
     * call.
     */
    private var installSessionMap: HashMap<PackageKey, PackageInstaller.SessionInfo>? = null
    /**
     * Loaded once from resources on first need and kept for the object's lifetime; entries are
     * compared against the `EncryptionUtils.stringToHex` form of a package name.
     */
    private var allowPackagesToNonMainActivity: List<String>? = null

    suspend fun create(
        id: Int,
        data: ItemData?,
        componentKey: ComponentKey,
        copySoftwareBitmap: Boolean = false,
        withoutSuspend: Boolean = false,
        options: Int = 0,
        useLowResIcon: Boolean = false
    ): AppItem {
        val key = componentKey
        // The base item comes from `IconItemDataCreator`; every state assignment below replaces
        // its `iconState` LiveData with a new instance rather than posting a value.
        val appItem = iconItemDataCreator.createAppItem(
            id,
            key,
            withoutSuspend = withoutSuspend,
            options = options,
            useLowResIcon = useLowResIcon
        )
        data?.let {
            // 0x1000 marks an item that points to a non-main activity
            appItem.isNonMainActivity = (it.options and 0x1000) != 0
        }
        // An archived package gets `PACKAGE_ARCHIVED` and skips every other check here, including
        // the restore handling, so stored restore states are left untouched.
        if (honeySystemSource.packageSource.isArchivedPackage(key.packageName, key.user)) {
            appItem.iconState = MutableLiveData(IconState.PACKAGE_ARCHIVED)
        } else {
            val activeApps = honeySystemSource.packageSource.activityList
            // The suspended and user-locked flags are read from the matching entry of the live
            // activity list, not from `key` itself; if no entry matches, the base state stays.
            val findActiveItem = activeApps.find { it == key }
            findActiveItem?.let {
                if (it.isSuspended) {
                    appItem.iconState = MutableLiveData(IconState.APP_SUSPENDED)
                } else if (it.isUserLocked) {
                    appItem.iconState = MutableLiveData(IconState.USER_LOCKED)
                }
            }
            // In safe mode, any component missing from the active list is shown as suspended,
            // overriding a user-locked state set just above.
            if (honeySystemSource.packageSource.isSafeMode && !activeApps.contains(key)) {
                appItem.iconState = MutableLiveData(IconState.APP_SUSPENDED)
            }
            // Restore handling runs last, so a promised or restored row can overwrite the states
            // chosen above, for example reset them to `NONE` once the app is installed.
            data?.let {
                updateRestoredItemInfo(
                    it,
                    activeApps,
                    key,
                    appItem
                )
            }
        }
        // The copy is launched asynchronously, so the returned item may not yet have
        // `iconBySoftwareConfig` set when the caller first sees it.
        if (copySoftwareBitmap) {
            copySoftwareBitmapForFolderPreview(appItem)
        }
        return appItem
    }

    private fun copySoftwareBitmapForFolderPreview(appItem: AppItem) {
        scope.launch(defaultDispatcher) {
            (appItem.icon.value as Drawable?).let {
                if (it is BitmapDrawable && it.bitmap != null) {
                    Trace.beginSection("copy bitmap(app)")
                    try {
                        // Produces a mutable ARGB_8888 copy for folder previews, and only when the
                        // folder icon cache is not in use.
                        if (!Rune.SUPPORT_FOLDER_ICON_CACHE) appItem.iconBySoftwareConfig = it.bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    } finally {
                        Trace.endSection()
                    }
                }
            }
        }
    }

    private fun updateRestoredItemInfo(
        itemData: ItemData,
        activeApps: List<ComponentKey>,
        key: ComponentKey,
        appItem: AppItem
    ) {
        // This runs before the switch, so a promised row that turns out to be installed has
        // `restored` set to `NONE` and matches none of the branches below.
        updateAlreadyInstalledItem(itemData, activeApps, key, appItem)
        // Restore states not listed here leave the item as it is.
        when (itemData.restored) {
            IconState.OMC_RESTORED.state -> setOmcRestoredInfo(itemData, key, appItem)
            IconState.AUTOINSTALL.state -> setPaiRestoredInfo(itemData, appItem)
            IconState.SMARTSWITCH_RESTORED.state -> setSmartSwitchRestoredInfo(appItem, itemData)
            IconState.SMARTSWITCH_DENYLIST_ICON_NONE_STORE.state,
            IconState.SMARTSWITCH_DENYLIST_ICON_PLAY_STORE.state,
            IconState.SMARTSWITCH_DENYLIST_ICON_GALAXY_STORE.state -> setSmartSwitchDenyListRestoredInfo(itemData, key, appItem)
            IconState.SD_CARD_UNMOUNTED.state -> appItem.iconState = MutableLiveData(IconState.SD_CARD_UNMOUNTED)
        }
    }

    /**
     * Resolution order: no component, then active, then promised, then allow-listed non-main
     * activity, then SD card, then safe mode, then replacement or deletion. The first match
     * decides the result, and a `null` return means the row is unusable.
     */
    fun getValidComponentKey(
        itemData: ItemData,
        logTag: String,
        activeItems: List<ComponentKey>,
        hiddenItems: List<ComponentKey>,
        allowMainActivityOnly: Boolean = false,
        deleteNotActiveItem: Boolean = true
    ): ComponentKey? {
        // A row without a component is deleted from the database immediately, with the log tag
        // included in the reason.
        if (itemData.component == null) {
            honeyDataSource.deleteItem(itemData, "${logTag} app has no component")
            return null
        }
        val key = ComponentKey(itemData.component!!, itemData.profileId)
        // An active component is returned as is; only its SD-card or SmartSwitch restore flag is
        // cleared and saved.
        if (activeItems.contains(key)) {
            updateIconStateIfActive(itemData)
            return key
        }
        // Promised rows (pending installs or restores) are kept even when inactive, subject to the
        // SmartSwitch checks in `getPromisedComponent`.
        if (IconState.isPromisedState(itemData.restored)) {
            return getPromisedComponent(itemData, key, logTag)
        }

        // The allow list is skipped when only main activities are wanted and in safe mode. An
        // allowed package still needs `isComponentExist` to confirm the component.
        if (!allowMainActivityOnly && !honeySystemSource.packageSource.isSafeMode) {
            if (allowPackagesToNonMainActivity == null) {
                val resourceNames =
                    context.resources.getStringArray(R.array.allow_pkg_to_non_main_activity)
                allowPackagesToNonMainActivity = resourceNames.toList()
            }
            allowPackagesToNonMainActivity?.let { pkgs ->
                if (pkgs.contains(EncryptionUtils.stringToHex(key.packageName))
                    && honeySystemSource.packageSource.isComponentExist(key)
                ) {
                    // The non-main-activity flag is set only on the in-memory row here; persisting
                    // it is left to the caller, and `create` later reads it into
                    // `isNonMainActivity`.
                    itemData.options = itemData.options or 0x1000
                    return key
                }
            }
        }

        // Apps on external storage keep their key and are marked `SD_CARD_UNMOUNTED` in memory.
        // `updateIconStateIfActive` clears that mark once the component shows up as active again.
        if (honeySystemSource.packageSource.isAppOnSdcard(key)) {
            itemData.restored = IconState.SD_CARD_UNMOUNTED.state
            return key
        } else if (honeySystemSource.packageSource.isSafeMode) {
            // In safe mode an inactive component is kept but flagged as suspended on the key, not
            // deleted.
            key.isSuspended = true
            return key
        } else {
            return createNewComponentKey(
                hiddenItems,
                key,
                activeItems,
                itemData,
                logTag,
                deleteNotActiveItem,
                itemData.component!!
            )
        }
    }

    private fun getPromisedComponent(
        itemData: ItemData,
        key: ComponentKey,
        logTag: String
    ): ComponentKey? {
        // Only SmartSwitch restores get extra checks; every other promised state falls through and
        // is kept.
        if (itemData.restored == IconState.SMARTSWITCH_RESTORED.state) {
            if (BnrUtils.needKeepDummyItem(context, itemData.component)) {
                info("[getValidComponentKey] keep dummy item : $itemData")
                return key
            }
            // Queries `LauncherApps` directly instead of the passed `activeItems`, so an app that
            // has just become launchable is still kept.
            if (checkActiveOneMore(key)) {
                info("[getValidComponentKey] item is active : $itemData")
                return key
            }
            // A SmartSwitch row with no dummy exemption, no live activity and no install session
            // for its package is deleted.
            if (getSessionInfo(itemData.component) == null) {
                honeyDataSource.deleteItem(itemData, "$logTag session info is null")
                return null
            }
        }
        info("[getValidComponentKey] with $itemData")
        return key
    }

    private fun getReplacedComponent(
        packageName: String,
        user: UserHandle,
        activeItems: List<ComponentKey>
    ): ComponentKey? {
        // A replacement is offered only when exactly one active component and exactly one stored
        // component exist for the package and user.
        return if (isSingleComponent(packageName, user, activeItems)) {
            activeItems.firstOrNull { it.equalsTo(packageName, user) }
        } else null
    }

    private fun isSingleComponent(
        packageName: String,
        user: UserHandle,
        activeItems: List<ComponentKey>
    ): Boolean {
        var isSingle = true
        // For example, two launchable activities in one package give a count of 2, so this returns
        // `false` and the row gets no replacement.
        if (activeItems.filter { it.equalsTo(packageName, user) }.size != 1) {
            return false
        }
        // This reads every component stored in the database on each call, so the cost grows with
        // the number of stored items.
        containerDataRetriever.getAllComponentsInDB()
            .filter { it.equalsTo(packageName, user) }
            .let {
                if (it.size != 1) {
                    return false
                }
            }
        return isSingle
    }

    private fun setSmartSwitchRestoredInfo(
        appItem: AppItem,
        itemData: ItemData,
    ) {
        // Without a session, label and icon stay as built. The state becomes
        // `SMARTSWITCH_RESTORED` only through the dummy check below.
        getSessionInfo(itemData.component)?.let { sessionInfo ->
            info("[setSmartSwitchRestoredInfo] $itemData")
            appItem.iconState = MutableLiveData(IconState.SMARTSWITCH_RESTORED)
            // A missing session label becomes an empty string, and a missing session icon falls
            // back to the default icon before tray processing.
            appItem.label = MutableLiveData(sessionInfo.appLabel ?: "")
            appItem.icon = MutableLiveData(
                context.packageManager.semGetDrawableForIconTray(
                    BitmapDrawable(
                        context.resources,
                        sessionInfo.appIcon ?: honeySystemSource.iconSource.getDefaultIcon()
                    ),
                    16
                )
            )
        }
        // This can apply together with the session branch; in that case it sets the same state
        // again.
        if (BnrUtils.needKeepDummyItem(context, itemData.component)) {
            info("[setSmartSwitchRestoredInfo] keep dummy $itemData")
            appItem.iconState = MutableLiveData(IconState.SMARTSWITCH_RESTORED)
        }
    }

    fun getSessionInfo(componentName: String?): PackageInstaller.SessionInfo? {
        // The component string must unflatten to a `ComponentName`; only its package name is used
        // for the lookup.
        val parseComponent = componentName?.let {
            ComponentName.unflattenFromString(it)
        }?.packageName
        if (parseComponent == null) {
            warn("fail to get sessionInfo with $componentName")
            return null
        }
        // The first call loads all active sessions; later calls reuse the map even if installs
        // have since started or finished.
        if (installSessionMap == null) {
            installSessionMap = installSessionHelper.getActiveSessions()
        }
        // Lookup is keyed by package and the current process user, so the item's own profile is
        // not part of the match.
        installSessionMap?.let { map ->
            return map[PackageKey(parseComponent, Process.myUserHandle())]
        }
        return null
    }

    private fun setDenyListIconInfo(
        appItem: AppItem,
        itemData: ItemData,
    ) {
        info("[setDenyListIconInfo] $itemData")
        // The state is rebuilt from the stored restore code via `IconState.stateOf`; label and
        // icon come straight from the row filled in by the caller.
        appItem.iconState = MutableLiveData(IconState.stateOf(itemData.restored))
        appItem.label = MutableLiveData(itemData.title)
        appItem.icon = MutableLiveData(
            context.packageManager.semGetDrawableForIconTray(
                BitmapDrawable(
                    context.resources,
                    itemData.icon
                ),
                16
            )
        )
    }

    fun updateSessionInfo() {
        // Call this to make `getSessionInfo` see sessions created after the first lookup.
        installSessionMap = installSessionHelper.getActiveSessions()
    }
    private fun checkActiveOneMore(key: ComponentKey) : Boolean {
        // The result is `true` only if the system lists an activity whose component matches
        // exactly for that package and user.
        return context.getSystemService(LauncherApps::class.java).getActivityList(
            key.packageName, key.user
        ).any {
            it.componentName == key.componentName
        }
    }

    private fun updateIconStateIfActive(itemData: ItemData) {
        // Only these two restore marks are cleared when the component is active again; other
        // restore states stay on the row.
        if (itemData.restored == IconState.SD_CARD_UNMOUNTED.state ||
            itemData.restored == IconState.SMARTSWITCH_RESTORED.state) {
            info("[getValidComponentKey] item is activated : $itemData")
            itemData.restored = IconState.NONE.state
            honeyDataSource.updateItem(itemData)
        }
    }

    private fun createNewComponentKey(
        hiddenItems: List<ComponentKey>,
        key: ComponentKey,
        activeItems: List<ComponentKey>,
        itemData: ItemData,
        logTag: String,
        deleteNotActiveItem: Boolean,
        component: String
    ): ComponentKey? {
        // Hidden components return `null` without deleting the row, so they stay in the database.
        return if (!hiddenItems.contains(key)) {
            // On a match, the row's component is rewritten to the replacement's short flattened
            // name, saved, and the change is logged to file.
            getReplacedComponent(key.packageName, key.user, activeItems)?.also {
                itemData.component = it.componentName.flattenToShortString()
                honeyDataSource.updateItem(itemData)
                infoToFile(context, scope, "replace component in $logTag : ${component} -> ${itemData.component}")
            } ?: run {
                // With `deleteNotActiveItem` off, the row stays stored, but the caller still gets
                // `null`.
                if (deleteNotActiveItem) honeyDataSource.deleteItem(itemData, "${logTag} item is not active")
                null
            }
        } else null
    }

    private fun updateAlreadyInstalledItem(
        itemData: ItemData,
        activeApps: List<ComponentKey>,
        key: ComponentKey,
        appItem: AppItem
    ) {
        // In effect the condition is: promised and (active or
        // `appItem.replaceComponent(honeySystemSource)` returns true); `replaceComponent` is only
        // called when the key is not active.
        if (IconState.isPromisedState(itemData.restored) && (activeApps.contains(key) || (!activeApps.contains(key) && appItem.replaceComponent(honeySystemSource)))) {
            info("create, promisedState but already installed - $itemData")
            itemData.restored = IconState.NONE.state
            appItem.iconState = MutableLiveData(IconState.NONE)
            honeyDataSource.updateItem(itemData)
        }
    }

    private fun setOmcRestoredInfo(
        itemData: ItemData,
        key: ComponentKey,
        appItem: AppItem
    ) {
        // Only rows missing an icon or a title are looked up; complete rows go straight to
        // `setOMCIconInfo`.
        if (itemData.icon == null || itemData.title == null) {
            omcOperator.getIconInfo(key.packageName)?.let {
                itemData.icon = it.icon
                itemData.title = it.title
                honeyDataSource.updateItem(itemData)
            } ?: run {
                // The default-icon fallback is not saved and leaves the title as it was, so the
                // lookup is tried again on the next create.
                itemData.icon = honeySystemSource.iconSource.getDefaultIcon()
            }
        }
        omcOperator.setOMCIconInfo(appItem, itemData)
    }

    private fun setPaiRestoredInfo(
        itemData: ItemData,
        appItem: AppItem
    ) {
        // The same fill pattern as the OMC case, but the icon and label are taken from the install
        // session of the row's package.
        if (itemData.icon == null || itemData.title == null) {
            getSessionInfo(itemData.component)?.let {
                itemData.icon = it.appIcon
                itemData.title = it.appLabel.toString()
                honeyDataSource.updateItem(itemData)
            } ?: run {
                itemData.icon = honeySystemSource.iconSource.getDefaultIcon()
            }
        }
        // The filled row is handed to `AutoInstallsLayout`, which applies the auto-install
        // presentation to the item.
        autoInstallsLayout.setPAIIconInfo(appItem, itemData)
    }

    private fun setSmartSwitchDenyListRestoredInfo(
        itemData: ItemData,
        key: ComponentKey,
        appItem: AppItem
    ) {
        // Deny-list data is keyed by the component's short flattened name; a hit fills and saves
        // the row, and a miss sets only an unsaved default icon.
        if (itemData.icon == null || itemData.title == null) {
            denyIconDataSource.getDenyIconData(
                key.componentName.flattenToShortString()
            )?.let {
                itemData.icon = it.icon
                itemData.title = it.label
                honeyDataSource.updateItem(itemData)
            } ?: run {
                itemData.icon = honeySystemSource.iconSource.getDefaultIcon()
            }
        }
        // The item then takes its label and icon from the row, so a title that is still missing
        // becomes a null label.
        setDenyListIconInfo(appItem, itemData)
    }
}
