package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.UserHandle
import android.widget.Toast
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.Rune
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.OMCRefreshEventData
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridViewModel(
    private val context: Context,
    private val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val broadcastDispatcher: BroadcastDispatcher,
    private val honeySharedData: HoneySharedData,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val honeyDataSource: HoneyDataSource
) : ViewModel(), LogTag {

    companion object {
        /**
         * Each access builds a new Point, so a caller that changes it does not affect other
         * callers.
         */
        val INVALID_POINT: Point
            get() = Point(-1, -1)
    }

    val items: ObservableList<FreeGridItem> = ObservableArrayList()

    private fun initPackageUpdateEvent() {
        freeGridRepository.packageUpdateEvent.onEach {
            // Package events that arrive during loading or a home-screen drag are handed to the
            // operator to queue instead of being applied, so the item list is not changed mid-load
            // or mid-drag.
            if (loading.value || isPendingPackageUpdateEventState()) {
                packageEventOperator.pendingPackageOperation(it)
                return@onEach
            }
            handlePackageEvent(it)
        }.launchIn(viewModelScope)
    }

    private fun isPendingPackageUpdateEventState() =
        changedHoneyState is HomeScreen.Drag

    private fun initPairAppsEvent() {
        broadcastDispatcher.invoke("com.samsung.android.multiwindow.ADD_PAIR_APP_SHORTCUT_LAUNCHER").onEach { intent ->
            val pairTo = intent.getIntExtra("add_app_pair_to", -1)
            // A missing extra defaults to -1, so only requests that carry the value 1 are handled.
            if (pairTo != 1) {
                return@onEach
            }
            if (EditLockPopup.isEditLock(context)) {
                val toastMessage =
                    context.resources.getString(R.string.home_screen_layout_is_locked)
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                return@onEach
            }
            // When createItem returns null, no toast is shown and nothing is added.
            PairAppsItem.createItem(intent, -1)?.run {
                val toastMessage =
                    context.resources.getString(R.string.add_pair_added_on_home_screen)
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                addToHome(listOf(BaseItemWithInsertInfo(this)), defaultPageRank)
            }
        }.launchIn(viewModelScope)
    }

    private fun initSessionCommitEvent() {
        broadcastDispatcher.invoke(PackageInstaller.ACTION_SESSION_COMMITTED).onEach { intent ->
            val sessionInfo = intent.getParcelableExtra<PackageInstaller.SessionInfo>(
                PackageInstaller.EXTRA_SESSION,
                PackageInstaller.SessionInfo::class.java
            )
            // Check Store GSS Setting value.
            if ((Rune.MODEL_SUPPORT_GALAXY_STORE_ADD_SHORTCUT_TO_HOME || isEnabled()) &&
                !(Rune.MODEL_SUPPORT_GALAXY_STORE_ADD_SHORTCUT_TO_HOME &&
                        newAppShortcutToHomeNotAllowed(sessionInfo?.installerPackageName))
            ) {
                val intentUser =
                    intent.getParcelableExtra<UserHandle>(Intent.EXTRA_USER, UserHandle::class.java)

                if (sessionInfo == null || intentUser == null) {
                    info("onReceive() invalid intent or info : $sessionInfo, user : $intentUser")
                    return@onEach
                }

                if (sessionInfo.installReason != PackageManager.INSTALL_REASON_USER) {
                    info("onReceive() is not enabled, reason : ${sessionInfo.installReason}")
                    return@onEach
                }

                val packageName = sessionInfo.appPackageName
                val userHandle = sessionInfo.user

                // A null package name skips the duplicate check. The activity lookup below then
                // finds no match, because it compares against null, so nothing is added.
                if (packageName != null && isExistItem(packageName, userHandle)) {
                    info("$packageName already exists on Home screen so no need to add another app")
                } else {
                    // The edit lock is checked only after the duplicate check, so a duplicate
                    // never shows the locked toast.
                    if (EditLockPopup.isEditLock(context)) {
                        val toastMessage =
                            context.resources.getString(R.string.home_screen_layout_is_locked)
                        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                        return@onEach
                    }
                    info("onReceive() Session Commit: ${sessionInfo.appPackageName}")

                    val launcherApps = context.getSystemService(LauncherApps::class.java)
                    // The broadcast's user is used for the lookup, while the duplicate check uses
                    // the session's user. If the package has no launcher activity, nothing is
                    // inserted and no toast is shown.
                    launcherApps.getActivityList(null, intentUser)
                        .firstOrNull { it.componentName.packageName == sessionInfo.appPackageName }
                        ?.run {
                            val componentKey = ComponentKey(componentName, user)
                            // The cast throws if insert returns anything other than an App item
                            // for a component key.
                            val item = freeGridRepository.insert(componentKey) as FreeGridItem.App
                            addRemainItem(item)
                            val toastMessage = context.resources
                                .getString(R.string.shortcut_to_added_on_home_screen)
                                .format(item.item.label.value)
                            Toast.makeText(
                                context,
                                if (isRTL()) "\u200F$toastMessage" else toastMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            snapToPageIfNeeded(item.pageId)
                        }
                }
            }
        }.launchIn(viewModelScope)
    }

    private fun isEnabled() =
        commonSettingsDataSource.getAddNewAppAutomatic().value as Boolean

    private fun isGssSettingsEnabled(): Boolean {
        return isAddIconToHomeFromGalaxyStoreEnabled()
    }

    private fun isAddIconToHomeFromGalaxyStoreEnabled(): Boolean {
        // Only an explicit 0 disables this; an unset (null) value counts as enabled.
        val store = globalSettingsDataSource.get(
            GlobalSettingKeys.SYSTEM_SETTINGS_GALAXY_STORE_ADD_ICON_TO_HOME
        ).value as Int?
        return store != 0
    }

    private fun newAppShortcutToHomeNotAllowed(installer: String?): Boolean {
        // Returns true only when both install sources are refused. Each source is allowed only
        // when its own setting is on and the installer matches that source. A null installer
        // becomes the text "null" through toString() and matches neither.
        return ((!isEnabled() ||
                !ComponentConstants.isEquals("Y29tLmFuZHJvaWQudmVuZGluZw==", installer.toString())) &&
                (!isGssSettingsEnabled() ||
                        !ComponentConstants.isEquals("Y29tLnNlYy5hbmRyb2lkLmFwcC5zYW1zdW5nYXBwcw==", installer.toString())))
    }

    private fun initOmcUpdateEvent() {
        // When no such event is registered, no collector is launched.
        honeySharedData.getEvent<OMCRefreshEventData>("UpdateOMCItems")?.onEach { omcRefreshData ->
            omcRefreshData.executeUpdate(context, honeyDataSource, items, OmcItemUpdateFunction(this))

            // The database row is deleted before the in-memory list is updated.
            omcRefreshData.removed.forEach { removedData ->
                honeyDataSource.deleteItem(removedData, "omc Item removed")

                // filter builds a separate list, so removing from items inside forEach does not
                // disturb the iteration. Only AppItem entries with the removed id are dropped.
                items.filter {
                    it.item is AppItem
                }.filter {
                    it.item.id == removedData.id
                }.forEach {
                    items.remove(it)
                    info("removeChangedItem : ${it.item}")
                }
            }
        }?.launchIn(viewModelScope)
    }
}
